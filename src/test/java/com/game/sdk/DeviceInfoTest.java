/*
 * Robolectric tests of the device queries that Lua reaches through GameHelper.sdkCallFunc, which
 * returns ints, and GameHelper.callFunc, which returns strings. Each test fakes one device
 * property through a shadow and checks the value the bridge returns, covering storage, network,
 * battery, build and app info, carrier, id, emulator detection, the push id and permission
 * requests. The base class launches a fresh activity before every test.
 */
package com.game.sdk;

import static com.game.core.GameHelper.sdkCallFunc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;

public class DeviceInfoTest extends LaunchedGame {
    @Test
    public void storageSizes() {
        // With the shadow's 4096-byte blocks, 512000 total blocks give 2000 MB and 25600 available
        // blocks give 100 MB; the free-block count of 30000 is not what freeSpace reports.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 512000, 30000, 25600);
        // The data directory's 1000 blocks of 4096 bytes give the byte string "4096000".
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);
        assertEquals(100, sdk("freeSpace"));
        assertEquals(2000, sdk("totalSpace"));
        assertEquals("4096000", call("sysTotalSize"));
    }

    @Test
    public void networkAndBattery() throws Exception {
        WifiManager wifi = activity.getApplicationContext().getSystemService(WifiManager.class);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A signal level of 50 percent maps to bucket 2 of the 0-4 range.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 2}));
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(activity.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 76);
        assertEquals(WifiManager.WIFI_STATE_ENABLED, sdk("wifiState"));
        assertEquals(2, sdk("signalStrength"));
        assertEquals("127.0.0.2", call("ip"));
        assertEquals(76, sdk("batteryLevel"));
    }

    @Test
    public void openUrlShowsTheLink() {
        // arg1 carries the link, and the test checks it comes back unchanged as the data of an
        // ACTION_VIEW intent.
        sdkCallFunc("openUrl", "https://example.com/news", 0, 0, "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news"), intent.getData());
    }

    @Test
    public void deviceAndAppInfo() {
        ShadowBuild.setBrand("acme");
        ShadowBuild.setDevice("a1");
        ShadowBuild.setModel("X9");
        ShadowBuild.setVersionRelease("15");
        // The device name is built as brand_device(model).
        assertEquals("acme_a1(X9)", call("getDeviceName"));
        assertEquals("llw", call("app_name"));
        assertEquals("com.talsavia.qlyydcw.llw", call("package_name"));
        assertEquals("1.0", call("package_version"));
        // The system version is the release string with an "android_" prefix.
        assertEquals("android_15", call("system_version"));
        assertEquals("X9", call("getSystemModel"));
        assertEquals("acme", call("getDeviceBrand"));
        // Before the OPPO feature is set no notch is found, because the reflection checks fail
        // under Robolectric.
        assertEquals("no", call("hasNotchInScreen"));
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals("yes", call("hasNotchInScreen"));
    }

    @Test
    public void carrierFromSubscriberPrefix() {
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        // The carrier comes from the start of the subscriber id; an empty or null id means no SIM,
        // and any other prefix falls under the other-carriers label.
        String[][] cases = {{"460001234567890", "中国移动"}, {"460021234567890", "中国移动"}, {"460011234567890", "中国联通"},
                {"460031234567890", "中国电信"}, {"310260000000000", "其它"}, {"", "无卡"}, {null, "无卡"}};
        for (String[] c : cases) {
            phone.setSubscriberId(c[0]);
            // The subscriber id is used as the assertion message, so a failure names the case that
            // broke.
            assertEquals(c[0], c[1], call("carrier_name"));
        }
    }

    @Test
    public void idfaIsDeviceIdElseAndroidId() {
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setDeviceId("867530900000001");
        assertEquals("867530900000001", call("idfa"));
        // An empty device id makes the lookup fall back to the ANDROID_ID secure setting.
        phone.setDeviceId("");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", call("idfa"));
    }

    @Test
    public void emulatorFromBuildFingerprint() {
        ShadowBuild.setFingerprint("acme/a1/a1:15/AP3A/1:user/release-keys");
        assertEquals("false", call("inEmulator"));
        // A fingerprint starting with "generic" is detected as an emulator, while a vendor build
        // is not.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AP3A/1:userdebug/dev-keys");
        assertEquals("true", call("inEmulator"));
    }

    @Test
    public void pushIdIsKept() {
        // The id is only required to be non-empty and the same on a second call.
        String id = call("getuiId");
        assertFalse(id.isEmpty());
        assertEquals(id, call("getuiId"));
    }

    @Test
    public void permissionChecksAskUntilGranted() {
        // RECORD_AUDIO is not granted in the launch setup, so checkVoice answers false and asks
        // for it.
        assertEquals("false", call("checkVoice"));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        app.denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("false", call("checkWrite"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        app.grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("true", call("checkVoice"));
        assertEquals("true", call("checkWrite"));
        // After both are granted, the last request still recorded is the one made with code 222.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestCode == 222);
    }
}
