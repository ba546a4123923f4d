/*
 * Real-name authentication screen. The submit button sends the entered name and identity number to
 * a view model and stays disabled until a result string arrives. "success" ends verification
 * through JqGameHandler when a phone number is already stored; otherwise it opens
 * BindPhoneActivity, which ends verification once binding succeeds. Any other result is shown as a
 * toast, and the user can retry. onCreate binds the views before the view model is created.
 */
package com.belvenor.jqgamesdk.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.utils.PreferenceUtils;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;
import com.belvenor.jqgamesdk.viewMode.RealNameAuthenticationViewMode;

public class RealNameAuthenticationActivity extends BaseActivity {

    private EditText realNameInput;
    private EditText identityNumberInput;
    private Button submitButton;
    /**
     * Assigned in observeResults, after the click listener is set, so the listener reads the field
     * at click time rather than at setup.
     */
    private RealNameAuthenticationViewMode viewModel;

    private void initViews() {
        realNameInput = findViewById(ResUtils.getResId("real_name_et", "id"));
        identityNumberInput = findViewById(ResUtils.getResId("identity_number_et", "id"));
        submitButton = findViewById(ResUtils.getResId("authentication_btn", "id"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat submissions until the observer re-enables the button on any
                // result.
                submitButton.setEnabled(false);
                viewModel.realNameAuthentication(realNameInput.getText().toString(), identityNumberInput.getText().toString());
            }
        });
    }

    private void observeResults() {
        // Created through the Android view model factory with this activity as owner, so the same
        // instance is returned after a configuration change.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(RealNameAuthenticationViewMode.class);
        viewModel.getRealResultData().observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        submitButton.setEnabled(true);
                        // Only the exact string "success" counts as passing; any other value is
                        // treated as an error message to show.
                        if ("success".equals(s)) {
                            ToastHelper.show(ResUtils.getString("real_name_authentication_success"));
                            // An empty or missing stored phone means binding is still needed, e.g.
                            // an empty "userPhone" leads to BindPhoneActivity instead of finishing
                            // verification here.
                            if(!TextUtils.isEmpty(PreferenceUtils.getInstance().getString("userPhone"))){
                                JqGameHandler.onVerificationFinished();
                            }else{
                                startActivity(new Intent(RealNameAuthenticationActivity.this, BindPhoneActivity.class));
                            }
                            // Closes this screen in both success branches, after the next screen
                            // has been started where needed.
                            finish();
                        } else {
                            ToastHelper.show(s);
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getResId("activity_real_name_authentication", "layout"));
        initViews();
        // Runs after initViews, so submitButton already exists when the observer re-enables it.
        observeResults();
    }
}
