// Stand-in for the SDK share module's channels.
package com.bytedance.ttgame.module.share.api.panel;

import java.util.Locale;

public enum TTShareItemType {
    WX, WX_TIMELINE, QQ, SYSTEM;

    public static String getChannel(TTShareItemType type) {
        return type == null ? "" : type.name().toLowerCase(Locale.ROOT);
    }
}
