/*
 * Bridges the native game script layer and Android. Native code calls the two string-keyed
 * dispatchers, sdkCallFunc and callFunc, which send each function name to the hosting activity, to
 * helper singletons or to platform APIs, and return an int or a string. callLuaFunction carries
 * results back into native code. The only shared state is the static activity set by init, which
 * many branches cast to GameActivity, so init has to run before dispatch. Any Exception inside a
 * dispatcher is caught and logged, and becomes -1 on the int path or "error" on the string path.
 */
package com.game.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.Stack;
import com.igexin.sdk.PushManager;
import com.lahm.library.EasyProtectorLib;

public class GameHelper {
    /**
     * Set by init and read by most dispatch branches. A branch that reads it before init throws a
     * NullPointerException, which the dispatcher's catch turns into its error result.
     */
    private static Activity sActivity;
    /**
     * Created lazily by getInstance. None of the static methods here read it.
     */
    private static GameHelper instance;
    private static String TAG = "cocos2dx";
    /**
     * init overwrites it with the activity's SY_WX_APPID metadata value.
     */
    public static String WX_APPID = "YOUR_WX_APPID";

    public static GameHelper getInstance() {
        if (instance == null) {
            instance = new GameHelper();
        }
        return instance;
    }

    /**
     * Must receive a GameActivity, because the cast here throws ClassCastException for any other
     * activity and no catch surrounds it.
     */
    public static void init(Activity activity) {
        GameHelper.sActivity = activity;
        GameHelper.WX_APPID = ((GameActivity) sActivity).getMetaVal("SY_WX_APPID");
        Log.d(TAG, "wx_appid====" + GameHelper.WX_APPID);
    }

    private static native void nativeCallLuaFunc(String jsonCallback, int nCode, String result);

    /**
     * Public route into the native method. The callback name, status code and result string pass
     * through unchanged, and the SDK activity uses this route to report login, account-switch and
     * exit events by name.
     */
    public static void callLuaFunction(String jsonCallback, int nCode, String result) {
        nativeCallLuaFunc(jsonCallback, nCode, result);
    }

