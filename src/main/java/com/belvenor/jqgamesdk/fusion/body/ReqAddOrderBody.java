/*
 * Holds the fields of one addOrder request, set one at a time through setters before the body is
 * sent. There are no getters, so the values can only be read from the fields themselves, for
 * example by a reflective serializer.
 */
package com.belvenor.jqgamesdk.fusion.body;

/**
 * The server order that a channel payment starts with.
 */
public class ReqAddOrderBody {

    private String orderPlatform;
    private String cpBillNo;
    private String extraInfo;
    /**
     * The test flag and the amount are kept as text. Whatever string is set is carried as is, with
     * no parsing or range check.
     */
    private String isTest;
    private String orderAmount;
    private String roleId;
    private String orderType;
    private String subject;
    private String remark;
    private String uid;
    private String serverId;
    private String roleName;

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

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

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
