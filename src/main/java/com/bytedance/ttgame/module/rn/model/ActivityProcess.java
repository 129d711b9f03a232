package com.bytedance.ttgame.module.rn.model;

import com.google.gson.annotations.SerializedName;

/**
 * One step of an activity: its page url in the activity list, its active state in the relationship
 * answer.
 */
public class ActivityProcess {
    @SerializedName("process_id")
    public String processId;
    @SerializedName("activity_id")
    public String activityId;
    public String url;
    public boolean active;
}
