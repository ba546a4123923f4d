/*
 * Chooses the payment route for PayActivity. start asks the model to check payment for the view's
 * uid. A success response with an empty change-pay URL leads to fusionPay, a non-empty URL opens
 * the web pay fragment with that URL, and a non-success code or a stream error both report the
 * pay_request_fail message through payFail.
 */
package com.belvenor.jqgamesdk.pay;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultPayCheckBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PayPresenter implements Pay.Presenter {

    private Pay.View mView;
    private Pay.Model mModel;

    public PayPresenter(Pay.View view, Pay.Model model) {
        mView = view;
        mModel = model;

        // Registering in the constructor lets the view hold the presenter before start is called.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mModel.payCheck(mView.getUid(), new Observer<ResultContent<ResultPayCheckBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultPayCheckBody> resultContent) {
                // SUCCESS marks success. Calling equals on the constant means a null response code
                // just falls to the failure branch.
                if(ResponseCodeConstant.SUCCESS.equals(resultContent.getHead().getResponseCode())) {
                    String changePayUrl = resultContent.getBody().getChangePayUrl();
                    // A null or empty URL selects the SDK route. For example, a changePayUrl of ""
                    // calls fusionPay, while any non-empty value is loaded as a web payment.
                    if(TextUtils.isEmpty(changePayUrl)) {
                        mView.fusionPay();
                    } else {
                        mView.showWebPayFragment(changePayUrl);
                    }
                } else {
                    mView.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error in the request stream reports the same message as a non-success
                // response code.
                mView.payFail(Utils.getString(Utils.getIdentifier("pay_request_fail", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
