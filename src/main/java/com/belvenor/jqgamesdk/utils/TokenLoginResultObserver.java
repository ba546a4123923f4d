/*
 * Turns a token login reply into BaseObserver calls. Lifecycle events pass through, success
 * delivers the ResultLoginBody to onNext, and failure codes become localized messages, or the
 * server's own responseMsg, sent to onFail with the code.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class TokenLoginResultObserver implements Observer<ResultContent<ResultLoginBody>> {

    final BaseObserver observer;

    TokenLoginResultObserver(RetrofitUtils utils, BaseObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(ResultContent<ResultLoginBody> resultContent) {
        // onNext expects a non-null result whose head and response code are present, since it
        // reads them directly and switches on the code string.
        String responseCode = resultContent.getHead().getResponseCode();
        String responseMsg = resultContent.getHead().getResponseMsg();
        switch (responseCode) {
            case ResponseCodeConstant.SUCCESS:
                observer.onNext(resultContent.getBody());
                break;
            // Closed accounts are matched with the CheckToken constant rather than the Login one,
            // but get the same customer service arguments.
            case ResponseCodeConstant.CheckToken.ACCOUNT_CLOSED:
                observer.onFail(ResUtils.getMessage("your_account_has_been_closed", AppConfig.sCustomerServerQq, AppConfig.sCustomerServerPhone), responseCode);
                break;
            // Two bare code strings share one token-expired message by falling through to the same
            // branch.
            case "30004":
            case "30019":
                observer.onFail(ResUtils.getMessage("token_code_expired"), responseCode);
                break;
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
        observer.onComplete();
    }
}
