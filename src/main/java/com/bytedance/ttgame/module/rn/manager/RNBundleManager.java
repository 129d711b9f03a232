package com.bytedance.ttgame.module.rn.manager;

import optional.reactnative.RnHost;

/**
 * Keeps the React Native host that RNService made, for the pages.
 */
public class RNBundleManager {
    private static final RNBundleManager INSTANCE = new RNBundleManager();
    private RnHost host;

    public static RNBundleManager getInstance() {
        return INSTANCE;
    }

    public void init(RnHost host) {
        this.host = host;
    }

    public RnHost getHost() {
        return host;
    }
}
