/*
 * The body sent to open the web pay page. It holds the game's order fields (bill number, amount,
 * subject, extra info, remark, role name and server) and the account's uid and userName. It also
 * holds the isTest, orderPlatform, orderType and isApp values. Every field, flags and amount
 * included, is a String. There are setters and no getters, so the request carries each value as
 * written.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * The order that the web pay page is opened with.
 */
public class ReqWebPayBody {

    private String cpBillNo;
    private String extraInfo;
    private String isTest;
    private String orderAmount;
    private String orderPlatform;
    private String orderType;
    private String remark;
    private String roleName;
    private String serverId;
    private String subject;
    private String uid;
    private String userName;
    private String isApp;

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsApp(String isApp) {
        this.isApp = isApp;
    }
}
