/*
 * Immutable holder for a role id, role name and server id; the values are fixed in the constructor
 * and read back through getters, and the tests pass one to gameHomeDidLoadWithRoleId.
 */
package com.bytedance.ttgame.module.rn.api.model;

/**
 * The role the game reports once its home screen has loaded.
 */
public class GmUploadInfo {
    private final String roleid;
    private final String rolename;
    private final String serverId;

    public GmUploadInfo(String roleid, String rolename, String serverId) {
        this.roleid = roleid;
        this.rolename = rolename;
        this.serverId = serverId;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServerId() {
        return serverId;
    }
}
