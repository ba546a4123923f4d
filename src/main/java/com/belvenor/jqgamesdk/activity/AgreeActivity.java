/*
 * Shows an agreement page in a WebView, chosen by the type passed as the "privateTypeKey" extra.
 * onCreate reads the type and an optional "closeUrl" extra, binds the close button and WebView,
 * and then loads the page. A "closeType" page loads closeUrl, and its close button ends the whole
 * process. "private" and "privateUser" load URLs from string resources. An empty type closes the
 * screen at once.
 */
package com.belvenor.jqgamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.utils.ResUtils;

public class AgreeActivity extends BaseActivity {

    private String agreementType;
    private String closeUrl;

    private WebView contentWebView;

    private void initViews() {
        TextView closeButton = findViewById(ResUtils.getResId("common_agree_close", "id"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For "closeType" the close button kills the app process instead of only finishing
                // this screen.
                if (agreementType.equals("closeType")) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    finish();
                }
            }
        });
        contentWebView = findViewById(ResUtils.getResId("common_agree_content_wv", "id"));
    }

    /**
     * Sets only the type extra; the "closeUrl" extra read in onCreate is not supplied here.
     */
    public static void start(Context context, String privateType) {
        Intent intent = new Intent(context, AgreeActivity.class);
        intent.putExtra("privateTypeKey", privateType);
        context.startActivity(intent);
    }

    private void loadAgreementUrl() {
        if (!TextUtils.isEmpty(agreementType)) {
            // Any type other than the three cases leaves the URL as this empty string.
            String url = "";

            switch (agreementType) {
                case "closeType":
                    url = closeUrl;
                    break;
                case "private":
                    url = ResUtils.getString("privacy_agreement_url");
                    break;
                case "privateUser":
                    url = ResUtils.getString("user_agreement_url");
                    break;
                default:
                    break;
            }
            contentWebView.loadUrl(url);
            // Enables JavaScript, window opening by script and DOM storage for the loaded page.
            contentWebView.getSettings().setJavaScriptEnabled(true);
            contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            contentWebView.getSettings().setDomStorageEnabled(true);
            contentWebView.requestFocus(View.FOCUS_DOWN);
            contentWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }
            });
            contentWebView.setWebChromeClient(new WebChromeClient());
            // A plain WebViewClient keeps link navigation inside this WebView.
            contentWebView.setWebViewClient(new WebViewClient());
        } else {
            // With no type there is nothing to show, so the screen closes.
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getResId("activity_agree", "layout"));
        agreementType = getIntent().getStringExtra("privateTypeKey");
        closeUrl = getIntent().getStringExtra("closeUrl");
        // initViews must run first, because loadAgreementUrl uses the WebView it binds.
        initViews();
        loadAgreementUrl();
    }
}
