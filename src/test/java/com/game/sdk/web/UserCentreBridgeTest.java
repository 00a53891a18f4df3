/*
 * Drives the user-centre page that the float ball opens by calling the page's JsBridge directly
 * from the test. It then checks through Robolectric's shadows what reached Android: preferences,
 * clipboard, toasts, dialogs, started intents, downloads and permission requests. Every test
 * starts the game and goes through openUserCentre, which logs in, clicks the ball and returns the
 * FloatWebActivity that opened. The helpers imported from WebPageTest find that activity's
 * WebView, its bridge and the URL it loaded. Each openPage call takes the next launched activity,
 * so bridge calls that open a page and openPage calls pair up in order.
 */
package com.game.sdk.web;

import static com.game.sdk.web.WebPageTest.jsBridgeOf;
import static com.game.sdk.web.WebPageTest.openPage;
import static com.game.sdk.web.WebPageTest.urlOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.game.sdk.SDKAppService;
import com.game.sdk.example.GameActivity;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.ui.dialog.RequestPermissionDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.weight.JsBridge;
import com.game.sdk.util.Constants;
import com.game.sdk.util.ContextManager;
import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.MResource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.time.Duration;

/**
 * The user centre (the float ball's page) calling the SDK as its script would.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreBridgeTest {

    /**
     * The login comes first because findViewById gives null for a view that is not in the
     * hierarchy, and performClick on it would throw; WebPageTest checks that the ball is present
     * after a login. The URL assertion makes every test start from the same page.
     */
    private static FloatWebActivity openUserCentre(GameActivity game) {
        SdkTest.login(game, "center_user", "pwd123");
        game.findViewById(MResource.getIdentifier(game, "id", "iv_float")).performClick();
        FloatWebActivity page = openPage();
        assertEquals(Constants.WEBVIEWURL + "/user", urlOf(page));
        return page;
    }

    @Test
    public void pageReadsAndSetsTheAccountAndTheApp() throws Exception {
        GameActivity game = SdkTest.startGame();
        Application app = RuntimeEnvironment.getApplication();
        // Gives the package one fixed signature before the page opens, so the signature getters
        // checked at the end of the test always read the same input; the mutable package info is
        // the shadow's own record, not a copy.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("cafebabe")};
        FloatWebActivity page = openUserCentre(game);
        JsBridge jsBridge = jsBridgeOf(page);

        JSONObject base = new JSONObject(jsBridge.getBaseData());
        // A fresh login is expected to report the stub server's live token for the account and its
        // game name, which the stub builds as "g_" plus the username ("center_user" gives
        // "g_center_user"); auto-login starts at "yes".
        assertEquals("center_user", base.getString("username"));
        assertEquals(SdkTest.server().account("center_user").token, base.getString("token"));
        assertEquals("g_center_user", base.getString("gameUsername"));
        assertEquals("yes", base.getString("isAutoLogin"));
        jsBridge.setAutoLogin("no");
        // getBaseData is read again rather than reusing base, because setAutoLogin only shows in
        // data read after it.
        assertEquals("no", new JSONObject(jsBridge.getBaseData()).getString("isAutoLogin"));
        jsBridge.clear_token();
        // getString throws on a missing key, so these checks also pin that clear_token leaves both
        // keys present as empty strings rather than removing them.
        base = new JSONObject(jsBridge.getBaseData());
        assertEquals("", base.getString("token"));
        assertEquals("", base.getString("username"));

        jsBridge.onClipboard("INVITE-42");
        // The copied text is read back from the first item of the system clipboard's primary clip.
        assertEquals("INVITE-42", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        jsBridge.showToast("礼包已领取");
        // Idling the main looper for 200 ms lets any work the bridge posted there run before the
        // latest toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("礼包已领取", SdkTest.latestToast());
        jsBridge.showSafetyDialog("账号在新设备登录");
        // waitUntil polls until a showing dialog's views contain the notice text, since the dialog
        // is not asserted to appear at once.
        SdkTest.waitUntil("the notice", () -> ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d.isShowing() && SdkTest.textsOf(d.getWindow().getDecorView()).contains("账号在新设备登录")));

        // The count starts at 2 so that the reset is observable; starting at 0 would pass even if
        // hideRedPoint did nothing.
        SDKAppService.redNoticesCount = 2;
        jsBridge.hideRedPoint();
        assertEquals(0, SDKAppService.redNoticesCount);
        jsBridge.collectUserEventWithJson("{\"module\":2001,\"event\":4}");
        // The event is expected in the "buried_point" preferences under a key of the same name;
        // contains() only checks that the module field survived, not the stored format.
        assertTrue(app.getSharedPreferences("buried_point", Context.MODE_PRIVATE)
                .getString("buried_point", "").contains("\"module\":2001"));

        assertEquals(app.getPackageName(), new JSONObject(jsBridge.getPackageInfo()).getString("packageName"));
        // The two expected strings depend on the signature set at the start of the test; changing
        // that signature changes them.
        assertEquals("2d1bbde2acac0afd07646d98154f402e", jsBridge.getsignMD5String());
        assertEquals("1465dad126d32bf7aa5d3b95a5c7c331cdff34df", jsBridge.getsignSHA1String());
        assertEquals("0", jsBridge.chec_provider());
    }

    @Test
    public void pageOpensFurtherPagesClosesAndExits() throws Exception {
        GameActivity game = SdkTest.startGame();
        FloatWebActivity page = openUserCentre(game);

        // The "h" argument is expected to give a sensor-landscape page whose window is as wide as
        // the screen.
        jsBridgeOf(page).jumpNewFullWebView(Constants.WEBVIEWURL + "/gift", "h");
        FloatWebActivity full = openPage();
        assertEquals(Constants.WEBVIEWURL + "/gift", urlOf(full));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, full.getRequestedOrientation());
        assertEquals(DimensionUtil.getWidth(full), full.getWindow().getAttributes().width);
        // onCloseView finishes only the page it is called on; the user centre underneath stays
        // open for the later steps.
        jsBridgeOf(full).onCloseView();
        assertTrue(full.isFinishing());

        // "isLand":"s" is expected to give sensor portrait and "center":"true" a window narrower
        // than the screen, while the two false flags keep the back key and an outside touch from
        // finishing it.
        jsBridgeOf(page).jumpCustomWebView("{\"url\":\"" + Constants.WEBVIEWURL + "/notice\",\"center\":\"true\","
                + "\"isLand\":\"s\",\"canCancel\":false,\"canFinishTouchOutside\":false}");
        FloatWebActivity custom = openPage();
        assertEquals(Constants.WEBVIEWURL + "/notice", urlOf(custom));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, custom.getRequestedOrientation());
        assertTrue(custom.getWindow().getAttributes().width < DimensionUtil.getWidth(custom));
        custom.onBackPressed();
        // ACTION_OUTSIDE at -50,-50 imitates a touch beyond the page's window.
        custom.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        assertFalse(custom.isFinishing());

        // the bridge's thread hands going back to the main thread
        WebView web = WebPageTest.webOf(page);
        // Lets the WebView shadow report history, so a go-back has somewhere to go.
        shadowOf(web).setCanGoBack(true);
        // join() makes sure the bridge call has returned before the counts are read, so 0 followed
        // by 1 shows that the goBack ran only once the main looper was idled.
        Thread bridge = new Thread(jsBridgeOf(page)::webviewGoBack);
        bridge.start();
        bridge.join();
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Confirming the exit question is expected to finish the user centre and then show a
        // dialog carrying the 登录失效 text.
        jsBridgeOf(page).exitGame("确定退出游戏？");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's effects are posted, so the looper is idled before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertTrue(SdkTest.textsOf(SdkTest.latestDialog().getWindow().getDecorView()).contains("登录失效"));
    }

    @Test
    public void pageReachesOtherAppsDownloadsAndAsksForStorage() throws Exception {
        GameActivity game = SdkTest.startGame();
        FloatWebActivity page = openUserCentre(game);
        JsBridge jsBridge = jsBridgeOf(page);
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());

        jsBridge.onCustomerService("{\"type\":\"phone\",\"value\":\"4001234567\"}");
        // The "phone" type is expected to start the dialer with a tel: URI built from the value,
        // not to call the number.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        // a page's intent reaches no component of its choosing, neither directly nor through a selector
        jsBridge.leaveWebview("intent:#Intent;action=android.intent.action.VIEW;SEL;component="
                + app.getPackageName() + "/com.game.sdk.ui.mainUI.GetInfoActivity;end");
        // getNextStartedActivity removes the intent it returns, so each check reads the intent of
        // the call just before it.
        Intent left = shadowOf(app).getNextStartedActivity();
        assertNull(left.getComponent());
        assertNull(left.getSelector());

        // With this on, Robolectric throws when no activity resolves a started intent, so the two
        // app-based contact types end in their not-installed toasts until the check is switched
        // off again.
        shadowOf(app).checkActivities(true);
        jsBridge.onCustomerService("{\"type\":\"qq\",\"value\":\"800800\"}");
        SdkTest.waitUntil("QQ missing", () -> "未安装QQ".equals(SdkTest.latestToast()));
        jsBridge.onCustomerService("{\"type\":\"wechat\",\"value\":\"kefu_wx\"}");
        SdkTest.waitUntil("WeChat missing", () -> "未安装微信".equals(SdkTest.latestToast()));
        // A MAIN/LAUNCHER filter makes the added activity resolvable as the package's launcher
        // entry; the same filter is reused for the demo app.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        pm.addActivityIfNotPresent(weChat);
        pm.addIntentFilterForActivity(weChat, launcher);
        jsBridge.onCustomerService("{\"type\":\"wechat\",\"value\":\"kefu_wx\"}");
        // With the app present it is expected both to be started and to find the contact's value
        // on the clipboard.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("kefu_wx", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // The answers are the strings "true" and "false", not booleans; "false" comes first
        // because no activity of that package is registered yet.
        assertEquals("false", jsBridge.isAppAvailable("com.demo.app"));
        ComponentName demo = new ComponentName("com.demo.app", "com.demo.app.Main");
        pm.addActivityIfNotPresent(demo);
        pm.addIntentFilterForActivity(demo, launcher);
        assertEquals("true", jsBridge.isAppAvailable("com.demo.app"));
        jsBridge.openApp("com.demo.app");
        assertEquals(demo, shadowOf(app).getNextStartedActivity().getComponent());

        // The URL points at the stub server, which answers 404 for files it was not given; only
        // the URI of the queued download request is checked, found through the id gotoDownload
        // returns.
        String url = SdkTest.server().baseUrl() + "files/demo.apk";
        long id = jsBridge.gotoDownload(url, "apk", "com.demo.app");
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());

        shadowOf(app).checkActivities(false);
        // files in the app's own folders: nothing to ask
        assertTrue(new JSONObject(jsBridge.hasPermission()).getBoolean("status"));
        // files on the shared storage root: the storage permission is explained, then asked for
        ContextManager.setGlobalContext(new ContextWrapper(app) {
            // Both cache folders are null so the app's own folders are unavailable and the shared
            // storage root is used, which needs the permission; getApplicationContext returns the
            // wrapper so callers that switch to the application context still see the null
            // folders.
            @Override
            public File getExternalCacheDir() {
                return null;
            }

            @Override
            public File getCacheDir() {
                return null;
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        });
        assertFalse(new JSONObject(jsBridge.hasPermission()).getBoolean("status"));
        // The answer false comes back at once, while the explaining dialog is only waited for.
        SdkTest.waitUntil("the explanation", () -> SdkTest.latestDialog() instanceof RequestPermissionDialog);
        RequestPermissionDialog dialog = (RequestPermissionDialog) SdkTest.latestDialog();
        assertTrue(SdkTest.textsOf(dialog.getWindow().getDecorView()).contains("为了下载游戏更新、保存图片，需要获取您的存储权限"));
        dialog.findViewById(MResource.getIdentifier(page, "id", "tv_open")).performClick();
        // Clicking tv_open is expected to request WRITE_EXTERNAL_STORAGE from the page activity;
        // the shadow records the request instead of showing a system prompt.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }
}
