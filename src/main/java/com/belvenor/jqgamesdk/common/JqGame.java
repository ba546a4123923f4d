/*
 * Static entry points the game calls. init, login and pay store the game's callback, and for pay
 * also the order, in JqGameHandler before any work starts. The screens and FusionSdk that finish
 * later therefore report to the latest callback. init opens InitActivity, login and the lifecycle
 * calls go to FusionSdk, and pay opens PayActivity with the order as an extra. commitRoleInfo
 * posts the role and only logs the answer. switchAccount is logout followed by login on the
 * activity that init stored.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.content.Intent;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.LogUtils;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The SDK's calls for the game. The lifecycle calls go to FusionSdk's methods of the same name.
 */
public class JqGame {

    private static final String TAG = "JqGame";

    /**
     * Public and static, so the listener outlives any activity. It stays null until
     * setSwitchAccountListener is called.
     */
    public static SwitchAccountListener sSwitchAccountListener;
    public static OnExitListener sOnExitListener;

    public static void init(Activity activity, IResult<String> callback) {
        // Stored before the screen starts, so it is in place when InitActivity runs.
        JqGameHandler.sICallbackInit = callback;
        // switchAccount logs in again on this activity, so init must be called before
        // switchAccount.
        JqGameHandler.sActivity = activity;
        activity.startActivity(new Intent(activity, InitActivity.class));
    }

    public static void login(Activity activity, IResult<LoginInfo> callback) {
        // A second login call replaces the earlier callback; only the latest is kept.
        JqGameHandler.sICallbackLoginInfo = callback;
        FusionSdk.getInstance().login(activity);
    }

    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> callback) {
        JqGameHandler.sICallbackPay = callback;
        // The order is kept here as well as in the Intent extra that PayActivity receives.
        JqGameHandler.currentPayInfo = paymentInfo;
        activity.startActivity(PayActivity.newIntent(activity, paymentInfo));
    }

    public static void commitRoleInfo(RoleInfo roleInfo) {
        // The game gets no result from this call. The response code or the error goes only to the
        // log.
        RetrofitUtils.getInstance().sendServer(ParamsUtils.getInstance().generateSendServerParams(roleInfo), new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> resultContent) {
                // Only the head's response code is logged; the body is ignored.
                LogUtils.d(TAG, "commitRoleInfo: " + resultContent.getHead().getResponseCode());
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(TAG, "commitRoleInfo: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        sSwitchAccountListener = listener;
    }

    public static void switchAccount() {
        // Logout runs first, then login on the activity from init. If init was never called, that
        // activity is null.
        logout();
        FusionSdk.getInstance().login(JqGameHandler.sActivity);
    }

    public static void logout() {
        FusionSdk.getInstance().logout();
    }

    public static void exit(Activity activity, OnExitListener listener) {
        // Stored before the exit call, so the listener is set whenever the exit flow reports back.
        sOnExitListener = listener;
        FusionSdk.getInstance().exit(activity);
    }

    /**
     * The game must forward these from its own activity callbacks; nothing here hooks the
     * lifecycle on its own.
     */
    public static void onCreate(Activity activity) {
        FusionSdk.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        FusionSdk.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        FusionSdk.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        FusionSdk.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        FusionSdk.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        FusionSdk.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        FusionSdk.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        FusionSdk.getInstance().onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FusionSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
