/*
 * Static device probes. One checks for a screen notch across several vendor mechanisms, and one
 * reports the size of the data partition as a decimal string of bytes.
 */
package com.game.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class NotchUtil {
    /** OPPO 的系统特性，华为、vivo 用反射；类不存在即没有刘海 */
    public static boolean hasNotchInScreen(Context context) {
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return true;
        }
        try {// 华为
            // The lookup uses reflection, so the method runs on any device; a missing class or
            // method throws and falls through to the next check.
            if ((Boolean) Class.forName("com.huawei.android.util.HwNotchSizeUtil").getMethod("hasNotchInScreen").invoke(null)) {
                return true;
            }
        } catch (Exception e) {
            // 不是华为
        }
        try {// vivo: 0x20 是刘海
            // The vendor flag is passed unchanged to the reflected method, and any reflection
            // failure is treated as no notch.
            return (Boolean) Class.forName("android.util.FtFeature").getMethod("isFeatureSupport", int.class).invoke(null, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    /** 手机总内存: data 目录的总字节数 */
    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // The long multiply avoids int overflow: 1000 blocks of 4096 bytes give "4096000".
        return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }
}
