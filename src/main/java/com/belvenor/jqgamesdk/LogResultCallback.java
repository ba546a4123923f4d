/*
 * Implements the string result callback by showing the message in a toast through ToastHelper, for
 * both success and failure.
 */
package com.belvenor.jqgamesdk;

import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.ToastHelper;

class LogResultCallback implements IResult<String> {

    LogResultCallback(MainActivity activity) {
    }

    @Override
    public void onSuccess(String message) {

        ToastHelper.show(message);
    }

    @Override
    public void onFail(String message) {
        ToastHelper.show(message);

    }
}
