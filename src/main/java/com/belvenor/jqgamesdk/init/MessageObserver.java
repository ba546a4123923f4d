/*
 * Shows each observed message string as a short toast through InitActivity.showMessage.
 */
package com.belvenor.jqgamesdk.init;

import android.arch.lifecycle.Observer;

class MessageObserver implements Observer<String> {
    final InitActivity initActivity;

    MessageObserver(InitActivity initActivity) {
        this.initActivity = initActivity;
    }

    @Override
    public void onChanged(String msg) {
        initActivity.showMessage(msg);
    }
}
