/*
 * Carries the game's order to the pay screens as a Parcelable extra, and JqGame also keeps it as
 * the current order. Every field is a String, so amounts and levels travel as the text the game
 * set. The parcel constructor and writeToParcel must list the fields in the same order, because
 * Parcel reads values back by position, not by name. CREATOR is what the framework uses to rebuild
 * the object from an Intent.
 */
package com.belvenor.jqgamesdk.bean.cp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's order, handed to the pay screens as a Parcelable extra.
 */
public class PaymentInfo implements Parcelable {

    private String cpBillNo;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String orderAmount;
    private String subject;
    private String uid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String partyName;
    private String extraInfo;
    private String remark;

    /**
     * The game builds an order with this and the setters. Fields it never sets stay null and are
     * written to the parcel as null.
     */
    public PaymentInfo() {
    }

    /**
     * Reads in the order writeToParcel writes. Adding a field to only one of the two would shift
     * every later value into the wrong field.
     */
    protected PaymentInfo(Parcel in) {
        cpBillNo = in.readString();
        orderAmount = in.readString();
        subject = in.readString();
        uid = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        roleLevel = in.readString();
        partyName = in.readString();
        extraInfo = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor field for field.
        dest.writeString(cpBillNo);
        dest.writeString(orderAmount);
        dest.writeString(subject);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(partyName);
        dest.writeString(extraInfo);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            // The framework uses this for arrays of this type; the slots start null.
            return new PaymentInfo[size];
        }
    };

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * serverName, roleLevel and partyName have setters but no getters here. They still cross the
     * parcel with the other fields.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
