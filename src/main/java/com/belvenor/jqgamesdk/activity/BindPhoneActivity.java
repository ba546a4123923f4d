/*
 * Binds a phone number to the stored account. The phone input, code input, verification-code flow
 * and viewModel come from BasePhoneCodeActivity. A click sends the user name, phone and code to
 * the view model. A failure re-enables the button and toasts the message. On finish the screen
 * toasts success, tells JqGameHandler that verification is done, and closes.
 */
package com.belvenor.jqgamesdk.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvenor.jqgamesdk.base.BasePhoneCodeActivity;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.utils.PreferenceUtils;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;

public class BindPhoneActivity extends BasePhoneCodeActivity {


    @Override
    public void initViews() {

        // Read once when the views are set up; a user name stored later is not picked up by this
        // listener.
        String userName = PreferenceUtils.getInstance().getString("userName");

        Button bindButton = findViewById(ResUtils.getResId("information_bind_phone_bind_btn", "id"));
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a result arrives so repeated taps do not send duplicate bind
                // requests; only the failure observer enables it again.
                bindButton.setEnabled(false);
                viewModel.bindPhone(userName, getPhoneNumber(), getVerificationCode());

            }
        });

        viewModel.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                bindButton.setEnabled(true);
                ToastHelper.show(s);
            }
        });

        viewModel.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                ToastHelper.show(ResUtils.getString("bind_success"));
                // Ends the verification flow that real-name authentication may have passed on to
                // this screen.
                JqGameHandler.onVerificationFinished();
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initVerificationCode and initViews look up their views.
        setContentView(ResUtils.getResId("activity_float_information_bind_phone", "layout"));
        // Set before initVerificationCode runs, which then starts the base-class code flow.
        verificationCodeType = ResUtils.getString("verification_code_bind_phone");
        initVerificationCode();
        initViews();
    }
}
