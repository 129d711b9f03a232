/*
 * Calls each AndroidUtil bridge method with the JSON strings a page sends and records every
 * callback answer in order, so answers.get(i) is the i-th answer. It covers the request proxy with
 * GET, POST, bad input and network failure, the player and role reports, toast, the share panel,
 * event logging and an AES round trip. The module is made by RnHost.UtilPackage, as the manager
 * would make it. The React context is resumed with the game activity, so methods that need a
 * current activity find one.
 */
package com.bytedance.ttgame.module.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import optional.reactnative.RNGameRoleInfo;
import optional.reactnative.RnHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The AndroidUtil methods, called as the bridge calls them on the module the host's package makes.
 */
public class RNUtilModuleTest extends HostTestBase {
    /**
     * Answers in arrival order; each is the JSON string the module passes as the callback's first
     * argument.
     */
    private final List<String> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add((String) args[0]);
    private ReactApplicationContext reactContext;
    private RNUtilModule module;

    @Before
    public void makeModule() {
        reactContext = new ReactApplicationContext(app);
        module = (RNUtilModule) new RnHost.UtilPackage().createNativeModules(reactContext).get(0);
        // Resuming makes the game the context's current activity; toast and share need one, and
        // onDestroy later removes it.
        reactContext.onResume(game);
    }

    /**
     * Parses the given answer, checks that it is a success envelope with code 0, and returns its
     * data object.
     */
    private JSONObject data(int answer) throws Exception {
        JSONObject json = new JSONObject(answers.get(answer));
        assertEquals(0, json.getInt("code"));
        return json.getJSONObject("data");
    }

    @Test
    public void getRequestProxiesGetAndPostAndReportsFailures() throws Exception {
        server.answers.put("echo", "{\"ok\": true}");
        // For GET, params are added to the url's own query, and "b c" decodes back to "b c".
        module.getRequest("{\"type\": \"get\", \"url\": \"https://api.example/echo?x=1\", \"params\": {\"a\": \"b c\"}}", callback);
        await(() -> answers.size() == 1);
        // The server's body comes back untouched, with no success envelope around it.
        assertEquals("{\"ok\": true}", answers.get(0));
        HttpUrl get = server.requests.get("echo").getRequestUrl();
        assertEquals("1", get.queryParameter("x"));
        assertEquals("b c", get.queryParameter("a"));
        // The device id is added to the GET query next to the page's params.
        assertEquals(TeaAgent.getServerDeviceId(), get.queryParameter("device_id"));

        // Type "POST" sends params as the body, with the space written as %20 rather than '+'.
        module.getRequest("{\"type\": \"POST\", \"url\": \"https://api.example/echo\", \"params\": {\"a\": \"b c\"}}", callback);
        await(() -> answers.size() == 2);
        assertEquals("POST", server.requests.get("echo").getMethod());
        assertEquals("a=b%20c", server.requests.get("echo").getBody().readUtf8());

        // An empty request is refused at once, without a network call.
        module.getRequest("", callback);
        assertEquals("{\"code\":-1,\"message\":\"request is empty\"}", answers.get(2));
        // A request with neither type nor params still reaches the server and gets its body back.
        module.getRequest("{\"url\": \"https://api.example/echo\"}", callback);
        await(() -> answers.size() == 4);
        assertEquals("{\"ok\": true}", answers.get(3));
        // With the server stopped, the failure comes back as an error envelope rather than an
        // exception.
        server.stop();
        module.getRequest("{\"url\": \"https://api.example/echo\", \"params\": {}}", callback);
        await(() -> answers.size() == 5);
        assertEquals("{\"code\":-1,\"message\":\"network request error\"}", answers.get(4));
    }

