package com.belvenor.jqgamesdk.bean.req;

/**
 * Sets a new password for the account of a phone, with the code sent to it.
 */
public class ReqUpdatePwdBody {

    private String phone;
    private String password;
    private String code;

    public ReqUpdatePwdBody(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }
}
