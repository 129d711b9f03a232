/*
 * JSON payload holding a single is_login flag.
 */
package com.bytedance.ttgame.module.rn.model;

public class RnLoginBean {
    public boolean is_login;
}
