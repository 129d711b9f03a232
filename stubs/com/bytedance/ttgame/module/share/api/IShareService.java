// Stand-in for the SDK's share module.
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;

public interface IShareService extends IService {
    void showPanel(Activity activity, TTPanelContent content);
}
