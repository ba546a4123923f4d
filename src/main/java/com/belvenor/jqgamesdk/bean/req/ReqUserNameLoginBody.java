package com.belvenor.jqgamesdk.bean.req;

/**
 * Logs in with an account's name and password.
 */
public class ReqUserNameLoginBody {

    private String userName;
    private String password;

    public ReqUserNameLoginBody(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
