/*
 * Intercepts WebView links ending in ".apk" and hands them to InitActivity.downloadApk, which
 * opens them in a browser instead of loading them in the WebView.
 */
package com.belvenor.jqgamesdk.init;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ApkDownloadWebViewClient extends WebViewClient {
    final InitActivity initActivity;

    ApkDownloadWebViewClient(InitActivity initActivity) {
        this.initActivity = initActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(initActivity.TAG, "shouldOverrideUrlLoading: " + url);

        // The suffix check is case-sensitive and includes any query, so "app.APK" or "app.apk?v=2"
        // loads in the WebView as usual.
        if (url.endsWith(".apk")) {
            initActivity.downloadApk(url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
