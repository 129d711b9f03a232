/*
 * Lazily builds the one ReactInstanceManager that every page shares and returns that same object
 * on every later call. The constructor points RnConfig.filesRootDir at the rn folder under the
 * app's files dir, and the manager reads index.android.bundle from there. Construct the host
 * before the bundle is copied or unpacked, because those steps write to that folder. Two packages
 * are registered: the stock main package and UtilPackage, which adds RNUtilModule.
 */
package optional.reactnative;

import android.app.Application;

import com.bytedance.ttgame.module.rn.RNUtilModule;
import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The React Native host: one ReactInstanceManager, made on first use, for every page. It loads the
 * bundle that RnUtils.ensureBundleReady unpacked.
 */
public class RnHost {
    public static final String BUNDLE_FILE = "index.android.bundle";
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    public RnHost(Application application) {
        this.application = application;
        // The field is static, so the last host constructed also decides where RnUtils copies and
        // unpacks.
        RnConfig.filesRootDir = new File(application.getFilesDir(), "rn").getAbsolutePath();
    }

    /**
     * Synchronized so that two threads making the first call cannot build two managers; the bundle
     * path is fixed when the manager is built.
     */
    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(application)
                    .setJSBundleFile(new File(RnConfig.filesRootDir, BUNDLE_FILE).getAbsolutePath())
                    .addPackage(new MainReactPackage())
                    .addPackage(new UtilPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .build();
        }
        return reactInstanceManager;
    }

    /**
     * Gives the pages the native module AndroidUtil.
     */
    public static class UtilPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            // A new RNUtilModule is made for each context the manager passes in.
            return Collections.<NativeModule>singletonList(new RNUtilModule(reactContext));
        }

        @Override
        public List<Class<? extends JavaScriptModule>> createJSModules() {
            return Collections.emptyList();
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }
    }
}
