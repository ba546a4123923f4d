package com.belvenor.jqgamesdk.bean.result;

/**
 * An order's status: pending, paid or failed.
 */
public class ResultQueryOrderBody {

    private String status;

    public String getStatus() {
        return status;
    }
}
