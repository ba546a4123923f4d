package com.belvenor.jqgamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belvenor.jqgamesdk.utils.ResUtils;

/**
 * "Logging in" while a saved account logs in, with a button to switch to another account.
 */
public class LoggingInDialog extends Dialog {

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog loggingInDialog);
    }

    private final Button switchButton;

    public LoggingInDialog(Context context, boolean showSwitchBtn, final OnSwitchAccountListener listener) {
        super(context);
        setContentView(ResUtils.getIdentifier("dialog_logging_in", "layout"));
        setCancelable(false);
        switchButton = findViewById(ResUtils.getIdentifier("switch_account_btn", "id"));
        switchButton.setVisibility(showSwitchBtn ? View.VISIBLE : View.GONE);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(LoggingInDialog.this);
            }
        });
    }

    /**
     * Hides the switch button once the login has started.
     */
    public void setSwitchBtnVisibility() {
        switchButton.setVisibility(View.GONE);
    }
}
