/*
 * Hosts one payment order passed in through the intent. onCreate validates the order; a missing
 * bill number, amount or uid reports failure and ends setup. Otherwise it observes the platform
 * wallet balance into two text views and builds a PayPresenter. The presenter registers itself
 * through setPresenter and starts a pay check. From that result it calls either fusionPay, which
 * hands the order to FusionSdk and closes, or showWebPayFragment. showWebPayFragment adds the web
 * pay fragment and starts polling the order status, which PayResultObserver turns into success or
 * failure. Failures go through payFail, which notifies the game's pay callback and closes. The
 * back key is swallowed.
 */
package com.belvenor.jqgamesdk.pay;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.pay.web.WebPayFragment;
import com.belvenor.jqgamesdk.utils.AndroidBug5497Workaround;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.Utils;
import com.belvenor.jqgamesdk.viewMode.PayViewMode;
import com.belvenor.jqgamesdk.viewMode.WalletViewMode;

public class PayActivity extends BaseActivity implements Pay.View {

    /**
     * One key shared by newIntent, onCreate and the web pay fragment's arguments.
     */
    public static final String EXTRA_PAYMENT_INFO = "paymentInfo";

    private Pay.Presenter mPresenter;

    /**
     * Package-private so the observers in this package can read the order.
     */
    PaymentInfo mPaymentInfo;

    public static Intent newIntent(Activity activity, PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_PAYMENT_INFO, paymentInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("activity_pay", "layout"));

        mPaymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        isPaymentInfoComplete();
        // The validation may already have called finish. Returning here skips the view models and
        // the presenter for an invalid order.
        if (isFinishing()) return;

        // The provider is scoped to this activity, so the wallet data lives only as long as the
        // payment screen.
        WalletViewMode walletViewMode = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(WalletViewMode.class);
        walletViewMode.getWalletData().observe(this, new PlatformBalanceObserver(this));
        walletViewMode.getPlatformBalance();

        PayModel payModel = new PayModel();
        // The constructor links the presenter to this view before start runs the pay check against
        // getUid.
        new PayPresenter(this, payModel).start();

        // 键盘挤占底部按钮操作
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * 检查 PaymentInfo 是否合法
     */
    private void isPaymentInfoComplete() {
        // All three fields must be non-empty. For example, an order with an empty uid fails here
        // even if the bill number and amount are set.
        if(TextUtils.isEmpty(mPaymentInfo.getCpBillNo())
                || TextUtils.isEmpty(mPaymentInfo.getOrderAmount())
                || TextUtils.isEmpty(mPaymentInfo.getUid())) {
            showMsg(Utils.getString(Utils.getIdentifier("fill_in_completely", "string")));
            // payFail also notifies the registered pay callback and finishes the activity.
            payFail(Utils.getString(Utils.getIdentifier("fill_in_completely", "string")));
            finish();
        }
    }

    @Override
    public void setPresenter(Pay.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void fusionPay() {
        FusionSdk.getInstance().pay(mPaymentInfo);
        finish();
    }

    @Override
    public void showWebPayFragment(String payUrl) {
        WebPayFragment webPayFragment = WebPayFragment.newInstance();
        Bundle bundle = new Bundle();
        //是否绑卡后的支付
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("key_is_bank_card_web_pay", "string")), false);
        //url
        bundle.putString(Utils.getString(Utils.getIdentifier("key_pay_url", "string")), payUrl);
        // The fragment gets the same order under the same key used by the intent.
        bundle.putParcelable(EXTRA_PAYMENT_INFO, mPaymentInfo);
        webPayFragment.setArguments(bundle);

        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), webPayFragment,
                Utils.getIdentifier("content_fl", "id"));

        // Polling is keyed by the game's bill number. PayResultObserver reports the outcome and
        // then closes this activity.
        PayViewMode payViewMode = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(PayViewMode.class);
        payViewMode.getPayData().observe(this, new PayResultObserver(this));
        payViewMode.startQueryPay(mPaymentInfo.getCpBillNo());
    }

    /**
     * Looked up on every call; used by PlatformBalanceObserver when the balance arrives.
     */
    TextView getJqCurrencyView() {
        return findViewById(Utils.getIdentifier("jq_currency_tv", "id"));
    }

    TextView getJqGiftCurrencyView() {
        return findViewById(Utils.getIdentifier("jq_gift_currency_tv", "id"));
    }

    /**
     * Called by PayResultObserver, which finishes the activity afterwards.
     */
    void showPaySuccess(String msg) {
        JqGameHandler.onPaySuccess(mPaymentInfo);
    }

    void showPayFailure(String msg) {
        payFail(msg);
    }

    @Override
    public String getUid() {
        // Returns an empty string rather than null when no order was read, and the presenter
        // passes that on as the uid.
        if(mPaymentInfo != null) {
            return mPaymentInfo.getUid();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void payFail(String msg) {
        // The game is notified only if a pay callback was registered, but the toast and finish
        // always happen.
        ToastUtils.showShort(msg);
        if(JqGameHandler.sICallbackPay != null) {
            JqGameHandler.sICallbackPay.onFail(msg);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling never runs and back cannot
        // close the payment.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
