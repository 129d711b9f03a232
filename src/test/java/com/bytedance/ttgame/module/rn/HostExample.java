/*
 * Drives the service through one game session in order: sign-in, bundle pull, home loaded, war
 * finished, url lookup, bundle copy and page open. It prints one line per step instead of
 * asserting, so the output depends on the data folder and on the example.role and example.activity
 * properties.
 */
package com.bytedance.ttgame.module.rn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import java.io.File;
import java.util.Arrays;

import optional.reactnative.GeckoManager;
import optional.reactnative.RnConfig;

import org.junit.Test;

/**
 * An example that plays the game's part (run it with the README's command): the SDK config and a
 * signed-in player, the stand-in server answering from the folder -Dexample.data, then the calls a
 * game makes, each printed with what it did.
 */
public class HostExample extends HostTestBase {
    private void printOpened(String call) throws Exception {
        // A market call counts as done once its relationship request, keyed "activities", has been
        // recorded; settle then lets the answer's callback open a page, if it opens one.
        await(() -> server.requests.containsKey("activities"));
        settle();
        Intent opened = shadowOf(game).getNextStartedActivity();
        System.out.println(call + ": " + (opened == null ? "nothing opened" : "opened " + opened.getDataString()));
        // Clearing the recorded requests lets the next call's wait see only its own request.
        server.requests.clear();
    }

    @Test
    public void run() throws Exception {
        GameSdkConfig.signIn("player-1", "token-1");
        // The market calls below build their requests from the pulled activity list.
        pullBundles();
        System.out.println("bundle pull: activities " + BundlePullApi.bundles.keySet() + ", Gecko channels " + GeckoManager.getInstance().channels);

        service.gameHomeDidLoadWithRoleId(game, new GmUploadInfo(System.getProperty("example.role", "r1"), "hero", "s1"));
        printOpened("gameHomeDidLoadWithRoleId");
        service.gameWarDidFinish(game);
        printOpened("gameWarDidFinish");

        String activityId = System.getProperty("example.activity", "a1");
        // The url is printed from the callback, so an unknown id prints an empty pair of quotes.
        service.fetchActivityUrlById(activityId, url -> System.out.println("fetchActivityUrlById: \"" + url + "\""));

        // The next line lists RnConfig.filesRootDir to show what the copy left there.
        service.copyCommonBundle(app);
        System.out.println("copyCommonBundle: " + RnConfig.filesRootDir + " holds " + Arrays.toString(new File(RnConfig.filesRootDir).list()));

        Bundle request = new Bundle();
        request.putString("activity_id", activityId);
        // The request Bundle takes the same form jsonToBundle gives a page's JSON.
        service.openPage(game, request);
        Intent intent = shadowOf(game).getNextStartedActivity();
        System.out.println("openPage: started " + intent.getComponent().getShortClassName() + " with " + intent.getExtras());
    }
}
