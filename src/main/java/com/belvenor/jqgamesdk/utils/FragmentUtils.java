package com.belvenor.jqgamesdk.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    /**
     * The float window's panels: each is added on top under its tag, so Back returns to the one
     * below.
     */
    public static void addFragment(android.app.FragmentManager fragmentManager, android.app.Fragment fragment, int containerId, String tag) {
        fragmentManager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit();
    }

    public static void showFragment(android.app.FragmentManager fragmentManager, android.app.Fragment fragment) {
        fragmentManager.beginTransaction().show(fragment).commit();
    }
}
