/*
 * Runs the game inside an activity wired to QuickSDK. onCreate initializes the SDK immediately
 * when phone-state and storage permissions are already granted, and otherwise from the permission
 * result. Each lifecycle override forwards its event to Sdk. GameHelper's dispatchers call the
 * public methods here, which split '#'-separated strings from the game script into SDK role and
 * order objects and post the SDK calls onto the UI thread. Outcomes return through the notifiers
 * set in initQkNotifiers, which report login, account switch and exit to the script with
 * GameHelper.callLuaFunction under fixed callback names. Both init paths register the notifiers
 * before calling Sdk.init.
 */
package com.game.sdk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.game.core.GameActivity;
import com.game.core.GameHelper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.UUID;

public class GameSdkActivity1 extends GameActivity {
    /**
     * Links the permission request made in onCreate to the check in onRequestPermissionsResult.
     */
    final int REQUEST_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets portrait orientation on the SDK before any init path runs.
        QuickSDK.getInstance().setIsLandScape(false);
        // If a permission check throws, the catch makes the same permission request, so init can
        // still happen from the permission callback.
        try {//增加权限
            if (ContextCompat.checkSelfPermission(GameSdkActivity1.this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(GameSdkActivity1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                initQkNotifiers();
                Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
            } else {
                ActivityCompat.requestPermissions(GameSdkActivity1.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions(GameSdkActivity1.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
        // Runs whether or not init ran above. On a launch that lacks the permissions, this call
        // comes before Sdk.init.
        Sdk.getInstance().onCreate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // Init proceeds when the first requested permission, phone state, is granted; the
            // storage result is not read here. An interrupted request delivers an empty array and
            // leaves init waiting.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initQkNotifiers();
                Sdk.getInstance().init(GameSdkActivity1.this, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {

        super.onStop();
        Sdk.getInstance().onStop(this);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        Sdk.getInstance().onDestroy(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reached for Back only on repeated key-down events, because dispatchKeyEvent consumes the
        // first one. Each repeat calls exit() again.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    exit();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
       Log.i("sygame","dispatchKeyEvent-----"+event.getKeyCode());
        // Catches only the first Back key-down, calls exit() and returns true, so the event stops
        // here. Key-ups, repeats and other keys take the default path.
        if (event.getKeyCode()== KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            exit();
            //监控/拦截/屏蔽返回键
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    @Override
    public void onBackPressed(){
        // Default back handling runs first, and exit() runs after it.
        super.onBackPressed();
        exit();
    }

    @Override
    public void exit() {
        // When the SDK shows its own exit dialog, the SDK exit flow runs, and its ExitNotifier
        // later tells the script. Otherwise the script is asked to show its own dialog through
        // sdkBackGamePopExitDialog with code 0.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        } else {
            GameHelper.callLuaFunction("sdkBackGamePopExitDialog", 0, "退出游戏");
        }
    }

    @Override
    public String callFunc(String func, String arg1, int arg2, float arg3, String arg4) {
        Log.i("devtag ==> Java ", "callFunc-----" + func);
        return "";
    }
    //---activity返回值
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    public void switchAccount() {
        Log.d("QuickSDK", "switchAccount====aaa");
        // Switching account is done as a logout. The LogoutNotifier then reports to the script as
        // sdkBackSwitchAccount with code 1.
        User.getInstance().logout(this);
    }

    public void login() {
        // Posted to the UI thread. The result reaches the script later through the LoginNotifier,
        // not through this method.
        runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().login(GameSdkActivity1.this);
            }
        });
    }

    public void sdkInit() {
    }

    public boolean isSwitchAccount() {
        // Constant, so GameHelper's isSwitchAccount query always returns 1.
        return true;
    }

    public void showAccountCenter() {
    }

    public String getChannel() {
        // The configured channel extra is preferred. The channel type is used only when that extra
        // is absent or empty.
        String channel = Extend.getInstance().getExtrasConfig("channel");
        if (channel == null || channel.equals("")) {
            // Concatenating with the empty string turns the channel type into its string form.
            channel = "" + Extend.getInstance().getChannelType();
        }
        return channel;
    }

    public void submitExtraData(String info) {
        // Needs at least ten '#'-separated fields, indexes 0 to 9: type, server id, server name,
        // role id, role name, create time, level, balance, vip level and power. split drops
        // trailing empty fields, so an empty last field shortens the array. If fields are missing,
        // the Runnable throws on the UI thread, outside GameHelper's try block. Example:
        // "2#s1#Srv#r9#Hero#t#30#500#3#9000".
        final String[] infos = info.split("#");

        // A non-numeric field 0 throws NumberFormatException here, on the calling thread, and
        // GameHelper catches it. Only the value 2 marks role creation; any other number is sent as
        // an update.
        final boolean isCreateRole = Integer.parseInt(infos[0]) == 2;
        runOnUiThread(new Runnable() {
            public void run() {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                gameRoleInfo.setServerID(infos[1]);         //	服务器id
                gameRoleInfo.setServerName(infos[2]);       //	服务器名称
                gameRoleInfo.setGameRoleName(infos[4]);     //	角色名
                gameRoleInfo.setGameRoleID(infos[3]);      //	角色id
                gameRoleInfo.setGameUserLevel(infos[6]);    //	角色等级
                gameRoleInfo.setVipLevel(infos[8]);        //	vip等级
                gameRoleInfo.setGameBalance(infos[7]);     //	用户游戏币余额
                // Party, gender, friend list, profession and party-role values are fixed here, not
                // read from the input.
                gameRoleInfo.setPartyName("无");          //	帮派(公会)名称
                gameRoleInfo.setRoleCreateTime(infos[5]);   //	创建角色时间
                gameRoleInfo.setPartyId("11111");       //	帮派(公会)id
                gameRoleInfo.setGameRoleGender("男");  //	角色性别
                gameRoleInfo.setGameRolePower(infos[9]);   //	角色战力
                gameRoleInfo.setPartyRoleId("11");      //	角色帮派ID
                gameRoleInfo.setPartyRoleName("");      //	角色帮派名称
                gameRoleInfo.setProfessionId("");      //	角色职业ID
                gameRoleInfo.setProfession("");        //	角色职业名称
                gameRoleInfo.setFriendlist("无");       //	好友关系列表
                User.getInstance().setGameRoleInfo(GameSdkActivity1.this, gameRoleInfo, isCreateRole);
            }
        });
    }

    public void pay(String payInfo) {
        // Reads indexes 0 to 12 and 16, so it needs at least 17 fields. In order they are goods
        // id, name, description, amount, count, balance, server id, server name, role id, role
        // name, level, vip level and extras, with create time at 16. Indexes 13 to 15 are not
        // read. split drops trailing empty fields, so an empty field 16 at the end shortens the
        // array.
        final String[] infos = payInfo.split("#");
        runOnUiThread(new Runnable() {
            public void run() {
                GameRoleInfo gameRoleInfo = new GameRoleInfo();

                gameRoleInfo.setServerID(infos[6]);           //	服务器id
                gameRoleInfo.setServerName(infos[7]);         //	服务器名称
                gameRoleInfo.setGameRoleName(infos[9]);       //	角色名
                gameRoleInfo.setGameRoleID(infos[8]);        //	角色id
                gameRoleInfo.setGameUserLevel(infos[10]);     //	角色等级
                gameRoleInfo.setVipLevel(infos[11]);          //	vip等级
                gameRoleInfo.setGameBalance(infos[5]);       //	用户游戏币余额
                gameRoleInfo.setPartyName("");        //	帮派(公会)名称
                gameRoleInfo.setRoleCreateTime(infos[16]);     //	创建角色时间
                OrderInfo orderInfo = new OrderInfo();
                // Each call makes a new 32-character hex order id from a random UUID with its
                // dashes removed. The id is built here and is not passed back to the script.
                orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));//订单号
                orderInfo.setGoodsName(infos[1]);                                 //商品名称
                // Count and amount must be integer text. A value such as "6.00" makes parseInt
                // throw on the UI thread.
                orderInfo.setCount(Integer.parseInt(infos[4]));                   //商品数量
                orderInfo.setAmount(Integer.parseInt(infos[3]));                  //订单总额
                orderInfo.setGoodsID(infos[0]);                                 //要购买的商品id
                orderInfo.setGoodsDesc(infos[2]);                                //商品描述
                orderInfo.setExtrasParams(infos[12]);   //游戏扩展字段

                /*支付调用*/
                Payment.getInstance().pay(GameSdkActivity1.this, orderInfo, gameRoleInfo);
            }
        });
    }

    @Override
    public void sdkexit() {
        // Goes straight to the SDK exit flow, unlike exit(), which first checks whether the SDK
        // shows its own dialog.
        Sdk.getInstance().exit(this);
    }

    private void initQkNotifiers() {
        // Registers every notifier on the QuickSDK singleton through a chain of setters, and must
        // run before Sdk.init so the callbacks are in place. Callbacks with empty bodies send
        // nothing to the script.
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    /**
                     * 初始化成功回调
                     */
                    @Override
                    public void onSuccess() {
                        Log.i("game","---quicksdk初始化成功");
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                })
                //    登录授权接口回调
                .setLoginNotifier(new LoginNotifier() {
                    /**
                     * 登录认证成功回调，把渠道、UID、用户名和token回传给Lua
                     */
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Example: channel "c", UID "u", user name "n" and token "t" give
                        // "c_u#n#t" with code 1. A null userInfo sends nothing.
                        if (userInfo != null) {
                            GameHelper.callLuaFunction("sdkBackLogin", 1, getChannel() + "_" + userInfo.getUID() + "#" + userInfo.getUserName() + "#" + userInfo.getToken());
                        }
                    }

                    /**
                     * 登录认证失败回调
                     *
                     * @param code 错误码
                     * @param msg  错误信息
                     */
                    @Override
                    public void onFailed(String code, String msg) {
                        // Code 0 tells the script that login failed and carries the retry message.
                        GameHelper.callLuaFunction("sdkBackLogin", 0, "sdk登录失败，请重新登录");
                    }

                    /**
                     * 取消登录
                     */
                    @Override
                    public void onCancel() {

                    }

                })
                //    注销登录信息回调
                .setLogoutNotifier(new LogoutNotifier() {
                    /**
                     * 注销登录信息成功
                     */
                    @Override
                    public void onSuccess() {
                        Log.i("9999999999999999","-----切换");
                        // Code 1 marks a completed logout, which is also how switchAccount ends.
                        GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "个人中心退出帐号成功");

                    }

                    /**
                     * 注销登录信息失败
                     * @param code 错误码
                     * @param msg  错误信息
                     */
                    @Override
                    public void onFailed(String code, String msg) {
                        Log.i("9999999999999999","-----切换失败");

                    }
                })
                //   切换账号登录回调
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    /**
                     * 切换账号成功后通知Lua
                     */
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {
                            // Code 2 marks an SDK-side switch that produced a new user, which the
                            // script can tell apart from code 1 logouts. A null user sends
                            // nothing.
                            GameHelper.callLuaFunction("sdkBackSwitchAccount", 2, "sdk用户切换账号");
                        }
                    }


                    @Override
                    public void onCancel() {

                    }

                    /**
                     * 切换账号回调失败
                     */
                    @Override
                    public void onFailed(String code, String msg) {

                    }
                })
                //   支付结果回调
                .setPayNotifier(new PayNotifier() {
                    /**
                     * 支付成功回调
                     */
                    @Override
                    public void onSuccess(String orderid, String productCode, String extrasParams) {

                    }

                    /**
                     * 支付失败回调
                     * @param orderid    订单ID
                     * @param code 错误码
                     * @param msg  错误信息
                     */
                    @Override
                    public void onFailed(String orderid, String code, String msg) {

                    }

                    /**
                     * 取消支付回调
                     *
                     * @param orderid 订单ID
                     */
                    @Override
                    public void onCancel(String orderid) {

                    }
                })
                //    退出游戏回调
                .setExitNotifier(new ExitNotifier() {
                    /**
                     * 渠道退出成功，通知Lua退出游戏
                     */
                    @Override
                    public void onSuccess() {
                        // The exit flow ends with sdkBackExit, code 0 and an empty result.
                        GameHelper.callLuaFunction("sdkBackExit", 0, "");
                        Log.i("88888888888888888888","-----退出游戏");
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }

    @Override
    public void bindPhone(String d1, String d2) {

    }

    @Override
    public String getBindPhone() {
        return "123456";
    }

    @Override
    public String getSubChannel() {
        return "";
    }
}
