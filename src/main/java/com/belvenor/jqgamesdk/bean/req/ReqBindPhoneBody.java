package com.belvenor.jqgamesdk.bean.req;

/**
 * Binds a phone to the account of this name, with the code sent to the phone.
 */
public class ReqBindPhoneBody {

    private String userName;
    private String phone;
    private String code;

    public ReqBindPhoneBody(String userName, String phone, String code) {
        this.userName = userName;
        this.phone = phone;
        this.code = code;
    }
}
