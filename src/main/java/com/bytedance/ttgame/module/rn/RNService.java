/*
 * Sets up a React Native layer for the game SDK and handles its game-side entry points. `init`
 * runs only in the main process and only on Jelly Bean or later. It prepares the bundle manager,
 * loads native libraries, schedules a common bundle fetch and registers an invite route. When the
 * game home loads with a role or a war finishes, role data is stored and BundlePullApi is asked
 * for host and guest relationships of a scene. `openFaceActivity` and `activeJump` walk that
 * response and open the URL of the first active process found in the scene's map.
 */
package com.bytedance.ttgame.module.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.module.rn.api.BundlePullApi;
import com.bytedance.ttgame.module.rn.api.IMarketListener;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.module.rn.api.model.GmUploadInfo;
import com.bytedance.ttgame.module.rn.manager.RNBundleManager;
import com.bytedance.ttgame.module.rn.model.ActivityProcess;
import com.bytedance.ttgame.module.rn.model.ActivityProcessResponse;
import com.bytedance.ttgame.module.rn.model.Scene;
import com.bytedance.ttgame.module.rn.smartrouter.InviteRouter;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.InitHook;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.facebook.soloader.SoLoader;
import com.ttgame.SmartRouter;

import optional.reactnative.RNGameRoleInfo;
import optional.reactnative.RnConfig;
import optional.reactnative.RnHost;
import optional.reactnative.RnUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class RNService implements IRNService,InitHook {
    private static final String LOG_TAG = RNService.class.getName();

    @Override
    public void init(@NotNull Application application, @NotNull final SdkConfig config) {
        // Any other process returns here, before the bundle manager, native libraries or router
        // are touched.
        if (!ProcessUtils.isInMainProcess(application)){
            return;
        }

        final RnHost host = new RnHost(application);

        // On older API levels the method stops after building the host, and nothing else is
        // initialised.
        if (!RnUtils.isJellyBeanOrLater()) return;

        RNBundleManager.getInstance().init(host);

        // Library load failures, including a missing native library, are logged and swallowed, so
        // the delayed fetch and the router setup below still run.
        try {
            SoLoader.init(application, false);
        }catch (UnsatisfiedLinkError t){
            Timber.tag(LOG_TAG).e(t, "soLoader UnsatisfiedLinkError");
        }catch (Exception e){
            Timber.tag(LOG_TAG).e(e, "soLoader Exception");
        }

        // The common bundle fetch is posted to the main looper to run 2000 ms later instead of
        // during init.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
				BundlePullApi.getCommonBundle();
            }
        }, 2000);

        // The scheme is the literal prefix plus the app id, so app id 123 gives "snssdk123";
        // InviteRouter is registered for the bt.InviteBind route under it.
        SmartRouter.configRouter("snssdk" + config.appId).withSupportRoute("bt.InviteBind", InviteRouter.class);
    }

    @Override
    public void openPage(@NotNull Activity activity, @NotNull Bundle rnRequest) {
        // The caller's bundle becomes the intent extras, so GReactNativeActivity receives whatever
        // keys the request carried.
        Intent intent = new Intent(activity, GReactNativeActivity.class);
        intent.putExtras(rnRequest);
        activity.startActivity(intent);
    }

    @Override
    public void onInit(Context context, @Nullable SdkConfig config) {
        // The cast requires an Application; any other Context type throws ClassCastException
        // before `init` runs.
        init((Application)context, config);
    }

    @Override
    public void copyCommonBundle(@NotNull final Context context) {
        RnUtils.copyAssetFile(context, "rn_bundle.zip", RnConfig.filesRootDir);
        RnUtils.ensureBundleReady();
    }

    @Override
    public void gameWarDidFinish(@NotNull final Activity activity) {
        // The war scene's process map is used for the request and for matching, so only processes
        // listed in that scene can trigger a jump.
        BundlePullApi.getHostAndGuestRelationship(BundlePullApi.warScene,
                response -> openFaceActivity(activity, response, BundlePullApi.warScene));
    }

    @Override
    public void gameHomeDidLoadWithRoleId(@NotNull final Activity activity, @NotNull GmUploadInfo gmUploadInfo) {
        // Role fields go into both GameSdkConfig and RNGameRoleInfo before the calls below;
        // RNUtilModule.getGameRoleAndServer later reads the RNGameRoleInfo copies.
        GameSdkConfig.roleId = gmUploadInfo.getRoleid();
        GameSdkConfig.serverID = gmUploadInfo.getServerId();
        GameSdkConfig.roleName = gmUploadInfo.getRolename();
        RNGameRoleInfo.roleId = gmUploadInfo.getRoleid();
        RNGameRoleInfo.serverId = gmUploadInfo.getServerId();
        RNGameRoleInfo.roleName = gmUploadInfo.getRolename();

        BundlePullApi.invitationPreBind();

        BundlePullApi.getHostAndGuestRelationship(BundlePullApi.homeScene,
                response -> openFaceActivity(activity, response, BundlePullApi.homeScene));
    }

    @Override
    public void appOpenMarketUrl(@NotNull Activity activity, @NotNull String url) {
        SmartRouter.buildRoute(activity, url).open();
    }

    @Override
    public void fetchActivityUrlById(@NotNull String activityId, @NotNull final IMarketListener listener) {
        // The lookup runs only when geckoBundles holds more than a lone "common" entry. For
        // example, {"common": x} triggers an activity bundle fetch and answers "" at once, while
        // {"common": x, "a": y} searches the stored bundles.
        if (BundlePullApi.geckoBundles != null && BundlePullApi.geckoBundles.size() != 0 && (BundlePullApi.geckoBundles.size() != 1 || null == BundlePullApi.geckoBundles.get("common"))) {

                // A matching key with a null value does not end the search; if no entry yields a
                // URL the listener gets "".
                for (Map.Entry<String, Scene.Activity> entry : BundlePullApi.bundles.entrySet()) {
                    if (entry == null || entry.getKey() == null) {
                        continue;
                    } else if (entry.getKey().equals(activityId)) {
                        if (entry.getValue() != null) {
                            listener.onMarketListGet(entry.getValue().url);
                            return;
                        }
                    }
                }
                listener.onMarketListGet("");
        } else {
            BundlePullApi.getActivityBundle();
            listener.onMarketListGet("");
        }


    }

    /**
     * Lists are scanned in response order and the scan stops at the first process `activeJump`
     * opens. Null or empty responses, lists or process sets are skipped, and the log line is
     * written only when nothing was opened.
     */
    private void openFaceActivity(Activity activity, ActivityProcessResponse response, HashMap<String, ActivityProcess> processes) {
        if (null == response || null == response.data || response.data.size() == 0) {
            return;
        }
        for (int index = 0; index < response.data.size(); index++) {
            ActivityProcessResponse.ActivityList list = response.data.get(index);
            if (null == list || null == list.processes || list.processes.size() == 0) {
                continue;
            }
            for (int j = 0; j < list.processes.size(); j++) {
                // A null process entry is passed as id "" and inactive, so `activeJump` returns
                // false and the scan continues.
                if (activeJump(activity, list.processes.get(j) != null ? list.processes.get(j).processId : "", list.processes.get(j) != null && list.processes.get(j).active, processes)) {
                    return;
                }
            }

        }
        Timber.tag(LOG_TAG).i("不存在激活状态的活动");

    }

    /**
     * Returns true only when the process is active, the map is non-null and a key equals processId
     * with a non-empty url; that url is then opened through `appOpenMarketUrl`.
     */
    private boolean activeJump(Activity activity, String processId, boolean isActive, HashMap<String, ActivityProcess> processes) {
        if (null == processes) {
            return false;
        }
        if (!isActive) {
            return false;
        } else {
            for (Map.Entry<String, ActivityProcess> entry : processes.entrySet()) {
                if (entry == null || entry.getKey() == null) {
                    continue;
                } else if (entry.getKey().equals(processId)) {
                    if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().url)) {
                        appOpenMarketUrl(activity, entry.getValue().url);
                        Timber.tag(LOG_TAG).i("open " + entry.getValue().url);
                        return true;
                    }
                }
            }

        }

        return false;
    }
}