    /**
     * Compares func against each known name in order. Query branches return their value directly,
     * with booleans mapped to 1 or 0. Action branches fall through to the final -1, which is also
     * the result for unknown names and after a caught exception.
     */
    public static int sdkCallFunc(String func, String arg1, int arg2, float arg3, String arg4) {
        Log.d(TAG, "== sdkCallFunc ==" + func + ",arg1:" + arg1 + ",arg2:" + String.valueOf(arg2) + ",arg3:" + String.valueOf(arg3) + ",arg4:" + arg4);
        try {
            if (func.equals("login")) {
                ((GameActivity) sActivity).login();
            } else if (func.equals("sdkInit")) {
                ((GameActivity) sActivity).sdkInit();
            } else if (func.equals("switchAccount")) {
                ((GameActivity) sActivity).switchAccount();
            } else if (func.equals("isSwitchAccount")) {
                return ((GameActivity) sActivity).isSwitchAccount() ? 1 : 0;
            } else if (func.equals("isShowAccountCenter")) {
                return ((GameActivity) sActivity).isShowAccountCenter() ? 1 : 0;
            } else if (func.equals("showAccountCenter")) {
                ((GameActivity) sActivity).showAccountCenter();
            } else if (func.equals("exit")) {
                ((GameActivity) sActivity).exit();
            } else if (func.equals("sdkexit")) {
                ((GameActivity) sActivity).sdkexit();
            } else if (func.equals("submitExtraData")) {
                ((GameActivity) sActivity).submitExtraData(arg1);
            } else if (func.equals("pay")) {
                ((GameActivity) sActivity).pay(arg1);
            } else if (func.equals("TrackingIO_event")) {
                ((GameActivity) sActivity).trackingIOEvent(arg1, arg4);
            } else if (func.equals("freeSpace")) {
                // Narrowed with an int cast to fit this method's int return type.
                return (int) ApiForCocos2d.getInstance().freeSpace();
            } else if (func.equals("totalSpace")) {
                return (int) ApiForCocos2d.getInstance().totalSpace();
            } else if (func.equals("wifiState")) {
                // Returns the WifiManager state constant as a plain int.
                return ((GameActivity) sActivity).getWifiManager().getWifiState();
            } else if (func.equals("signalStrength")) {
                return ((GameActivity) sActivity).getSignalStrength();
            } else if (func.equals("batteryLevel")) {
                return ((GameActivity) sActivity).getBatteryLevel();
            } else if (func.equals("speechInit")) {
                Speech.getInstance().init(sActivity);
            } else if (func.equals("speechRecognize")) {
                Speech.getInstance().speechRecognizeFile(arg4, arg1);
            } else if (func.equals("audioInit")) {
                // Passes arg2 and arg1 to init in that order, and maps the boolean result to 1 or
                // 0.
                return AudioRecorder.getInstance().init(arg2, arg1) ? 1 : 0;
            } else if (func.equals("audioStart")) {
                return AudioRecorder.getInstance().start() ? 1 : 0;
            } else if (func.equals("audioStop")) {
                AudioRecorder.getInstance().stop();
            } else if (func.equals("audioSetVolume")) {
                AudioRecorder.getInstance().setVolume(arg2);
            } else if (func.equals("audioGetVolume")) {
                return AudioRecorder.getInstance().getVolume();
            } else if (func.equals("audioIsRecording")) {
                return AudioRecorder.getInstance().isRecording() ? 1 : 0;
            } else if (arg2 == 1 && func.equals("webcam")) {                       //拍照
                WebcamActivity.start(sActivity, "TakePhoto", arg1, arg4, "png");
            } else if (arg2 == 2 && func.equals("webcam")) {                  //选择图片
                WebcamActivity.start(sActivity, "OpenPhotoGallery", arg1, arg4, "png");
            } else if (arg2 == 3 && func.equals("webcam")) {                       //拍照
                WebcamActivity.start(sActivity, "TakePhoto", arg1, arg4, "jpg");
            } else if (arg2 == 4 && func.equals("webcam")) {                  //选择图片
                WebcamActivity.start(sActivity, "OpenPhotoGallery", arg1, arg4, "jpg");
            } else if (func.equals("savePhoto")) {
                WebcamActivity.saveToPhoto(sActivity, arg1,arg2);
            } else if (func.equals("openUrl") || func.equals("openSyW")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(arg1));
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                sActivity.startActivity(intent);
            } else {
                Log.i(TAG, "sdkCallFunc_todo==" + func);
            }
        } catch (Exception e) {
            Log.i(TAG, "Exception===" + func);
        }
        return -1;
    }

    /**
     * Works like sdkCallFunc but returns strings. Lookups return their value, and bindPhone and
     * the three share actions reach the empty-string return. Names not listed here are forwarded
     * to the activity's own callFunc, and a caught exception yields "error".
     */
    public static String callFunc(String func, String arg1, int arg2, float arg3, String arg4) {
        Log.d("gamecore", "== callFunc ==" + func + ",arg1:" + arg1 + ",arg2:" + String.valueOf(arg2) + ",arg3:" + String.valueOf(arg3) + ",arg4:" + arg4);
        try {
            if (func.equals("idfa")) {//---机器ID
                // Prefers the telephony device id read through Stack.getDeviceId. When that id is
                // null or empty, it falls back to the ANDROID_ID secure setting, also read through
                // Stack.
                TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = Stack.getDeviceId(tm);
                if (deviceId == null || deviceId.equals("")) {
                    // 用androidid
                    deviceId = Stack.secureGetString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                return deviceId;
            } else if (func.equals("getDeviceName")) {//---获取手机名称
                // Joins brand, device and model. For example, brand "b", device "d" and model "m"
                // give "b_d(m)".
                return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
            } else if (func.equals("getuiId")) {//---个推
                // Returns the push SDK's client id for this app instance.
                return PushManager.getInstance().getClientid(sActivity);
            } else if (func.equals("ip")) {
                // Converts the IPv4 address from the current Wi-Fi connection info, an int, into
                // dotted text with Formatter.formatIpAddress.
                return Formatter.formatIpAddress(((GameActivity) sActivity).getWifiManager().getConnectionInfo().getIpAddress());
            } else if (func.equals("app_name")) {
                return ((GameActivity) sActivity).getApplicationName();
            } else if (func.equals("package_name")) {
                return sActivity.getPackageName();
            } else if (func.equals("package_version")) {
                return sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
            } else if (func.equals("system_version")) {
                return "android_" + Build.VERSION.RELEASE;
            } else if (func.equals("carrier_name")) {
                TelephonyManager telephonyManager = (TelephonyManager) sActivity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Without phone-state permission this read throws SecurityException, and the catch
                // below returns "error".
                String subscriberId = telephonyManager.getSubscriberId();

                // A null or empty subscriber id returns the no-card label. Otherwise the leading
                // digits pick one of three carrier labels, tested in order, and any other prefix
                // gets the fallback label.
                if (subscriberId == null || subscriberId.equals(""))
                    return "无卡";

                if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002"))
                    return "中国移动";
                if (subscriberId.startsWith("46001"))
                    return "中国联通";
                if (subscriberId.startsWith("46003"))
                    return "中国电信";

                return "其它";
            } else if (func.equals("channel")) {
                return ((GameActivity) sActivity).getChannel();
            } else if (func.equals("sub_channel")) {
                return ((GameActivity) sActivity).getSubChannel();
            } else if (func.equals("bindPhone")) {
                ((GameActivity) sActivity).bindPhone(arg1, arg4);
            } else if (func.equals("getBindPhone")) {
                return ((GameActivity) sActivity).getBindPhone();
            } else if (func.equals("wx_share_text")) {
                // arg2 carries the share scene, as the trailing note says. The photo and URL
                // shares also pass arg3 rounded to the nearest int, so 2.6 becomes 3.
                WxShare.getInstance().shareText(arg2, arg1);           //scene
            } else if (func.equals("wx_share_photo")) {
                WxShare.getInstance().sharePhoto(arg2, Math.round(arg3), arg1);
            } else if (func.equals("wx_share_url")) {
                WxShare.getInstance().shareUrl(arg2, Math.round(arg3), arg1);
            } else if (func.equals("hasNotchInScreen")) {//是否有刘海屏
                // Answers with the strings "yes" or "no", not a boolean.
                return (NotchUtil.hasNotchInScreen(sActivity.getApplicationContext()) ? "yes" : "no");
            } else if (func.equals("sysTotalSize")) {//手机总内存
                return NotchUtil.getTotalInternalMemorySize();
            } else if (func.equals("getSystemModel")) {//手机系统型号
                return getSystemModel();
            } else if (func.equals("getDeviceBrand")) {//手机系统品牌
                return getDeviceBrand();
            } else if (func.equals("inEmulator")) {//--->模拟器检测
                return EasyProtectorLib.checkIsRunningInEmulator(sActivity);
            } else if (func.equals("checkVoice")) {//--->监测识别权限
                return checkVoiceStatus();
            } else if (func.equals("checkWrite")) {//--->监测写入权限
                return checkWriteStorageStatus();
            } else {
                // Every name not matched above goes to GameActivity.callFunc. The SDK activity's
                // override logs the name and returns "".
                return ((GameActivity) sActivity).callFunc(func, arg1, arg2, arg3, arg4);
            }
            // Only bindPhone and the three share branches reach this line, because they return
            // nothing themselves.
            return "";
        } catch (Exception e) {
            Log.i(TAG, "Exception===" + func);
        }
        return "error";
    }

    /**
     * len is only logged. The whole array goes to the speech helper, whatever its length.
     */
    public static void speechRecognize(String file, byte[] data, int len) {
        Log.v(TAG, file + "==" + data.length + "===" + len);
        Speech.getInstance().speechRecognize(file, data);
    }

    /**
     * On API 23 and above, when RECORD_AUDIO is not yet granted, it starts the permission request
     * and returns "false" at once. The user's answer arrives later through the activity's
     * permission callback with request code 222, so the caller has to ask again to see "true".
     * Below API 23 it returns "true" without checking.
     */
    private static String checkVoiceStatus() {

        Log.i("checkVoiceStatus", Build.VERSION.SDK_INT + "  _  " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(sActivity, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(sActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 222);
                return "false";
            }
        }
        return "true";
    }

    /**
     * Same flow as checkVoiceStatus but for WRITE_EXTERNAL_STORAGE, and it uses the same request
     * code, 222.
     */
    private static String checkWriteStorageStatus() {
        Log.i("checkWriteStorageStatus", Build.VERSION.SDK_INT + "  _  " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(sActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(sActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                return "false";
            }
        }
        return "true";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
