// Stand-in for the app-log library: it keeps each event it is given, in order.
package com.ss.android.common.lib;

import android.util.Pair;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLogNewUtils {
    public static final List<Pair<String, JSONObject>> events = new CopyOnWriteArrayList<>();

    public static void onEventV3(String event, JSONObject params) {
        events.add(Pair.create(event, params));
    }
}
