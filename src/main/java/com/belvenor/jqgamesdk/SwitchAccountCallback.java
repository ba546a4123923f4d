/*
 * Switch-account listener that shows a fixed confirmation toast when onLogout is called.
 */
package com.belvenor.jqgamesdk;

import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.ToastHelper;

class SwitchAccountCallback implements SwitchAccountListener {

    SwitchAccountCallback(MainActivity activity) {
    }

    @Override
    public void onLogout() {
        ToastHelper.show("切换账号成功");
    }
}
