/*
 * Keeps one float window view on top of the decor view of the foreground activity. mWindow doubles
 * as the open flag, so show does nothing while a window is open. Fragments go into the window's
 * content_fl container through FragmentUtils: the account panel when it opens, customer service on
 * the tab. close pops that activity's fragment back stack and then removes the view. attach
 * compares the window's context with the resuming activity to tell that another screen has come
 * up.
 */
package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvenor.jqgamesdk.fragment.FloatServiceFragment;
import com.belvenor.jqgamesdk.fragment.JqInfoFragment;
import com.belvenor.jqgamesdk.utils.ForegroundTracker;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.ResUtils;

/**
 * The window that a tap on the float ball opens over the activity the player sees: its
 * content_fl holds the account panel first, a tab leads to customer service, and close shuts it.
 */
public class FloatWindowManager {

    private static final FloatWindowManager sInstance = new FloatWindowManager();

    private View mWindow;

    public static FloatWindowManager getInstance() {
        return sInstance;
    }

    /**
     * A window left open on another activity is closed when this one resumes.
     */
    public void attach(Activity activity) {
        // The view's context is the activity it was inflated with, so a mismatch means the window
        // belongs to another screen.
        if (mWindow != null && mWindow.getContext() != activity) {
            close();
        }
    }

    public void show() {
        final Activity activity = ForegroundTracker.getForeground();
        // Without a foreground activity, or with a window already open, nothing happens, so
        // repeated taps on the ball do not stack windows.
        if (activity == null || mWindow != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mWindow = LayoutInflater.from(activity).inflate(ResUtils.getIdentifier("float_window", "layout"), decorView, false);
        decorView.addView(mWindow);
        // Resolved once and captured by the service tab's listener, so both fragments use the same
        // container.
        final int contentId = ResUtils.getIdentifier("content_fl", "id");
        mWindow.findViewById(ResUtils.getIdentifier("float_service_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.addFragment(activity.getFragmentManager(), FloatServiceFragment.newInstance(), contentId, FloatServiceFragment.class.getName());
            }
        });
        mWindow.findViewById(ResUtils.getIdentifier("float_close_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // The account panel is the first content, added once the buttons are wired.
        FragmentUtils.addFragment(activity.getFragmentManager(), JqInfoFragment.newInstance(), contentId, JqInfoFragment.class.getName());
    }

    public void close() {
        Activity activity = (Activity) mWindow.getContext();
        // Pops every back stack entry of that activity's fragment manager right away, with a null
        // name and inclusive, before the view holding content_fl is removed.
        activity.getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        ((ViewGroup) mWindow.getParent()).removeView(mWindow);
        // Clearing the field lets the next show open a new window.
        mWindow = null;
    }
}
