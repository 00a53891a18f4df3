/*
 * Robolectric tests that drive the SDK through the example GameActivity against SdkTest's stub
 * server. Each test checks what the requests carried and what the game callbacks, screens and
 * preferences ended up holding. Results arrive later than the calls that cause them, so tests wait
 * on a condition with SdkTest.waitUntil before they assert. Several tests break Constants.LINK or
 * GET_HOST_API, which are static fields, to force a failure path. Some tests call SdkTest.reset
 * first when they must set device or preference state before startGame.
 */
package com.game.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.bean.ForgetPasswdBean;
import com.game.sdk.bean.IsBuffAccountBean;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.example.GameActivity;
import com.game.sdk.networkRoute.CheckHostApi;
import com.game.sdk.networkRoute.HostCallback;
import com.game.sdk.stub.StubServer;
import com.game.sdk.task.AddSubAccountTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.IsBuffAccountTask;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.ui.mainUI.GetInfoActivity;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.Tip;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs of the SDK's core: init, guest id and route, role upload, data collection,
 * preferred host, account calls without a screen, pay signature.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private static final String PHONE = "13800000001";

    /**
     * Runs after every test; preferredHostIsOneThatAnswersPing also calls settle mid-test before
     * it counts late callbacks.
     */
    @After
    public void settle() {
        SdkTest.settle();
    }

    @Test
    public void initReadsTheGameAndDeviceAndLoginReachesInit() {
        // reset comes first because ANDROID_ID and the config preferences must already be in place
        // when startGame makes the SDK read them.
        SdkTest.reset();
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // commit() writes synchronously, so the values are stored before startGame; the "yes"
        // under is_auto_login_5.3 is what the isAutomatic assertion expects to turn on.
        app.getSharedPreferences("config", 0).edit().putString("is_auto_login_5.3", "yes")
                .putString("fanChannel", "fan7").putString("appUserId", "u77").commit();
        GameActivity game = SdkTest.startGame();

        assertEquals(String.valueOf(SdkTest.APP_ID), SDKAppService.appid);
        assertEquals(String.valueOf(SdkTest.GAME_ID), SDKAppService.gameid);
        assertEquals(SdkTest.AGENT, SDKAppService.agentid);
        assertEquals("a1b2c3d4", SDKAppService.dm.android_id);
        assertEquals("wifi", SDKAppService.dm.netType);
        assertEquals(Build.MODEL, SDKAppService.pdm.phoneModel);
        assertTrue(SDKAppService.isAutomatic);
        assertEquals("fan7", SDKAppService.fanChannel);
        assertEquals("u77", SDKAppService.appUserId);

        game.login();
        // The init request is sent only after login(), so seeing it shows that login reached init,
        // and its gameid must match the configured game.
        SdkTest.waitUntil("the init request", () -> !SdkTest.server().requests("sdkapi/apiv2/init").isEmpty());
        assertEquals(String.valueOf(SdkTest.GAME_ID), SdkTest.server().requests("sdkapi/apiv2/init").get(0).optString("gameid"));
    }

    @Test
    public void loginStopsWithItsToastWithoutSdkApplication() throws Exception {
        GameActivity game = SdkTest.startGame();
        // Reflection sets a static field on SDKAppService (hence the null target) to behave as if
        // the SDK's Application were missing; the finally block restores it so later tests in the
        // same JVM are unaffected.
        setApplicationCheck(false);
        try {
            game.login();
            SdkTest.waitUntil("the refusal", () -> {
                Dialog d = SdkTest.latestDialog();
                return d != null && SdkTest.textsOf(d.getWindow().getDecorView()).contains("Application未接入");
            });
            // The refusal comes before any work: there is no init request and no started activity,
            // and the game's error callback stays unset.
            assertTrue(SdkTest.server().requests("sdkapi/apiv2/init").isEmpty());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertNull(game.lastLoginError);
        } finally {
            setApplicationCheck(true);
        }
    }

    @Test
    public void brokenLinkSwitchesRouteThenGuestIdAndInitResume() {
        GameActivity game = SdkTest.startGame();
        StubServer server = SdkTest.server();
        // The stub sends this value in its init answer, so seeing 240 in SDKAppService.onlineTime
        // proves init finished after the route switch.
        server.onlineTime = 240;
        String base = Constants.LINK;
        // Pointing LINK at a broken path forces the route switch. The SDK fetches GetSdkJson and
        // puts LINK back to the working base, and two device-init requests end up recorded.
        Constants.LINK = base + "broken/";

        game.login();
        SdkTest.waitUntil("the online time from init", () -> SDKAppService.onlineTime == 240);
        assertEquals(base, Constants.LINK);
        assertEquals("android_yxf_sdk", server.requests("GetSdkJson").get(0).optString("pf"));
        assertEquals(2, server.requests("sdkapi/appdevice/sdk/init").size());
        String guestId = SpUtil.getGuestId();
        // The guest id issued by the server starts with guest, and that same id becomes the active
        // BFF guest id and the one sent to init.
        assertTrue(guestId, guestId.startsWith("guest"));
        assertEquals(guestId, BffKit.getActiveGuestId());
        assertEquals(guestId, server.requests("sdkapi/apiv2/init").get(0).optString("guestid"));
    }

    @Test
    public void routeFailureTellsTheGameAndRefusedGuestIdIsMadeLocally() throws Exception {
        SdkTest.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        GameActivity game = SdkTest.startGame();
        StubServer server = SdkTest.server();
        String base = Constants.LINK;
        String hostApi = Constants.GET_HOST_API;

        // the route setting has no route for this pf: {"result":""}
        Constants.LINK = base + "broken/";
        // With both the link and the host-list api broken, no route can be found. Login then
        // reports error code 1 and a toast, and init is never requested.
        Constants.GET_HOST_API = hostApi + "none_";
        game.login();
        SdkTest.waitUntil("the login error", () -> game.lastLoginError != null);
        assertEquals(1, game.lastLoginError.code);
        SdkTest.waitUntil("the toast", () -> "域名切换失败,请联系客服~".equals(SdkTest.latestToast()));
        assertTrue(server.requests("sdkapi/apiv2/init").isEmpty());

        // the server refuses a guest id: made from the android id
        Constants.LINK = base;
        Constants.GET_HOST_API = hostApi;
        // With routes working again, the stub refuses to issue a guest id. The SDK then builds one
        // locally as the lowercase hex MD5 of the android id, which the md5 helper reproduces.
        server.refuseGuestId = true;
        game.login();
        SdkTest.waitUntil("the init request", () -> !server.requests("sdkapi/apiv2/init").isEmpty());
        assertEquals(md5("a1b2c3d4"), SpUtil.getGuestId());
        assertEquals(md5("a1b2c3d4"), server.requests("sdkapi/apiv2/init").get(0).optString("guestid"));
    }

    @Test
    public void roleUploadReachesServerGameAndInfoScreen() throws Exception {
        GameActivity game = SdkTest.startGame();
        SdkTest.login(game, "player1", "pw123456");
        // The info screen is created before the upload so it can show the uploaded role JSON and
        // the result line.
        GetInfoActivity info = Robolectric.buildActivity(GetInfoActivity.class).setup().get();
        RoleInfo role = new RoleInfo();
        role.roleID = "r1";
        role.roleName = "Hero";
        role.serverID = "s1";
        role.serverName = "S1";
        role.roleLevel = "10";
        role.roleVIP = "2";

        game.uploadRole(role);
        SdkTest.waitUntil("the role result", () -> game.lastRole != null);
        assertTrue(game.roleSuccess);
        assertEquals(0, game.lastRole.code);
        JSONObject sent = SdkTest.server().roles().get(0);
        assertEquals("Hero", sent.getString("rolename"));
        assertEquals("s1", sent.getString("serverid"));
        assertEquals("player1", sent.getString("username"));
        List<String> shown = SdkTest.textsOf(info.getWindow().getDecorView());
        // The screen shows the role as JSON text and the result as a code and message pair on two
        // lines.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("\"roleid\":\"r1\"")));
        assertTrue(shown.toString(), shown.contains("code = 0\nmsg = 成功"));

        // An empty roleID must be refused. The error callback gets code 1, and the stub's role
        // list stays at one entry.
        role.roleID = "";
        // lastRole is cleared so the wait sees this upload's result and not the previous one.
        game.lastRole = null;
        game.uploadRole(role);
        SdkTest.waitUntil("the refused role", () -> game.lastRole != null);
        assertFalse(game.roleSuccess);
        assertEquals(1, game.lastRole.code);
        assertEquals("角色ID不能为空", game.lastRole.msg);
        assertEquals(1, SdkTest.server().roles().size());

        // an answer that is not JSON is no success
        Constants.LINK += "broken/";
        game.lastRole = null;
        game.uploadRole(role);
        SdkTest.waitUntil("the failed role", () -> game.lastRole != null);
        assertFalse(game.roleSuccess);
    }

    @Test
    public void collectedEventsAreUploadedInOneListAfterLogin() throws Exception {
        GameActivity game = SdkTest.startGame();
        CollectData.getInstance().collect(game, CollectData.LOGIN, CollectData.LOGIN_USER_LOGIN, "player1");
        CollectData.getInstance().collect(game, "{\"module\":1010,\"event\":2,\"tag\":\"h5\",\"sendTime\":123}");
        SharedPreferences sp = game.getSharedPreferences("buried_point", 0);
        // Events collected before login are buffered as one JSON array in the buried_point
        // preferences: two entries here.
        assertEquals(2, new JSONArray(sp.getString("buried_point", "")).length());

        SdkTest.login(game, "player1", "pw123456");
        StubServer server = SdkTest.server();
        // Logging in sends the whole buffer in a single collectburiedpoint request; the wait
        // requires exactly one.
        SdkTest.waitUntil("the upload", () -> server.requests("collectburiedpoint").size() == 1);
        JSONObject click = server.buriedPoints().get(0);
        // The click event gains the username, the tag click and the game id; the raw H5 event
        // keeps its own tag and sendTime and gains phoneModel.
        assertEquals(CollectData.LOGIN, click.getInt("module"));
        assertEquals(CollectData.LOGIN_USER_LOGIN, click.getInt("event"));
        assertEquals("player1", click.getString("username"));
        assertEquals("click", click.getString("tag"));
        assertEquals(String.valueOf(SdkTest.GAME_ID), click.getString("gameId"));
        JSONObject h5 = server.buriedPoints().get(1); // then the login screen's own events
        assertEquals("h5", h5.getString("tag"));
        assertEquals(123, h5.getInt("sendTime"));
        assertEquals(Build.MODEL, h5.getString("phoneModel"));
        // Once uploaded, the buffer is emptied.
        assertEquals("", sp.getString("buried_point", ""));
    }

    @Test
    public void preferredHostIsOneThatAnswersPing() {
        SdkTest.reset();
        List<Object[]> told = new CopyOnWriteArrayList<>();
        // The callback records each report as host, index and success. A concurrent list lets
        // reports be added from any thread while the test reads it.
        HostCallback callback = (host, index, success) -> told.add(new Object[]{host, index, success});
        // a host without the quotes; the one that does not answer is checked first and not told
        CheckHostApi.getInstance().obtainPreferredLine(new String[]{"https://127.0.0.1", "\"https://\""}, callback);
        SdkTest.waitUntil("the host that answers ping", () -> !told.isEmpty());
        // Exactly one report: the answering host at index 0 with success true.
        assertEquals(1, told.size());
        assertArrayEquals(new Object[]{"https://127.0.0.1", 0, true}, told.get(0));

        // none answers: told once, when all have been checked
        told.clear();
        CheckHostApi.getInstance().obtainPreferredLine(new String[]{"\"https://\"", "\"http://\""}, callback);
        SdkTest.waitUntil("the failure", () -> !told.isEmpty());
        // settle lets any late report arrive, so that a single report with success false proves
        // failure was told once.
        SdkTest.settle();
        assertEquals(1, told.size());
        assertEquals(false, told.get(0)[2]);
    }

    @Test
    public void loginWithoutDeviceInfoStillSendsGuestIdAndInit() {
        GameActivity game = SdkTest.startGame();
        // Clearing the device info after start must not stop login. optString gives "" for both an
        // empty and a missing ua, so either case passes.
        SDKAppService.dm = null;
        game.login();
        SdkTest.waitUntil("the init request", () -> !SdkTest.server().requests("sdkapi/apiv2/init").isEmpty());
        assertEquals("", SdkTest.server().requests("sdkapi/appdevice/sdk/init").get(0).optString("ua"));
        assertEquals("", SdkTest.server().requests("sdkapi/apiv2/init").get(0).optString("ua"));
    }

    @Test
    public void accountCallsWithoutScreenReturnWhatTheServerAnswered() throws Exception {
        GameActivity game = SdkTest.startGame();
        StubServer server = SdkTest.server();
        // The stub account gets an email and a bound phone, so the forgot-password lookup has both
        // to return.
        server.addAccount("player1", "pw1").email = "p1@example.com";
        server.addPhone(PHONE, "player1");
        GetDataImpl api = GetDataImpl.getInstance(game);

        // These GetDataImpl calls return their parsed beans directly, so no waiting is needed.
        ForgetPasswdBean who = api.ForGetPas("{\"username\":\"player1\"}");
        assertEquals(0, who.code);
        assertEquals(PHONE, who.mobile);
        assertEquals("p1@example.com", who.email);
        ForgetPasswdBean nobody = api.ForGetPas("{\"username\":\"nobody\"}");
        assertEquals(1, nobody.code);
        assertEquals("账号不存在", nobody.message);

        assertEquals(0, api.getPwdSms("{\"mobile\":\"" + PHONE + "\"}").code);
        // The phone reset uses the code the stub issued for the getPwdSms just before, so these
        // two calls must run in this order.
        ResultCode byPhone = api.ForGetPasByPhone(new JSONObject().put("mobile", PHONE)
                .put("code", server.smsCode(PHONE)).put("password", "pw2").toString());
        assertEquals(0, byPhone.code);
        assertEquals("pw2", server.account("player1").password);
        // An email that does not match the account gives code 1 with the stub's message.
        ResultCode byEmail = api.ForGetPasByEmail("{\"username\":\"player1\",\"email\":\"x@example.com\"}");
        assertEquals(1, byEmail.code);
        assertEquals("邮箱与账号不符", byEmail.message);

        // quickLogin returns raw JSON; the username it created is then given a password through
        // quickAccountPwd.
        String made = new JSONObject(api.quickLogin("{}")).getJSONObject("data").getString("username");
        assertEquals(0, api.quickAccountPwd("{\"username\":\"" + made + "\",\"password\":\"pw3\"}").code);
        assertEquals("pw3", server.account(made).password);
        assertEquals(0, api.submitIdentity("{\"username\":\"player1\",\"realname\":\"张三\",\"idcard\":\"110101199001011234\"}").code);
        assertEquals("张三", server.account("player1").realName);
        assertEquals(0, api.addReadRecord("{\"id\":5}").code);
        // addReadRecord and uploadClickData pass the request JSON through, as the stub's recorded
        // id 5 and click_pay 1 show.
        assertEquals(5, server.requests("addReadRecord").get(0).getInt("id"));
        assertEquals(0, api.uploadClickData("{\"click_pay\":1}").code);
        assertEquals(1, server.requests("sdkcollectdata").get(0).getInt("click_pay"));
    }

    @Test
    public void subAccountAndBuffAccountTasksReturnTheirBeans() {
        SdkTest.startGame();
        StubServer server = SdkTest.server();
        server.addPhone(PHONE, "player1");
        server.addBuffToken("bt1", PHONE, 1, "agentA");
        // One slot per task call. into() stores the bean on success and the message string on
        // failure, so the type in each slot tells which callback ran.
        Object[] got = new Object[4];
        new AddSubAccountTask(PHONE, server.issuePhoneToken(PHONE), into(got, 0)).postExecute();
        // A token the stub never issued is refused with its message, which lands as a String in
        // slot 1.
        new AddSubAccountTask(PHONE, "expired", into(got, 1)).postExecute();
        new IsBuffAccountTask(into(got, 2), PHONE, "tok9").postExecute();
        SdkTest.waitUntil("the answers", () -> got[0] != null && got[1] != null && got[2] != null);
        assertTrue(server.usernamesOf(PHONE).contains(((AddSubAccountBean) got[0]).getUsername()));
        assertEquals("登录已失效", got[1]);
        assertTrue(((IsBuffAccountBean) got[2]).isBuffAccount());
        // The token is sent as a token header of the checkmobile request, not in the body.
        assertEquals("tok9", server.headers("checkmobile", "token").get(0));

        // an answer that does not parse
        Constants.LINK += "broken/";
        new IsBuffAccountTask(into(got, 3), PHONE, "tok9").postExecute();
        SdkTest.waitUntil("the failure", () -> got[3] != null);
        // An answer that cannot be parsed reaches onFail with Tip.NET_WORSE.
        assertEquals(Tip.NET_WORSE, got[3]);
    }

    @Test
    public void paySignIsMd5OfKeySortedParamsAndSecret() throws Exception {
        SdkTest.reset();
        // Worked example: the parameters are sorted by key (attach, money, roleId, serverId, uId)
        // and joined as key=value with &. The secret is appended with no separator, and MD5 is
        // taken of the result.
        assertEquals(md5("attach=gold&money=600&roleId=r1&serverId=s1&uId=u1&secret9"),
                JSUtils.sign("u1", "r1", "600", "gold", "s1", "secret9"));
    }

    /**
     * Turns a slot of box into a callback: success stores the data, failure the message.
     */
    private static <T> IBaseCallBack<T> into(final Object[] box, final int i) {
        return new IBaseCallBack<T>() {
            @Override
            public void onSuccess(T data) {
                box[i] = data;
            }

            @Override
            public void onFail(String msg) {
                box[i] = msg;
            }
        };
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x pads the positive BigInteger to 32 lowercase hex digits, keeping the leading zeros
        // that a plain toString(16) would drop.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void setApplicationCheck(boolean value) throws Exception {
        Field f = SDKAppService.class.getDeclaredField("applicationCheck");
        // setAccessible allows writing a non-public field; the null target works because the field
        // is static.
        f.setAccessible(true);
        f.setBoolean(null, value);
    }
}
