// Stand-in for the SDK's start-up hook, called once with the host's config.
package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

public interface InitHook {
    void onInit(Context context, SdkConfig config);
}
