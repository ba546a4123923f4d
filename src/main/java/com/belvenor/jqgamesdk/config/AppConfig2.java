package com.belvenor.jqgamesdk.config;

import com.belvenor.jqgamesdk.utils.InitStateStore;

public class AppConfig2 {
    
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
    
    public static String roleId;
    public static String serverName;
    
    public static String orderId;
    
    public static String loginUrl = "";
    public static String payUrl = "";
    public static String exitUrl = "";
    public static String roleUrl = "";
    public static String sessionId;
    
    public static boolean debugMode = false;
    public static boolean isInitialized = false;
    public static int maxRetryCount = 0;
    
    public static String lastError = "";
    
    public static String partnerName;
}
