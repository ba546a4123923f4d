/*
 * The init answer: the close state and URL, the update state and URL, the float-ball switch and
 * two customer service contacts. Every value is a String, so callers compare text rather than
 * numbers or booleans.
 */
package com.belvenor.jqgamesdk.bean.result;

/**
 * The init answer: server state, update, float ball and customer service.
 */
public class ResultInitBody {

    private String closeState;
    private String closeUrl;
    private String updateState;
    private String updateUrl;
    private String isFloatDisable;
    private String linkQq;
    private String linkTel;

    public String getCloseState() {
        return closeState;
    }

    public String getCloseUrl() {
        return closeUrl;
    }

    public String getUpdateState() {
        return updateState;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getIsFloatDisable() {
        return isFloatDisable;
    }

    public String getLinkQq() {
        return linkQq;
    }

    public String getLinkTel() {
        return linkTel;
    }
}
