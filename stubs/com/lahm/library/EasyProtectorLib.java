/* Replacement for the emulator check library (com.lahm.library): decides from the Build values alone. */
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {
    public static String checkIsRunningInEmulator(Context context) {
        // Only Build strings decide here, whereas the real library also probes other device
        // traits.
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.MANUFACTURER.contains("Genymotion");
        return String.valueOf(emulator);
    }
}
