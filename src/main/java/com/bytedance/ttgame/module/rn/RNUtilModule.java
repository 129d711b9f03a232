/*
 * Exposes native SDK services to React Native scripts as the module named "AndroidUtil". Each
 * bridge method takes a request string, usually JSON, and answers through its Callback, mostly
 * with strings built by RnUtils.successJson or errorJson. The methods cover several areas: proxied
 * HTTP requests (`getRequest` → `getRnReq` → `addCommonParams`), page navigation through
 * IRNService, static SDK user, role and login state, toasts, a share panel, closing the current
 * page, analytics and monitor events, and AES encryption. Work that touches views is posted to the
 * current activity's UI thread because React Native runs module methods on its own native-modules
 * thread. The module registers itself for host lifecycle events but only logs them.
 */
package com.bytedance.ttgame.module.rn;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.rn.api.BuildConfig;
import com.bytedance.ttgame.module.rn.api.IRNService;
import com.bytedance.ttgame.module.rn.api.IRnApi;
import com.bytedance.ttgame.module.rn.model.RnLoginBean;
import com.bytedance.ttgame.module.rn.model.RnRoleAndServerResponse;
import com.bytedance.ttgame.module.rn.model.RnUserInfo;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.module.share.api.callback.TTShareEventCallback;
import com.bytedance.ttgame.module.share.api.entity.TTShareModel;
import com.bytedance.ttgame.module.share.api.entity.TTShareResult;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContent;
import com.bytedance.ttgame.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.ttgame.module.share.api.panel.TTShareItemType;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;

