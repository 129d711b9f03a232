// Stand-in for the SDK's core data: the config the host set, and events handed to the app log.
package com.bytedance.ttgame.sdk.module.core.internal;

import com.bytedance.ttgame.core.SdkConfig;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

public class SdkCoreData {
    private static final SdkCoreData INSTANCE = new SdkCoreData();
    private SdkConfig config;

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public void setConfig(SdkConfig config) {
        this.config = config;
    }

    public void sendLog(String event, JSONObject params) {
        AppLogNewUtils.onEventV3(event, params);
    }
}
