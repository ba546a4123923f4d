package com.belvenor.jqgamesdk.base;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the SDK's screens.
 */
public class BaseActivity extends FragmentActivity {
}
