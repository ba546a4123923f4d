package com.belvenor.jqgamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * The float window's panels: each is added on top under its tag, so Back returns to the one
 * below.
 */
public class FragmentUtils2 {

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag) {
        fragmentManager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().show(fragment).commit();
    }
}
