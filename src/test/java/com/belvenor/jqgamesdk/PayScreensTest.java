/*
 * Tests the two pay screens that show a web page: PayActivity when the server supplies a
 * changePayUrl, and WechatPayActivity, which loads a pay URL and hands weixin links to the WeChat
 * app. A Recorder is installed as the SDK's pay callback so each test can compare the exact ok or
 * fail lines. driver.advance moves the clock so the screens' order queries can run. driver.settle
 * runs pending work after each launch or link.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.pay.PayActivity;
import com.belvenor.jqgamesdk.pay.WechatPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

/** The web pay result on PayActivity and the WeChat pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    private static final String PAY_URL = "http://sdk.platform.example/wechat?order=1";
    /**
     * A weixin scheme link is what the page would navigate to; the screen must pass it to another
     * app rather than load it.
     */
    private static final String WEIXIN = "weixin://wap/pay?prepayid=1";

    private AppDriver driver;
    private MainActivity main;
    private final Recorder<String> pay = new Recorder<>();

    @Before
    public void setUp() {
        driver = new AppDriver();
        main = driver.startMain();
    }

    /**
     * Logs in, gives the account 12 in currency and sends pay to the web page, then marks the
     * order with the given status and returns what the pay callback heard. The screen must show 12
     * and a gift balance of 0 and report nothing while the order is unmarked. Once the order is
     * marked, it must finish within two more seconds.
     */
    private String webPayOrderMarked(String status) {
        driver.click("login_btn");
        driver.server.account(MainActivity.sUid).jqCurrency = "12";
        driver.server.changePayUrl = "http://sdk.platform.example/webPay";
        driver.click("pay_btn");
        // Set after the click, so the recorder is the callback in place when the web result
        // arrives.
        JqGameHandler.sICallbackPay = pay;
        PayActivity payActivity = driver.find(PayActivity.class);
        assertEquals("12", ((TextView) driver.view("jq_currency_tv")).getText().toString());
        assertEquals("0", ((TextView) driver.view("jq_gift_currency_tv")).getText().toString());
        driver.advance(2000);
        assertEquals("pending: no result yet", "[]", pay.heard.toString());
        driver.server.setOrderStatus(JqGameHandler.currentPayInfo.getCpBillNo(), status);
        driver.advance(2000);
        assertTrue(payActivity.isFinishing());
        return pay.heard.toString();
    }

    @Test
    public void aPaidWebOrderReportsSuccessAndCloses() {
        assertEquals("[ok: 支付成功]", webPayOrderMarked("paid"));
    }

    @Test
    public void aFailedWebOrderReportsFailure() {
        assertEquals("[fail: 支付失败]", webPayOrderMarked("failed"));
    }

    private WechatPayActivity startWechatPay() {
        PaymentInfo info = new PaymentInfo();
        // nanoTime keeps each bill number distinct, which matters when one test starts two
        // screens.
        info.setCpBillNo("wx-" + System.nanoTime());
        JqGameHandler.currentPayInfo = info;
        JqGameHandler.sICallbackPay = pay;
        WechatPayActivity.startPayActivity(main, PAY_URL, info);
        driver.settle();
        return (WechatPayActivity) driver.top();
    }

    private ShadowWebView web() {
        return shadowOf((WebView) driver.view("pay_wv"));
    }

    private void openLink(String url) {
        WebView webView = driver.view("pay_wv");
        // Calling the WebView client's override hook directly acts as the page navigating to url.
        web().getWebViewClient().shouldOverrideUrlLoading(webView, url);
        driver.settle();
    }

    /** The WeChat app takes the payment and the player comes back. */
    private WechatPayActivity backFromWechat() {
        WechatPayActivity screen = startWechatPay();
        openLink(WEIXIN);
        // driver.opened records links handed to other apps; removing this one leaves the list
        // empty for later checks.
        assertEquals(WEIXIN, driver.opened.remove(0));
        // Delivers the result of the WeChat launch with RESULT_CANCELED, as when the player
        // returns. The screen must then show the querying hint and the complete button.
        shadowOf(screen).receiveResult(new Intent(Intent.ACTION_VIEW, Uri.parse(WEIXIN)), Activity.RESULT_CANCELED, null);
        driver.settle();
        assertEquals("正在查询支付结果…", ((TextView) driver.view("pay_hint_tv")).getText().toString());
        assertEquals(View.VISIBLE, driver.view("pay_complete").getVisibility());
        return screen;
    }

    @Test
    public void thePageLoadsWithItsReferer() {
        startWechatPay();
        assertEquals(PAY_URL, web().getLastLoadedUrl());
        // Comparing against a singleton map means the page must be requested with exactly this
        // Referer header and no other extra header.
        assertEquals(Collections.singletonMap("Referer", "http://sdk.example"), web().getLastAdditionalHttpHeaders());
    }

    @Test
    public void withoutWechatThePaymentFails() {
        // With activity checking on, Robolectric resolves intents only to registered activities.
        // Nothing can then open the weixin link, so the screen reports that the WeChat app is
        // missing and closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WechatPayActivity screen = startWechatPay();
        openLink(WEIXIN);
        assertEquals("[fail: 请检查是否安装微信客户端]", pay.heard.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void completeOrCancelAfterWechat() {
        backFromWechat();
        // The complete button reports success even though no order status was set on the server.
        driver.click("pay_complete");
        assertEquals("[ok: 支付成功]", pay.heard.toString());
        // A second round starts a fresh screen and bill, so the list grows to two entries.
        backFromWechat();
        driver.click("pay_cancel_btn");
        assertEquals("[ok: 支付成功, fail: 支付失败]", pay.heard.toString());
    }

    @Test
    public void aPaidOrderFoundByTheQueryFinishes() {
        WechatPayActivity screen = backFromWechat();
        // Marking the order paid on the server lets the screen's next query, within two seconds,
        // report success without any button press.
        driver.server.setOrderStatus(JqGameHandler.currentPayInfo.getCpBillNo(), "paid");
        driver.advance(2000);
        assertEquals("[ok: 支付成功]", pay.heard.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theReturnGameUrlCloses() {
        WechatPayActivity screen = startWechatPay();
        openLink("http://sdk.platform.example/returnGame");
        assertTrue(screen.isFinishing());
    }
}
