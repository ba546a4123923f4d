/*
 * A login screen that uses a phone number and a verification code. onCreate picks the code type,
 * sets up the code widgets from the base class, registers observers and then wires the views. The
 * login button is disabled on each click and re-enabled only by a failure result, so one request
 * is in flight at a time. The privacy checkbox writes its state to the view model and is restored
 * from the view model's saved value. The switch to account and password login is allowed only
 * after the privacy terms are agreed. A finish event from the view model closes the screen.
 */
package com.belvenor.jqgamesdk.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BasePhoneCodeActivity;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;

public class LoginCodeActivity extends BasePhoneCodeActivity {

    private Button loginButton;
    private TextView loginSwitchTv;

    private void observeData() {

        // Re-enables the button that the login click disabled, so the user can retry after the
        // failure toast.
        viewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                ToastHelper.show(s);

                loginButton.setEnabled(true);
            }
        });

        viewModel.getResultLoginBodyMutableLiveData().observe(this, new Observer<ResultLoginBody>() {
            @Override
            public void onChanged(ResultLoginBody resultLoginBody) {

            }
        });

        viewModel.getIsPrivateCheckData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // setChecked calls the change listener below only when the state really changes,
                // and that listener saves the same value back.
                privacyCheckBox.setChecked(aBoolean);
            }
        });

        viewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                LoginCodeActivity.this.finish();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();

        loginButton = findViewById(ResUtils.getIdentifier("login_btn", "id"));

        loginSwitchTv = findViewById(ResUtils.getIdentifier("have_account_login_tv", "id"));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blocks repeat taps until the failure observer turns the button back on. A
                // success is expected to arrive as a finish event instead.
                loginButton.setEnabled(false);
                viewModel.loginCode(phoneEditText.getText().toString(), getVerificationCode());
            }
        });

        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                viewModel.saveIsPrivate(b);
            }
        });

        loginSwitchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The account and password screen opens only with consent. Without it a toast asks
                // the user to agree, and this screen stays open.
                if (isPrivacyAgreed()) {

                    startActivity(new Intent(LoginCodeActivity.this, LoginUserNameActivity.class));
                    finish();

                } else
                    ToastHelper.show(ResUtils.getStringByName("common_agree_toast"));
            }
        });
    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * The empty body skips the default handling, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtils.getIdentifier("activity_login_code", "layout"));

        // Selects which kind of verification code this screen requests.
        verificationCodeType = ResUtils.getStringByName("verification_code_phone_login");

        initVerificationCode();

        observeData();
        // Observers are attached before the click handlers that trigger requests.
        initViews();
    }
}
