/*
 * Checks the market calls that follow the game's progress. After the pull,
 * gameHomeDidLoadWithRoleId and gameWarDidFinish post the relationship request for the home or war
 * scene's activity, then open the url of the process the answer marks active. An invite link,
 * routed through InviteRouter, adds a pre-bind request and a share_page_click event on home load,
 * and without a link no pre-bind is sent. Request bodies are read back as form fields.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;
import com.bytedance.ttgame.module.rn.smartrouter.InviteRouter;
import com.ss.android.common.lib.AppLogNewUtils;

import java.util.Arrays;
import java.util.HashSet;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MarketJobsTest extends HostTestBase {
    /**
     * Reads a form-encoded body as a URL query, so queryParameter decodes each field.
     */
    private static HttpUrl form(RecordedRequest request) {
        return HttpUrl.get("http://form/?" + request.getBody().readUtf8());
    }

    @Test
    public void inviteLinkThenHomeLoadedPreBindsAndOpensTheActiveProcess() throws Exception {
        pullBundles();
        // appOpenMarketUrl only starts an activity for the link; Robolectric does not launch
        // started activities, so the test creates InviteRouter with that intent itself.
        service.appOpenMarketUrl(game, "snssdk1234://bt.InviteBind?open_id=u9&role_id=r9&server_id=s9&activity_id=a1&share_page_type=2");
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals(InviteRouter.class.getName(), link.getComponent().getClassName());
        Robolectric.buildActivity(InviteRouter.class, link).create();

        service.gameHomeDidLoadWithRoleId(game, new GmUploadInfo("r1", "hero", "s1"));
        // Waits until the relationship answer has opened a page.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened url belongs to the process the answer marks active.
        assertEquals("https://p.example/invite/reward", opened.getDataString());

        // The pre-bind can be recorded after the page opens, so it is awaited separately.
        await(() -> server.requests.containsKey("pre-bind"));
        RecordedRequest preBind = server.requests.get("pre-bind");
        assertEquals("/api/v1/invitation/pre-bind", preBind.getPath());
        HttpUrl form = form(preBind);
        // The host_ fields come from the invite link, the guest_ fields from the role passed on
        // home load.
        assertEquals("u9", form.queryParameter("host_gsdk_open_id"));
        assertEquals("r9", form.queryParameter("host_role_id"));
        assertEquals("s9", form.queryParameter("host_server_id"));
        assertEquals("r1", form.queryParameter("guest_role_id"));
        assertEquals("s1", form.queryParameter("guest_server_id"));
        assertEquals("a1", form.queryParameter("activity_id"));
        // The share click is the latest event logged.
        assertEquals("share_page_click", AppLogNewUtils.events.get(AppLogNewUtils.events.size() - 1).first);

        RecordedRequest relationship = server.requests.get("activities");
        // The path carries the config's app id, 1234.
        assertEquals("/act/1234/activities", relationship.getPath());
        // role_id in the data field is the guest's role, r1.
        JSONObject data = new JSONObject(form(relationship).queryParameter("data"));
        assertEquals("r1", data.getString("role_id"));
        JSONArray activities = data.getJSONArray("activities");
        assertEquals(1, activities.length());
        assertEquals("a1", activities.getJSONObject(0).getString("activity_id"));
        JSONArray ids = activities.getJSONObject(0).getJSONArray("process_ids");
        // process_ids holds both home-scene processes of a1 in no fixed order, hence the set
        // comparison.
        assertEquals(new HashSet<>(Arrays.asList("p1", "p2")), new HashSet<>(Arrays.asList(ids.getString(0), ids.getString(1))));
    }

    @Test
    public void warFinishedWithoutAnActiveProcessOpensNothing() throws Exception {
        pullBundles();
        // The war path asks only about a2, the activity of the war scene.
        service.gameWarDidFinish(game);
        await(() -> server.requests.containsKey("activities"));
        JSONObject data = new JSONObject(form(server.requests.get("activities")).queryParameter("data"));
        assertEquals("a2", data.getJSONArray("activities").getJSONObject(0).getString("activity_id"));
        // settle lets the answer's callback run; no process in it is active, so nothing opens.
        settle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void homeLoadedWithoutAnInvitationSendsNoPreBind() throws Exception {
        pullBundles();
        service.gameHomeDidLoadWithRoleId(game, new GmUploadInfo("r1", "hero", "s1"));
        // Waiting for the opened page shows the home flow has run before the pre-bind check.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertNull(server.requests.get("pre-bind"));
    }
}
