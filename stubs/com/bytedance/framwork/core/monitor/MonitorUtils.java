// Stand-in for the performance-monitor library: it keeps the service name of each event, in order.
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MonitorUtils {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        events.add(serviceName);
    }
}
