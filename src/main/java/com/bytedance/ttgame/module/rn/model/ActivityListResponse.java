/*
 * JSON shape of the activity list answer: a code and scenes.
 */
package com.bytedance.ttgame.module.rn.model;

import java.util.List;

public class ActivityListResponse {
    public int code;
    public Data data;

    public static class Data {
        public List<Scene> scenes;
    }
}
