package com.belvenor.jqgamesdk.bean.req;

/**
 * Asks the server which way the player pays.
 */
public class ReqPayCheckBody {

    private String uid;

    public ReqPayCheckBody(String uid) {
        this.uid = uid;
    }
}
