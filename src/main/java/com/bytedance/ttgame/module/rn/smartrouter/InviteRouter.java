/*
 * Copies the inviter's query parameters from the launching link into RNGameRoleInfo's static
 * fields, then finishes at once without showing a view.
 */
package com.bytedance.ttgame.module.rn.smartrouter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import optional.reactnative.RNGameRoleInfo;

/**
 * Opened by SmartRouter for snssdk&lt;appId&gt;://bt.InviteBind?open_id=&amp;role_id=&amp;server_id=&amp;activity_id=&amp;share_page_type=
 * links. It keeps the inviter's details for the pre-bind and for getGameRoleAndServer, then closes.
 */
public class InviteRouter extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // Without link data the fields keep their earlier values; a parameter absent from the link
        // is stored as null, which is what getQueryParameter returns.
        if (uri != null) {
            RNGameRoleInfo.openId = uri.getQueryParameter("open_id");
            RNGameRoleInfo.hostRoleId = uri.getQueryParameter("role_id");
            RNGameRoleInfo.hostServerId = uri.getQueryParameter("server_id");
            RNGameRoleInfo.activityId = uri.getQueryParameter("activity_id");
            RNGameRoleInfo.sharePageType = uri.getQueryParameter("share_page_type");
        }
        // Finishing inside onCreate, before any content view is set, means nothing is drawn; the
        // stored fields are read later by the pre-bind and role calls.
        finish();
    }
}
