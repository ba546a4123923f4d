package com.belvenor.jqgamesdk.bean.result;

/**
 * The pay check answer: an empty changePayUrl keeps the channel payment.
 */
public class ResultPayCheckBody {

    private String changePayUrl;

    public String getChangePayUrl() {
        return changePayUrl;
    }
}
