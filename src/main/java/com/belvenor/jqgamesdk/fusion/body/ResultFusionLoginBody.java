package com.belvenor.jqgamesdk.fusion.body;

/**
 * The account that the server gives for a verified channel login.
 */
public class ResultFusionLoginBody {

    private String uid;
    private String userName;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
