/*
 * Shows a WeChat mobile payment page in a WebView and sends wallet-app links to the external app.
 * When that app returns, it polls for the payment result and reports success or failure to the
 * game through JqGameHandler, then closes. startPayActivity packs the page address and PaymentInfo
 * into the Intent that onCreate unpacks. initViews must run before initWebView, because payWebView
 * is looked up there. observePayResult must run before any click or return, because the buttons
 * and onActivityResult all call payViewMode.
 */
package com.belvenor.jqgamesdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.viewMode.PayViewMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信手机充值界面
 */
public class WechatPayActivity extends BaseActivity {
    private String payParam;                         // 支付页面地址
    private WebView payWebView;                      // 微信充值页面
    private TextView hintText;                       // 提示文字
    /**
     * Stays null until observePayResult runs, so the button handlers and onActivityResult depend
     * on onCreate having finished.
     */
    private PayViewMode payViewMode;                 // 监听支付结果
    private Button cancelButton;                     // 取消按钮
    private Button completeButton;                   // 完成按钮
    /**
     * Read from the "PAY_INFO" extra and passed to every JqGameHandler success or failure callback
     * in this class.
     */
    private PaymentInfo paymentInfo;                 // 支付信息

    private void initViews() {
        // Views are resolved by resource name through ResUtils, so these names must exist in the
        // activity_wechat_pay layout.
        payWebView = findViewById(ResUtils.getResId("pay_wv", "id"));
        Button closeBtn = findViewById(ResUtils.getResId("close_btn", "id"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without reporting any result to JqGameHandler and without stopping the
                // query.
                finish();
            }
        });

        // The cancel and complete buttons are made visible only in onActivityResult, after the
        // user comes back from the wallet app.
        cancelButton = findViewById(ResUtils.getResId("pay_cancel_btn", "id"));

        completeButton = findViewById(ResUtils.getResId("pay_complete", "id"));

        hintText = findViewById(ResUtils.getResId("pay_hint_tv", "id"));

        // 支付完成
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports success on the user's word, without waiting for the query result;
                // stopQuery then ends the polling that onActivityResult started.
                JqGameHandler.onPaySuccess(paymentInfo);
                payViewMode.stopQuery();
                finish();
            }
        });

        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports failure with the localized "pay_fail" text, then stops polling as the
                // complete button does.
                JqGameHandler.onPayFail(ResUtils.getStringByName("pay_fail"), paymentInfo);
                payViewMode.stopQuery();
                finish();
            }
        });
    }

    /**
     * 开启微信手机拓展页面
     *
     * @param activity       上下文
     * @param wechatPayParam 微信手机拓展参数
     */
    public static void startPayActivity(Activity activity, String wechatPayParam, PaymentInfo paymentInfo) {
        // The extra keys here must match the ones onCreate reads, or payParam and paymentInfo
        // arrive as null.
        Intent intent = new Intent(activity, WechatPayActivity.class);
        intent.putExtra("wechat_pay_para", wechatPayParam);
        intent.putExtra("PAY_INFO", paymentInfo);
        activity.startActivity(intent);
    }

    /**
     * 监听支付结果
     */
    private void observePayResult() {
        // Scoped to this activity through the application-backed factory, so the same PayViewMode
        // instance is returned across configuration changes.
        payViewMode = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(PayViewMode.class);
        payViewMode.getPayData().observe(this, new Observer<PayViewMode.PayResult>() {
            @Override
            public void onChanged(PayViewMode.PayResult payResult) {
                // Any emitted result ends the activity, whether it reports success or failure; a
                // failure carries the message from PayResult.
                if (payResult.isResult()) {
                    JqGameHandler.onPaySuccess(paymentInfo);
                } else {
                    JqGameHandler.onPayFail(payResult.getMsg(), paymentInfo);
                }
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // 设置支持Javascript
        payWebView.getSettings().setJavaScriptEnabled(true);
        payWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        payWebView.getSettings().setDomStorageEnabled(true);
        payWebView.requestFocus(View.FOCUS_DOWN);
        // webView加载URL
        payWebView.setWebViewClient(new WebViewClient() {

            /**
             * 页面加载完成
             *
             * @param view webView
             * @param url  url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // These three callbacks only pass through to WebViewClient and add no behavior.
                super.onPageFinished(view, url);
            }

            /**
             * 页面开始加载
             *
             * @param view    webView
             * @param url     url
             * @param favicon 图标
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 错误处理
             *
             * @param view        webView
             * @param errorCode   错误码
             * @param description 错误描述
             * @param failingUrl  失败的url
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            /**
             * 网页跳转处理
             *
             * @param view webView
             * @param url url
             * @return true
             *
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The return-to-game address is read from the "return_game" string resource on
                // each navigation.
                String GAME_URL = ResUtils.getString(ResUtils.getResId("return_game", "string"));       // 返回游戏的地址
                // Counts as the return link when the configured address ends with the requested
                // url. It closes the activity and consumes the navigation without reporting a
                // result.
                if (GAME_URL.endsWith(url)) {
                    finish();
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)), 200);
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the scheme, so the payment is reported failed with a
                        // message asking the user to check that WeChat is installed.
                        JqGameHandler.onPayFail("请检查是否安装微信客户端", paymentInfo);
                        finish();
                    }
                    // Returning true keeps the WebView from trying to load the custom scheme
                    // itself.
                    return true;
                }
                // Any other url falls to the default handling, so the WebView loads it in place.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The Referer header goes only with this initial request for payParam.
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "http://sdk.example");
        payWebView.loadUrl(payParam, headers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any request code and result code, so any return from an external activity is
        // treated as a payment awaiting confirmation.
        cancelButton.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.VISIBLE);
        hintText.setText(ResUtils.getStringByName("query_pay_on"));
        // The bill number comes from JqGameHandler.currentPayInfo, not from the paymentInfo extra
        // this activity received.
        payViewMode.startQueryPay(JqGameHandler.currentPayInfo.getCpBillNo());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getResId("activity_wechat_pay", "layout"));

        Intent intent = getIntent();
        payParam = intent.getStringExtra("wechat_pay_para");
        // PaymentInfo is read as a Parcelable; it is null if the Intent was not built by
        // startPayActivity.
        paymentInfo = intent.getParcelableExtra("PAY_INFO");

        initViews();
        observePayResult();
        initWebView();
    }
}
