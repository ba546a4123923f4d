package com.belvenor.jqgamesdk.pay;

import android.arch.lifecycle.Observer;

import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;

/**
 * Copies each wallet balance update into PayActivity's two currency text views.
 */
class PlatformBalanceObserver implements Observer<ResultGetPlatformBalanceBody> {

    final PayActivity payActivity;

    PlatformBalanceObserver(PayActivity payActivity) {

        this.payActivity = payActivity;
    }

    @Override
    public void onChanged(ResultGetPlatformBalanceBody resultGetPlatformBalanceBody) {

        // Both views are found again on every update, through the activity's lookup methods.
        payActivity.getJqCurrencyView().setText(resultGetPlatformBalanceBody.getJqCurrency());
        payActivity.getJqGiftCurrencyView().setText(resultGetPlatformBalanceBody.getJqGiftCurrency());
    }
}
