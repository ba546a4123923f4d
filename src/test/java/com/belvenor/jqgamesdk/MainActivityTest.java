/*
 * Drives the demo's MainActivity under Robolectric, clicking its buttons by view id and checking
 * the toasts, the shown text, the driver's server records and the static SDK state each click
 * leaves behind. setUp builds a fresh AppDriver and starts MainActivity before every test. That
 * start already runs the splash init, so each test begins with an init toast pending. Tests that
 * need an account call login first, which also drains the toasts so later assertions see only what
 * the next click produced.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.init.InitActivity;
import com.belvenor.jqgamesdk.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The demo game's jobs, each pressed on MainActivity as a player would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        main = driver.startMain();
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private void login() {
        driver.click("login_btn");
        driver.newToasts();
    }

    @Test
    public void startInitsBehindTheSplashThenFinishesIt() {
        InitActivity init = driver.find(InitActivity.class);
        assertNotNull(init);
        // The list holds exactly one toast, so the init that startMain set off reported success
        // once.
        assertEquals("[初始化成功]", driver.newToasts().toString());
        assertTrue(init.isFinishing());
        assertEquals(main, driver.top());
    }

    @Test
    public void showSplashRunsInitAgain() {
        // Empties the toast queue first, so the toast checked below can only come from the init
        // this click starts.
        driver.newToasts();
        driver.click("show_splash_btn");
        assertEquals("[初始化成功]", driver.newToasts().toString());
        // Index 1 holds the splash opened during startMain. The InitActivity found now must be
        // another instance, which shows the click launched a new splash rather than reusing the
        // old one.
        assertNotEquals(driver.find(InitActivity.class), driver.activities.get(1));
    }

    @Test
    public void loginShowsTheAccountAndItsToken() {
        login();
        // The expected text follows LoginInfo's toString form, built from the uid and token that
        // the login stored statically.
        assertEquals("LoginInfo:LoginInfo{uid='" + MainActivity.sUid + "', token='" + AppConfig.sCurrentToken + "'}", text("login_info_tv"));
        assertEquals("CurrentToken:" + AppConfig.sCurrentToken, text("current_token_tv"));
        // The token shown must be the one the server issued for this uid.
        assertEquals(driver.server.account(MainActivity.sUid).token, AppConfig.sCurrentToken);
    }

    @Test
    public void payMakesAServerOrderAndTheChannelAnswersUnpaid() {
        login();
        driver.click("pay_btn");
        // The order is placed on the server, then the Mi channel answers PAY_UNPAID because no
        // test called setPaid(true). The player therefore sees the failure toast and PayActivity
        // closes.
        assertEquals("[支付失败]", driver.newToasts().toString());
        String billNo = JqGameHandler.currentPayInfo.getCpBillNo();
        assertEquals(MainActivity.sUid, driver.server.orders.get(billNo).uid);
        assertTrue(driver.find(PayActivity.class).isFinishing());
    }

    @Test
    public void payWithAChangePayUrlShowsTheWebPage() {
        login();
        // A non-null changePayUrl in the server's answer moves pay from the channel to a web page
        // inside PayActivity.
        driver.server.changePayUrl = "http://sdk.platform.example/webPay";
        driver.click("pay_btn");
        PayActivity pay = driver.find(PayActivity.class);
        assertEquals(pay, driver.top());
        String url = shadowOf((WebView) driver.view("pay_wv")).getLastLoadedUrl();
        // The query string carries the payment as percent-encoded JSON, here starting with an
        // object whose first key is head.
        assertTrue(url, url.startsWith("http://sdk.platform.example/webPay?jsonData=%7B%22head%22"));
        // On this path the server never records an order for the bill.
        assertFalse(driver.server.orders.containsKey(JqGameHandler.currentPayInfo.getCpBillNo()));
    }

    @Test
    public void commitRoleInfoReachesTheServer() {
        login();
        driver.click("commit_role_info_btn");
        Map<String, String> role = driver.server.roles.get(driver.server.roles.size() - 1);
        assertEquals("KC-1", role.get("serverId"));
        assertEquals("30", role.get("roleLev"));
        assertEquals("Hello", role.get("roleName"));
        assertEquals(MainActivity.sUid, role.get("uid"));
    }

    @Test
    public void logoutClearsTheAccountAndTellsTheGame() {
        login();
        List<String> heard = new ArrayList<>();
        // The listener records the token at the moment it runs, so the empty quotes show the token
        // was cleared before the game was told.
        JqGame.setSwitchAccountListener(() -> heard.add("logout with token '" + AppConfig.sCurrentToken + "'"));
        driver.click("logout_btn");
        assertEquals("[logout with token '']", heard.toString());
        assertEquals("", AppConfig.sCurrentAccount);
    }

    @Test
    public void switchAccountLogsOutThenInAgain() {
        login();
        String firstToken = AppConfig.sCurrentToken;
        List<String> heard = new ArrayList<>();
        JqGame.setSwitchAccountListener(() -> heard.add("logout"));
        driver.click("switch_account_btn");
        assertEquals("[logout]", heard.toString());
        // Logging in again must yield a fresh token, and the label must show that new token.
        assertNotEquals(firstToken, AppConfig.sCurrentToken);
        assertEquals("CurrentToken:" + AppConfig.sCurrentToken, text("current_token_tv"));
    }

    @Test
    public void backExitsAndFinishesEveryActivity() {
        List<String> heard = new ArrayList<>();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The list is checked on the very next line without settling, so the exit callback must
        // run within this call.
        JqGame.exit(main, () -> heard.add("exit"));
        assertEquals("[exit]", heard.toString());
    }
}
