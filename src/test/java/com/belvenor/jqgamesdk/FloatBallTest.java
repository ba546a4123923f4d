/*
 * Checks the float ball on MainActivity and the panels it opens, against the in-process SdkServer
 * whose account records the tests edit and read. Each test first calls login(), which presses the
 * demo's login button, cycles MainActivity through pause and resume, and drops the toasts so far.
 * openWindow then taps the ball and returns the server's record of the logged-in account.
 * Code-based flows read the code the server sent to a phone for a type and type it back.
 */
package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.fragment.JqInfoFragment;
import com.belvenor.jqgamesdk.login.LoginCodeActivity;
import com.belvenor.jqgamesdk.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The float ball and its panels, on MainActivity after init and login. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    private AppDriver driver;
    private MainActivity main;

    @Before
    public void setUp() {
        driver = new AppDriver();
        main = driver.startMain();
    }

    private void login() {
        driver.click("login_btn");
        // Cycled through pause and resume after the login, as a player returning to the game
        // would.
        driver.leaveAndReturn();
        // Discards the login's toasts so later assertions see only their own.
        driver.newToasts();
    }

    private SdkServer.Account openWindow() {
        driver.click("float_ball_iv");
        // Looked up by MainActivity.sUid of the current login; edits to this record change later
        // answers, and its fields show what requests did.
        return driver.server.account(MainActivity.sUid);
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private void sendCodeAndType(String phone, String type) {
        driver.type("jq_phone_et", phone);
        driver.click("jq_phone_code_tv");
        // codeSentTo returns the code the server recorded for this phone and type.
        driver.type("jq_phone_code_et", driver.server.codeSentTo(phone, type));
    }

    @Test
    public void theBallShowsOnceTheLoginCounts() {
        // Before any login, the screen has no ball view at all.
        assertNull(driver.view("float_ball_iv"));
        login();
        assertEquals(View.VISIBLE, driver.view("float_ball_iv").getVisibility());
    }

    @Test
    public void theBallStaysAwayWhenInitDisablesItOrTheActivityIsNotAllowed() {
        login();
        driver.start(LoginCodeActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginCodeActivity.class));
        // The ball view is present but hidden while LoginCodeActivity is on top.
        assertEquals(View.GONE, driver.view("float_ball_iv").getVisibility());

        driver.top().finish();
        // With isFloatDisable set to 1 in the init answer, after the splash and a pause-resume, no
        // ball view exists.
        driver.server.initBody.put("isFloatDisable", "1");
        driver.click("show_splash_btn");
        driver.leaveAndReturn();
        assertNull(driver.view("float_ball_iv"));
    }

    @Test
    public void theAccountPanelShowsTheIdAndBalances() {
        login();
        SdkServer.Account account = driver.server.account(MainActivity.sUid);
        // Balances are set on the server record before the panel opens, so the texts show the
        // server's values.
        account.jqCurrency = "12";
        account.jqGiftCurrency = "3";
        openWindow();
        assertEquals("账号ID：" + account.uid, text("information_id_number_tv"));
        assertEquals(View.VISIBLE, driver.view("information_unbind_ll").getVisibility());
        assertEquals("平台币：12", text("information_platform_balance_tv"));
        assertEquals("赠送币：3", text("information_present_balance_tv"));

        // The panel's view made again, as popping the back stack does, still gets the balances.
        Fragment info = main.getFragmentManager().findFragmentByTag(JqInfoFragment.class.getName());
        // Changed before the view is re-made, so 20 shows a new request was sent rather than the
        // old value reused.
        account.jqCurrency = "20";
        // commitNow runs each transaction at once; detach and attach destroy and re-create the
        // fragment's view.
        main.getFragmentManager().beginTransaction().detach(info).commitNow();
        main.getFragmentManager().beginTransaction().attach(info).commitNow();
        driver.settle();
        assertEquals("平台币：20", text("information_platform_balance_tv"));

        driver.click("float_close_btn");
        assertNull(driver.view("content_fl"));
        // From here the balance request fails with this code, and its failure message becomes a
        // toast.
        driver.server.setAnswer("sdk/platformBalance", "30011");
        openWindow();
        assertEquals("[服务器返回30011]", driver.newToasts().toString());
    }

    @Test
    public void realNameEntryVerifiesOnce() {
        login();
        SdkServer.Account account = openWindow();
        // Set false after the panel is open so the verification entry is not already done.
        account.realName = false;
        driver.click("information_real_name_authentication_ll");
        driver.type("real_name_et", "李四");
        driver.type("identity_number_et", "1101");
        driver.click("authentication_btn");
        // The 4-digit number is refused with a format error; the full 18-digit one is accepted
        // next.
        assertEquals("[身份证号格式错误]", driver.newToasts().toString());
        driver.type("identity_number_et", "110101199003071234");
        driver.click("authentication_btn");
        assertEquals("[实名认证成功]", driver.newToasts().toString());
        // After success the form is closed and the server record is verified; a second tap only
        // reports that it is done.
        assertNull(driver.view("real_name_et"));
        assertTrue(account.realName);
        driver.click("information_real_name_authentication_ll");
        assertEquals("[您已完成实名认证]", driver.newToasts().toString());
    }

    @Test
    public void rebindThePhoneThenChangeThePassword() {
        login();
        SdkServer.Account account = openWindow();
        driver.click("information_bind_btn");
        // Type 4 is the code type used for binding here.
        sendCodeAndType("13400000007", "4");
        driver.click("information_bind_phone_bind_btn");
        // Two toasts: one for the code sent and one for the bind.
        assertEquals("[验证码已发送, 绑定成功]", driver.newToasts().toString());
        assertEquals("13400000007", account.phone);

        driver.click("float_close_btn");
        openWindow();
        // Reopening shows the new phone with its middle four digits masked.
        assertEquals("已绑定手机：134****0007", text("information_phone_num_tv"));
        driver.click("information_change_password_ll");
        // The change-password form starts with the bound phone, locked, so the code goes to that
        // phone with type 2.
        assertEquals("13400000007", text("jq_phone_et"));
        assertFalse(driver.view("jq_phone_et").isEnabled());
        driver.click("jq_phone_code_tv");
        driver.type("jq_phone_code_et", driver.server.codeSentTo("13400000007", "2"));
        driver.type("pwd_et", "newpass");
        driver.click("jq_update_pwd_btn");
        assertEquals("[验证码已发送, 密码修改成功]", driver.newToasts().toString());
        assertEquals("newpass", account.password);
        // The form closes once the server has taken the new password.
        assertNull(driver.view("pwd_et"));
    }

    @Test
    public void customerServiceShowsTheInitAnswer() {
        login();
        openWindow();
        driver.click("float_service_btn");
        // Time and phone come from the init answer; the QR image is only checked to have a
        // drawable.
        assertEquals("客服时间：9:00-22:00", text("service_time_tv"));
        assertEquals("400-000-0000", text("service_phone_tv"));
        assertNotNull(((ImageView) driver.view("service_qr_code_iv")).getDrawable());
        // The icon copies the number to the clipboard and confirms with a toast.
        driver.click("service_qq_iv");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[已复制到剪贴板]", driver.newToasts().toString());
    }
}
