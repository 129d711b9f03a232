package com.bytedance.ttgame.module.rn.model;

import java.util.List;

/**
 * The relationship answer: for each activity, its processes with their active state.
 */
public class ActivityProcessResponse {
    public List<ActivityList> data;

    public static class ActivityList {
        public List<ActivityProcess> processes;
    }
}
