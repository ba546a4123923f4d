package com.belvenor.jqgamesdk.fusion.body;

/**
 * The channel's login (its uid and session) for the server to verify.
 */
public class ReqFusionLoginBody {

    private String mobileId;
    private String code;
    private String cpUserId;

    public ReqFusionLoginBody(String mobileId, String code, String cpUserId) {
        this.mobileId = mobileId;
        this.code = code;
        this.cpUserId = cpUserId;
    }
}
