/*
 * Resets a password with a phone verification code. onCreate sets up the shared code widgets,
 * selects the forgot-password code type, wires the views and then registers observers. The update
 * button sends the phone number, the new password and the code to the view model. A get-code
 * result enables the code field and confirms with a toast only when sending succeeded. A finish
 * event is treated as success: it shows a toast and closes. A failure shows the returned message.
 * Both the back icon and the have-account link simply finish, which returns to the screen that
 * opened this one.
 */
package com.belvenor.jqgamesdk.login;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BasePhoneCodeActivity;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;

public class RecoverPwdActivity extends BasePhoneCodeActivity {

    private EditText passwordEditText;

    private Button updatePwdButton;

    private void observeData() {

        viewModel.getIsGetCodeData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                // The code field is enabled whether or not the code was sent. Only the toast
                // depends on the result.
                codeEditText.setEnabled(true);

                if (aBoolean)
                    ToastHelper.show(ResUtils.getStringByName("verification_code_sent"));
            }
        });

        viewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {

                // On this screen the finish event stands for a completed password change.
                ToastHelper.show(ResUtils.getStringByName("change_pwd_success_tips"));

                RecoverPwdActivity.this.finish();
            }
        });

        viewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                ToastHelper.show(s);
            }
        });
    }

    @Override
    public void initViews() {
        passwordEditText = findViewById(ResUtils.getIdentifier("pwd_et", "id"));

        updatePwdButton = findViewById(ResUtils.getIdentifier("jq_update_pwd_btn", "id"));

        ImageView backImageView = findViewById(ResUtils.getIdentifier("back_iv", "id"));

        TextView backLoginTextView = findViewById(ResUtils.getIdentifier("have_account_login_tv", "id"));

        backLoginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        updatePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Arguments are in the order phone, new password, code, and no local validation is
                // done before the request.
                viewModel.updatePwd(phoneEditText.getText().toString(), passwordEditText.getText().toString(), codeEditText.getText().toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtils.getIdentifier("activity_recover_pwd", "layout"));

        initVerificationCode();

        // Here the code type is set after initVerificationCode, while the phone-login screen sets
        // it before.
        verificationCodeType = ResUtils.getStringByName("verification_code_forget_pwd");

        initViews();
        observeData();
    }
}
