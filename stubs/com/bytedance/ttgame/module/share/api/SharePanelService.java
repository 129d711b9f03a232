// Stand-in for the SDK's share panel: a dialog titled with the model's title that lists the
// channels and the cancel text. A channel reports success (errorCode 10000) with that channel;
// cancel reports an error. No share app is opened.
package com.bytedance.ttgame.module.share.api;

import android.app.Activity;
import android.app.AlertDialog;

import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;

public class SharePanelService implements IShareService {
    @Override
    public void showPanel(Activity activity, TTPanelContent content) {
        TTShareModel model = content.shareModel;
        TTShareItemType[] types = TTShareItemType.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = TTShareItemType.getChannel(types[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle(model.title)
                .setItems(names, (dialog, which) -> model.eventCallBack.onShareResultEvent(new TTShareResult(types[which], 10000, null)))
                .setNegativeButton(content.cancelText, (dialog, which) -> model.eventCallBack.onShareResultEvent(new TTShareResult(null, 10001, "share cancelled")))
                .show();
    }
}
