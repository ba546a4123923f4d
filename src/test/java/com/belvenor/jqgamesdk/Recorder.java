package com.belvenor.jqgamesdk;

import com.belvenor.jqgamesdk.result.IResult;

import java.util.ArrayList;
import java.util.List;

/** A game callback that writes down what it hears: "ok: ..." or "fail: ...". */
public class Recorder<T> implements IResult<T> {

    public final List<String> heard = new ArrayList<>();

    @Override
    public void onSuccess(T t) {
        heard.add("ok: " + t);
    }

    @Override
    public void onFail(String message) {
        heard.add("fail: " + message);
    }
}
