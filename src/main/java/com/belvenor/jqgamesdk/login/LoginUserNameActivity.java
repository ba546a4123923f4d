/*
 * A login screen that uses an account name and a password. initViews wires three actions: forgot
 * password opens the recovery screen on top of this one, the back icon returns to the phone-code
 * login, and the login button sends the typed account and password to the view model. The
 * observers show a toast on failure and close this screen when the view model posts a finish
 * event. The back key and the back icon both lead to the code-login screen and finish this one.
 */
package com.belvenor.jqgamesdk.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseLoginActivity;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;

public class LoginUserNameActivity extends BaseLoginActivity {

    private EditText accountEditText;
    private EditText passwordEditText;

    private Button loginButton;

    @Override
    public void initViews() {

        ImageView backImageView = findViewById(ResUtils.getIdentifier("back_iv", "id"));

        accountEditText = findViewById(ResUtils.getIdentifier("jq_account_et", "id"));

        passwordEditText = findViewById(ResUtils.getIdentifier("pwd_et", "id"));

        loginButton = findViewById(ResUtils.getIdentifier("jq_login_btn", "id"));

        TextView forgetPwdTextView = findViewById(ResUtils.getIdentifier("forget_pwd_tv", "id"));

        forgetPwdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This screen is not finished here, so leaving the recovery screen returns to it.
                startActivity(new Intent(LoginUserNameActivity.this, RecoverPwdActivity.class));
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(LoginUserNameActivity.this, LoginCodeActivity.class));
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is passed as typed. No local check is made and the button stays enabled
                // while the request runs.
                viewModel.loginUserName(accountEditText.getText().toString(), passwordEditText.getText().toString());
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The default back handling runs first. The code-login screen is then opened so that
        // backing out always leads there.
        super.onBackPressed();

        startActivity(new Intent(LoginUserNameActivity.this, LoginCodeActivity.class));
        finish();
    }

    private void observeData() {

        viewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                ToastHelper.show(s);
            }
        });

        viewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {

                LoginUserNameActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtils.getIdentifier("activity_login_user_name", "layout"));

        // Views are wired before the observers. Results arrive only after a login click, so
        // nothing is missed.
        initViews();
        observeData();
    }
}
