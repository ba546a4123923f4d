/*
 * Static helpers that read device facts. The IMEI comes through TelephonyManager; the OS release,
 * API level and model come from Build. No state is kept between calls.
 */
package com.belvenor.jqgamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * The IMEI, or "" where the phone state permission is missing or the device has none.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        // Only SecurityException is caught here; any other runtime failure from the telephony
        // service reaches the caller.
        try {
            TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
