/*
 * A runnable script rather than a check. It launches GameSdkActivity1 with all needed permissions
 * granted, then replays the Lua calls given in the lua system property. For each call it prints
 * the return value and any Lua callbacks it caused, found by comparing the size of
 * ShadowGameHelper.luaCalls before and after.
 */
package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.game.core.GameHelper;
import com.game.core.ShadowGameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The start (mvn -q test -Dtest=Launch -Dlua=...): Android's part as a user's phone plays it, then
 * the engine's part, each Lua call of -Dlua ("sdkCallFunc:func:arg1:arg2:arg3:arg4;...") in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        // Sending ShadowLog to stdout puts the SDK's log lines next to the printed results.
        ShadowLog.stream = System.out;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(GameSdkActivity1.class).setup();
        // An unset property becomes the empty string, whose single empty piece is skipped, so the
        // launch happens and no calls are made.
        for (String call : System.getProperty("lua", "").split(";")) {
            if (call.isEmpty()) {
                continue;
            }
            // ':' splits the fields, except in "://"
            String[] a = Arrays.copyOf(call.split(":(?!//)", -1), 6);
            String arg1 = a[2] == null ? "" : a[2], arg4 = a[5] == null ? "" : a[5];
            // Empty or missing numbers default to 0, and other non-numeric text throws
            // NumberFormatException.
            int arg2 = a[3] == null || a[3].isEmpty() ? 0 : Integer.parseInt(a[3]);
            float arg3 = a[4] == null || a[4].isEmpty() ? 0 : Float.parseFloat(a[4]);
            int before = ShadowGameHelper.luaCalls.size();
            // Only the exact prefix "callFunc" goes to callFunc; any other prefix is sent to
            // sdkCallFunc.
            Object result = a[0].equals("callFunc") ? GameHelper.callFunc(a[1], arg1, arg2, arg3, arg4)
                    : GameHelper.sdkCallFunc(a[1], arg1, arg2, arg3, arg4);
            // Draining the main looper runs work the call posted there, so callbacks made from it
            // are counted for this call.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call + " -> " + result);
            for (String lua : ShadowGameHelper.luaCalls.subList(before, ShadowGameHelper.luaCalls.size())) {
                System.out.println("  into Lua: " + lua);
            }
        }
    }
}
