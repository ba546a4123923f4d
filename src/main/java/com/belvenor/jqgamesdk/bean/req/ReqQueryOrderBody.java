package com.belvenor.jqgamesdk.bean.req;

/**
 * Asks for the status of the game's order.
 */
public class ReqQueryOrderBody {

    private String cpBillNo;

    public ReqQueryOrderBody(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }
}
