/*
 * assistActivity attaches a global layout listener to the activity's content view. On each layout
 * pass it measures the visible window frame. When that height has changed, it sets the view's
 * height either to the visible part or back to MATCH_PARENT. The listener holds the instance, so
 * callers need not keep it.
 */
package com.belvenor.jqgamesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window adjustResize does not work: this shrinks the content to the part that
 * the soft keyboard leaves visible, so the bottom buttons stay reachable.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    /**
     * Last visible height handled. It starts at 0, so the first layout with a non-zero height runs
     * the check.
     */
    private int mUsableHeightPrevious;

    /**
     * Call after setContentView: the content frame's first child must already exist, or
     * getChildAt(0) gives null.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Skipping unchanged heights matters because requestLayout starts another layout pass,
        // which would otherwise resize again on every pass.
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // A shrink of more than a quarter of the root height is taken as the keyboard. For
            // example, root 1920 and visible 1000 give a difference of 920, which is over 480, so
            // the height becomes 1000. A 60 px status-bar gap stays under 480 and restores
            // MATCH_PARENT.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                params.height = usableHeightSansKeyboard - heightDifference;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
