/*
 * Short toasts on the stored application context. init must run before showShort, and resource ids
 * are resolved through ResUtils, which needs its own init.
 */
package com.belvenor.jqgamesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showShort(String message) {
        Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        showShort(ResUtils.getString(resId));
    }
}
