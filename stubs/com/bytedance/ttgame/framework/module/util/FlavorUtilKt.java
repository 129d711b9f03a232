// Stand-in for the SDK framework's flavor helper: the flavor mode this build was made with.
package com.bytedance.ttgame.framework.module.util;

import com.bytedance.ttgame.module.rn.api.BuildConfig;

public class FlavorUtilKt {
    public static boolean isCnFlavor() {
        return "cn".equals(BuildConfig.FLAVOR_mode);
    }
}
