package com.belvenor.jqgamesdk.config;

import android.content.pm.PackageManager;

import com.belvenor.jqgamesdk.utils.Utils;

/**
 * The game's ids come from its string resources and its version from the app's versionName; the
 * s* fields are the values the SDK learns at run time.
 */
public class AppConfig {

    public static final String APP_ID = Utils.getString(Utils.getIdentifier("jq_app_id", "string"));
    public static final String CHANNEL_ID = Utils.getString(Utils.getIdentifier("jq_channel_id", "string"));
    public static final String AD_ID = Utils.getString(Utils.getIdentifier("jq_ad_id", "string"));
    public static final String AD_FLAG = Utils.getString(Utils.getIdentifier("jq_ad_flag", "string"));
    public static final String GAME_VERSION = readVersionName();
    public static final String JQ_GAME_SDK_VERSION_CODE = "1";

    public static String sAndroidId = "";
    public static String sImei = "";
    public static String sOaId = "";

    public static String sCurrentUid = "";
    public static String sCurrentToken = "";
    public static String sCurrentAccount = "";

    public static boolean sIsFloatDisable = false;
    public static String sCustomerServerQq = "";
    public static String sCustomerServerPhone = "";

    private static String readVersionName() {
        try {
            return Utils.getContext().getPackageManager()
                    .getPackageInfo(Utils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
