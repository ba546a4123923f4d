/*
 * Static state shared by the SDK's screens: the game's init, login and pay callbacks, the game's
 * activity, the login flag, the current order, and a login held back during verification. The pay
 * and verification paths call a callback only when it is non-null, so a result that arrives before
 * the game registers one is dropped. checkSession recomputes the login flag from the token in
 * AppConfig, and the float ball reads that flag.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.text.TextUtils;

import com.belvenor.jqgamesdk.ball.FloatBallManager;
import com.belvenor.jqgamesdk.config.AppConfig;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.utils.Utils;

/**
 * Holds the game's callbacks and the state the SDK's screens share.
 */
public class JqGameHandler {

    public static IResult<String> sICallbackInit;
    public static IResult<LoginInfo> sICallbackLoginInfo;
    public static IResult<String> sICallbackPay;

    public static Activity sActivity;

    /**
     * Stays false until checkSession finds a token.
     */
    public static boolean sIsLoginSuccess = false;

    public static PaymentInfo currentPayInfo;

    /** A login held back until the account's real name (and phone) are verified. */
    public static LoginInfo sVerifyingLoginInfo;

    /**
     * Delivers the held login once and then clears it, so a second call does nothing. If no login
     * callback is set, the held login is dropped.
     */
    public static void onVerificationFinished() {
        if (sVerifyingLoginInfo != null && sICallbackLoginInfo != null) {
            sICallbackLoginInfo.onSuccess(sVerifyingLoginInfo);
        }
        sVerifyingLoginInfo = null;
    }

    public static void hideFloatBall() {
        FloatBallManager.getInstance().hide();
    }

    /**
     * A login counts while the SDK holds its token.
     */
    public static void checkSession() {
        // A null or empty token counts as logged out.
        sIsLoginSuccess = !TextUtils.isEmpty(AppConfig.sCurrentToken);
    }

    public static void onPaySuccess(PaymentInfo paymentInfo) {
        if (sICallbackPay != null) {
            // The game receives the text of the pay_success string resource.
            sICallbackPay.onSuccess(Utils.getString(Utils.getIdentifier("pay_success", "string")));
        }
    }

    public static void onPayFail(String msg, PaymentInfo paymentInfo) {
        if (sICallbackPay != null) {
            // The message passes to the game unchanged.
            sICallbackPay.onFail(msg);
        }
    }
}
