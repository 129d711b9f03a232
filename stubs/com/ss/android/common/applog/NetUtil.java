// Stand-in for the app-log library's common request parameters: device, app and OS.
package com.ss.android.common.applog;

import android.os.Build;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.util.Map;

public class NetUtil {
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        params.put("device_id", TeaAgent.getServerDeviceId());
        params.put("device_platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        if (SdkCoreData.getInstance().getConfig() != null) {
            params.put("aid", SdkCoreData.getInstance().getConfig().appId);
        }
    }
}
