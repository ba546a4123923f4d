/*
 * Hosts a web payment page in a WebView. In onCreate it builds the page URL from the fragment
 * arguments: a bank-card URL is used unchanged, otherwise the base URL gets ParamsUtils' JSON for
 * the payment, URL-encoded, as a query parameter. onCreateView binds the views and
 * onActivityCreated configures and loads the WebView, so init always runs before initWebView. The
 * return-to-game link or the close button finishes the host activity, and wallet-scheme links open
 * the external app. No result is reported to the game from this class.
 */
package com.belvenor.jqgamesdk.pay.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.utils.ParamsUtils;
import com.belvenor.jqgamesdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网页支付fragment
 */
public class WebPayFragment extends BaseFragment implements View.OnClickListener {
    private WebView mPayWv;
    private Button mCloseBtn;
    private String mPayUrl;
    /**
     * Stays null on the bank-card path, where only the URL is taken from the arguments.
     */
    private PaymentInfo mPaymentInfo;

    /**
     * No arguments are set here. The caller must attach a Bundle before onCreate, which reads
     * getArguments without a null check.
     */
    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle keys are themselves string resources looked up by name; a missing flag defaults
        // to false.
        boolean isBankCardWebPay = bundle.getBoolean(Utils.getString(Utils.getIdentifier("key_is_bank_card_web_pay", "string")), false);
        if (isBankCardWebPay) {
            mPayUrl = getArguments().getString(Utils.getString(Utils.getIdentifier("key_pay_url", "string")));
        } else {
            mPaymentInfo = bundle.getParcelable(PayActivity.EXTRA_PAYMENT_INFO);
            // The JSON is appended as jsonData. For example {"a":1} becomes
            // ?jsonData=%7B%22a%22%3A1%7D after URLEncoder escapes the braces, quotes and colon.
            mPayUrl = getArguments().getString(Utils.getString(Utils.getIdentifier("key_pay_url", "string")))
                    + "?jsonData=" + encoderJson(ParamsUtils.getInstance().generateWebPayParams(mPaymentInfo));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("fragment_web_pay", "layout"), container, false);
        view.setOnTouchListener(this);
        // Binds mPayWv before onActivityCreated calls initWebView, which dereferences it.
        init(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    /**
     * 初始化控件
     *
     * @param v 控件容器
     */
    private void init(View v) {
        mPayWv = v.findViewById(Utils.getIdentifier("pay_wv", "id"));
        mCloseBtn = v.findViewById(Utils.getIdentifier("close_btn", "id"));
        // Clicks on the close button go to this fragment's onClick.
        mCloseBtn.setOnClickListener(this);
    }

    private void initWebView() {
        // 设置支持Javascript
        mPayWv.getSettings().setJavaScriptEnabled(true);
        mPayWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mPayWv.getSettings().setDomStorageEnabled(true);

        mPayWv.requestFocus(View.FOCUS_DOWN);
        // webView加载URL
        mPayWv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String GAME_URL = Utils.getString(Utils.getIdentifier("return_game","string"));       // 返回游戏的地址
                // The requested url must equal the configured return address exactly.
                if (url.equals(GAME_URL)) {
                    finishActivity();
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // Started without a request code, so this fragment gets no callback when
                        // the wallet app returns.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // When no app handles the scheme, a toast is shown and the page stays
                        // open, with no failure reported.
                        Toast.makeText(mActivity, "请检查是否安装客户端", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // Returning true stops the WebView from loading the custom scheme itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // These callbacks only pass through to WebViewClient.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
        // Loads without extra headers.
        mPayWv.loadUrl(mPayUrl);
    }

    @Override
    public void onClick(View view) {
        // The id is compared against the resource looked up by name, the same one init used to
        // find the button.
        if (view.getId() == Utils.getIdentifier("close_btn", "id")) {
            finishActivity();
        }
    }

    private void finishActivity() {
        // Finishes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    private String encoderJson(String jsonStr) {
        try {
            // UTF-8 support is required on every Java platform, so the empty-string fallback below
            // is reached only if encode throws.
            return URLEncoder.encode(jsonStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
