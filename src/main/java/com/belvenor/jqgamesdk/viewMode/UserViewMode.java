/*
 * Runs the token, code and username logins, the password update, phone binding and code sending,
 * and turns each answer into LiveData for the screens. The three logins share loginObserver. On
 * success it stores the account in preferences and AppConfig and posts the login body. It then
 * either routes to real-name verification or calls the game's login callback, and always posts
 * finishData. Every request's failure posts the server message to resultFailData through the
 * Request base class. Sending a code also starts a one-second countdown on the main-looper
 * handler, which onCleared cancels.
 */
package com.belvenor.jqgamesdk.viewMode;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belvenor.jqgamesdk.activity.RealNameAuthenticationActivity;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.PreferenceUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import org.json.JSONObject;

/**
 * The own-account requests of the login, password and phone screens. A failure posts the message
 * to show; a finished request posts finishData.
 */
public class UserViewMode extends AndroidViewModel {

    /**
     * Length of the resend countdown: countDown posts 60, 59, ... 0, one value a second, so
     * sending is blocked for 60 seconds.
     */
    private static final int CODE_SECONDS = 60;

    private final MutableLiveData<String> resultFailData = new MutableLiveData<>();
    private final MutableLiveData<Object> finishData = new MutableLiveData<>();
    private final MutableLiveData<ResultLoginBody> resultLoginBodyMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isPrivateCheckData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isGetCodeData = new MutableLiveData<>();
    private final MutableLiveData<Integer> codeTimingData = new MutableLiveData<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Fails with the message; a subclass says what success does. */
    private abstract class Request<T> extends BaseObserver<T> {
        /**
         * Request is a non-static inner class, so each instance writes to the failure LiveData of
         * the view model that created it; getCode's override calls super to keep this.
         */
        @Override
        public void onFail(String msg, String code) {
            resultFailData.setValue(msg);
        }
    }

    /**
     * One observer serves all three login methods, so any login's success goes through
     * onLoginSuccess and any failure through resultFailData.
     */
    private final Request<ResultLoginBody> loginObserver = new Request<ResultLoginBody>() {
        @Override
        public void onNext(ResultLoginBody body) {
            onLoginSuccess(body);
        }
    };

    /**
     * Used where success needs nothing beyond finishing the screen, as in updatePwd.
     */
    private final Request<JSONObject> finishObserver = new Request<JSONObject>() {
        @Override
        public void onNext(JSONObject body) {
            finishData.setValue(true);
        }
    };

    public UserViewMode(Application application) {
        super(application);
        // Only a stored "1" counts as checked; a missing or any other value starts the box
        // unchecked. saveIsPrivate writes the matching "1" or "0".
        isPrivateCheckData.setValue("1".equals(PreferenceUtils.getInstance().getString("isPrivate")));
    }

    public MutableLiveData<String> getResultFailData() {
        return resultFailData;
    }

    public MutableLiveData<Object> getFinishData() {
        return finishData;
    }

    public MutableLiveData<ResultLoginBody> getResultLoginBodyMutableLiveData() {
        return resultLoginBodyMutableLiveData;
    }

    public MutableLiveData<Boolean> getIsPrivateCheckData() {
        return isPrivateCheckData;
    }

    public MutableLiveData<Boolean> getIsGetCodeData() {
        return isGetCodeData;
    }

    public MutableLiveData<Integer> getCodeTimingData() {
        return codeTimingData;
    }

    public void loginToken(String userId, String userToken) {
        RetrofitUtils.getInstance().loginToken(ParamsUtils.getInstance().generateTokenLoginParams(userId, userToken), loginObserver);
    }

    public void loginCode(String phone, String code) {
        RetrofitUtils.getInstance().loginCode(ParamsUtils.getInstance().generateCodeLoginParams(phone, code), loginObserver);
    }

    public void loginUserName(String userName, String password) {
        RetrofitUtils.getInstance().loginUserName(ParamsUtils.getInstance().generateUserNameLoginParams(userName, password), loginObserver);
    }

    public void updatePwd(String phone, String password, String code) {
        RetrofitUtils.getInstance().updatePwd(ParamsUtils.getInstance().generateUpdatePwdParams(phone, password, code), finishObserver);
    }

