package com.bytedance.ttgame.module.rn;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.ttgame.module.rn.manager.RNBundleManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * One React Native page: the component the bundle registers, with the intent's extras as its
 * initial properties, on the host's shared instance manager;
 * the view detaches itself from it when the page goes.
 */
public class GReactNativeActivity extends Activity implements DefaultHardwareBackBtnHandler {
    private static final String MAIN_COMPONENT = "RnPage";
    private ReactInstanceManager reactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactInstanceManager = RNBundleManager.getInstance().getHost().getReactInstanceManager();
        ReactRootView reactRootView = new ReactRootView(this);
        reactRootView.startReactApplication(reactInstanceManager, MAIN_COMPONENT, getIntent().getExtras());
        setContentView(reactRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactInstanceManager.onResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactInstanceManager.onPause();
    }

    @Override
    public void onBackPressed() {
        reactInstanceManager.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
