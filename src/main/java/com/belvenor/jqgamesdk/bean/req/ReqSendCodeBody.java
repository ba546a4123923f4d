package com.belvenor.jqgamesdk.bean.req;

/**
 * Asks for a verification code of one type (login, forgotten password, binding) for a phone.
 */
public class ReqSendCodeBody {

    private String phone;
    private String codeType;

    public ReqSendCodeBody(String phone, String codeType) {
        this.phone = phone;
        this.codeType = codeType;
    }
}
