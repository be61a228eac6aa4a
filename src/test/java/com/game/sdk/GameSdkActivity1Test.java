/*
 * Robolectric tests of GameSdkActivity1, the QuickSDK channel activity, driven through the same
 * GameHelper entry points Lua uses. They check what reaches the SDK through its "QuickSDK" log tag
 * and what goes back into Lua through ShadowGameHelper.luaCalls. The tests cover start-up and
 * lifecycle forwarding, the permission gate on SDK init, login, account switching, exit, role
 * data, payment, tracking and the fallback for unknown function names.
 */
package com.game.sdk;

import static com.game.core.GameHelper.callFunc;
import static com.game.core.GameHelper.sdkCallFunc;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.game.core.GameHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

public class GameSdkActivity1Test extends LaunchedGame {
    @Test
    public void startInitialisesSdkAndPassesLifecycleOn() {
        assertEquals("wx0000000000000000", GameHelper.WX_APPID);
        assertTrue(log("QuickSDK").contains("init YOUR_PRODUCT_CODE"));
        controller.pause().stop().destroy();
        // Every lifecycle step from create to destroy must be forwarded to the SDK.
        assertTrue(log("QuickSDK").containsAll(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy")));
    }

    @Test
    public void withoutPermissionsInitWaitsForPhoneState() {
        app.denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameSdkActivity1 asking = Robolectric.buildActivity(GameSdkActivity1.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // With permissions denied, the activity asks for phone state and storage under request
        // code 1000.
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        int inits = log("QuickSDK").lastIndexOf("init YOUR_PRODUCT_CODE");
        // An empty result, which is what a cancelled dialog gives, must not start the SDK.
        asking.onRequestPermissionsResult(1000, request.requestedPermissions, new int[0]);
        // A denied phone-state permission blocks init even when storage is granted.
        asking.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(inits, log("QuickSDK").lastIndexOf("init YOUR_PRODUCT_CODE"));
        // Init depends only on the first entry, phone state: granting it starts the SDK even
        // though storage is still denied.
        asking.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(log("QuickSDK").lastIndexOf("init YOUR_PRODUCT_CODE") > inits);
    }

    @Test
    public void loginSendsChannelUidNameAndToken() {
        sdk("login");
        assertEquals(1, lua().size());
        // The login reply has the form name|code|channel_uid#name#token, with code 1 for success.
        assertTrue(lua().get(0), lua().get(0).matches("sdkBackLogin\\|1\\|0_\\w+#\\w+#[\\w-]+"));
    }

    @Test
    public void switchAccountAndAccountCentre() {
        assertEquals(1, sdk("isSwitchAccount"));
        sdk("switchAccount");
        assertEquals(Arrays.asList("sdkBackSwitchAccount|1|个人中心退出帐号成功"), lua());
        assertEquals(0, sdk("isShowAccountCenter"));
        // showAccountCenter returns -1 and sends nothing to Lua, since the account centre is
        // reported as not shown.
        assertEquals(-1, sdk("showAccountCenter"));
        assertEquals(1, lua().size());
    }

    @Test
    public void exitAsksLuaAndSdkExitEndsTheGame() {
        sdk("exit");
        sdk("sdkexit");
        // exit only asks Lua to show its exit dialog; sdkexit then sends the final sdkBackExit.
        assertEquals(Arrays.asList("sdkBackGamePopExitDialog|0|退出游戏", "sdkBackExit|0|"), lua());
    }

    @Test
    public void backKeyAsksForExitOncePerPress() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A down and an up event together make one press and one dialog request; the activity does
        // not finish by itself.
        assertEquals(Arrays.asList("sdkBackGamePopExitDialog|0|退出游戏"), lua());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void roleDataReachesSdkWithCreationFlagFromFieldZero() {
        // The fields are: flag, serverID, serverName, roleID, roleName, createTime, level,
        // balance, vip, power. A flag of 2 logs create=true and 1 logs false.
        sdkCallFunc("submitExtraData", "2#s1#Server1#r9#Hero#1700000000#30#100#3#5000", 0, 0, "");
        sdkCallFunc("submitExtraData", "1#s1#Server1#r9#Hero#1700000000#31#100#3#5000", 0, 0, "");
        List<String> roles = log("QuickSDK");
        assertEquals("setGameRoleInfo create=true {serverID=s1, serverName=Server1, gameRoleName=Hero, gameRoleID=r9, gameUserLevel=30, vipLevel=3, gameBalance=100, partyName=无, roleCreateTime=1700000000, partyId=11111, gameRoleGender=男, gameRolePower=5000, partyRoleId=11, partyRoleName=, professionId=, profession=, friendlist=无}",
                roles.get(roles.size() - 2));
        assertTrue(roles.get(roles.size() - 1).startsWith("setGameRoleInfo create=false {serverID=s1,"));
    }

    @Test
    public void payPlacesTheOrderAndStaysUnpaid() {
        // The fields are: goodsID, name, desc, amount, count, balance, serverID, serverName,
        // roleID, roleName, level, vip, extras, three placeholders, and createTime.
        sdkCallFunc("pay", "g6#Gems#60 gems#6#1#100#s1#Server1#r9#Hero#30#3#ext#-#-#-#1700000000", 0, 0, "");
        String order = log("QuickSDK").get(log("QuickSDK").size() - 1);
        // The order id is 32 lowercase hex characters.
        assertTrue(order, order.matches("pay \\{cpOrderID=[0-9a-f]{32}, goodsName=Gems, count=1, amount=6, goodsID=g6, goodsDesc=60 gems, extrasParams=ext} "
                + "role \\{serverID=s1, serverName=Server1, gameRoleName=Hero, gameRoleID=r9, gameUserLevel=30, vipLevel=3, gameBalance=100, partyName=, roleCreateTime=1700000000}"));
        // Placing an order sends nothing to Lua; payment success would arrive later from the SDK.
        assertTrue(lua().isEmpty());
    }

    @Test
    public void trackingChannelPhoneAndUnknownNames() {
        // arg1 is the event name and arg4 its data, which the base GameActivity logs.
        sdkCallFunc("TrackingIO_event", "level_up", 0, 0, "30");
        assertTrue(log("GameActivity").contains("trackingIOEvent==level_up,30"));
        assertEquals("0", call("channel"));
        assertEquals("", call("sub_channel"));
        assertEquals("", callFunc("bindPhone", "13800000000", 0, 0, "1234"));
        assertEquals("123456", call("getBindPhone"));
        // An unknown name returns -1 from sdkCallFunc and an empty string from callFunc, and each
        // logs the name under its own tag.
        assertEquals(-1, sdk("noSuchFunc"));
        assertTrue(log("cocos2dx").contains("sdkCallFunc_todo==noSuchFunc"));
        assertEquals("", call("noSuchFunc"));
        assertTrue(log("devtag ==> Java ").contains("callFunc-----noSuchFunc"));
    }
}
