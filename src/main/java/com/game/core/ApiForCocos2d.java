/*
 * A lazily created singleton that reports the external storage directory's available and total
 * space. Each call reads a fresh StatFs and divides the byte count by 1024 twice.
 */
package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/** External storage sizes in megabytes, so that GameHelper's int cast keeps them. */
public class ApiForCocos2d {
    private static ApiForCocos2d instance;

    public static ApiForCocos2d getInstance() {
        if (instance == null) {
            instance = new ApiForCocos2d();
        }
        return instance;
    }

    public long freeSpace() {
        // The integer division rounds down at each step, so 104,857,599 available bytes become 99
        // MB, not 100.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() / 1024 / 1024;
    }

    public long totalSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes() / 1024 / 1024;
    }
}
