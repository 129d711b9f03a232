/*
 * One scene of the activity list: an id and its activities, each with a channel name, a page url
 * and its processes, with JSON keys mapped by @SerializedName.
 */
package com.bytedance.ttgame.module.rn.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Scene {
    @SerializedName("scene_id")
    public String sceneId;
    public List<Activity> activities;

    public static class Activity {
        @SerializedName("activity_id")
        public String activityId;
        @SerializedName("channel_name")
        public String channelName;
        public String url;
        public List<ActivityProcess> processes;
    }
}