    /**
     * Binds the phone to the account; the bound phone is kept as userPhone.
     */
    public void bindPhone(String userName, String phone, String code) {
        RetrofitUtils.getInstance().bindPhone(ParamsUtils.getInstance().generateBindPhoneParams(userName, phone, code), phoneBound(phone));
    }

    /**
     * Binds another phone to the logged-in account in its place.
     */
    public void modifyBindPhone(String userId, String phone, String code) {
        RetrofitUtils.getInstance().modifyBindPhone(ParamsUtils.getInstance().generateModifyBindPhoneParams(userId, phone, code), phoneBound(phone));
    }

    /**
     * A new observer per call captures the phone that was sent, so success saves the requested
     * number, not anything read from the answer.
     */
    private Request<JSONObject> phoneBound(final String phone) {
        return new Request<JSONObject>() {
            @Override
            public void onNext(JSONObject body) {
                PreferenceUtils.getInstance().putString("userPhone", phone);
                AppConfig.userPhone = phone;
                finishData.setValue(true);
            }
        };
    }

    /**
     * Sends a code of this type to the phone; once it is sent the button counts down from 60.
     */
    public void getCode(String phone, String codeType) {
        RetrofitUtils.getInstance().sendCode(ParamsUtils.getInstance().generateSendCodeParams(phone, codeType), new Request<String>() {
            @Override
            public void onNext(String msg) {
                // isGetCodeData true is posted before the first countdown value, then
                // countDown(60) starts the ticks.
                isGetCodeData.setValue(true);
                countDown(CODE_SECONDS);
            }

            @Override
            public void onFail(String msg, String code) {
                // super posts the failure message first; isGetCodeData false then follows, which
                // is how a refused send is told apart from one that went out.
                super.onFail(msg, code);
                isGetCodeData.setValue(false);
            }
        });
    }

    public void saveIsPrivate(boolean isPrivate) {
        PreferenceUtils.getInstance().putString("isPrivate", isPrivate ? "1" : "0");
        isPrivateCheckData.setValue(isPrivate);
    }

    /**
     * Posts the remaining seconds, then re-posts itself one second later with one less, until it
     * has posted 0. For example, countDown(2) posts 2, then 1 a second later, then 0, and stops.
     * Each tick runs on the main looper, so setValue is called on the main thread.
     */
    private void countDown(final int seconds) {
        codeTimingData.setValue(seconds);
        if (seconds > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown(seconds - 1);
                }
            }, 1000);
        }
    }

    /**
     * Keeps the account for the next start and for the SDK, then gives the login to the game.
     */
    private void onLoginSuccess(ResultLoginBody body) {
        // Preferences and AppConfig are filled before anything is posted or called, so observers
        // and the game's callback already see the new account.
        PreferenceUtils preferences = PreferenceUtils.getInstance();
        preferences.putString("userToken", body.getToken());
        preferences.putString("userId", body.getUid());
        preferences.putString("userName", body.getUserName());
        preferences.putString("userPhone", body.getPhone());

        AppConfig.sCurrentUid = body.getUid();
        AppConfig.sCurrentToken = body.getToken();
        AppConfig.sCurrentAccount = body.getUserName();
        AppConfig.userId = body.getUid();
        AppConfig.userPhone = body.getPhone();
        // Only "1" marks the account verified; null or any other value leaves it unverified and
        // sends the player to verification below.
        AppConfig.isRealNameAuthenticated = "1".equals(body.getIsRealName());

        resultLoginBodyMutableLiveData.setValue(body);
        LoginInfo loginInfo = new LoginInfo(body.getUid(), body.getToken());
        // An unverified login is not reported to the game here. The LoginInfo is parked in
        // JqGameHandler.sVerifyingLoginInfo and the verification screen is started.
        // FLAG_ACTIVITY_NEW_TASK is needed because the Application context, not an activity,
        // starts it.
        if (!"1".equals(body.getIsRealName())) {
            JqGameHandler.sVerifyingLoginInfo = loginInfo;
            getApplication().startActivity(new Intent(getApplication(), RealNameAuthenticationActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (JqGameHandler.sICallbackLoginInfo != null) {
            JqGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
        // Posted in both branches, including when no login callback is set.
        finishData.setValue(true);
    }

    @Override
    protected void onCleared() {
        // Drops pending countdown ticks, which would otherwise keep firing and hold this view
        // model after its screens are gone.
        handler.removeCallbacksAndMessages(null);
    }
}
