package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.sdk.module.core.internal.InitHook;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import optional.reactnative.GeckoManager;
import optional.reactnative.RNGameRoleInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host's part: an SDK config, the stand-in server, and RNService found and started as
 * the SDK does. The module's shared state is cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    protected StandInServer server;
    protected Application app;
    protected IRNService service;
    protected Activity game;

    @Before
    public void startHost() throws Exception {
        server = new StandInServer(new File(System.getProperty("example.data", "example")));
        app = RuntimeEnvironment.getApplication();
        // A device gives every app a native library dir; SoLoader needs one.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        SdkConfig config = new SdkConfig();
        config.appId = "1234";
        config.channelOp = "gsdk";
        config.shareConfig.panelId = "panel";
        SdkCoreData.getInstance().setConfig(config);
        BundlePullApi.geckoBundles.clear();
        BundlePullApi.bundles.clear();
        BundlePullApi.homeScene.clear();
        BundlePullApi.warScene.clear();
        GeckoManager.getInstance().channels.clear();
        RNGameRoleInfo.openId = null;
        service = ServiceManager.get().getService(IRNService.class);
        ((InitHook) service).onInit(app, config);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Runs the 2 s delayed pull and waits until the activity list is in the maps. */
    protected void pullBundles() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> !BundlePullApi.bundles.isEmpty());
    }

    /** Gives answers already on their way the time to arrive, and runs their callbacks. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the network stand-in calls back, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
