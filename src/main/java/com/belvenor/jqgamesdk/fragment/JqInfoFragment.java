/*
 * Account info panel. It shows the user id, whether a phone is bound, and the platform and gift
 * balances fetched through WalletViewMode. Its rows open the bind-phone, real-name and
 * change-password panels. Each of these is looked up in the activity's fragment manager by its
 * class-name tag: it is shown again if present, otherwise it is created and added to content_fl.
 * AppConfig values are read when the view is built, while the balances arrive later through
 * LiveData observed with this fragment as owner.
 */
package com.belvenor.jqgamesdk.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.utils.FragmentUtils;
import com.belvenor.jqgamesdk.utils.ResUtils;
import com.belvenor.jqgamesdk.utils.ToastHelper;
import com.belvenor.jqgamesdk.viewMode.WalletViewMode;

public class JqInfoFragment extends BaseFloatFragment {
    private TextView idNumberTv;
    private TextView phoneNumTv;
    private TextView platformBalanceTv;
    private TextView presentBalanceTv;
    private LinearLayout unbindLl;
    private LinearLayout boundLl;
    private LinearLayout changePasswordLl;
    private LinearLayout realNameAuthLl;
    private Button modifyBindBtn;


    /**
     * Made in initData from this fragment's store, so it lives as long as the fragment instance
     * rather than the view.
     */
    private WalletViewMode walletViewMode;


    private void initViews(View v) {
        idNumberTv = v.findViewById(ResUtils.getResId("information_id_number_tv", "id"));
        phoneNumTv = v.findViewById(ResUtils.getResId("information_phone_num_tv", "id"));
        platformBalanceTv = v.findViewById(ResUtils.getResId("information_platform_balance_tv", "id"));
        presentBalanceTv = v.findViewById(ResUtils.getResId("information_present_balance_tv", "id"));
        unbindLl = v.findViewById(ResUtils.getResId("information_unbind_ll", "id"));
        boundLl = v.findViewById(ResUtils.getResId("information_bound_ll", "id"));
        changePasswordLl = v.findViewById(ResUtils.getResId("information_change_password_ll", "id"));
        realNameAuthLl = v.findViewById(ResUtils.getResId("information_real_name_authentication_ll", "id"));
        Button bindBtn = v.findViewById(ResUtils.getResId("information_bind_btn", "id"));
        modifyBindBtn = v.findViewById(ResUtils.getResId("information_modify_bind_btn", "id"));
        // Hidden from the start, although it still shares the bind-phone handler below.
        modifyBindBtn.setVisibility(View.GONE);
        // Handles both bind buttons. Example: the first tap finds no fragment tagged with
        // BindPhoneFragment's class name and adds a new one. A later tap, while that fragment is
        // still in the manager, only shows it, so no second copy is added.
        View.OnClickListener openBindPhone = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindPhoneFragment fragment = (BindPhoneFragment) activity.getFragmentManager().findFragmentByTag(BindPhoneFragment.class.getName());
                if (fragment == null) {
                    fragment = BindPhoneFragment.newInstance();
                    FragmentUtils.addFragment(activity.getFragmentManager(), fragment, ResUtils.getResId("content_fl", "id"), BindPhoneFragment.class.getName());
                } else {
                    FragmentUtils.showFragment(activity.getFragmentManager(), fragment);
                }
            }
        };
        modifyBindBtn.setOnClickListener(openBindPhone);
        // The bind button of a player with no phone opens the same panel.
        bindBtn.setOnClickListener(openBindPhone);
        realNameAuthLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The real-name panel opens only while AppConfig.isRealNameAuthenticated is false; otherwise
                // a tip is shown.
                if (!AppConfig.isRealNameAuthenticated) {
                    RealNameFragment fragment = (RealNameFragment) activity.getFragmentManager().findFragmentByTag(RealNameFragment.class.getName());
                    if (fragment == null) {
                        fragment = RealNameFragment.newInstance();
                        FragmentUtils.addFragment(activity.getFragmentManager(), fragment, ResUtils.getResId("content_fl", "id"), RealNameFragment.class.getName());
                    } else {
                        FragmentUtils.showFragment(activity.getFragmentManager(), fragment);
                    }
                } else {
                    ToastHelper.show(ResUtils.getStringByName("real_name_certification_tips"));
                }
            }
        });
        changePasswordLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same find-or-add pattern as the bind handler, keyed by UpdatePwdFragment's class
                // name.
                UpdatePwdFragment fragment = (UpdatePwdFragment) activity.getFragmentManager().findFragmentByTag(UpdatePwdFragment.class.getName());
                if (fragment == null) {
                    fragment = UpdatePwdFragment.newInstance();
                    FragmentUtils.addFragment(activity.getFragmentManager(), fragment, ResUtils.getResId("content_fl", "id"), UpdatePwdFragment.class.getName());
                } else {
                    FragmentUtils.showFragment(activity.getFragmentManager(), fragment);
                }
            }
        });
        // Runs last, because initData writes to the views found above.
        initData();
    }

    private void initData() {
        walletViewMode = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(WalletViewMode.class);
        // A LiveData observer also receives the latest stored value when it becomes active, so a
        // rebuilt view shows the last balances before the new request answers.
        walletViewMode.getWalletData().observe(this, new Observer<ResultGetPlatformBalanceBody>() {
            @Override
            public void onChanged(ResultGetPlatformBalanceBody result) {
                // Each amount fills its own format resource, and the view model's values are
                // passed as they are, with no rounding here.
                platformBalanceTv.setText(String.format(ResUtils.getStringRes(ResUtils.getResId("platform_balance_format", "string")), result.getJqCurrency()));
                presentBalanceTv.setText(String.format(ResUtils.getStringRes(ResUtils.getResId("present_balance_format", "string")), result.getJqGiftCurrency()));
            }
        });
        // Errors from the wallet request are shown as toasts and leave the balance texts
        // unchanged.
        walletViewMode.getFailData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String failMsg) {
                ToastHelper.show(failMsg);
            }
        });

        // Read from AppConfig when the view is built, so a later bind is reflected only when this
        // view is made again.
        idNumberTv.setText(String.format(ResUtils.getStringRes(ResUtils.getResId("id_number_format", "string")), AppConfig.userId));
        // An empty AppConfig.userPhone means no phone is bound. Otherwise the masked number is shown
        // in the bound layout.
        if (TextUtils.isEmpty(AppConfig.userPhone)) {
            // 没绑定
            unbindLl.setVisibility(View.VISIBLE);
            boundLl.setVisibility(View.GONE);
        } else {
            unbindLl.setVisibility(View.GONE);
            boundLl.setVisibility(View.VISIBLE);
            phoneNumTv.setText(String.format(ResUtils.getStringRes(ResUtils.getResId("phone_number_format", "string")), ResUtils.maskPhone(AppConfig.userPhone)));
        }
        // Requested after both observers are registered, so the answer reaches the views whether
        // it arrives at once or later.
        walletViewMode.getPlatformBalance();
    }


    public static JqInfoFragment newInstance() {
        return new JqInfoFragment();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResUtils.getResId("fragment_float_information_info", "layout"), container, false);
        v.setOnTouchListener(this);
        // initViews also runs initData, so every new view triggers a fresh balance request.
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same back-key handling as FloatServiceFragment. Focus is needed for the listener, which
        // consumes the back key's release.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return (KeyEvent.ACTION_UP == event.getAction())
                        && (KeyEvent.KEYCODE_BACK == keyCode);
            }
        });
    }
}
