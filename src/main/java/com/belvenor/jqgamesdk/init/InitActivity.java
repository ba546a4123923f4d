/*
 * Startup screen that runs the SDK's server init while a splash animation plays over it, and
 * finishes itself only after both are done. The init response can send the player to a browser for
 * a closed server or an update, or show an update dialog. It also stores float-ball and
 * customer-service settings in AppConfig. The outcome reaches the game through
 * JqGameHandler.sICallbackInit. Once per application it also registers ActivityLifecycleListener,
 * which reads this activity's float-ball activity lists.
 */
package com.belvenor.jqgamesdk.init;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.result.ResponseCodeConstant;
import com.belvenor.jqgamesdk.utils.DeviceUtils;
import com.belvenor.jqgamesdk.utils.JLibraryUtils;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InitActivity extends BaseActivity {

    public static final String TAG = "InitActivity";

    /**
     * The application whose activities the float ball follows: registered once per process.
     */
    private static Application sListenedApplication;

    /**
     * 允许显示悬浮球的Activity和隐藏悬浮球的Activity
     */
    String[] mAllowedActivities;
    /**
     * Both lists are filled before the lifecycle listener is registered below, so the listener
     * built from this instance finds them set.
     */
    String[] mHiddenActivities;

    /**
     * 读取手机状态权限请求码
     */
    public static final int REQUEST_CODE_READ_PHONE_STATE = 1;

    /**
     * 是否已经初始化完毕了
     */
    private boolean mIsInit = false;

    /**
     * 开场画面是否已经结束了
     */
    private boolean mIsAnimEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("activity_init", "layout"));
        AppConfig.sAndroidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        JLibraryUtils.init(this);

        mAllowedActivities = ResUtils.getStringArray("float_ball_allowed_activities");
        mHiddenActivities = ResUtils.getStringArray("float_ball_hidden_activities");
        // Comparing with the stored application stops a re-created InitActivity from registering a
        // second listener, which would run every resume check twice.
        if (sListenedApplication != getApplication()) {
            sListenedApplication = getApplication();
            getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        }

        // The server init and the splash run at the same time, and whichever finishes last
        // triggers finish through toFinish.
        init();
        showAnimator();

        MiCommplatform.getInstance().onUserAgreed(this);
    }

    private void showAnimator() {
        final FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        final View splashView = LayoutInflater.from(this).inflate(Utils.getIdentifier("anim_splash", "layout"), decorView, false);
        // Consuming every touch keeps taps from reaching the views underneath while the splash is
        // shown.
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The splash covers the whole decor view.
        decorView.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Animator animator = AnimatorInflater.loadAnimator(this, Utils.getIdentifier("splash", "animator"));
        animator.setTarget(splashView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Removing the splash uncovers the layout underneath, which stays on screen if
                // init is still pending.
                decorView.removeView(splashView);

                mIsAnimEnd = true;
                toFinish();
            }
        });
        animator.start();
    }

    private void toFinish() {
        // Both flags must be set. If init answers at 300 ms and the animation ends at 2 s, the
        // first call returns early and the animation's call finishes the activity. isFinishing
        // stops a second finish.
        if (!isFinishing() && mIsInit && mIsAnimEnd) {
            finish();
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A denial or another request code stores an empty
        // IMEI, and in every case init() sends the request again.
        if (REQUEST_CODE_READ_PHONE_STATE == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            String imei = DeviceUtils.getIMEI();
            AppConfig.sImei = !TextUtils.isEmpty(imei) ? imei : "";
        } else {
            AppConfig.sImei = "";
        }
        init();
    }

    /**
     * SDK初始化
     */
    private void init() {
        // Each call sends a new init request and ends in initSuccess or initFail. onCreate and
        // onRequestPermissionsResult both call it, so a permission answer leads to another
        // sICallbackInit call.
        RetrofitUtils.getInstance().init(ParamsUtils.getInstance().generateInitParams(), new Observer<ResultContent<ResultInitBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultInitBody> resultContent) {
                String code = resultContent.getHead().getResponseCode();
                // SUCCESS and PLAYER_IS_BANNED have their own handling; any other code fails init.
                switch (code) {
                    case ResponseCodeConstant.SUCCESS: {// 初始化成功
                        handleInitData(resultContent.getBody());
                    }
                    break;

                    case ResponseCodeConstant.Init.PLAYER_IS_BANNED: {// 账户封禁
                        ToastUtils.showShort(Utils.getIdentifier("player_is_banned", "string"));
                        initFail();
                    }
                    break;
                    default:
                        initFail();
                        break;

                }
            }

            @Override
            public void onError(Throwable e) {
                initFail();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 处理init接口返回的信息
     *
     * @param body body
     */
    private void handleInitData(ResultInitBody body) {

        // Checks run in this order: closed server, then forced update, then optional update. A
        // closed server ends init even if an update is also flagged.
        if ("1".equals(body.getCloseState())) {// 闭服
            launcherBrower(body.getCloseUrl());

            initFail();
            return;
        }

        // A forced update returns without setConfig or a result. Init completes only when the
        // player taps the update button, and then as a failure.
        if ("2".equals(body.getUpdateState())) {// 强制更新
            showForceUpdateDialog(body.getUpdateUrl());
            return;
        }

        // With an optional update, setConfig runs at once, but initSuccess waits for either dialog
        // button.
        if ("1".equals(body.getUpdateState())) {// 非强制更新
            showOptionalUpdateDialog(body.getUpdateUrl());

            setConfig(body);
        } else {
            setConfig(body);

            initSuccess();
        }
    }

    /**
     * 缓存数据
     */
    private void setConfig(ResultInitBody body) {
        // Only "1" disables the ball; any other value, including null, enables it.
        if ("1".equals(body.getIsFloatDisable())) {// 是否禁用悬浮球
            AppConfig.sIsFloatDisable = true;
        } else {
            AppConfig.sIsFloatDisable = false;
        }

        // The banned-account messages and the customer-service panels read these.
        AppConfig.sCustomerServerQq = body.getLinkQq();
        AppConfig.sCustomerServerPhone = body.getLinkTel();
    }

    /**
     * Reached from ApkDownloadWebViewClient for .apk links; the download itself is left to the
     * browser.
     */
    void downloadApk(String url) {
        launcherBrower(url);
    }

    /**
     * The msg is ignored; the text sent to sICallbackInit comes from the init_success resource.
     */
    void showInitSuccess(String msg) {
        initSuccess();
    }

    /**
     * The msg is ignored here too; initFail sends the init_fail resource text.
     */
    void showInitFail(String msg) {
        initFail();
    }

    void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    private void launcherBrower(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // An explicit component points at the stock Android browser first.
        intent.setClassName("com.android.browser",
                "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without that browser, whichever app views links opens it, if there is one.
            intent.setComponent(null);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * 弹出强制更新对话框
     *
     * @param updateUrl 更新点击的链接地址
     */
    private void showForceUpdateDialog(String updateUrl) {
        // The dialog can't be cancelled and the back key is blocked, so the only way on is the
        // update button. It opens the url and then reports init failure.
        new AlertDialog.Builder(this)
                .setTitle(Utils.getIdentifier("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(Utils.getIdentifier("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launcherBrower(updateUrl);

                        initFail();
                    }
                })
                .create()
                .show();
    }

    /**
     * 弹出非强制更新对话框
     *
     * @param updateUrl 更新点击的链接地址
     */
    private void showOptionalUpdateDialog(String updateUrl) {
        // Both buttons report init success; the update button opens the url first.
        new AlertDialog.Builder(this)
                .setTitle(Utils.getIdentifier("update_title", "string"))
                .setCancelable(false)
                .setPositiveButton(Utils.getIdentifier("update", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launcherBrower(updateUrl);

                        initSuccess();
                    }
                })
                .setNegativeButton(Utils.getIdentifier("cancel", "string"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initSuccess();
                    }
                })
                .create()
                .show();
    }

    private void initSuccess() {
        // sICallbackInit is called without a null check, so the game must register it before this
        // activity starts.
        JqGameHandler.sICallbackInit.onSuccess(Utils.getString(Utils.getIdentifier("init_success", "string")));
        mIsInit = true;

        toFinish();
    }

    private void initFail() {
        JqGameHandler.sICallbackInit.onFail(Utils.getString(Utils.getIdentifier("init_fail", "string")));

        // Set on failure too, because it marks that init has finished, not that it succeeded.
        // Without it, a failed init would leave this screen open.
        mIsInit = true;

        toFinish();
    }
}
