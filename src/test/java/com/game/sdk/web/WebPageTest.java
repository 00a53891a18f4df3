/*
 * Plays the scripts of the SDK's recharge and anti-addiction pages through the bridge each page
 * registered, and holds the page helpers that UserCentreBridgeTest imports. openPage takes the
 * next launched activity, and webOf finds its WebView as the first child of the "layout" view.
 * jsBridgeOf and urlOf read the interface named "android" and the last loaded URL from
 * Robolectric's WebView shadow. Each test starts the game, logs in or sets up accounts on the stub
 * server, triggers an SDK call, then drives the opened page and checks the game's callbacks and
 * the SDK's state.
 */
package com.game.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.example.GameActivity;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.weight.JsBridge;
import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The SDK's web pages: the page's script is played by calling the JsBridge the page registered.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    static FloatWebActivity openPage() {
        Activity next = SdkTest.launchNextActivity();
        // The message names the activity that did launch, which shows what opened instead of a web
        // page.
        assertTrue("a web page opened: " + next, next instanceof FloatWebActivity);
        return (FloatWebActivity) next;
    }

    static WebView webOf(Activity page) {
        ViewGroup layout = (ViewGroup) page.findViewById(MResource.getIdentifier(page, "id", "layout"));
        // Relies on the WebView being child 0 of the "layout" view; any other first child makes
        // the cast throw.
        return (WebView) layout.getChildAt(0);
    }

    static JsBridge jsBridgeOf(Activity page) {
        // A page that registered nothing under "android" gives null here, and the failure only
        // shows at the first bridge call.
        return (JsBridge) shadowOf(webOf(page)).getJavascriptInterface("android");
    }

    static String urlOf(Activity page) {
        return shadowOf(webOf(page)).getLastLoadedUrl();
    }

    static boolean hasBall(GameActivity game) {
        // A null lookup means the ball's view is not in the game's view hierarchy at the moment of
        // the call.
        return game.findViewById(MResource.getIdentifier(game, "id", "iv_float")) != null;
    }

    static HashMap<String, Object> payParams(String roleId, String money) {
        // All values are fixed except roleId and money, which the tests vary to reach the
        // refusals.
        HashMap<String, Object> params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("money", money);
        params.put("serverId", "s1");
        params.put("productName", "gems");
        params.put("productDesc", "60 gems");
        params.put("attach", "a*1");
        params.put("sign", "sig");
        params.put("uId", "u1");
        return params;
    }

    static String dialogText() {
        // Joins every text of the latest dialog with "|" into one string, so an assertEquals on it
        // fails if the dialog shows any extra text.
        return String.join("|", SdkTest.textsOf(SdkTest.latestDialog().getWindow().getDecorView()));
    }

    @Test
    public void payOpensTheRechargePageWhichReportsTheOrder() throws Exception {
        GameActivity game = SdkTest.startGame();
        SdkTest.login(game, "pay_user", "pwd123");
        assertTrue(hasBall(game));

        game.pay(payParams("r1", "600"));
        FloatWebActivity page = openPage();
        assertEquals(Constants.WEBVIEWURL + "/cp/recharge", urlOf(page));
        // The ball is expected to leave while the recharge page is open and to come back when the
        // page closes.
        assertFalse("the ball is away while paying", hasBall(game));
        JsBridge jsBridge = jsBridgeOf(page);
        JSONObject params = new JSONObject(jsBridge.getRechargeParams());
        // The page reads its own key names: the game's "roleId" comes back as "roleid" and "uId"
        // as "cpUid".
        assertEquals("r1", params.getString("roleid"));
        assertEquals("600", params.getString("money"));
        assertEquals("a*1", params.getString("attach"));
        assertEquals("u1", params.getString("cpUid"));

        jsBridge.onPayStatusChange("order-9", "2");
        // Status "2" from the page is expected to reach the game as status 3, with the order id
        // passed through unchanged.
        assertEquals(3, game.lastPay.status);
        assertEquals("order-9", game.lastPay.orderId);

        jsBridge.onCloseView();
        // The ball's return is waited for rather than asserted at once.
        SdkTest.waitUntil("the ball back", () -> hasBall(game));
        assertTrue(page.isFinishing());
    }

    @Test
    public void payIsRefusedBeforeLoginAndWithBadParams() {
        GameActivity game = SdkTest.startGame();
        game.pay(payParams("r1", "600"));
        SdkTest.waitUntil("the refusal", () -> SdkTest.latestDialog() != null);
        assertEquals("请先登录！", dialogText());

        SdkTest.login(game, "pay_user", "pwd123");
        game.pay(payParams(" ", "600"));
        // A roleId of one space is refused like an empty one, by a toast rather than a dialog.
        SdkTest.waitUntil("the toast", () -> "roleid不能为空".equals(SdkTest.latestToast()));
        game.pay(payParams("r1", "6.00"));
        // "6.00" fails the money check, so money is expected as a whole-number string such as
        // "600".
        assertEquals("请输入金额,金额为数字", dialogText());
        // null here shows that none of the three refused calls started any activity, web page or
        // other.
        assertNull("no page opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(hasBall(game));
    }

    @Test
    public void antiAddictionPageHoldsTheLoginUntilThePageLetsItGo() {
        GameActivity game = SdkTest.startGame();
        // popupStatus 1 in the stub's login answer is expected to put the anti-addiction page
        // ahead of the login.
        SdkTest.server().addAccount("young", "pwd123").popupStatus = 1;
        SdkTest.server().account("young").closeStatus = 0;
        SdkTest.startLogin(game, "young", "pwd123");

        FloatWebActivity page = openPage();
        assertEquals(Constants.WEBVIEWURL + "/anti/addiction", urlOf(page));
        // closeStatus 0: neither the back key nor a touch outside closes it
        page.onBackPressed();
        page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        assertFalse(page.isFinishing());
        // While the page is open the login is held back: the game has no login result and the SDK
        // is not logged in.
        assertNull(game.lastLogin);
        assertFalse(SDKAppService.isLogin);

        jsBridgeOf(page).antiAddiction();
        SdkTest.waitUntil("the login", () -> game.lastLogin != null);
        // The game receives the stub's game name for "young", which is "g_young".
        assertEquals("g_young", game.lastLogin.username);
        assertTrue(SDKAppService.isLogin);
        jsBridgeOf(page).onCloseView();
        // A close that comes after the page released the login leaves closeFromWebAtAddiction
        // false.
        assertFalse(FloatWebActivity.closeFromWebAtAddiction);
    }

    @Test
    public void antiAddictionPageClosedFromOutsideLetsTheLoginGoOn() {
        GameActivity game = SdkTest.startGame();
        // The stub's closeStatus defaults to 1, so here an outside touch is expected to close the
        // page.
        SdkTest.server().addAccount("young", "pwd123").popupStatus = 1;
        SdkTest.startLogin(game, "young", "pwd123");
        FloatWebActivity page = openPage();

        page.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
        assertTrue(page.isFinishing());
        // Closing from outside still lets the login finish, and the close is expected to be
        // reported to the stub as a buried point with module 1010 and event 10.
        SdkTest.waitUntil("the login", () -> game.lastLogin != null);
        assertTrue(SDKAppService.isLogin);
        SdkTest.waitUntil("the close noted", () -> SdkTest.server().buriedPoints().stream()
                .anyMatch(p -> p.optInt("module") == 1010 && p.optInt("event") == 10));
    }

    @Test
    public void antiAddictionChangeAnswersTheGame() {
        GameActivity game = SdkTest.startGame();
        // A one-element array lets the anonymous callback store what it received for the
        // assertions below.
        final String[] answer = new String[1];
        IBaseCallBack<String> callBack = new IBaseCallBack<String>() {
            @Override
            public void onSuccess(String cpToken) {
                answer[0] = "ok:" + cpToken;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = "fail:" + msg;
            }
        };
        GameSDKApi.getInstance(game).changeAntiAddiction(game, callBack);
        // Before login the call is expected to refuse with a dialog and start no page.
        assertEquals("请先登陆", dialogText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        SdkTest.login(game, "grown", "pwd123");
        GameSDKApi.getInstance(game).changeAntiAddiction(game, callBack);
        FloatWebActivity page = openPage();
        assertEquals(Constants.WEBVIEWURL + "/anti/addiction/change", urlOf(page));
        // Code 0 is expected to call onSuccess with data.cpToken; any other code calls onFail with
        // the message.
        jsBridgeOf(page).changeAntiAddiction("{\"code\":0,\"message\":\"\",\"data\":{\"cpToken\":\"cp-new\"}}");
        assertEquals("ok:cp-new", answer[0]);
        jsBridgeOf(page).changeAntiAddiction("{\"code\":1,\"message\":\"未满18岁\"}");
        assertEquals("fail:未满18岁", answer[0]);
    }
}
