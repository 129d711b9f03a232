/*
 * Robolectric tests for the React Native page module. They check that the common JS bundle is
 * unpacked to disk and that a page request opens GReactNativeActivity with the request's values as
 * extras. They also check that the bridge calls changePage and pop act on the game activity and
 * answer through their callback with JSON strings. The app, game and service fields come from
 * HostTestBase and are shared by every test here.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import optional.reactnative.RnConfig;
import optional.reactnative.RnHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RnPageTest extends HostTestBase {
    /**
     * Assumes the first native module of RnHost.UtilPackage is the RNUtilModule; the cast fails
     * otherwise.
     */
    private RNUtilModule utilModule() {
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // Resuming with game ties the context to it, so the activity starts and the finish checked
        // below are seen on game.
        reactContext.onResume(game);
        return (RNUtilModule) new RnHost.UtilPackage().createNativeModules(reactContext).get(0);
    }

    @Test
    public void copyCommonBundleUnpacksTheBundleFile() throws Exception {
        service.copyCommonBundle(app);
        File bundle = new File(RnConfig.filesRootDir, RnHost.BUNDLE_FILE);
        // The file is read as UTF-8 and passes only if it registers the component named 'RnPage'.
        assertTrue(new String(Files.readAllBytes(bundle.toPath()), "UTF-8").contains("registerComponent('RnPage'"));
    }

    @Test
    public void openPageStartsTheReactPageWithTheRequest() {
        Bundle request = new Bundle();
        request.putString("page", "invite");
        service.openPage(game, request);
        // This takes the earliest intent started from game and drops it from the queue; with none,
        // it is null and getComponent throws.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GReactNativeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("invite", intent.getStringExtra("page"));

        // setup() takes the page through create, start and resume, so its content view has been
        // filled before the check.
        GReactNativeActivity page = Robolectric.buildActivity(GReactNativeActivity.class, intent).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
    }

    @Test
    public void changePageOpensTheRequestAndRefusesBadJson() {
        List<Object> answers = new ArrayList<>();
        RNUtilModule module = utilModule();
        // The JSON values become typed extras, so day arrives as the int 3; a missing key or
        // another type would read as the default 0.
        module.changePage("{\"page\": \"sign\", \"day\": 3}", args -> answers.add(args[0]));
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GReactNativeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("day", 0));

        module.changePage("not json", args -> answers.add(args[0]));
        // Index 1 holds this call's answer because the valid request above was answered first, at
        // index 0.
        assertEquals("{\"code\":-1,\"message\":\"error\"}", answers.get(1));
    }

    @Test
    public void popFinishesTheCurrentPage() {
        List<Object> answers = new ArrayList<>();
        utilModule().pop("{}", args -> answers.add(args[0]));
        assertTrue(game.isFinishing());
        assertEquals("{\"code\":0,\"message\":\"success\",\"data\":\"pop success\"}", answers.get(0));
    }
}
