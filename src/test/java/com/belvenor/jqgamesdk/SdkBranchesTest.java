/*
 * Calls JqGame.init, login and pay directly with Recorder callbacks while steering the server's
 * answers, then checks each branch's callback line, toasts and opened links. setUp starts
 * MainActivity and drains its init toast, so every toast assertion sees only the call under test.
 * Within one test, initBody entries and per-path answer codes persist across calls, and the update
 * test relies on this. The pay test calls reset to drop an earlier answer before its second call.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.init.InitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The branches of init, login and pay, with the game's callbacks written down. */
@RunWith(RobolectricTestRunner.class)
public class SdkBranchesTest {

    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        main = driver.startMain();
        driver.newToasts();
    }

    /**
     * Runs init against MainActivity and settles, so the returned recorder already holds any
     * result that needs neither a user action nor clock time.
     */
    private Recorder<String> init() {
        Recorder<String> init = new Recorder<>();
        JqGame.init(main, init);
        driver.settle();
        return init;
    }

    @Test
    public void initClosedServerOpensTheClosePageAndFails() {
        // closeState 1 marks the service closed, so init must fail and open closeUrl.
        driver.server.initBody.put("closeState", "1");
        driver.server.initBody.put("closeUrl", "http://sdk.platform.example/closed");
        Recorder<String> init = init();
        assertEquals("[fail: 初始化失败]", init.heard.toString());
        // By default the page opens in the named browser component, recorded as the component
        // followed by the URL.
        assertEquals("[com.android.browser/.BrowserActivity http://sdk.platform.example/closed]", driver.opened.toString());

        // A device without that browser opens the page in the app that views links.
        driver.opened.clear();
        // With activity checking on, the named browser cannot be resolved. Because a viewer is
        // registered for http VIEW intents, the page is opened with no component, so only the URL
        // is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        init = init();
        assertEquals("[fail: 初始化失败]", init.heard.toString());
        assertEquals("[http://sdk.platform.example/closed]", driver.opened.toString());
    }

    @Test
    public void initUpdates() {
        // updateState 2 is a forced update: there is no result until the dialog's positive button
        // is pressed. That button opens updateUrl once and fails init.
        driver.server.initBody.put("updateState", "2");
        driver.server.initBody.put("updateUrl", "http://sdk.platform.example/apk");
        Recorder<String> init = init();
        assertEquals("a forced update waits for its button", "[]", init.heard.toString());
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertEquals("[fail: 初始化失败]", init.heard.toString());
        assertEquals(1, driver.opened.size());

        // updateState 1 is optional. updateUrl is still set from the first half, because initBody
        // keeps its entries.
        driver.server.initBody.put("updateState", "1");
        driver.server.initBody.put("isFloatDisable", "1");
        init = init();
        // The float setting is applied before the dialog is answered; the negative button then
        // lets init succeed.
        assertTrue("an optional update keeps the config at once", AppConfig.sIsFloatDisable);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.settle();
        assertEquals("[ok: 初始化成功]", init.heard.toString());
    }

    @Test
    public void initBannedPlayerOrNetworkErrorFails() {
        // Code 30046 shows its own banned-player toast in addition to the failure.
        driver.server.setAnswer("sdk/init", "30046");
        Recorder<String> init = init();
        assertEquals("[fail: 初始化失败]", init.heard.toString());
        assertEquals("[玩家已被封禁]", driver.newToasts().toString());

        // With the server down, init fails and no splash is left on top.
        driver.server.setDown(true);
        init = init();
        assertEquals("[fail: 初始化失败]", init.heard.toString());
        assertFalse(driver.top() instanceof InitActivity);
    }

    @Test
    public void initUnknownCodeFails() {
        driver.server.setAnswer("sdk/init", "39999");
        Recorder<String> init = init();
        // The failure is asserted only after two seconds have passed on the clock.
        driver.advance(2000);
        assertEquals("[fail: 初始化失败]", init.heard.toString());
        assertFalse(driver.top() instanceof InitActivity);
    }

    @Test
    public void loginFailuresToastAndFail() {
        // Each code maps to one message, which is both the callback's failure text and the single
        // toast shown.
        String[][] cases = {
                {"30002", "您的账号已被封，请联系客服QQ：800012345，电话：400-000-0000"},
                {"30010", "请求参数错误"},
                {"30047", "登录失败"},
        };
        for (String[] c : cases) {
            driver.server.setAnswer("sdk/fusionLogin", c[0]);
            Recorder<LoginInfo> login = new Recorder<>();
            JqGame.login(main, login);
            driver.settle();
            assertEquals(c[0], "[fail: " + c[1] + "]", login.heard.toString());
            assertEquals(c[0], "[" + c[1] + "]", driver.newToasts().toString());
        }
        // A network failure falls back to the generic login failure and leaves the token empty.
        driver.server.setDown(true);
        Recorder<LoginInfo> login = new Recorder<>();
        JqGame.login(main, login);
        driver.settle();
        assertEquals("[fail: 登录失败]", login.heard.toString());
        assertEquals("", AppConfig.sCurrentToken);
    }

    private PaymentInfo payment(String uid) {
        PaymentInfo info = new PaymentInfo();
        info.setCpBillNo("bill-" + System.nanoTime());
        // The same helper builds every payment; a null uid is what separates the incomplete case.
        info.setOrderAmount("6.0");
        info.setUid(uid);
        return info;
    }

    @Test
    public void payWithoutUidFailsOnceWithoutAPayCheck() {
        Recorder<String> pay = new Recorder<>();
        // A null uid fails before any server call, with exactly one callback line.
        JqGame.pay(main, payment(null), pay);
        driver.settle();
        assertEquals("[fail: 支付信息不完整]", pay.heard.toString());
    }

    @Test
    public void payCheckOrOrderFailureReportsPayFail() {
        // A failing payCheck is reported as a pay request failure, not as the plain pay failure.
        driver.server.setAnswer("sdk/payCheck", "30010");
        Recorder<String> pay = new Recorder<>();
        JqGame.pay(main, payment("10001"), pay);
        driver.settle();
        assertEquals("[fail: 支付请求失败]", pay.heard.toString());

        // reset drops the payCheck answer, so the second pay passes the check and fails at
        // addOrder. That failure is reported as the plain pay failure.
        driver.server.reset();
        driver.server.setAnswer("sdk/addOrder", "30027");
        pay = new Recorder<>();
        JqGame.pay(main, payment("10001"), pay);
        driver.settle();
        assertEquals("[fail: 支付失败]", pay.heard.toString());
    }
}
