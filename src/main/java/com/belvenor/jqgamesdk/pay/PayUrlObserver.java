package com.belvenor.jqgamesdk.pay;

import android.arch.lifecycle.Observer;
import android.text.TextUtils;

/**
 * When a non-empty pay URL arrives, opens WechatPayActivity with it and the order, then closes
 * PayActivity. Null or empty values are ignored.
 */
class PayUrlObserver implements Observer<String> {

    final PayActivity payActivity;

    PayUrlObserver(PayActivity payActivity) {

        this.payActivity = payActivity;
    }

    @Override
    public void onChanged(String s) {
        if (!TextUtils.isEmpty(s)) {

            WechatPayActivity.startPayActivity(payActivity, s, payActivity.mPaymentInfo);
            payActivity.finish();
        }
    }
}
