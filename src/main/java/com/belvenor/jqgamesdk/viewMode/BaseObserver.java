package com.belvenor.jqgamesdk.viewMode;

import com.belvenor.jqgamesdk.utils.ResUtils;

import io.reactivex.disposables.Disposable;

/**
 * What a view model hears of one request: its body, or a failure with the message to show and
 * the server's code. A network error fails with network_error.
 */
public abstract class BaseObserver<T> {

    public void onSubscribe(Disposable d) {
    }

    public abstract void onNext(T t);

    public abstract void onFail(String msg, String code);

    public void onError(Throwable e) {
        onFail(ResUtils.getString("network_error"), "");
    }

    public void onComplete() {
    }
}
