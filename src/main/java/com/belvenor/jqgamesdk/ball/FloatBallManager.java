/*
 * Keeps at most one float ball view and moves it to whichever activity attach is given. The old
 * view is detached and dropped first. A new one is inflated into that activity's decor view only
 * while a login counts and the init answer has not disabled the ball. A tap opens the float
 * window, and hide only makes the ball gone without removing it.
 */
package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ResUtils;

/**
 * The float ball on the resumed activity, while a login counts and the init answer has not
 * disabled it. A tap opens the float window.
 */
public class FloatBallManager {

    private static final FloatBallManager sInstance = new FloatBallManager();

    private View mBall;

    public static FloatBallManager getInstance() {
        return sInstance;
    }

    public void attach(Activity activity) {
        // Detaching before the checks means a lost login or a disabled float leaves no ball on any
        // screen.
        if (mBall != null && mBall.getParent() != null) {
            ((ViewGroup) mBall.getParent()).removeView(mBall);
        }
        mBall = null;
        if (!JqGameHandler.sIsLoginSuccess || AppConfig.sIsFloatDisable) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Inflating with the decor view as parent, but not attaching, gives the view the decor's
        // layout params before addView.
        mBall = LayoutInflater.from(activity).inflate(ResUtils.getIdentifier("float_ball", "layout"), decorView, false);
        mBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatWindowManager.getInstance().show();
            }
        });
        decorView.addView(mBall);
    }

    public void hide() {
        if (mBall != null) {
            mBall.setVisibility(View.GONE);
        }
    }
}
