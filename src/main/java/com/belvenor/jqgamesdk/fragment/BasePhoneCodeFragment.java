/*
 * Shared phone-and-code form. It finds the phone, code and send-code views, asks UserViewMode for
 * a code for codeScene, and drives the send button from two LiveData streams: one for the request
 * result and one for a countdown. Subclasses set codeScene and call initViews from onCreateView
 * before they use userViewMode.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;
import com.belvenor.jqgamesdk.viewMode.UserViewMode;

public class BasePhoneCodeFragment extends BaseFloatFragment {
    protected EditText phoneEt;
    protected EditText phoneCodeEt;
    protected TextView phoneCodeTv;
    protected UserViewMode userViewMode;
    /**
     * Read when the button is clicked, so a subclass may set it before or after initViews. It is
     * passed to getCode as the scene of the code.
     */
    protected String codeScene = "";

    protected void initViews(View v) {
        phoneEt = v.findViewById(ResUtils.getResId("jq_phone_et", "id"));
        phoneCodeEt = v.findViewById(ResUtils.getResId("jq_phone_code_et", "id"));
        phoneCodeTv = v.findViewById(ResUtils.getResId("jq_phone_code_tv", "id"));
        // Scoped to this fragment's own ViewModelStore, so each subclass instance gets its own
        // UserViewMode, which is kept when the view is re-created.
        userViewMode = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(UserViewMode.class);
        phoneCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until getIsGetCodeData reports back, so repeated taps send no
                // extra requests while one is pending.
                phoneCodeTv.setEnabled(false);
                userViewMode.getCode(phoneEt.getText().toString(), codeScene);
            }
        });
        // These observers use this fragment as owner, so they are dropped when the view is
        // destroyed and added again when initViews runs for a new view.
        userViewMode.getIsGetCodeData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                phoneCodeTv.setEnabled(true);
                if (isSuccess) {
                    ToastHelper.show(ResUtils.getStringByName("verification_code_sent"));
                }
            }
        });
        userViewMode.getCodeTimingData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer time) {
                // Example: a tick of 60 shows "60s" with the button disabled, and a tick of 0
                // restores the label and enables the button.
                if (time != 0) {
                    phoneCodeTv.setEnabled(false);
                    phoneCodeTv.setText(time + "s");
                } else {
                    //计时完成
                    phoneCodeTv.setText(ResUtils.getStringByName("get_verification_code"));
                    phoneCodeTv.setEnabled(true);
                }
            }
        });
    }

    public String getPhone() {
        // Valid only after initViews. Returns the text as typed, with no trimming.
        return phoneEt.getText().toString();
    }

    public String getVerifyCode() {
        return phoneCodeEt.getText().toString();
    }
}
