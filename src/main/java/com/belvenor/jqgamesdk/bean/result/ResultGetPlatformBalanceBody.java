package com.belvenor.jqgamesdk.bean.result;

/**
 * The account's platform currency and gift currency.
 */
public class ResultGetPlatformBalanceBody {

    private String jqCurrency;
    private String jqGiftCurrency;

    public String getJqCurrency() {
        return jqCurrency;
    }

    public String getJqGiftCurrency() {
        return jqGiftCurrency;
    }
}
