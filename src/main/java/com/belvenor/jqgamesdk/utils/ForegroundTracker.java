package com.belvenor.jqgamesdk.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity that the player sees: the one resumed last and not yet paused.
 */
public class ForegroundTracker {

    private static WeakReference<Activity> sForeground = new WeakReference<>(null);

    public static void onResumed(Activity activity) {
        sForeground = new WeakReference<>(activity);
    }

    public static void onPaused(Activity activity) {
        if (sForeground.get() == activity) {
            sForeground = new WeakReference<>(null);
        }
    }

    public static Activity getForeground() {
        return sForeground.get();
    }
}