    @Test
    public void reportsThePlayerTheRoleAndTheCommonParams() throws Exception {
        // signIn sets the open id and token that getUserInfo and isLogin report.
        GameSdkConfig.signIn("player-1", "token-1");
        // The RNGameRoleInfo fields are set directly instead of through a home load and an invite
        // link.
        RNGameRoleInfo.roleId = "r1";
        RNGameRoleInfo.openId = "u9";
        RNGameRoleInfo.hostRoleId = "r9";
        module.getUserInfo("{}", callback);
        module.isLogin("{}", callback);
        module.getCommonParams("{}", callback);
        // getGameRoleAndServer reports the player's role and, as friend_ fields, the inviter's
        // role and open id.
        module.getGameRoleAndServer("{}", callback);
        // Signing out then turns is_login false, which shows it is read on each call.
        GameSdkConfig.signIn(null, null);
        module.isLogin("{}", callback);

        assertEquals("player-1", data(0).getString("sdk_open_id"));
        assertEquals("token-1", data(0).getString("access_token"));
        assertEquals("gsdk", data(0).getString("channel"));
        assertTrue(data(1).getBoolean("is_login"));
        assertEquals(TeaAgent.getServerDeviceId(), data(2).getString("did"));
        // sdk_app_id differs from the config's appId of 1234.
        assertEquals("1782", data(2).getString("sdk_app_id"));
        assertEquals("android", data(2).getString("device_platform"));
        assertEquals("r1", data(3).getString("role_id"));
        assertEquals("r9", data(3).getString("friend_role_id"));
        assertEquals("u9", data(3).getString("friend_uid"));
        assertFalse(data(4).getBoolean("is_login"));
    }

    @Test
    public void toastShowsTheTextAndRefusesEmptyTextOrNoActivity() throws Exception {
        // A successful toast answers with the plain string "toast success" as data.
        module.toast("hello", callback);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Empty text is refused before any activity check.
        module.toast("", callback);
        // Destroying the context removes the current activity, so the next toast is refused.
        reactContext.onDestroy();
        module.toast("again", callback);
        assertEquals("toast success", new JSONObject(answers.get(0)).getString("data"));
        assertEquals("{\"code\":-1,\"message\":\"request is empty\"}", answers.get(1));
        assertEquals("{\"code\":-1,\"message\":\"activity is null\"}", answers.get(2));
    }

    @Test
    public void shareShowsThePanelAndReportsItsResult() throws Exception {
        String request = "{\"title\": \"Join me\", \"url\": \"https://p.example/invite\"}";
        // share opens a list dialog titled with the request's title.
        module.share(request, callback);
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Join me", shadowOf(panel).getTitle());
        // The negative button carries the module's fixed label.
        assertEquals("取消", panel.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Picking the first item answers at once with that item's channel, here wx.
        shadowOf(panel).clickOnItem(0);
        assertEquals("wx", data(0).getString("channel"));

        module.share(request, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The button's click handling runs through the main looper, so idling it delivers the
        // cancel answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"code\":-1,\"message\":\"share cancelled\"}", answers.get(1));
    }

    @Test
    public void trackAndMonitorEventsReachTheLogs() throws Exception {
        // trackEvent passes the event name and its params object to AppLogNewUtils, whose events
        // list is read here.
        module.trackEvent("{\"eventName\": \"page_show\", \"params\": {\"page\": \"invite\"}}", callback);
        Pair<String, JSONObject> event = AppLogNewUtils.events.get(AppLogNewUtils.events.size() - 1);
        assertEquals("page_show", event.first);
        assertEquals("invite", event.second.getString("page"));
        // monitorEvent reports the service name to both MonitorUtils and SdkMonitorManager.
        module.monitorEvent("{\"service_name\": \"rn_load\", \"category\": {}, \"metric\": {\"ms\": 5}, \"extra_log\": {}}", callback);
        assertEquals("rn_load", MonitorUtils.events.get(MonitorUtils.events.size() - 1));
        assertEquals("rn_load", SdkMonitorManager.INSTANCE.events.get(SdkMonitorManager.INSTANCE.events.size() - 1));
    }

    @Test
    public void aesDecryptGivesTheEncryptedTextBack() throws Exception {
        // Encrypting gives back a different text under encrypt_data.
        module.aesEncrypt("{\"need_encrypt_data\": \"role=r1\"}", callback);
        String cipher = data(0).getString("encrypt_data");
        assertNotEquals("role=r1", cipher);
        // Passing that text back under need_decrypt_data restores the original, so both methods
        // use the same key.
        module.aesDecrypt(new JSONObject().put("need_decrypt_data", cipher).toString(), callback);
        assertEquals("role=r1", data(1).getString("decrypt_data"));
        // Input that is not JSON gets this fixed error message.
        module.aesDecrypt("bad", callback);
        assertEquals("{\"code\":-1,\"message\":\"rnRequest is null\"}", answers.get(2));
    }
}
