/*
 * Holds the uid and token handed to the game's login callback; both are fixed at construction, and
 * toString prints both, token included.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * What the game hears on a successful login.
 */
public class LoginInfo {

    private String uid;
    private String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginInfo{uid='" + uid + "', token='" + token + "'}";
    }
}
