package com.belvenor.jqgamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps its activity and eats the touches on its root view, so they do not reach the screen
 * below.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
