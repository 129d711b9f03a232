// Stand-in for the SDK share module's content to share.
package com.bytedance.ttgame.module.share.api.entity;

import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;

public class TTShareModel {
    public String title;
    public String linkUrl;
    public String thumbnailUrl;
    public String text;
    public boolean onlyShareH5;
    public TTShareEventCallback eventCallBack;

    public static class Builder {
        private final TTShareModel model = new TTShareModel();

        public Builder setTitle(String title) {
            model.title = title;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            model.linkUrl = linkUrl;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            model.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setText(String text) {
            model.text = text;
            return this;
        }

        public Builder setIsOnlyShareH5(boolean onlyShareH5) {
            model.onlyShareH5 = onlyShareH5;
            return this;
        }

        public Builder setEventCallBack(TTShareEventCallback callback) {
            model.eventCallBack = callback;
            return this;
        }

        public TTShareModel build() {
            return model;
        }
    }
}
