// Stand-in for the SDK share module's panel content builder.
package com.bytedance.ttgame.module.share.api.panel;

import android.app.Activity;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;

public class TTPanelContentBuilder {
    private final TTPanelContent content = new TTPanelContent();

    public TTPanelContentBuilder(Activity activity) {
    }

    public TTPanelContentBuilder withCancelBtnText(String text) {
        content.cancelText = text;
        return this;
    }

    public TTPanelContentBuilder withShareContent(TTShareModel model) {
        content.shareModel = model;
        return this;
    }

    public TTPanelContentBuilder withPanelId(String panelId) {
        content.panelId = panelId;
        return this;
    }

    public TTPanelContent build() {
        return content;
    }
}
