/*
 * Handles a send-verification-code reply for a BaseObserver<String>. On success the caller
 * receives a localized confirmation text instead of the reply body, and each failure becomes
 * onFail with a message and the response code.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

class VerificationCodeObserver implements Observer<ResultContent<JSONObject>> {

    final BaseObserver observer;

    VerificationCodeObserver(RetrofitUtils utils, BaseObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(ResultContent<JSONObject> resultContent) {
        // Reads the head and code directly, so the result, its head and its code must all be
        // present when onNext runs.
        String responseCode = resultContent.getHead().getResponseCode();
        String responseMsg = resultContent.getHead().getResponseMsg();
        switch (responseCode) {
            case ResponseCodeConstant.SUCCESS:
                // The JSONObject body is ignored; onNext gets the verification_code_sent string
                // resource.
                observer.onNext(ResUtils.getString(ResUtils.getIdentifier("verification_code_sent", "string")));
                break;
            case ResponseCodeConstant.SendMsg.SMS_SEND_ERROR:
                observer.onFail(ResUtils.getString(ResUtils.getIdentifier("verification_code_send_error", "string")), responseCode);
                break;
            case ResponseCodeConstant.SendMsg.VERIFICATION_CODE_EXIST:
                observer.onFail(ResUtils.getString(ResUtils.getIdentifier("verification_code_exist", "string")), responseCode);
                break;
            // Codes other than the two SendMsg constants fall back to the server's responseMsg.
            default:
                observer.onFail(responseMsg, responseCode);
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        observer.onError(e);
    }

    @Override
    public void onComplete() {

    }
}
