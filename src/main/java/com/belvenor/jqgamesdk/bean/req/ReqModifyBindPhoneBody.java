package com.belvenor.jqgamesdk.bean.req;

/**
 * Binds a new phone to the logged-in account, with the code sent to it.
 */
public class ReqModifyBindPhoneBody {

    private String uid;
    private String phone;
    private String code;

    public ReqModifyBindPhoneBody(String uid, String phone, String code) {
        this.uid = uid;
        this.phone = phone;
        this.code = code;
    }
}
