/*
 * Shows a short toast through ToastUtils, which must be initialised first.
 */
package com.belvenor.jqgamesdk.utils;

public class ToastHelper {

    public static void show(String message) {
        ToastUtils.showShort(message);
    }
}
