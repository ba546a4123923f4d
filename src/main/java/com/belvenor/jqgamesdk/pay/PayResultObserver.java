package com.belvenor.jqgamesdk.pay;

import android.arch.lifecycle.Observer;

import com.belvenor.jqgamesdk.viewMode.PayViewMode;

/**
 * Turns the polled order status from PayViewMode into success or failure handling on PayActivity,
 * then closes the activity.
 */
class PayResultObserver implements Observer<PayViewMode.PayResult> {

    final PayActivity payActivity;

    PayResultObserver(PayActivity payActivity) {

        this.payActivity = payActivity;
    }

    @Override
    public void onChanged(PayViewMode.PayResult payResult) {

        if(payResult.isResult())
            payActivity.showPaySuccess(payResult.getMsg());
        else
            payActivity.showPayFailure(payResult.getMsg());

        // Runs after either branch. On failure payFail has already called finish once.
        payActivity.finish();
    }
}
