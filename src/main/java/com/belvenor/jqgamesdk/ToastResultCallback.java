/*
 * String result callback that shows the message in a short toast on the stored activity, for both
 * success and failure.
 */
package com.belvenor.jqgamesdk;

import android.widget.Toast;

import com.belvenor.jqgamesdk.result.IResult;

class ToastResultCallback implements IResult<String>{

    /**
     * Used as the toast Context, so the callback keeps this activity reachable for as long as it
     * is held.
     */
    final MainActivity activity;

    ToastResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
