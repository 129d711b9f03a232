/*
 * Role, server and friend fields named as their JSON keys.
 */
package com.bytedance.ttgame.module.rn.model;

public class RnRoleAndServerResponse {
    public String server_id;
    public String role_id;
    public String role_name;
    public String friend_role_id;
    public String friend_uid;
}
