/*
 * Adapts an RxJava Observer for a RetrofitUtils request to a BaseObserver. Subscribe, error and
 * complete events pass straight through. onNext first lets RetrofitUtils.isResultValid vet the
 * reply, then splits it by response code.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.viewMode.BaseObserver;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * For the requests with no codes of their own: success gives the body, any other code the
 * server's message.
 */
class ResultObserver<T> implements Observer<ResultContent<T>> {

    final RetrofitUtils utils;
    final BaseObserver<T> observer;

    ResultObserver(RetrofitUtils utils, BaseObserver<T> observer) {
        this.utils = utils;
        this.observer = observer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        observer.onSubscribe(d);
    }

    @Override
    public void onNext(ResultContent<T> resultContent) {
        // If isResultValid rejects the reply, nothing more is sent from here. What the target
        // observer hears then is up to isResultValid, which is given that observer.
        if (!RetrofitUtils.isResultValid(utils, resultContent, observer)) {
            return;
        }
        // Calling equals on the constant means a null response code takes the failure branch
        // instead of throwing.
        if (ResponseCodeConstant.SUCCESS.equals(resultContent.getHead().getResponseCode())) {
            observer.onNext(resultContent.getBody());
        } else {
            observer.onFail(resultContent.getHead().getResponseMsg(), resultContent.getHead().getResponseCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors reach BaseObserver.onError, which by default reports network_error with
        // an empty code.
        observer.onError(e);
    }

    @Override
    public void onComplete() {
        observer.onComplete();
    }
}
