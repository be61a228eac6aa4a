/* Stand-in for the engine's native half of the Lua bridge: a Robolectric shadow of GameHelper. */
package com.game.core;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records each call into Lua as "callback|code|result" and logs it. */
@Implements(GameHelper.class)
public class ShadowGameHelper {
    public static final List<String> luaCalls = new ArrayList<>();

    @Implementation
    protected static void nativeCallLuaFunc(String jsonCallback, int nCode, String result) {
        luaCalls.add(jsonCallback + "|" + nCode + "|" + result);
        Log.i("lua", jsonCallback + "(" + nCode + ", " + result + ")");
    }
}
