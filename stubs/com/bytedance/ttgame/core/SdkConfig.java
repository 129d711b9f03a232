// Stand-in for the SDK's configuration, which the host fills before the modules start.
package com.bytedance.ttgame.core;

public class SdkConfig {
    public String appId;
    public boolean mIsDebug;
    public String channelOp;
    public ShareConfig shareConfig = new ShareConfig();

    public String getChannelOp() {
        return channelOp;
    }

    public static class ShareConfig {
        public String panelId;
    }
}
