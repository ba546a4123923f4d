package com.belvenor.jqgamesdk.config;

import android.content.pm.PackageManager;

import com.belvenor.jqgamesdk.utils.InitStateStore;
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
    
    /**
     * These finals are read from InitStateStore once, when the class first loads. Later store
     * changes are not seen, so load this class only after the store is filled.
     */
    public static final String appId = InitStateStore.getInstance().getAppId();
    public static final String appKey = InitStateStore.getInstance().getAppKey();
    public static final String appSecret = InitStateStore.getInstance().getAppSecret();
    public static final String channelId = InitStateStore.getInstance().getChannelId();
    public static final String sdkVersion = InitStateStore.getInstance().getSdkVersion();
    /**
     * Prefix and suffix are joined with "_", e.g. "abc" and "01" give "abc_01".
     */
    public static final String appIdentifier = InitStateStore.getInstance().getIdentifierPrefix() + "_" + InitStateStore.getInstance().getIdentifierSuffix();
    
    /**
     * The fields below are plain mutable statics with no synchronization.
     */
    public static String deviceId;
    public static String packageName;
    public static String versionName;
    
    public static String userId;
    public static String accountName;
    public static String accountToken;
    public static boolean isLoggedIn = false;
    
    public static String userPhone;
    public static String serverName;
    
    public static String customerServiceTime = "";
    public static String customerServiceQrCodeUrl = "";
    public static String sessionId;
    
    public static boolean debugMode = false;
    public static boolean isRealNameAuthenticated = false;
    public static int maxRetryCount = 0;
    
    public static String lastError = "";
    
    public static String partnerName;

    private static String readVersionName() {
        try {
            return Utils.getContext().getPackageManager()
                    .getPackageInfo(Utils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
