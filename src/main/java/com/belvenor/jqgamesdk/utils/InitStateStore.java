/*
 * One shared instance whose getters look up a string resource by name through ResUtils on every
 * call, so ResUtils must be initialised first. getSdkVersion instead returns AppConfig's
 * compile-time constant. Reading that constant does not trigger AppConfig's class initialisation,
 * which itself calls back into this store. The init flag is only written in this class.
 */
package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.config.AppConfig;

/**
 * The game's ids from its string resources, and whether init has succeeded.
 */
public class InitStateStore {

    private static final InitStateStore sInstance = new InitStateStore();

    /**
     * volatile, so a write on one thread is seen by reads on other threads without locking.
     */
    private volatile boolean mInit = false;

    public static InitStateStore getInstance() {
        return sInstance;
    }

    public String getAppId() {
        return ResUtils.getString("jq_app_id");
    }

    public String getAppKey() {
        return ResUtils.getString("jq_app_key");
    }

    public String getAppSecret() {
        return ResUtils.getString("jq_app_secret");
    }

    public String getChannelId() {
        return ResUtils.getString("jq_channel_id");
    }

    public String getSdkVersion() {
        return AppConfig.JQ_GAME_SDK_VERSION_CODE;
    }

    public String getIdentifierPrefix() {
        return ResUtils.getString("jq_identifier_prefix");
    }

    public String getIdentifierSuffix() {
        return ResUtils.getString("jq_identifier_suffix");
    }

    public void setInit(boolean init) {
        mInit = init;
    }
}
