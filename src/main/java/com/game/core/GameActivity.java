/*
 * The base activity for the game. On creation it registers itself with GameHelper and sets up
 * WeChat sharing. A channel-specific subclass supplies the account, payment and exit operations
 * through the abstract methods. The concrete methods report device state such as metadata values,
 * wifi signal, battery level and the app label, and a subclass may override the defaults.
 */
package com.game.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Base activity of the game: joins itself to the Lua bridge (GameHelper) and leaves the channel
 * SDK calls to the channel build.
 */
public abstract class GameActivity extends Activity {
    private static final String TAG = "GameActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GameHelper receives the activity before WxShare.init runs.
        GameHelper.init(this);
        WxShare.getInstance().init(this);
    }

    public abstract void login();

    public abstract void sdkInit();

    public abstract void switchAccount();

    public abstract boolean isSwitchAccount();

    public abstract void showAccountCenter();

    public abstract void exit();

    public abstract void sdkexit();

    public abstract void submitExtraData(String info);

    public abstract void pay(String payInfo);

    public abstract String getChannel();

    public abstract String getSubChannel();

    public abstract void bindPhone(String d1, String d2);

    public abstract String getBindPhone();

    public abstract String callFunc(String func, String arg1, int arg2, float arg3, String arg4);

    /** application 的 meta-data，按字符串返回 */
    public String getMetaVal(String name) {
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A key that is missing from the metadata yields the text "null", because
            // String.valueOf turns a null value into that word.
            return String.valueOf(meta.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The base shows no account centre. */
    public boolean isShowAccountCenter() {
        return false;
    }

    /** The base has no tracking SDK: it logs the event, for a channel build to override. */
    public void trackingIOEvent(String event, String data) {
        Log.i(TAG, "trackingIOEvent==" + event + "," + data);
    }

    public WifiManager getWifiManager() {
        // The wifi service is fetched from the application context rather than from the activity.
        return (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
    }

    /** Level 0-4 of the wifi connection's RSSI. */
    public int getSignalStrength() {
        // calculateSignalLevel spreads the RSSI in dBm over 5 buckets, giving a value from 0 for
        // weakest to 4 for strongest.
        return WifiManager.calculateSignalLevel(getWifiManager().getConnectionInfo().getRssi(), 5);
    }

    /** Battery level in percent. */
    public int getBatteryLevel() {
        // Reads the capacity property, which the battery service already reports as a percentage.
        return ((BatteryManager) getSystemService(BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getApplicationName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }
}
