// Stand-in for the SDK share module's panel content.
package com.bytedance.ttgame.module.share.api.panel;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class TTPanelContent {
    public String cancelText;
    public TTShareModel shareModel;
    public String panelId;
}
