package com.belvenor.jqgamesdk.fusion.body;

/**
 * The server order made for a channel payment.
 */
public class ResultAddOrderBody {

    private String orderId;
    private String notifyUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
