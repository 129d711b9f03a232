/*
 * Token, open id and channel named as their JSON keys.
 */
package com.bytedance.ttgame.module.rn.model;

public class RnUserInfo {
    public String access_token;
    public String sdk_open_id;
    public String channel;
}
