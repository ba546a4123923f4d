package com.belvenor.jqgamesdk.bean.req;

/**
 * The account's real name and ID number for verification.
 */
public class ReqRealNameBody {

    private String uid;
    private String realName;
    private String idNumber;

    public ReqRealNameBody(String uid, String realName, String idNumber) {
        this.uid = uid;
        this.realName = realName;
        this.idNumber = idNumber;
    }
}
