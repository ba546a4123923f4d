/*
 * Logs in unverified accounts through the SDK's own login screens and walks the follow-up screens
 * by typing into views and clicking. A Recorder is set directly as the login callback, and
 * MainActivity is never started; each test opens its login screen itself. The game must hear the
 * login only after the real-name step and, for an account without a phone, only after one is
 * bound. Each rejected entry must leave its button enabled for another try.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvenor.jqgamesdk.activity.BindPhoneActivity;
import com.belvenor.jqgamesdk.activity.RealNameAuthenticationActivity;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.login.LoginCodeActivity;
import com.belvenor.jqgamesdk.login.LoginUserNameActivity;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Real-name verification and phone binding after an own-account login of an unverified account. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    private AppDriver driver;
    private Recorder<LoginInfo> login;

    @Before
    public void setUp() {
        driver = new AppDriver();
        login = new Recorder<>();
        JqGameHandler.sICallbackLoginInfo = login;
    }

    /**
     * Builds the single ok line the login callback should hold for this account, in LoginInfo's
     * toString form.
     */
    private String loginInfo(SdkServer.Account account) {
        return "[ok: LoginInfo{uid='" + account.uid + "', token='" + account.token + "'}]";
    }

    private void submitRealName(String idNumber) {
        driver.type("real_name_et", "张三");
        driver.type("identity_number_et", idNumber);
        driver.click("authentication_btn");
    }

    @Test
    public void codeLoginOfAnUnverifiedAccountWithAPhoneEndsAtTheRealName() {
        SdkServer.Account account = driver.server.addAccount("unverified", "", "13600000005");
        account.realName = false;
        driver.start(LoginCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginCodeActivity.class));
        driver.type("jq_phone_et", "13600000005");
        driver.click("jq_phone_code_tv");
        // codeSentTo returns the code the server sent to that phone, so the test types it as a
        // player would.
        driver.type("jq_phone_code_et", driver.server.codeSentTo("13600000005", "1"));
        driver.click("login_btn");
        assertEquals("[]", login.heard.toString());
        assertTrue(driver.top() instanceof RealNameAuthenticationActivity);
        driver.newToasts();

        // A five-digit ID number is rejected by its format with a toast.
        submitRealName("12345");
        assertEquals("[身份证号格式错误]", driver.newToasts().toString());
        assertTrue(driver.view("authentication_btn").isEnabled());

        // An 18-character number ending in X passes. Only now does the game hear the login, and
        // the server marks the account verified.
        submitRealName("11010119900307123X");
        assertEquals("[实名认证成功]", driver.newToasts().toString());
        assertEquals(loginInfo(account), login.heard.toString());
        assertTrue(account.realName);
        assertTrue(driver.find(RealNameAuthenticationActivity.class).isFinishing());
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneBeforeTheGameHearsTheLogin() {
        SdkServer.Account account = driver.server.addAccount("nophone", "pw", "");
        account.realName = false;
        driver.start(LoginUserNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginUserNameActivity.class));
        driver.type("jq_account_et", "nophone");
        driver.type("pwd_et", "pw");
        driver.click("jq_login_btn");
        // The account has no phone, so verification leads to the bind-phone screen instead of
        // reporting the login.
        submitRealName("110101199003071234");
        assertTrue(driver.top() instanceof BindPhoneActivity);
        assertEquals("[]", login.heard.toString());
        driver.newToasts();

        driver.type("jq_phone_et", "13500000006");
        driver.click("jq_phone_code_tv");
        // A code that does not match what was sent is refused.
        driver.type("jq_phone_code_et", "x");
        driver.click("information_bind_phone_bind_btn");
        assertEquals("[验证码错误]", driver.newToasts().toString());
        assertTrue(driver.view("information_bind_phone_bind_btn").isEnabled());

        driver.type("jq_phone_code_et", driver.server.codeSentTo("13500000006", "3"));
        driver.click("information_bind_phone_bind_btn");
        assertEquals("[绑定成功]", driver.newToasts().toString());
        assertEquals(loginInfo(account), login.heard.toString());
        assertEquals("13500000006", account.phone);
        // Binding stores the phone both on the server account and in local preferences under
        // userPhone.
        assertEquals("13500000006", PreferenceUtils.getInstance().getString("userPhone"));
    }
}
