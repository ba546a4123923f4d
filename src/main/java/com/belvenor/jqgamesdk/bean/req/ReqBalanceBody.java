package com.belvenor.jqgamesdk.bean.req;

/**
 * Asks for the balances of the logged-in account.
 */
public class ReqBalanceBody {

    private String uid;

    public ReqBalanceBody(String uid) {
        this.uid = uid;
    }
}
