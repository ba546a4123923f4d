/*
 * Login result callback: on success it toasts a confirmation and stores the returned uid in
 * MainActivity.sUid for later payment and role calls; on failure it only writes a debug log.
 */
package com.belvenor.jqgamesdk;

import android.util.Log;
import android.widget.Toast;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.result.IResult;

class LoginResultCallback implements IResult<LoginInfo> {

    final MainActivity activity;

    LoginResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginInfo loginInfo) {
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        // Later pay and commitRoleInfo calls in MainActivity read this static field.
        MainActivity.sUid = loginInfo.getUid();
    }

    @Override
    public void onFail(String message) {
        Log.d(MainActivity.TAG, "onFail: ");
    }
}
