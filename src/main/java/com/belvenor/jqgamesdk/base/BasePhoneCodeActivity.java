/*
 * Adds the phone-and-code pieces to the own-account base. initVerificationCode finds the phone,
 * code and get-code views and ties the button to the UserViewMode. initViews wires the privacy box
 * and the two agreement links. A tap disables the button and asks the view model for a code of
 * verificationCodeType. The button comes back when the answer arrives, and the countdown then
 * shows the seconds left and restores the label at zero. Both methods read views and viewModel, so
 * they must run after the content view is set and after onCreate has made the view model.
 */
package com.belvenor.jqgamesdk.base;

import android.arch.lifecycle.Observer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenor.jqgamesdk.activity.AgreeActivity;
import com.belvenor.jqgamesdk.utils.ResUtils;

/**
 * A screen with a phone field, a code field and the get-code button that counts down once a
 * code is sent. verificationCodeType says which kind of code the button asks for.
 */
public abstract class BasePhoneCodeActivity extends BaseLoginActivity {

    protected EditText phoneEditText;
    protected EditText codeEditText;
    protected TextView getCodeTextView;
    protected CheckBox privacyCheckBox;
    /**
     * Empty unless a subclass sets it. Its value is passed unchanged as the code type of getCode.
     */
    protected String verificationCodeType = "";

    public void initVerificationCode() {
        phoneEditText = findViewById(ResUtils.getIdentifier("jq_phone_et", "id"));
        codeEditText = findViewById(ResUtils.getIdentifier("jq_phone_code_et", "id"));
        getCodeTextView = findViewById(ResUtils.getIdentifier("jq_phone_code_tv", "id"));
        getCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot send another request before the answer
                // comes.
                getCodeTextView.setEnabled(false);
                viewModel.getCode(getPhoneNumber(), verificationCodeType);
            }
        });
        viewModel.getIsGetCodeData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                // Re-enabled whether the request succeeded or failed. The countdown observer turns
                // it off again while counting.
                getCodeTextView.setEnabled(true);
            }
        });
        viewModel.getCodeTimingData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer time) {
                // Any nonzero value is shown as seconds, for example 42 gives "42s" with the
                // button off. Zero ends the countdown and brings back the label.
                if (time != 0) {
                    getCodeTextView.setEnabled(false);
                    getCodeTextView.setText(time + "s");
                } else {
                    getCodeTextView.setText(ResUtils.getStringByName("get_verification_code"));
                    getCodeTextView.setEnabled(true);
                }
            }
        });
    }

    /**
     * The privacy box and the links to the two agreements.
     */
    @Override
    public void initViews() {
        privacyCheckBox = findViewById(ResUtils.getIdentifier("privacy_cb", "id"));
        findViewById(ResUtils.getIdentifier("privacy_agreement_tv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "private" opens the privacy agreement, and the listener below passes
                // "privateUser" for the user agreement.
                AgreeActivity.start(BasePhoneCodeActivity.this, "private");
            }
        });
        findViewById(ResUtils.getIdentifier("user_agreement_tv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgreeActivity.start(BasePhoneCodeActivity.this, "privateUser");
            }
        });
    }

    public boolean isPrivacyAgreed() {
        // Reads the box found in initViews, so initViews must have run first.
        return privacyCheckBox.isChecked();
    }

    public String getPhoneNumber() {
        return phoneEditText.getText().toString();
    }

    public String getVerificationCode() {
        return codeEditText.getText().toString();
    }
}
