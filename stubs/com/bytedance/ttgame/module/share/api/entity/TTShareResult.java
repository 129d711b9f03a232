// Stand-in for the SDK share module's result: the channel, 10000 on success, else an error message.
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

public class TTShareResult {
    public final TTShareItemType shareType;
    public final int errorCode;
    public final String errorMsg;

    public TTShareResult(TTShareItemType shareType, int errorCode, String errorMsg) {
        this.shareType = shareType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
