/*
 * Holds the application context set by init, and forwards identifier and string lookups to
 * ResUtils, which keeps a separate context and needs its own init. AppConfig's static fields call
 * these methods while that class loads.
 */
package com.belvenor.jqgamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Keeps the application context for the SDK; resource look-ups go to ResUtils.
 */
public class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context, not the one passed in, so no activity is retained.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getIdentifier(String name, String type) {
        return ResUtils.getIdentifier(name, type);
    }

    public static String getString(int resId) {
        return ResUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return ResUtils.getFormattedString(resId, formatArgs);
    }
}
