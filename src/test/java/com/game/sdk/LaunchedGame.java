/*
 * The shared JUnit base for the game tests. Before each test it resets the recorded Lua calls and
 * grants phone-state and storage permissions, then builds GameSdkActivity1 through setup.
 * Subclasses reach the game through the short helpers: sdk and call send a function name with
 * empty arguments, lua returns the callbacks, and log returns messages for a log tag.
 */
package com.game.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.game.core.GameHelper;
import com.game.core.ShadowGameHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The game as a user starts it: phone-state and storage granted, GameSdkActivity1 launched. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGame {
    protected ShadowApplication app;
    protected ActivityController<GameSdkActivity1> controller;
    protected GameSdkActivity1 activity;

    @Before
    public void launch() {
        // luaCalls is a static list, so without this clear one test's callbacks would carry into
        // the next.
        ShadowGameHelper.luaCalls.clear();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // RECORD_AUDIO is deliberately left out, so tests see the microphone request path.
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(GameSdkActivity1.class).setup();
        activity = controller.get();
    }

    protected static int sdk(String func) {
        // All other arguments are fixed at empty strings and zeros, so functions that need
        // arguments are called directly through GameHelper.
        return GameHelper.sdkCallFunc(func, "", 0, 0, "");
    }

    protected static String call(String func) {
        return GameHelper.callFunc(func, "", 0, 0, "");
    }

    protected static List<String> lua() {
        return ShadowGameHelper.luaCalls;
    }

    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        // Only message text is kept, in logging order, for contains and index checks.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
