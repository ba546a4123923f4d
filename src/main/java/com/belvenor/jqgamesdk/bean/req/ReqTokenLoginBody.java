package com.belvenor.jqgamesdk.bean.req;

/**
 * Logs in again with the saved uid and token.
 */
public class ReqTokenLoginBody {

    private String uid;
    private String token;

    public ReqTokenLoginBody(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
}
