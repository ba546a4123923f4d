package com.belvenor.jqgamesdk.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belvenor.jqgamesdk.utils.ResUtils;

/**
 * [web支付]
 */

class WebPayViewClient extends WebViewClient {

    final WechatPayActivity webPayActivity;

    WebPayViewClient(WechatPayActivity webPayActivity) {
        this.webPayActivity = webPayActivity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The test asks whether the return_game string ends with the requested URL, not the other
        // way round. The URL must therefore equal a suffix of that string, for example the whole
        // string.
        if(ResUtils.getString(ResUtils.getIdentifier("return_game", "string")).endsWith(url)) {
            webPayActivity.finish();
            return true;
        }

        // 微信、支付宝的支付链接交给对应客户端处理
        if(url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webPayActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Shown when no installed app handles the scheme; the activity stays open.
                Toast.makeText(webPayActivity, "请检查是否安装客户端", Toast.LENGTH_SHORT).show();
            }
            // true in both cases, so the web view never tries to load these schemes itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
