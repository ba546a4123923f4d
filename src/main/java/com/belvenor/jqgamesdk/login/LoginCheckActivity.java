/*
 * Decides at startup whether a saved session can be reused or the user must log in with a phone
 * code. onCreate sets the layout and registers two view-model observers: a failure shows a toast
 * and moves to the code-login screen, and a finish event closes this screen. Only then does
 * initViews read the saved token and user id. If either is missing, the code-login screen opens at
 * once. Otherwise a logging-in dialog appears and a token login is posted after a configured
 * delay. Switching account cancels that post and clears the saved credentials, and finish also
 * removes any pending post.
 */
package com.belvenor.jqgamesdk.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belvenor.jqgamesdk.base.BaseLoginActivity;
import com.belvenor.jqgamesdk.utils.PreferenceUtils;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;
import com.belvenor.jqgamesdk.view.LoggingInDialog;

public class LoginCheckActivity extends BaseLoginActivity {

    /**
     * Holds the delayed login so that both the switch-account path and finish can cancel it
     * through removeCallbacks.
     */
    private Handler handler = new Handler();

    private String userToken;
    private String userId;

    private LoggingInDialog loggingInDialog;

    @Override
    public void initViews() {

        userToken = PreferenceUtils.getInstance().getString("userToken");
        userId = PreferenceUtils.getInstance().getString("userId");

        // An empty value in either field counts as no saved session; no dialog is created in this
        // branch.
        if (userToken.equals("") || userId.equals("")) {

            startActivity(new Intent(LoginCheckActivity.this, LoginCodeActivity.class));
            LoginCheckActivity.this.finish();

            return;
        }

        loggingInDialog = new LoggingInDialog(this, true, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog loggingInDialog) {

                // Cancel first so the queued login cannot fire with the credentials about to be
                // cleared.
                handler.removeCallbacks(loginRunnable);

                // Clearing both keys makes the next start of this screen take the no-session
                // branch above.
                PreferenceUtils.getInstance().putString("userToken", "");
                PreferenceUtils.getInstance().putString("userId", "");

                startActivity(new Intent(LoginCheckActivity.this, LoginCodeActivity.class));
                LoginCheckActivity.this.finish();
            }
        });
        loggingInDialog.show();

        // Auto-login with the saved token after a delay, unless the user switches account first
        handler.postDelayed(loginRunnable, ResUtils.getInteger(ResUtils.getIdentifier("delayed_login_duration", "integer")));
    }

    /**
     * Runs once when the delay passes. It calls setSwitchBtnVisibility on the dialog and then
     * requests a token login, whose result arrives through the observers registered in onCreate.
     */
    private Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {

            loggingInDialog.setSwitchBtnVisibility();

            viewModel.loginToken(userId, userToken);
        }
    };

    @Override
    public void finish() {

        // The dialog is still null when initViews left early through the no-session branch.
        if (loggingInDialog != null && loggingInDialog.isShowing())
            loggingInDialog.dismiss();
        // A login still waiting for its delay does not run for a closed screen.
        handler.removeCallbacks(loginRunnable);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtils.getIdentifier("activity_login_check", "layout"));

        // Registered before initViews so that a result from the delayed login always has a
        // listener.
        viewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                ToastHelper.show(s);

                startActivity(new Intent(LoginCheckActivity.this, LoginCodeActivity.class));
                LoginCheckActivity.this.finish();
            }
        });

        viewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                LoginCheckActivity.this.finish();
            }
        });

        initViews();
    }
}