import optional.reactnative.RNGameRoleInfo;
import optional.reactnative.RnUtils;
import optional.reactnative.UrlParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class RNUtilModule extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private static final String TAG = RNUtilModule.class.getSimpleName();
    private static final String UTIL_MODULE_NAME = "AndroidUtil";
    private static final String RN_URL_KEY = "url";
    private static final String RN_TYPE_KEY = "type";
    private static final String RN_PARAMS_KEY = "params";

    public RNUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registration happens in the constructor, so each instance receives resume, pause and
        // destroy events for the whole React context.
        reactContext.addLifecycleEventListener(this);
    }


    @Override
    public String getName() {
        return UTIL_MODULE_NAME;
    }

    /**
     * request { type : get; url: "xxx"; params:{} }
     */
    @ReactMethod
    public void getRequest(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : getRequest, request" + request);
        // The request JSON is parsed and sent by `getRnReq`; the HTTP method follows the request's
        // "type" field, not the false flag passed here.
        getRnReq(request, callback, false);
    }

    /**
     * 界面跳转
     *
     */
    @ReactMethod
    public void changePage(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : changePage, request" + request);
        final Bundle rnRequest = RnUtils.jsonToBundle(request);
        // Fails fast when there is no current activity or the request is not valid JSON; otherwise
        // the page is opened on the UI thread and success is reported only after `openPage`
        // returns.
        if (null == getCurrentActivity() || null == rnRequest) {
            callback.invoke(RnUtils.errorJson());
        } else {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getCurrentActivity();
                    IRNService service = ServiceManager.get().getService(IRNService.class);
                    service.openPage(activity, rnRequest);
                    callback.invoke(RnUtils.successJson("changePage success"));
                }
            });
        }



    }

    /**
     * 获取用户信息
     *
     */
    @ReactMethod
    public void getUserInfo(String request, Callback callback) {
        Timber.tag(TAG).i("call native method : getUserInfo, request:" + request);

        RnUserInfo rnUserInfo = new RnUserInfo();
        rnUserInfo.access_token = GameSdkConfig.getAccessToken();
        rnUserInfo.sdk_open_id = GameSdkConfig.getUniqueId();
        // The channel falls back to "" when the SDK has no config yet, while the token and open id
        // are passed through as GameSdkConfig returns them.
        rnUserInfo.channel = SdkCoreData.getInstance().getConfig() == null ? "" : SdkCoreData.getInstance().getConfig().getChannelOp();
        callback.invoke(RnUtils.successJson(rnUserInfo));
    }

    /**
     * 通用Toast
     *
     */
    @ReactMethod
    public void toast(final String request, Callback callback) {
        Timber.tag(TAG).i("call native method : toast, request:" + request);
        if (TextUtils.isEmpty(request)) {
            callback.invoke(RnUtils.errorJson("request is empty"));
            return;
        }

        final Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(RnUtils.errorJson("activity is null"));
            return;
        }
        // The toast is posted to the UI thread, and success is reported right after posting,
        // before the toast is actually shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, request, Toast.LENGTH_SHORT).show();
            }
        });
        callback.invoke(RnUtils.successJson("toast success"));
    }

    /**
     * 分享
     *
     */
    @ReactMethod
    public void share(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : share, request:" + request);

        Activity activity = getCurrentActivity();
        Bundle rnRequest = RnUtils.jsonToBundle(request);
        // A missing activity and a request that cannot be parsed both produce the same "request is
        // empty" error.
        if (activity == null || rnRequest == null) {
            callback.invoke(RnUtils.errorJson("request is empty"));
            return;
        }

        // Title, link, thumbnail and text come from the request keys title, url, image and desc;
        // the share is restricted to H5 links.
        TTShareModel shareModel = new TTShareModel.Builder()
                .setTitle(rnRequest.getString("title"))
                .setLinkUrl(rnRequest.getString("url"))
                .setThumbnailUrl(rnRequest.getString("image"))
                .setText(rnRequest.getString("desc"))
                .setIsOnlyShareH5(true)
                .setEventCallBack(new TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult event) {
                        Map<String, String> shareMap = new HashMap<>();
                        // With an event, errorCode 10000 yields success carrying {"channel": name
                        // from TTShareItemType.getChannel}, and any other code yields an error
                        // with the event's errorMsg. A null event reports a bare success.
                        if(null != event) {
                            String shareType = TTShareItemType.getChannel(event.shareType);
                            Timber.tag("gsdk_rn").i("shareType");
                            Timber.tag(TAG).i(shareType);
                            shareMap.put("channel", shareType);
                            String callbackString = event.errorCode == 10000 ? RnUtils.successJson(shareMap): RnUtils.errorJson(event.errorMsg);
                            callback.invoke(callbackString);
                        }else {
                            callback.invoke(RnUtils.successJson());
                        }
                    }
                })
                .build();

        // The panel id is read from the SDK config without a null check, so this path expects the
        // config to be loaded.
        TTPanelContent content = new TTPanelContentBuilder(activity)
                .withCancelBtnText("取消")
                .withShareContent(shareModel)
                .withPanelId(SdkCoreData.getInstance().getConfig().shareConfig.panelId)
                .build();


        IShareService shareService = ServiceManager.get().getService(IShareService.class);
        shareService.showPanel(activity, content);
    }

    /**
     * 关闭当前页
     *
     */
    @ReactMethod
    public void pop(String request, Callback callback) {
        Timber.tag(TAG).i("call native method : pop, request:" + request);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(RnUtils.errorJson("activity is empty"));
            return;
        }
        // The activity is finished first and success is reported immediately; the finish itself
        // completes later through the activity lifecycle.
        activity.finish();
        callback.invoke(RnUtils.successJson("pop success"));

    }

    @ReactMethod
    public void getCommonParams(String request, final Callback callback) {

        Timber.tag(TAG).i("call native method : getCommonParams, request:" + request);

        HashMap<String, String> params = new HashMap<>();
        // Starts from the analytics library's common parameters, then sets the SDK-specific keys
        // below, which replace any same-named entries.
        NetUtil.putCommonParams(params, false);
        params.put("access_token", GameSdkConfig.getAccessToken());
        // Language and country are joined with an underscore; an English-US default locale gives
        // "en_US", and a locale without a country gives "en_".
        params.put("sdk_language", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
        params.put("did", TeaAgent.getServerDeviceId());
        // The app id value is chosen by the build flavor: one constant for the CN flavor and
        // another for all others.
        params.put("sdk_app_id", FlavorUtilKt.isCnFlavor() ? "1781" : "1782");
        params.put("sdk_version", BuildConfig.VERSION_NAME);
        callback.invoke(RnUtils.successJson(params));
    }

    /**
     * 获取游戏兑换服务器信息接口
     *
     */
    @ReactMethod
    public void getGameRoleAndServer(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : getGameRoleAndServer, request:" + request);
        RnRoleAndServerResponse response = new RnRoleAndServerResponse();
        // Server id, role id and role name are the values stored by
        // RNService.gameHomeDidLoadWithRoleId; the friend fields come from RNGameRoleInfo as they
        // stand.
        response.server_id = RNGameRoleInfo.serverId;
        response.role_id = RNGameRoleInfo.roleId;
        response.role_name = RNGameRoleInfo.roleName;
        response.friend_role_id = RNGameRoleInfo.hostRoleId;
        response.friend_uid = RNGameRoleInfo.openId;
        callback.invoke(RnUtils.successJson(response));
    }

    /**
     * 用户行为上报
     *
     */
    @ReactMethod
    public void trackEvent(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : trackEvent, request:" + request);
        try {
            JSONObject json = new JSONObject(request);
            // The request must hold a string "eventName" and an object "params". A missing key or
            // wrong type throws and is only printed, yet the callback below still reports success.
            AppLogNewUtils.onEventV3((String) json.get("eventName"), (JSONObject) json.get("params"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.invoke(RnUtils.successJson("trackEvent success"));

    }

    /**
     * 检查登录状态
     *
     */
    @ReactMethod
    public void isLogin(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : isLogin, request:" + request);
        RnLoginBean rnLoginBean = new RnLoginBean();
        // Login means a non-empty unique id; both null and "" count as logged out.
        rnLoginBean.is_login = !TextUtils.isEmpty(GameSdkConfig.getUniqueId());
        callback.invoke(RnUtils.successJson(rnLoginBean));
    }

    @ReactMethod
    public void monitorEvent(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : monitorEvent, request:" + request);
        try {
            // All four keys must be present with the cast types; a missing one throws before
            // either monitor is called, and success is still reported.
            JSONObject json = new JSONObject(request);
            String serviceName = (String) json.get("service_name");
            JSONObject category = (JSONObject) json.get("category");
            JSONObject metric = (JSONObject) json.get("metric");
            JSONObject extra_log = (JSONObject) json.get("extra_log");

            MonitorUtils.monitorEvent(serviceName, category, metric, extra_log);
            // The same event goes to both monitoring channels, in this order.
            SdkMonitorManager.INSTANCE.monitorEvent(serviceName, category, metric, extra_log);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.invoke(RnUtils.successJson("monitor send success"));
    }

    /**
     * aes加密
     */
    @ReactMethod
    public void aesEncrypt(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : toast, aesEncrypt:" + request);
        Bundle rnRequest = RnUtils.jsonToBundle(request);
        if (rnRequest == null) {
            callback.invoke(RnUtils.errorJson("rnRequest is null"));
            return;
        }


        String bizData = rnRequest.getString("need_encrypt_data");
        // The result stays empty when need_encrypt_data is absent or encryption throws, and both
        // cases still report success with {}.
        Map result = new HashMap();
        try {
            if (null != bizData) {
                result.put("encrypt_data", AesCbcUtils.encrypt(bizData));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.invoke(RnUtils.successJson(result));

    }

    /**
     * aes解密
     */
    @ReactMethod
    public void aesDecrypt(String request, final Callback callback) {
        Timber.tag(TAG).i("call native method : toast, aesDecrypt:" + request);
        Bundle rnRequest = RnUtils.jsonToBundle(request);
        if (rnRequest == null) {
            callback.invoke(RnUtils.errorJson("rnRequest is null"));
            return;
        }

        String bizData = rnRequest.getString("need_decrypt_data");
        Map result = new HashMap();
        // Unlike encryption, a decrypt failure returns an error to the caller; a missing
        // need_decrypt_data still gives success with an empty map.
        try {
            if(null != bizData) {
                result.put("decrypt_data", AesCbcUtils.decrypt(bizData));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(RnUtils.errorJson("decrypt error"));
            return;
        }

        callback.invoke(RnUtils.successJson(result));

    }


    @Override
    public void onHostResume() {
        // The lifecycle hooks only log; the module keeps no state that depends on host lifecycle.
        Timber.tag(TAG).i("onHostResume");
    }

    @Override
    public void onHostPause() {
        Timber.tag(TAG).i("onHostPause");
    }

    @Override
    public void onHostDestroy() {
        Timber.tag(TAG).i("onHostDestroy");
    }

    private void runOnMainThread(Runnable task) {
        // The task is dropped silently when no activity is attached.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(task);
        }
    }


    private void getRnReq(String request, final Callback callback, boolean isPost) {
        // Without a callback there is no way to answer, so the request is ignored.
        if (null == callback){
            return;
        }
        if (TextUtils.isEmpty(request)) {
            callback.invoke(RnUtils.errorJson("request is empty"));
            return;
        }
        // A request that is empty or not parseable as JSON is answered with the same "request is
        // empty" error.
        Map reqObj = RnUtils.jsonToMap(request);
        if (null == reqObj) {
            callback.invoke(RnUtils.errorJson("request is empty"));
            return;
        }
        String type = (String) reqObj.get(RN_TYPE_KEY);
        String url = (String) reqObj.get(RN_URL_KEY);
        // "params" is itself a JSON string inside the request and is parsed separately; if it is
        // absent or unparseable, an empty map is used, so the request proceeds without parameters.
        Map<String, String> params = RnUtils.jsonToMap((String) reqObj.get(RN_PARAMS_KEY));
        if (null == params) {
            params = new HashMap<>();
        }
        // The request URL also serves as the Retrofit base URL, so each call builds a fresh
        // Retrofit instance for that address.
        IRnApi api = ServiceManager.get().getService(IRetrofitService.class)
                .createNewRetrofit(url).create(IRnApi.class);
        Timber.tag(TAG).d(Thread.currentThread().getName());
        Call call;
        // Only the exact strings "post" and "POST" select POST with params as form fields;
        // anything else, such as "Post" or a missing type, sends a GET with params appended to the
        // URL.
        if ("post".equals(type) || "POST".equals(type)) {
            call = api.getRequestPost(true, url, null, params, null);
        }else {
            call = api.getRequestGet(true , addCommonParams(url, params), null, null, null);
        }


        try {

            // The call is asynchronous, and the callback is invoked exactly once, from either
            // `onResponse` or `onFailure`.
            call.enqueue(new com.bytedance.retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, SsResponse<String> response) {
                    // The raw response body string is passed back unchanged, not wrapped by
                    // successJson.
                    callback.invoke(response.body());

                }
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    callback.invoke(RnUtils.errorJson("network request error"));
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String addCommonParams(String url, Map<String, String> formParam) {
        StringBuilder sb = new StringBuilder(url);
        // The separator depends on the existing URL: "x/y" gets "?" and "x/y?a=1" gets "&". Only
        // the given map is appended; nothing else is added here.
        if (sb.toString().indexOf('?') < 0) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        List<Pair> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : formParam.entrySet()) {
            // Values go through String.valueOf, so a null value is sent as the text "null".
            params.add(new Pair(entry.getKey(), String.valueOf(entry.getValue())));
        }

        // The query string for the collected pairs is built by UrlParams.buildQuery with UTF-8
        // encoding and appended after the separator.
        sb.append(UrlParams.buildQuery(params, "UTF-8"));
        return sb.toString();
    }


}
