/*
 * JSON shape of the common answer: a code and, under data, a channel name.
 */
package com.bytedance.ttgame.module.rn.model;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {
    public int code;
    public Data data;

    public static class Data {
        @SerializedName("gecko_common_channel_name")
        public String geckoCommonChannelName;
    }
}
