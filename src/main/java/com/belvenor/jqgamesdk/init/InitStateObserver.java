/*
 * Forwards init results from an architecture-components Observer to InitActivity. The flag is
 * saved in InitStateStore first, so any reader of the store sees the new state before the success
 * or failure path runs.
 */
package com.belvenor.jqgamesdk.init;

import android.arch.lifecycle.Observer;

import com.belvenor.jqgamesdk.utils.InitStateStore;
import com.belvenor.jqgamesdk.viewMode.InitViewMode;

class InitStateObserver implements Observer<InitViewMode.InitBean> {
    final InitActivity initActivity;

    InitStateObserver(InitActivity initActivity) {
        this.initActivity = initActivity;
    }

    @Override
    public void onChanged(InitViewMode.InitBean initBean) {
        InitStateStore.getInstance().setInit(initBean.isInit());

        if (initBean.isInit()) {
            initActivity.showInitSuccess(initBean.getMsg());
        } else {
            initActivity.showInitFail(initBean.getMsg());
        }
    }
}
