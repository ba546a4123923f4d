/*
 * Keeps the SDK's float ball in step with whichever game activity comes to the front. On each
 * resume it records the activity as foreground, rechecks the session and attaches the float ball
 * and float window. It then hides the ball unless the activity's class name is in the allowed
 * list, and also hides it when the name is in the hidden list, so a name in both lists is hidden.
 * On each stop it clears the ResUtils cache.
 */
package com.belvenor.jqgamesdk.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvenor.jqgamesdk.ball.FloatBallManager;
import com.belvenor.jqgamesdk.ball.FloatWindowManager;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.utils.ForegroundTracker;
import com.belvenor.jqgamesdk.utils.ResUtils;

class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Both name lists are read from this InitActivity. Because InitActivity registers the listener
     * only once per application, the lists of later InitActivity instances are not consulted.
     */
    final InitActivity initActivity;

    ActivityLifecycleListener(InitActivity initActivity) {
        this.initActivity = initActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        ForegroundTracker.onResumed(activity);

        JqGameHandler.checkSession();

        // The ball is attached to every resumed activity first; the checks below decide afterwards
        // whether it is hidden.
        FloatBallManager.getInstance().attach(activity);

        FloatWindowManager.getInstance().attach(activity);

        // Compared in full with equals, so list entries must be fully qualified class names in the
        // form getClass().getName() returns.
        String activityName = activity.getClass().getName();

        boolean isAllowedActivity = false;
        for (String allowedActivityName : initActivity.mAllowedActivities) {
            if (activityName.equals(allowedActivityName)) {
                isAllowedActivity = true;
                break;
            }
        }

        // 当前Activity不允许显示
        if (!isAllowedActivity) {
            JqGameHandler.hideFloatBall();
        }

        for (String hiddenActivityName : initActivity.mHiddenActivities) {
            if (activityName.equals(hiddenActivityName)) {
                JqGameHandler.hideFloatBall();
                break;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ForegroundTracker.onPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ResUtils.clearCache();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
