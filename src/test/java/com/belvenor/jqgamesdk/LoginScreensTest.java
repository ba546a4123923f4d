/*
 * Starts each own-account login screen on its own, with an explicit Intent and no MainActivity
 * below, and drives it against the in-process SdkServer. The game's login callback is a Recorder
 * whose heard list is compared as text. "[]" means it was not called, and an "ok: " entry is a
 * reported login. Saved sessions are simulated by writing userId and userToken to preferences
 * before LoginCheckActivity starts. Timed behaviour is stepped with advance, which moves the
 * looper's clock rather than waiting.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.activity.AgreeActivity;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.login.LoginCheckActivity;
import com.belvenor.jqgamesdk.login.LoginCodeActivity;
import com.belvenor.jqgamesdk.login.LoginUserNameActivity;
import com.belvenor.jqgamesdk.login.RecoverPwdActivity;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The own-account screens, each started by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private AppDriver driver;
    private Recorder<LoginInfo> login;

    @Before
    public void setUp() {
        driver = new AppDriver();
        login = new Recorder<>();
        // Set after the driver is made, since its constructor clears this callback.
        JqGameHandler.sICallbackLoginInfo = login;
    }

    private <T extends Activity> T start(Class<T> cls) {
        return driver.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private void save(String userId, String userToken) {
        PreferenceUtils.getInstance().putString("userId", userId);
        // The pair a previous login would have left in preferences.
        PreferenceUtils.getInstance().putString("userToken", userToken);
    }

    @Test
    public void loginCheckLogsInWithTheSavedTokenAfterTheDelay() {
        SdkServer.Account account = driver.server.addAccount("saved", "pw", "13800000001");
        account.token = "saved-token";
        save(account.uid, "saved-token");
        LoginCheckActivity check = start(LoginCheckActivity.class);
        // The check dialog is up at once, and the token login reports between one and two seconds
        // of looper time later.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        driver.advance(1000);
        assertEquals("[]", login.heard.toString());
        driver.advance(1000);
        assertTrue(check.isFinishing());
        assertEquals("[ok: LoginInfo{uid='" + account.uid + "', token='" + account.token + "'}]", login.heard.toString());
        assertEquals(account.token, PreferenceUtils.getInstance().getString("userToken"));
        // Success also leaves the token in preferences and in AppConfig for later requests.
        assertEquals(account.token, AppConfig.sCurrentToken);
    }

    @Test
    public void loginCheckWithAWrongTokenToastsAndOpensCodeLogin() {
        SdkServer.Account account = driver.server.addAccount("stale", "pw", "");
        // The token saved here is not set on the server account. The login is expected to end with
        // the expired-session toast and code login, without calling back.
        save(account.uid, "old-token");
        start(LoginCheckActivity.class);
        driver.advance(2000);
        assertEquals("[登录已失效，请重新登录]", driver.newToasts().toString());
        assertTrue(driver.top() instanceof LoginCodeActivity);
        assertEquals("[]", login.heard.toString());
    }

    @Test
    public void loginCheckSwitchAccountCancelsTheLoginAndClearsTheSavedPair() {
        SdkServer.Account account = driver.server.addAccount("switcher", "pw", "");
        account.token = "t";
        save(account.uid, "t");
        start(LoginCheckActivity.class);
        // The button belongs to the dialog, not the activity, so it is found through the dialog,
        // with its id resolved by name.
        ShadowDialog.getLatestDialog().findViewById(driver.top().getResources().getIdentifier("switch_account_btn", "id", "com.belvenor.jqgamesdk")).performClick();
        // Three seconds covers the check's delay, showing the cancelled login never reports.
        driver.advance(3000);
        assertEquals("[]", login.heard.toString());
        // Switching clears the saved token to the empty string.
        assertEquals("", PreferenceUtils.getInstance().getString("userToken"));
        assertTrue(driver.top() instanceof LoginCodeActivity);
    }

    @Test
    public void loginCheckWithNothingSavedGoesToCodeLogin() {
        LoginCheckActivity check = start(LoginCheckActivity.class);
        // With nothing saved, the check finishes at once, without any advance.
        assertTrue(check.isFinishing());
        assertTrue(driver.top() instanceof LoginCodeActivity);
    }

    @Test
    public void codeLoginSendsACodeCountsDownAndLogsIn() {
        LoginCodeActivity screen = start(LoginCodeActivity.class);
        driver.type("jq_phone_et", "13900000002");
        driver.click("jq_phone_code_tv");
        // The countdown starts at 60 with the button disabled; 61 seconds later the default label
        // is back and the button is enabled.
        assertEquals("60s", text("jq_phone_code_tv"));
        assertFalse(driver.view("jq_phone_code_tv").isEnabled());
        driver.advance(61000);
        assertEquals("获取验证码", text("jq_phone_code_tv"));
        assertTrue(driver.view("jq_phone_code_tv").isEnabled());

        // Chooses a code sure to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        driver.type("jq_phone_code_et", "000000".equals(driver.server.codeSentTo("13900000002", "1")) ? "111111" : "000000");
        driver.click("login_btn");
        assertEquals("[验证码错误]", driver.newToasts().toString());
        // A failed login leaves the button usable for another try.
        assertTrue(driver.view("login_btn").isEnabled());

        driver.type("jq_phone_code_et", driver.server.codeSentTo("13900000002", "1"));
        driver.click("login_btn");
        assertTrue(screen.isFinishing());
        assertTrue(login.heard.get(0).startsWith("ok: "));
        // The phone from the login answer is saved under userPhone.
        assertEquals("13900000002", PreferenceUtils.getInstance().getString("userPhone"));
    }

    @Test
    public void codeRequestFailuresSayWhatWentWrong() {
        start(LoginCodeActivity.class);
        driver.type("jq_phone_et", "13900000003");
        driver.click("jq_phone_code_tv");
        driver.newToasts();
        driver.advance(61000);
        driver.click("jq_phone_code_tv");
        // A second send to the same phone after the countdown is refused by the server, and the
        // button stays enabled, so a refused send starts no countdown.
        assertEquals("[验证码已发送，请稍后再试]", driver.newToasts().toString());
        assertTrue(driver.view("jq_phone_code_tv").isEnabled());
        // From here sendCode answers with this failure code, which shows as a send-failed toast.
        driver.server.setAnswer("sdk/sendCode", "30015");
        driver.click("jq_phone_code_tv");
        assertEquals("[验证码发送失败]", driver.newToasts().toString());
    }

    @Test
    public void codeLoginLinksNeedThePrivacyBoxAndOpenTheAgreements() {
        start(LoginCodeActivity.class);
        driver.click("have_account_login_tv");
        // The privacy box starts unchecked in fresh preferences, so the link is refused with a
        // toast.
        assertEquals("[请先阅读并同意隐私协议和用户协议]", driver.newToasts().toString());
        driver.click("privacy_agreement_tv");
        // Each agreement link opens a web view with its page; closing it returns to code login.
        assertEquals("http://sdk.platform.example/agreement/privacy.html",
                shadowOf((WebView) driver.view("common_agree_content_wv")).getLastLoadedUrl());
        driver.click("common_agree_close");
        assertTrue(driver.top() instanceof LoginCodeActivity);
        driver.click("user_agreement_tv");
        assertEquals("http://sdk.platform.example/agreement/user.html",
                shadowOf((WebView) driver.view("common_agree_content_wv")).getLastLoadedUrl());
        driver.click("common_agree_close");
        // Once the box is checked, the same link opens username login.
        driver.click("privacy_cb");
        driver.click("have_account_login_tv");
        assertTrue(driver.top() instanceof LoginUserNameActivity);
    }

    @Test
    public void agreementWithoutATypeFinishesAtOnce() {
        // Started with no type in its Intent, the agreement screen finishes right away.
        assertTrue(start(AgreeActivity.class).isFinishing());
    }

    @Test
    public void userNameLoginChecksThePassword() {
        SdkServer.Account account = driver.server.addAccount("player1", "secret", "");
        LoginUserNameActivity screen = start(LoginUserNameActivity.class);
        driver.type("jq_account_et", "player1");
        driver.type("pwd_et", "wrong");
        driver.click("jq_login_btn");
        assertEquals("[账号或密码错误]", driver.newToasts().toString());
        // A wrong password keeps the screen open; the right one finishes it and reports the uid
        // and token.
        assertFalse(screen.isFinishing());
        driver.type("pwd_et", "secret");
        driver.click("jq_login_btn");
        assertTrue(screen.isFinishing());
        assertEquals("[ok: LoginInfo{uid='" + account.uid + "', token='" + account.token + "'}]", login.heard.toString());
    }

    @Test
    public void userNameScreenLinks() {
        LoginUserNameActivity screen = start(LoginUserNameActivity.class);
        driver.click("forget_pwd_tv");
        assertTrue(driver.top() instanceof RecoverPwdActivity);
        driver.click("back_iv");
        assertEquals(screen, driver.top());
        // Back is pressed directly rather than through click, so settle is called here; leaving
        // username login this way opens code login.
        screen.onBackPressed();
        driver.settle();
        assertTrue(driver.top() instanceof LoginCodeActivity);
    }

    @Test
    public void recoveredPasswordLogsIn() {
        driver.server.addAccount("player2", "old", "13700000004");
        RecoverPwdActivity recover = start(RecoverPwdActivity.class);
        driver.type("jq_phone_et", "13700000004");
        driver.click("jq_phone_code_tv");
        assertEquals("[验证码已发送]", driver.newToasts().toString());
        // Type 2 is the code type used for password recovery here.
        driver.type("jq_phone_code_et", driver.server.codeSentTo("13700000004", "2"));
        driver.type("pwd_et", "new");
        driver.click("jq_update_pwd_btn");
        assertEquals("[密码修改成功]", driver.newToasts().toString());
        assertTrue(recover.isFinishing());

        // Logging in by username with the new password shows the change reached the server.
        start(LoginUserNameActivity.class);
        driver.type("jq_account_et", "player2");
        driver.type("pwd_et", "new");
        driver.click("jq_login_btn");
        assertTrue(login.heard.get(0).startsWith("ok: "));
    }
}
