/*
 * Real-name verification panel. It sends the entered name and identity number to
 * RealNameAuthenticationViewMode and waits for a single string result. The string "success" closes
 * the panel with a toast; any other string is shown as the error message.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;
import com.belvenor.jqgamesdk.viewMode.RealNameAuthenticationViewMode;

public class RealNameFragment extends BaseFloatFragment {
    private EditText realNameEt;
    private EditText identityNumberEt;
    private Button authenticationBtn;
    private RealNameAuthenticationViewMode realNameViewMode;

    private void initViews(View v) {
        realNameEt = v.findViewById(ResUtils.getResId("real_name_et", "id"));
        identityNumberEt = v.findViewById(ResUtils.getResId("identity_number_et", "id"));
        authenticationBtn = v.findViewById(ResUtils.getResId("authentication_btn", "id"));
        // The handler reads realNameViewMode, which is assigned a few lines below. No click can
        // arrive before initViews returns, so the field is set by the time the handler runs.
        authenticationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until getRealResultData delivers a result, so repeated taps send
                // no extra requests while waiting.
                authenticationBtn.setEnabled(false);
                realNameViewMode.realNameAuthentication(realNameEt.getText().toString(), identityNumberEt.getText().toString());
            }
        });
        realNameViewMode = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(RealNameAuthenticationViewMode.class);
        realNameViewMode.getRealResultData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                // Re-enabled on any result, success or not, so a failed attempt can be retried.
                authenticationBtn.setEnabled(true);
                // Putting the literal first means a null result does not throw; null takes the
                // error branch.
                if ("success".equals(result)) {
                    ToastHelper.show(ResUtils.getStringByName("real_name_authentication_success"));
                    popBack();
                } else {
                    ToastHelper.show(result);
                }

            }
        });
    }

    public static RealNameFragment newInstance() {
        return new RealNameFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResUtils.getResId("fragment_real_name", "layout"), container, false);
        v.setOnTouchListener(this);
        initViews(v);
        return v;
    }
}
