/*
 * Pulls activity bundle metadata from the market server, keeps it in shared static maps, then asks
 * GeckoManager to update every collected channel. The chain runs like this: getCommonBundle
 * succeeds and calls getActivityBundle, which succeeds and passes the list to
 * getGeckoNameFromScenes. That method fills geckoBundles, bundles, homeScene and warScene. Every
 * request is asynchronous through enqueue, so the maps are written from callbacks; nothing here
 * clears them, so entries accumulate across pulls. invitationPreBind and
 * getHostAndGuestRelationship read the role fields of RNGameRoleInfo, and the latter groups a
 * process map by activity and reports the server reply to a listener.
 */
package com.bytedance.ttgame.module.rn.api;

import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.rn.model.ActivityListResponse;
import com.bytedance.ttgame.module.rn.model.ActivityProcess;
import com.bytedance.ttgame.module.rn.model.ActivityProcessResponse;
import com.bytedance.ttgame.module.rn.model.CommonResponse;
import com.bytedance.ttgame.module.rn.model.MarketActivityStatus;
import com.bytedance.ttgame.module.rn.model.Scene;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.google.gson.Gson;
import com.ss.android.common.applog.TeaAgent;

import optional.reactnative.RelationShipListener;
import optional.reactnative.RNGameRoleInfo;
import optional.reactnative.GeckoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BundlePullApi {
	/**
	 * Channel name to activity. It holds the common channel from getCommonBundle plus every
	 * activity channel, and its values feed the update list in getGeckoNameFromScenes.
	 */
	public static HashMap<String, Scene.Activity> geckoBundles = new HashMap<>();
	/**
	 * Activity id to activity for every activity in every scene.
	 */
	public static HashMap<String, Scene.Activity> bundles = new HashMap<>();

	/**
	 * Process id to process for the home_show scene; each process carries its activity id, stamped
	 * during parsing.
	 */
	public static HashMap<String, ActivityProcess> homeScene = new HashMap<>();
	/**
	 * Same mapping for the war_end scene.
	 */
	public static HashMap<String, ActivityProcess> warScene = new HashMap<>();

	private final static String SCENE_HOME = "home_show";
	private final static String SCENE_CLICK = "icon_click";
	private final static String SCENE_WAR_END = "war_end";

	private static final String MARKET_CN_HOST = "https://market.example/";
	private static final String MARKET_I18N_HOST = "https://market-global.example/";

	private static final String MARKET_RELATIONSHIP_I18N_HOST = "https://relationship-global.example/";
	private static final String MARKET_RELATIONSHIP_CN_HOST = "https://relationship.example/";

	private static final String PASS_CN_HOST = "https://activity.example/";           //国内域名
	private static final String PASS_I18N_HOST = "https://activity-global.example/";   //海外域名


	private static final int SHOW_TYPE_FACE = 1;
	private static final int SHOW_TYPE_NORMAL = 2;
	private static final int SHOW_TYPE_ALL = -1;

	/**
	 * Requests the common bundle. On a body with code 0 it registers the common channel and only
	 * then starts getActivityBundle, so a failed or non-zero reply also skips the activity pull.
	 */
	public static void getCommonBundle() {
		// The debug flag below is read from the SDK config, so without a config nothing is
		// requested.
		if(SdkCoreData.getInstance().getConfig() == null)
			return;
		String host = FlavorUtilKt.isCnFlavor() ? MARKET_CN_HOST : MARKET_I18N_HOST;
		IRetrofitService service = ServiceManager.get().getService(IRetrofitService.class);
		IRetrofit iRetrofit = service.createNewRetrofit(host);
		IRnApi api = iRetrofit.create(IRnApi.class);
		Map<String, String> map = new HashMap<>();
		map.put("deployment_type", SdkCoreData.getInstance().getConfig().mIsDebug ? "test" : "online");
		try {
			// The current time in milliseconds, encrypted; if encryption throws, the request goes
			// out without aes_token.
			map.put("aes_token",AesCbcUtils.encrypt(String.valueOf(System.currentTimeMillis())));
		}catch (Exception e) {
			e.printStackTrace();
		}
		Call<CommonResponse> call = api.getCommonBundle(map);
		call.enqueue(new Callback<CommonResponse>() {
			@Override public void onResponse(Call<CommonResponse> call, SsResponse<CommonResponse> response) {
				if(response != null && response.body() != null && response.body().code == 0) {
					CommonResponse body = response.body();
					if(body.data != null) {
						// A placeholder activity carrying only the channel name, so the common
						// channel joins the update list next to real activities.
						Scene.Activity activity = new Scene.Activity();
						activity.channelName = body.data.geckoCommonChannelName;
						geckoBundles.put(body.data.geckoCommonChannelName, activity);
					}
					getActivityBundle();
				}
			}

			@Override public void onFailure(Call<CommonResponse> call, Throwable t) {
				t.printStackTrace();
			}
		});
	}

	public static void getActivityBundle() {
		if(SdkCoreData.getInstance().getConfig() == null)
			return;
		String host = FlavorUtilKt.isCnFlavor() ? MARKET_CN_HOST : MARKET_I18N_HOST;

		IRetrofitService service = ServiceManager.get().getService(IRetrofitService.class);
		IRetrofit iRetrofit = service.createNewRetrofit(host);

		IRnApi api = iRetrofit.create(IRnApi.class);
		Map<String, Object> map = new HashMap<>();
		map.put("deployment_type", SdkCoreData.getInstance().getConfig().mIsDebug ? "test" : "online");
		map.put("show_type",SHOW_TYPE_ALL);
		try {
			map.put("aes_token",AesCbcUtils.encrypt(String.valueOf(System.currentTimeMillis())));
		}catch (Exception e) {
			e.printStackTrace();
		}
		Call<ActivityListResponse> call = api.getActivityList(map);
		call.enqueue(new Callback<ActivityListResponse>() {
			@Override public void onResponse(Call<ActivityListResponse> call, SsResponse<ActivityListResponse> response) {
				// Only code 0 reaches parsing; failures are printed and leave the maps untouched.
				if(response != null && response.body() != null && response.body().code == 0) {
					Timber.tag("gsdk_bundle").d("pull activity bundles");
					getGeckoNameFromScenes(response.body());
				}
			}

			@Override public void onFailure(Call<ActivityListResponse> call, Throwable t) {
				t.printStackTrace();
			}
		});
	}

	/**
	 * Walks scenes and their activities, skipping null entries and any scene with no activity
	 * list. A later activity with the same channel name or activity id replaces the earlier one,
	 * and the same holds for process ids within homeScene and warScene.
	 */
	private static void getGeckoNameFromScenes(ActivityListResponse body) {
		if(body.data == null || body.data.scenes == null || body.data.scenes.size() <= 0) {
			return;
		}
		List<Scene> sceneList = body.data.scenes;
		Scene scene = null;
		for(int i = 0; i < sceneList.size(); i++) {
			if(sceneList.get(i) == null)
				continue;
			scene = sceneList.get(i);
			if(scene == null || scene.activities == null)
				continue;
			for(int j = 0; j < scene.activities.size(); j++) {
				Scene.Activity activity = scene.activities.get(j);
				if(null == activity) continue;
				geckoBundles.put(activity.channelName, activity);
				bundles.put(activity.activityId, activity);
				if(SCENE_HOME.equals(scene.sceneId) || SCENE_WAR_END.equals(scene.sceneId)) {
					if(null != activity.processes) {
						for(int k = 0; k < activity.processes.size(); k++) {
							ActivityProcess process = activity.processes.get(k);
							if(null != process) {
								// Stamping the owning activity id lets getAllActivityProcess group
								// processes by activity; processes with no activity id are skipped
								// there.
								process.activityId = activity.activityId;
								if(SCENE_HOME.equals(scene.sceneId)) {
									homeScene.put(process.processId, process);
								}else if(SCENE_WAR_END.equals(scene.sceneId)) {
									warScene.put(process.processId, process);
								}
							}
						}
					}
				}
			}
		}
		// Built from the whole geckoBundles map, not just this response, so the common channel and
		// channels from earlier pulls are included.
		List<String> importantList = new ArrayList<>();
		if(geckoBundles != null && geckoBundles.size() > 0) {
			for(Map.Entry<String,Scene.Activity> entry : geckoBundles.entrySet()) {
				importantList.add(entry.getValue().channelName);
			}
		}
		// Reached only when the response had at least one scene; the list can still be empty if
		// geckoBundles is.
		GeckoManager.getInstance().startGeckoUpdate(importantList);
	}

	/**
	 * Needs a non-empty openId; otherwise neither the click event nor the request is sent.
	 */
	public static void invitationPreBind() {
		if(TextUtils.isEmpty(RNGameRoleInfo.openId)) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("inviter_role_id",RNGameRoleInfo.hostRoleId);
			json.put("inviter_uid",RNGameRoleInfo.openId);
			json.put("invitee_did",TeaAgent.getServerDeviceId());
			json.put("invitee_info",GameSdkConfig.getUniqueId());
			json.put("share_page_type", RNGameRoleInfo.sharePageType);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// The share_page_click event goes out before the request; if a put threw, it carries only
		// the fields added before the failure.
		SdkCoreData.getInstance().sendLog("share_page_click", json);

		String host = FlavorUtilKt.isCnFlavor() ? MARKET_RELATIONSHIP_CN_HOST : MARKET_RELATIONSHIP_I18N_HOST;
		IRetrofitService service = ServiceManager.get().getService(IRetrofitService.class);
		IRetrofit iRetrofit = service.createNewRetrofit(host);
		IRnApi api = iRetrofit.create(IRnApi.class);
		Map<String, String> map = new HashMap<>();
		map.put("host_gsdk_open_id",RNGameRoleInfo.openId);
		map.put("host_server_id",RNGameRoleInfo.hostServerId);
		map.put("host_role_id",RNGameRoleInfo.hostRoleId);
		map.put("guest_server_id",RNGameRoleInfo.serverId);
		map.put("guest_role_id",RNGameRoleInfo.roleId);
		map.put("activity_id",RNGameRoleInfo.activityId);

		// The reply body is only written to the log; nothing is stored or returned.
		api.invitationPreBind(map).enqueue(new Callback<String>() {
			@Override public void onResponse(Call<String> call, SsResponse<String> response) {
				if(null != response){
					Timber.tag("gsdk_preBind").d(response.body());
				}
			}

			@Override public void onFailure(Call<String> call, Throwable t) {
				t.printStackTrace();
			}
		});
	}

	/**
	 * Sends the role's processes, grouped by activity, and hands the parsed reply to the listener,
	 * or null when the call fails. With no SDK config it returns without calling the listener.
	 */
	public static void getHostAndGuestRelationship(HashMap<String, ActivityProcess> processes, final RelationShipListener listener) {
		if(SdkCoreData.getInstance().getConfig() == null)
			return;
		String host = FlavorUtilKt.isCnFlavor() ? PASS_CN_HOST : PASS_I18N_HOST;
		IRetrofitService service = ServiceManager.get().getService(IRetrofitService.class);
		IRetrofit iRetrofit = service.createNewRetrofit(host);
		IRnApi api = iRetrofit.create(IRnApi.class);
		Map<String, String> map = new HashMap<>();
		MarketActivityStatus status = new MarketActivityStatus();
		status.access_token = GameSdkConfig.getAccessToken();
		status.did = TeaAgent.getServerDeviceId();
		status.role_id = RNGameRoleInfo.roleId;
		status.server_id = RNGameRoleInfo.serverId;
		status.activities = getAllActivityProcess(processes);
		// All status fields travel as one JSON string in the form field data.
		map.put("data", new Gson().toJson(status));

		// The app id from the SDK config fills the {appid} path segment.
		api.getHostAndGuestRelationship(map,SdkCoreData.getInstance().getConfig().appId).enqueue(new Callback<ActivityProcessResponse>() {
			@Override public void onResponse(Call<ActivityProcessResponse> call, SsResponse<ActivityProcessResponse> response) {
				// A reply with no body reaches no callback, so the listener is not called in that
				// case.
				if(listener != null && response.body() != null) {
					listener.onRelationShipResult(response.body());
				}

			}

			@Override public void onFailure(Call<ActivityProcessResponse> call, Throwable t) {
				if(listener != null) {
					listener.onRelationShipResult(null);
				}
			}
		});
	}


	/**
	 * Groups process ids under their activity id. Example: keys p1 and p2 with activity A and key
	 * p3 with activity B give [{A, [p1, p2]}, {B, [p3]}]; group and id order follow the HashMap's
	 * iteration order, which is unspecified.
	 */
	private static List<MarketActivityStatus.ActivityProcess> getAllActivityProcess(HashMap<String, ActivityProcess> processes) {
		List<MarketActivityStatus.ActivityProcess> list = new ArrayList<>();
		for(Map.Entry<String, ActivityProcess> entry : processes.entrySet()) {
			// Entries without a value or with an empty activity id are left out.
			if(entry == null || entry.getValue() == null || TextUtils.isEmpty(entry.getValue().activityId))
				continue;
			boolean isFound = false;
			// Linear search of the groups built so far; cost grows with entries times distinct
			// activities.
			for(int i = 0; i < list.size(); i++) {
				if(list.get(i).activity_id.equals(entry.getValue().activityId)) {
					isFound = true;
					list.get(i).process_ids.add(entry.getKey());
					break;
				}
			}
			if(!isFound) {
				MarketActivityStatus.ActivityProcess process = new MarketActivityStatus.ActivityProcess();
				process.activity_id = entry.getValue().activityId;
				List<String> ids = new ArrayList<>();
				ids.add(entry.getKey());
				process.process_ids = ids;
				list.add(process);
			}
		}
		return list;
	}
}
