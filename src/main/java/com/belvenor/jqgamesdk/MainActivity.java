/*
 * Demo screen that drives the JqGame SDK. onCreate loads the layout by resource name, registers
 * the activity with the SDK, initialises it and sets a switch-account listener. Every lifecycle
 * callback, activity result and new intent is forwarded to the matching JqGame method after the
 * framework's own handling. The public methods taking a View have the shape android:onClick
 * handlers need, and each one starts one SDK action. The static sUid is set by a successful login
 * and read when building payment and role data, so login has to succeed before those calls carry a
 * uid.
 */
package com.belvenor.jqgamesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;

public class MainActivity extends FragmentActivity {

    /**
     * Also used as the log tag by LoginResultCallback.
     */
    public static final String TAG = "jqMainActivity";

    // package-private so LoginResultCallback can store the logged-in uid
    static String sUid;

    private TextView mLoginInfoTv;
    private TextView mCurrentTokenTv;
    private TextView mAppInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name through Utils rather than through R
        // constants.
        setContentView(Utils.getIdentifier("activity_main", "layout"));
        // Registers the activity with the SDK before init runs below.
        JqGame.onCreate(this);
        mLoginInfoTv = findViewById(Utils.getIdentifier("login_info_tv", "id"));
        mCurrentTokenTv = findViewById(Utils.getIdentifier("current_token_tv", "id"));
        mAppInfoTv = findViewById(Utils.getIdentifier("app_info", "id"));

        init();

        //monitor the switch account state
        JqGame.setSwitchAccountListener(new SwitchAccountListener() {
            @Override
            public void onLogout() {

            }
        });

        // Resolves the login_fail id by name at runtime so it can be logged next to the compiled
        // R.id constant and the package name, allowing the two ids to be compared.
        int identifier = this.getResources().getIdentifier("login_fail", "id", this.getPackageName());
        Log.d(TAG, "onCreate: "+this.getPackageName());
        Log.d(TAG, "onCreate: "+R.id.login_fail);
        Log.d(TAG, "onCreate: "+identifier);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JqGame.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JqGame.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JqGame.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JqGame.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JqGame.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JqGame.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JqGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JqGame.onNewIntent(this, intent);
    }
    /**
     * init the sdk
     */

    private void init() {
        JqGame.init(this, new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                ToastUtils.showShort("初始化成功");
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Runs the same init path again, so each tap re-initialises the SDK and toasts again on
     * success.
     */
    public void showSplash(View view) {
        init();
    }

    public void login(View view) {
        JqGame.login(this, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                mLoginInfoTv.setText("LoginInfo:" + info.toString());
                mCurrentTokenTv.setText("CurrentToken:" + info.getToken());
                sUid = info.getUid();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    /**
     * Builds a fixed test order of amount "1.0" on server "1", where only the bill number and uid
     * vary between calls.
     */
    public void pay(View view) {
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setOrderAmount("1.0");
        paymentInfo.setSubject("元宝");
        paymentInfo.setRoleName("Hello");
        // The bill number is the current time in milliseconds as a string, so two taps within the
        // same millisecond share a number.
        paymentInfo.setCpBillNo("" + System.currentTimeMillis());
        paymentInfo.setUid(sUid);
        paymentInfo.setServerId("1");
        paymentInfo.setExtraInfo("JqGameSdk");
        paymentInfo.setRemark("remark");
        paymentInfo.setRoleLevel("5");
        paymentInfo.setRoleId("Role_001");
        paymentInfo.setPartyName("帮派");
        paymentInfo.setServerName("区服名");
        JqGame.pay(this, paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String message) {
                Log.i("PaySuccessCall", "receive"+message);
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        JqGame.exit(this, new OnExitListener() {
            @Override
            public void onExit() {
            }
        });
    }

    public void commitRoleInfo(View view) {
        // The uid comes from the last successful login; server id, level and name are fixed test
        // values.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setUid(sUid);
        roleInfo.setGameServerId("KC-1");
        roleInfo.setRoleLev("30");
        roleInfo.setRoleName("Hello");
        JqGame.commitRoleInfo(roleInfo);
    }

    public void switchAccount(View view) {
        JqGame.switchAccount();
    }

    public void logout(View view) {

        JqGame.logout();
    }

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
