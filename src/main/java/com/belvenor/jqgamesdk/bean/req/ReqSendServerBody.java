/*
 * The body of the role report that commitRoleInfo sends. It has one setter per field and no
 * getters, and every value is a String. uid ties the role to the account.
 */
package com.belvenor.jqgamesdk.bean.req;

/**
 * The role that commitRoleInfo reports.
 */
public class ReqSendServerBody {

    private String serverId;
    private String serverName;
    private String uid;
    private String roleId;
    private String roleName;
    private String roleLev;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }
}
