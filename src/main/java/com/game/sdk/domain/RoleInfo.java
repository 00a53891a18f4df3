/*
 * Carries a role's ids, names, level and VIP as public, nullable strings that the getters simply
 * return; toString lists every field in quotes for logs.
 */
package com.game.sdk.domain;

/**
 * The role the game uploads through GameSDKApi.getRoleInfo.
 */
public class RoleInfo {
    public String roleID;
    public String roleName;
    public String serverID;
    public String serverName;
    public String roleLevel;
    public String roleVIP;

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    @Override
    public String toString() {
        // A null field prints as null inside its quotes, e.g. roleVIP='null'.
        return "RoleInfo{" +
                "roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleVIP='" + roleVIP + '\'' +
                '}';
    }
}
