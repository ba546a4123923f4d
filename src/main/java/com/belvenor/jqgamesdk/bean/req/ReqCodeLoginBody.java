package com.belvenor.jqgamesdk.bean.req;

/**
 * Logs in with a phone and the code sent to it; a new phone gets an account.
 */
public class ReqCodeLoginBody {

    private String phone;
    private String code;

    public ReqCodeLoginBody(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
