/*
 * Password change panel built on the shared phone-and-code form. The phone is fixed to the
 * signed-in user's number, and the new password and code go to UserViewMode.updatePwd. Success
 * closes the panel and shows a toast, while failures are shown as toasts.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;

public class UpdatePwdFragment extends BasePhoneCodeFragment {
    private EditText pwdEt;

    /**
     * 初始化监听器
     */
    private void initListeners(View v) {
        // The phone is prefilled from AppConfig.userPhone and locked. updatePwd also sends
        // userPhone, not whatever the field holds.
        phoneEt.setText(AppConfig.userPhone);
        // The code request in BasePhoneCodeFragment reads this field, so it is also sent for
        // AppConfig.userPhone.
        phoneEt.setEnabled(false);
        // pwd_et exists only in this layout, so it is looked up here rather than in the base form.
        pwdEt = v.findViewById(ResUtils.getResId("pwd_et", "id"));
        Button resetBtn = v.findViewById(ResUtils.getResId("jq_update_pwd_btn", "id"));
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userViewMode.updatePwd(AppConfig.userPhone, pwdEt.getText().toString(), getVerifyCode());
            }
        });

        userViewMode.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(Object result) {
                // The fragment manager queues the pop, so the toast on the next line still shows.
                popBack();
                ToastHelper.show(ResUtils.getStringByName("change_pwd_success_tips"));
            }
        });
        userViewMode.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String failMsg) {
                ToastHelper.show(failMsg);
            }
        });
    }


    public static UpdatePwdFragment newInstance() {
        return new UpdatePwdFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResUtils.getResId("fragment_update_pwd", "layout"), container, false);
        v.setOnTouchListener(this);
        // Uses the forget-password scene for code requests.
        codeScene = ResUtils.getStringByName("verification_code_forget_pwd");
        // 初始化view
        initViews(v);
        // Must come after initViews, which finds phoneEt and creates userViewMode.
        initListeners(v);
        return v;
    }
}
