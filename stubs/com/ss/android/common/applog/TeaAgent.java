// Stand-in for the app-log library's device registration: one device id for this install, made
// on first use.
package com.ss.android.common.applog;

import java.util.UUID;

public class TeaAgent {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getServerDeviceId() {
        return DEVICE_ID;
    }
}
