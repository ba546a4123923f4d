/*
 * Every lookup by name goes through getIdentifier, which consults Resources only on a cache miss.
 * The other methods are thin wrappers over that and the stored application context. init must run
 * before any method, since each one uses sContext. The cache map is guarded by locking on itself,
 * so lookups from several threads do not corrupt it.
 */
package com.belvenor.jqgamesdk.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the SDK's resources by name, so the SDK can be packed into a game whose R class it does
 * not know. Identifiers are cached until clearCache.
 */
public class ResUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * Keys are type/name, e.g. string/pay_success. An id of 0 (name not found) is cached as well,
     * so a missing resource is not searched again until clearCache.
     */
    private static final Map<String, Integer> sIdCache = new HashMap<>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getIdentifier(String name, String type) {
        String key = type + "/" + name;
        synchronized (sIdCache) {
            Integer id = sIdCache.get(key);
            if (id == null) {
                // getIdentifier gives 0 when nothing matches; passing that 0 to getString then
                // throws Resources.NotFoundException.
                id = sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
                sIdCache.put(key, id);
            }
            return id;
        }
    }

    /**
     * Same result as getIdentifier; getStringByName and getStringRes below are likewise plain
     * aliases.
     */
    public static int getResId(String name, String type) {
        return getIdentifier(name, type);
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static String getString(String name) {
        return getString(getIdentifier(name, "string"));
    }

    public static String getStringByName(String name) {
        return getString(name);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return sContext.getString(resId, formatArgs);
    }

    /**
     * Looks up a format string by name and fills it. For example, a resource "%1$s left" with
     * argument "3" gives "3 left".
     */
    public static String getMessage(String name, Object... formatArgs) {
        return getFormattedString(getIdentifier(name, "string"), formatArgs);
    }

    public static int getInteger(int resId) {
        return sContext.getResources().getInteger(resId);
    }

    public static String[] getStringArray(String name) {
        return sContext.getResources().getStringArray(getIdentifier(name, "array"));
    }

    /**
     * Copies the text to the clipboard and tells the player so.
     */
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastHelper.show(getString("copy_success"));
    }

    /**
     * Hides the middle four digits of a phone number: 13812345678 gives 138****5678.
     */
    public static String maskPhone(String phone) {
        // A null number, or one shorter than 11 characters, comes back unchanged. A longer number
        // keeps everything from index 7 on, so the 12-digit 138123456789 gives 138****56789.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static void clearCache() {
        synchronized (sIdCache) {
            sIdCache.clear();
        }
    }
}
