/*
 * Phone binding panel. It reuses the shared phone-and-code form and sends the current userId,
 * phone and code to UserViewMode.modifyBindPhone. Any value on getFinishData counts as success and
 * closes the panel with a toast, while values on getResultFailData are shown as toasts.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;

public class BindPhoneFragment extends BasePhoneCodeFragment {
    /**
     * 初始化监听器
     */
    private void initListeners(View v) {
        Button bindBtn = v.findViewById(ResUtils.getResId("information_bind_phone_bind_btn", "id"));
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 绑定手机
                userViewMode.modifyBindPhone(AppConfig.userId, getPhone(), getVerifyCode());
            }
        });

        // 绑定
        userViewMode.getFinishData().observe(this, new Observer() {
            @Override
            public void onChanged(Object result) {
                ToastHelper.show(ResUtils.getStringByName("bind_success"));
                // Same effect as popBack: once binding succeeds, the top back stack entry is
                // removed.
                getFragmentManager().popBackStack();
            }
        });
        userViewMode.getResultFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String failMsg) {
                ToastHelper.show(failMsg);
            }
        });
    }

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResUtils.getResId("fragment_bind_phone", "layout"), container, false);
        v.setOnTouchListener(this);
        // Selects the bind-phone scene for the code requests made by the base form.
        codeScene = ResUtils.getStringByName("verification_code_modify_bind_phone");
        // 初始化view
        initViews(v);
        // Must come after initViews, which creates the userViewMode that these listeners observe.
        initListeners(v);
        return v;
    }
}
