/*
 * Singleton over one private SharedPreferences file. init must run before getInstance, which
 * otherwise returns null.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved account data (userId, userToken, userName, userPhone) in SharedPreferences.
 */
public class PreferenceUtils {

    private static final String NAME = "jq_game_sdk";

    private static PreferenceUtils sInstance;

    private final SharedPreferences mPreferences;

    private PreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context, so the singleton does not hold an activity. Calling init
        // again replaces the instance.
        sInstance = new PreferenceUtils(context.getApplicationContext());
    }

    public static PreferenceUtils getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        // A missing key reads as "" rather than null.
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; later reads through this object see the new
        // value at once.
        mPreferences.edit().putString(key, value).apply();
    }
}
