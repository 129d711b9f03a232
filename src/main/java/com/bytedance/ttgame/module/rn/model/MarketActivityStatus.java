package com.bytedance.ttgame.module.rn.model;

import java.util.List;

/**
 * Sent as it is, as the JSON form field "data" of the relationship request.
 */
public class MarketActivityStatus {
    public String access_token;
    public String did;
    public String role_id;
    public String server_id;
    public List<ActivityProcess> activities;

    public static class ActivityProcess {
        public String activity_id;
        public List<String> process_ids;
    }
}
