/*
 * Connects the game SDK's login, payment, logout and exit calls to the MiCommplatform SDK and to
 * the game's own server. Login runs the Mi login first. It then posts the returned uid and session
 * id, with the app id read in onCreate, to the server. From the server's answer it writes the
 * current uid, token and account into AppConfig and calls the login callback on JqGameHandler.
 * Payment first asks the server for an order, builds a MiBuyInfo from that order and the requested
 * amount, and runs the Mi payment on the activity kept by the last login. Results reach the game
 * through static callback fields on JqGameHandler and JqGame.
 */
package com.belvenor.jqgamesdk.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belvenor.jqgamesdk.app.JqApplication;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FusionSdk {

    private final String TAG = "FusionSdk";

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FusionSdk sInstance = null;

    /**
     * Set from the mi_app_id string resource in onCreate and sent with each server login, so
     * onCreate has to run before login for the request to carry the real id.
     */
    private String mXmiAppId = "";

    /**
     * Kept by login and used by startPay as the host of the Mi payment, so a payment needs an
     * earlier login call in this process.
     */
    Activity mActivity;


    private FusionSdk() {

    }

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from creating two instances.
     */
    public static FusionSdk getInstance() {
        if (sInstance == null) {
            synchronized (FusionSdk.class) {
                if (sInstance == null) {
                    sInstance = new FusionSdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only reads the app id; the login request built in commitUidAndSessionId depends on it.
     */
    public void onCreate(Activity activity) {
        mXmiAppId = Utils.getString(Utils.getIdentifier("mi_app_id", "string"));
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public void checkRealNameAuthStatus() {
    }

    public void realNameAuthentication() {

    }

    /**
     * The Mi login answers in finishLoginProcess. Code 0 passes the account's uid and session id
     * on to the server. The in-progress code only shows a toast and calls no callback. Every other
     * code goes to loginFail without a toast.
     */
    public void login(Activity activity) {
        mActivity = activity;
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int act, MiAccountInfo accountInfo) {

                switch (act) {
                    case -18006: {// 操作进行中
                        ToastUtils.showShort("正在执行，不要重复操作");
                    }
                    break;


                    case 0: {// 登陆成功
                        // commitUidAndSessionId takes the uid as a String, so the numeric uid is
                        // converted here.
                        String uid = String.valueOf(accountInfo.getUid());
                        String sessionId = accountInfo.getSessionId();

                        commitUidAndSessionId(uid, sessionId);
                    }
                    break;
                    default: {// 登陆失败
                        String content = Utils.getString(Utils.getIdentifier("login_fail", "string"));
                        loginFail(content);
                    }
                    break;
                }
            }
        });
    }


    /**
     * 上传登录信息
     *
     * @param uid       uid
     * @param sessionId sessionId
     */
    private void commitUidAndSessionId(String uid, String sessionId) {
        // The server's answer carries its own uid, user name and token. loginSuccess stores those,
        // not the Mi uid and session id.
        RetrofitUtils.getInstance(true).fusionLogin(ParamsUtils.getInstance().generateFusionLoginParams(uid, sessionId, mXmiAppId), new Observer<ResultContent<ResultFusionLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultFusionLoginBody> resultContent) {
                // An unknown code calls neither onSuccess nor onFail.
                String code = resultContent.getHead().getResponseCode();
                switch (code) {
                    case ResponseCodeConstant.SUCCESS: {// 登录成功
                        ResultFusionLoginBody body = resultContent.getBody();
                        String uid = body.getUid();
                        String userName = body.getUserName();
                        String token = body.getToken();

                        loginSuccess(uid, userName, token);
                    }
                    break;


                    case ResponseCodeConstant.FusionLogin.THIRD_LOGIN_FAILED: {// 登录失败
                        String content = Utils.getString(Utils.getIdentifier("login_fail", "string"));
                        ToastUtils.showShort(content);
                        loginFail(content);
                    }
                    break;
                    case ResponseCodeConstant.FusionLogin.REQUEST_PARAMS_ERROR: {// 请求参数错误
                        String content = Utils.getString(Utils.getIdentifier("request_params_error", "string"));
                        ToastUtils.showShort(content);
                        loginFail(content);
                    }
                    break;
                    case ResponseCodeConstant.FusionLogin.ACCOUNT_CLOSED: {// 账号被封
                        // The text is formatted with the customer-service contacts that
                        // InitActivity.setConfig stored from the init response.
                        String content = Utils.getString(Utils.getIdentifier("your_account_has_been_closed", "string"), AppConfig.sCustomerServerQq, AppConfig.sCustomerServerPhone);
                        ToastUtils.showShort(content);
                        loginFail(content);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request ends the login the same way as THIRD_LOGIN_FAILED,
                // with the generic login_fail text and a toast.
                String content = Utils.getString(Utils.getIdentifier("login_fail", "string"));
                ToastUtils.showShort(content);
                loginFail(content);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The stored account is cleared first, so the switch-account listener already sees no current
     * user when onLogout runs.
     */
    public void logout() {
        cleanAccountInfo();
        if (null != JqGame.sSwitchAccountListener) {
            JqGame.sSwitchAccountListener.onLogout();
        }
    }


    private void loginSuccess(String uid, String userName, String token) {
        // The token and uid are stored even with no login callback registered. sCurrentAccount
        // is stored only when one is registered.
        AppConfig.sCurrentToken = token;
        AppConfig.sCurrentUid = uid;
        AppConfig.userId = uid;

        // LoginInfo carries only the server uid and token; the user name goes to AppConfig alone.
        LoginInfo loginInfo = new LoginInfo(uid, token);
        if (null != JqGameHandler.sICallbackLoginInfo) {
            AppConfig.sCurrentAccount = userName;

            JqGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
    }

    /**
     * Resets uid, token and account so a failed login leaves no earlier account in AppConfig.
     * Toasts are shown by the callers that want them, not here.
     */
    private void loginFail(String failMsg) {
        AppConfig.sCurrentUid = "";
        AppConfig.sCurrentToken = "";
        AppConfig.sCurrentAccount = "";

        if (null != JqGameHandler.sICallbackLoginInfo) {
            JqGameHandler.sICallbackLoginInfo.onFail(failMsg);
        }
    }

    public void pay(PaymentInfo paymentInfo) {
        // A server order is created first. Only SUCCESS goes on to the Mi payment; any other code
        // or a network error reports payFail.
        RetrofitUtils.getInstance().addOrder(ParamsUtils.getInstance().generateAddOrderParams(paymentInfo), new Observer<ResultContent<ResultAddOrderBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultAddOrderBody> resultContent) {
                String code = resultContent.getHead().getResponseCode();

                switch (code) {
                    case ResponseCodeConstant.SUCCESS: {// 订单生成成功
                        ResultAddOrderBody body = resultContent.getBody();
                        // Combines the server's order id and notify url with the amount the game
                        // asked for.
                        MiBuyInfo buyInfo = createMiBuyInfo(paymentInfo, body);
                        startPay(buyInfo);
                    }
                    break;
                    default: {// 其他作为订单一律生成失败
                        String content = Utils.getString(Utils.getIdentifier("pay_fail", "string"));
                        payFail(content);
                    }
                    break;
                }
            }

            @Override
            public void onError(Throwable e) {
                String content = Utils.getString(Utils.getIdentifier("pay_fail", "string"));
                payFail(content);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    private void startPay(MiBuyInfo buyInfo) {
        // Codes 0, -18003 and the default case report through paySuccess or payFail. Codes -18004
        // and the in-progress -18006 report nothing, so the game's pay callback is not called for
        // them.
        MiCommplatform.getInstance().miUniPay(mActivity, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int act) {

                switch (act) {
                    case 0: { //购买成功
                        String content = Utils.getString(Utils.getIdentifier("pay_success", "string"));
                        paySuccess(content);
                    }
                    break;
                    case -18004: {

                    }
                    break;
                    case -18003: {
                        String content = Utils.getString(Utils.getIdentifier("pay_fail", "string"));
                        payFail(content);
                    }
                    break;
                    case -18006: {//操作进行中

                    }
                    break;
                    default: {
                        String content = Utils.getString(Utils.getIdentifier("pay_fail", "string"));
                        payFail(content);
                    }
                    break;
                }
            }
        });
    }

    /**
     * The amount is parsed as a double and cut to an int, dropping any fraction: "6.99" becomes 6
     * and "10" becomes 10. A string that is not a number throws NumberFormatException inside
     * onNext.
     */
    private MiBuyInfo createMiBuyInfo(PaymentInfo paymentInfo, ResultAddOrderBody body) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(body.getOrderId());
        miBuyInfo.setCpUserInfo(body.getNotifyUrl());
        miBuyInfo.setAmount((int) Double.parseDouble(paymentInfo.getOrderAmount()));
        return miBuyInfo;
    }

    /**
     * Unlike paySuccess, a failure shows a toast even when no pay callback is registered.
     */
    private void payFail(String failMsg) {
        ToastUtils.showShort(failMsg);

        if (null != JqGameHandler.sICallbackPay) {
            JqGameHandler.sICallbackPay.onFail(failMsg);
        }
    }

    private void paySuccess(String successMsg) {
        if (null != JqGameHandler.sICallbackPay) {
            JqGameHandler.sICallbackPay.onSuccess(successMsg);
        }
    }

    /**
     * The exit dialog is hosted by JqGameHandler.sActivity; the activity argument only supplies
     * the application, which must be a JqApplication for the cast to succeed. Only code 10001 ends
     * the game: the game's exit listener runs, then finishAllActivity, then the process is killed.
     * Any other code leaves the game running.
     */
    public void exit(final Activity activity) {
        MiCommplatform.getInstance().miAppExit(JqGameHandler.sActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {//游戏退出
                    if (null != JqGame.sOnExitListener) {
                        JqGame.sOnExitListener.onExit();
                    }
                    ((JqApplication) activity.getApplication()).finishAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

    }

    /**
     * Called only from logout. loginFail resets the same three AppConfig fields but leaves
     * sIsLoginSuccess as it is.
     */
    private void cleanAccountInfo() {
        JqGameHandler.sIsLoginSuccess = false;
        AppConfig.sCurrentToken = "";
        AppConfig.sCurrentAccount = "";
        AppConfig.sCurrentUid = "";
    }
}
