package com.belvenor.jqgamesdk.base;

import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;

import com.belvenor.jqgamesdk.viewMode.UserViewMode;

/**
 * An own-account screen: it makes its UserViewMode in onCreate and sets up its views in
 * initViews.
 */
public abstract class BaseLoginActivity extends BaseActivity {

    protected UserViewMode viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(UserViewMode.class);
    }

    public abstract void initViews();
}
