/*
 * Turns the init endpoint's reply into BaseObserver calls. Lifecycle events pass straight through.
 * onNext first lets RetrofitUtils.isResultValid reject a missing result, head or code, then maps
 * the response code to either onNext with the body or onFail with a message and the code.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class InitResultObserver implements Observer<ResultContent<ResultInitBody>> {

    final RetrofitUtils utils;
    final BaseObserver observer;

    InitResultObserver(RetrofitUtils utils, BaseObserver observer) {
        this.utils = utils;
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(ResultContent<ResultInitBody> resultContent) {
        if (!RetrofitUtils.isResultValid(utils, resultContent, observer)) {
            return;
        }
        String responseCode = resultContent.getHead().getResponseCode();
        String responseMsg = resultContent.getHead().getResponseMsg();
        // isResultValid has already ensured responseCode is non-null, which a switch on a String
        // needs. Two known init codes get localized string resources; any other failure code falls
        // back to the server's own responseMsg.
        switch (responseCode) {
            case ResponseCodeConstant.SUCCESS:
                observer.onNext(resultContent.getBody());
                break;
            case ResponseCodeConstant.Init.PLAYER_IS_BANNED:
                observer.onFail(ResUtils.getString(ResUtils.getIdentifier("player_is_banned", "string")), responseCode);
                break;
            case ResponseCodeConstant.Init.GAME_CONFIGURATION_IS_EMPTY:
                observer.onFail(ResUtils.getString(ResUtils.getIdentifier("game_configuration_is_empty", "string")), responseCode);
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
