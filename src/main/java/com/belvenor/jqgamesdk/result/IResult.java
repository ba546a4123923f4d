package com.belvenor.jqgamesdk.result;

/**
 * The game's callback for one SDK call: init, login or pay.
 */
public interface IResult<T> {

    void onSuccess(T t);

    void onFail(String message);
}
