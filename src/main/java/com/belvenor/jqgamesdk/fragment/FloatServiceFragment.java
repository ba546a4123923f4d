/*
 * Customer service panel. It shows service hours and a phone number, copies the QQ number when its
 * icon is tapped, and loads a QR code image with Glide. Each text uses the AppConfig value when
 * one is set and a built-in fallback otherwise. On resume the panel also takes focus, so its key
 * listener receives the back key.
 */
package com.belvenor.jqgamesdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;

public class FloatServiceFragment extends BaseFloatFragment implements View.OnClickListener {
    private TextView serviceTimeTv;
    private TextView servicePhoneTv;
    private ImageView serviceQqIv;
    private ImageView serviceQrCodeIv;
    /**
     * Fallback values. initViews replaces each one only when the matching AppConfig field is
     * non-empty.
     */
    private String serviceQq = "123456789";
    private String serviceTime = "9:00-22:00";
    private String servicePhone = "000-0000-0000";

    private void initViews(View v) {
        serviceTimeTv = v.findViewById(ResUtils.getResId("service_time_tv", "id"));
        servicePhoneTv = v.findViewById(ResUtils.getResId("service_phone_tv", "id"));
        serviceQqIv = v.findViewById(ResUtils.getResId("service_qq_iv", "id"));
        serviceQrCodeIv = v.findViewById(ResUtils.getResId("service_qr_code_iv", "id"));
        serviceQqIv.setOnClickListener(this);
        serviceQrCodeIv.setOnClickListener(this);
        if (!TextUtils.isEmpty(AppConfig.customerServiceTime)) {
            serviceTime = AppConfig.customerServiceTime;
        }
        if (!TextUtils.isEmpty(AppConfig.sCustomerServerQq)) {
            serviceQq = AppConfig.sCustomerServerQq;
        }
        if (!TextUtils.isEmpty(AppConfig.sCustomerServerPhone)) {
            servicePhone = AppConfig.sCustomerServerPhone;
        }
        // The format resource gets serviceTime as its argument; with no AppConfig value it
        // receives "9:00-22:00".
        serviceTimeTv.setText(String.format(ResUtils.getStringRes(ResUtils.getResId("customer_service_time_format", "string")), serviceTime));
        servicePhoneTv.setText(servicePhone);
        // The same drawable serves as placeholder and error image, so it shows while loading and
        // when AppConfig.customerServiceQrCodeUrl fails to load.
        Glide.with(this).load(AppConfig.customerServiceQrCodeUrl).placeholder(ResUtils.getResId("iv_service_qr_code", "drawable")).
                error(ResUtils.getResId("iv_service_qr_code", "drawable")).into(serviceQrCodeIv);
    }


    public static FloatServiceFragment newInstance() {
        return new FloatServiceFragment();

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name when a click arrives, matching the ids wired in initViews.
        // Clicks on any other view fall through with no action.
        if (v.getId() == ResUtils.getResId("service_qq_iv", "id")) {
            // 复制qq
            ResUtils.copyText(serviceQq);
        } else if (v.getId() == ResUtils.getResId("service_qr_code_iv", "id")) {
            // Shows a fixed hint on how to use the QR code.
            ToastHelper.show("请截图保存，然后使用微信「扫一扫」打开");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResUtils.getResId("fragment_float_service", "layout"), container, false);
        // The root consumes every touch through BaseFloatFragment.onTouch.
        v.setOnTouchListener(this);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and focused, or key events, including back, go elsewhere and
        // the listener never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // Each resume installs a fresh listener, which replaces the previous one.
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key's release is consumed here, while its press is not.
                return (KeyEvent.ACTION_UP == event.getAction())
                        && (KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
    }
}
