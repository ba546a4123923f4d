/*
 * Stand-in for the Mi game-center SDK's entry point (sign-in, billing and exit are not rebuilt).
 * miLogin answers with a new account, miUniPay answers unpaid (-18003) unless a test's own call to
 * setPaid says paid, miAppExit answers 10001 (the player leaves the game).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class MiCommplatform {

    public static final int PAY_UNPAID = -18003;
    public static final int EXIT_GAME = 10001;

    private static final MiCommplatform sInstance = new MiCommplatform();

    private final AtomicLong mNextUid = new AtomicLong(100000001L);
    private boolean mPaid = false;

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(0, new MiAccountInfo(mNextUid.getAndIncrement(), UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(mPaid ? 0 : PAY_UNPAID);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_GAME);
    }

    /** For tests only: whether the next payments are answered as paid. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }
}
