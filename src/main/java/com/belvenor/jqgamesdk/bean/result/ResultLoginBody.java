package com.belvenor.jqgamesdk.bean.result;

/**
 * The account of an own-account login. isRealName is "1" once the real name is verified.
 */
public class ResultLoginBody {

    private String uid;
    private String userName;
    private String token;
    private String phone;
    private String isRealName;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getIsRealName() {
        return isRealName;
    }
}
