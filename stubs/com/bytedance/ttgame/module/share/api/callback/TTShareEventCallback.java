// Stand-in for the SDK share module's result callback.
package com.bytedance.ttgame.module.share.api.callback;

import com.bytedance.ttgame.module.share.api.entity.TTShareResult;

public interface TTShareEventCallback {
    void onShareResultEvent(TTShareResult event);

    class EmptyShareEventCallBack implements TTShareEventCallback {
        @Override
        public void onShareResultEvent(TTShareResult event) {
        }
    }
}
