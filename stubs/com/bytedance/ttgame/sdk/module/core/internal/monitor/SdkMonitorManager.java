// Stand-in for the SDK's monitor: it keeps each event it is given, in order.
package com.bytedance.ttgame.sdk.module.core.internal.monitor;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkMonitorManager {
    public static final SdkMonitorManager INSTANCE = new SdkMonitorManager();
    public final List<String> events = new CopyOnWriteArrayList<>();

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        events.add(serviceName);
    }
}
