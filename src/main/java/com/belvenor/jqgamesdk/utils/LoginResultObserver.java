/*
 * Turns a login reply, used for both code and username logins in RetrofitUtils, into BaseObserver
 * calls. Lifecycle events pass through, and RetrofitUtils.isResultValid rejects a result without a
 * head or code. Success hands the ResultLoginBody to onNext, and each known failure code becomes a
 * localized message sent with the code to onFail.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LoginResultObserver implements Observer<ResultContent<ResultLoginBody>> {

    final RetrofitUtils utils;
    final BaseObserver observer;

    LoginResultObserver(RetrofitUtils utils, BaseObserver observer) {
        this.utils = utils;
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(ResultContent<ResultLoginBody> resultContent) {
        // Returning early means a rejected result reaches the caller only as the onFail that
        // isResultValid has already sent.
        if (!RetrofitUtils.isResultValid(utils, resultContent, observer)) {
            return;
        }
        String responseCode = resultContent.getHead().getResponseCode();
        String responseMsg = resultContent.getHead().getResponseMsg();
        // responseCode is non-null here because isResultValid returned true. Two cases match bare
        // code strings rather than ResponseCodeConstant entries, and any code not listed passes
        // the server's responseMsg through unchanged.
        switch (responseCode) {
            case ResponseCodeConstant.SUCCESS:
                observer.onNext(resultContent.getBody());
                break;
            case ResponseCodeConstant.Login.ACCOUNT_CLOSED:
                // The closed-account message gets AppConfig.sCustomerServerQq and
                // AppConfig.sCustomerServerPhone as extra arguments to ResUtils.getMessage.
                observer.onFail(ResUtils.getMessage("your_account_has_been_closed", AppConfig.sCustomerServerQq, AppConfig.sCustomerServerPhone), responseCode);
                break;
            case ResponseCodeConstant.Login.ACCOUNT_NOT_EXIST:
                observer.onFail(ResUtils.getMessage("account_not_exist"), responseCode);
                break;
            case "30009":
                observer.onFail(ResUtils.getMessage("account_not_use"), responseCode);
                break;
            case ResponseCodeConstant.Login.ACCOUNT_OR_PWD_ERROR:
                observer.onFail(ResUtils.getMessage("account_or_pwd_error"), responseCode);
                break;
            case ResponseCodeConstant.Login.LOGIN_TYPE_EXCEPTION:
                observer.onFail(ResUtils.getMessage("login_type_exception"), responseCode);
                break;
            case "30012":
                observer.onFail(ResUtils.getMessage("account_not_device"), responseCode);
                break;
            case ResponseCodeConstant.Login.VERIFICATION_CODE_ERROR:
                observer.onFail(ResUtils.getMessage("verification_code_error"), responseCode);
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
