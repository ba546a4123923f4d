/*
 * Sets up the SDK's utility helpers with the application context before any activity exists, then
 * tracks activities through lifecycle callbacks. Each activity created after that joins the list
 * and leaves it when it is destroyed. finishAllActivity uses that list to close the whole stack at
 * once, so no screen has to register itself.
 */
package com.belvenor.jqgamesdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvenor.jqgamesdk.utils.PreferenceUtils;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up the SDK's helpers with the application context and keeps the live activities, so that
 * exit can finish them all.
 */
public class JqApplication extends Application {

    /**
     * Kept in creation order. An entry leaves only when the framework reports the activity
     * destroyed, so an activity that has finished but is not yet destroyed is still listed.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The helpers are set up first, so any activity created later can already use them.
        Utils.init(this);
        ResUtils.init(this);
        ToastUtils.init(this);
        PreferenceUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    public void finishAllActivity() {
        // This loops over a copy because finish() later leads to onActivityDestroyed, which
        // removes from mActivities. Removing from the live list during the loop could throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }
}
