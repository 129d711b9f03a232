/*
 * Checks the bundle pull that starting the service schedules, using the requests the server
 * records. Nothing is sent before two seconds. After that the common request goes out, then the
 * activity list, whose activities fill BundlePullApi's maps by activity id and by scene and whose
 * channels fill GeckoManager's set. An error code in the common answer stops the list request. The
 * tests also check fetchActivityUrlById, including its empty answer for an unknown id and before
 * any pull.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.manager.RNBundleManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import optional.reactnative.GeckoManager;

import org.junit.Test;

public class BundlePullTest extends HostTestBase {
    @Test
    public void startPullsBundlesAfterTwoSecondsAndAnswersUrls() throws Exception {
        assertNotNull(RNBundleManager.getInstance().getHost());
        // 1.9 s of looper time is just short of the 2 s delay, so no request may have been
        // recorded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(server.requests.isEmpty());
        pullBundles();

        HttpUrl common = server.requests.get("common").getRequestUrl();
        assertEquals("/api/v1/front/common", common.encodedPath());
        assertEquals("online", common.queryParameter("deployment_type"));
        assertNotNull(common.queryParameter("aes_token"));
        HttpUrl list = server.requests.get("list").getRequestUrl();
        assertEquals("/api/v1/activity/list", list.encodedPath());
        assertEquals("-1", list.queryParameter("show_type"));
        assertNotNull(list.queryParameter("aes_token"));

        // homeScene and warScene are keyed by process id and hold the process itself; for example
        // p2 belongs to activity a1.
        assertEquals(new HashSet<>(Arrays.asList("a1", "a2", "a3")), BundlePullApi.bundles.keySet());
        assertEquals(new HashSet<>(Arrays.asList("p1", "p2")), BundlePullApi.homeScene.keySet());
        assertEquals("a1", BundlePullApi.homeScene.get("p2").activityId);
        assertEquals(new HashSet<>(Arrays.asList("p3")), BundlePullApi.warScene.keySet());
        // The comparison is by set, so the order of the channels does not matter.
        assertEquals(new HashSet<>(Arrays.asList("common", "invite", "battle", "sign")), GeckoManager.getInstance().channels);

        AtomicReference<String> url = new AtomicReference<>();
        // url is read right after the call, so the answer comes synchronously once the list is in;
        // a known id gets its page url.
        service.fetchActivityUrlById("a2", url::set);
        assertEquals("https://p.example/battle", url.get());
        // An id that is not in the list gets the empty string, not null.
        service.fetchActivityUrlById("a9", url::set);
        assertEquals("", url.get());
    }

    @Test
    public void commonAnswerWithAnErrorCodeAsksForNoList() throws Exception {
        // A code of 1 makes the common answer a failure.
        server.answers.put("common", "{\"code\": 1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> server.requests.containsKey("common"));
        // settle gives a list request, if one had been sent, time to be recorded before the null
        // check.
        settle();
        assertNull(server.requests.get("list"));
        assertTrue(BundlePullApi.geckoBundles.isEmpty());
    }

    @Test
    public void fetchBeforeAnyPullAnswersEmptyAndPullsTheList() throws Exception {
        AtomicReference<String> url = new AtomicReference<>();
        // Called before the 2 s pull: it answers "" at once and, as the next lines show, fetches
        // the list on its own without the common request.
        service.fetchActivityUrlById("a1", url::set);
        assertEquals("", url.get());
        await(() -> BundlePullApi.bundles.containsKey("a1"));
        assertNull(server.requests.get("common"));
    }
}
