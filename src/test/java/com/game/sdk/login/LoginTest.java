/*
 * Exercises the SDK's login paths end to end against the stub server. These are password login,
 * phone login by SMS or voice code with a choice of accounts, automatic login from a kept token,
 * quick login through a companion app's content provider, and the no-network and repeated-login
 * guards. The helpers find views by resource name through MResource inside an activity, dialog or
 * view, type into them and tap them. They also wait on dialogs, since the SDK answers through
 * background work that only finishes while SdkTest.waitUntil idles the main looper.
 * welcomedAndLoggedIn is the shared end of every successful login: the welcome dialog, the game's
 * callback two seconds later, then the SDK's static login state.
 */
package com.game.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.example.GameActivity;
import com.game.sdk.stub.StubServer;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.dialog.ShowVertifyVoiceDialog;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.ui.mainUI.LoginQuickActivity;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE_1 = "13800000001";
    private static final String PHONE_2 = "13800000002";

    private static StubServer server() {
        return SdkTest.server();
    }

    /**
     * The id is looked up by name in the application's resources, so one helper serves screens,
     * dialogs and views. in must be one of these three, or the cast fails, and a missing id gives
     * null, which makes tap throw.
     */
    private static View view(Object in, String id) {
        Context ctx = RuntimeEnvironment.getApplication();
        int res = MResource.getIdentifier(ctx, "id", id);
        if (in instanceof Activity) {
            return ((Activity) in).findViewById(res);
        }
        return in instanceof Dialog ? ((Dialog) in).findViewById(res) : ((View) in).findViewById(res);
    }

    private static void type(Object in, String id, String text) {
        ((EditText) view(in, id)).setText(text);
    }

    private static void tap(Object in, String id) {
        view(in, id).performClick();
    }

    /** The texts of the dialog in front (none when it is closed). */
    private static List<String> dialogTexts() {
        Dialog dialog = SdkTest.latestDialog();
        return dialog != null && dialog.isShowing() ? SdkTest.textsOf(dialog.getWindow().getDecorView()) : Collections.<String>emptyList();
    }

    /** Waits until a dialog showed text (the SDK's message dialog closes itself after a moment). */
    private static void waitForText(String text) {
        // Scans every dialog shown so far, not only the latest, because the message dialog may
        // have closed before the check runs. Text shown earlier in the test also matches, so each
        // expected text must be new to the test.
        SdkTest.waitUntil("\"" + text + "\" shown", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (SdkTest.textsOf(dialog.getWindow().getDecorView()).contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Once the wait passes, the latest dialog is of this type and still showing, so the cast
        // cannot fail.
        SdkTest.waitUntil(type.getSimpleName(), () -> type.isInstance(SdkTest.latestDialog()) && SdkTest.latestDialog().isShowing());
        return type.cast(SdkTest.latestDialog());
    }

    /** The SDK screen the app started last, built and resumed. */
    private static Activity nextScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent queued for launchNextActivity to take.
        SdkTest.waitUntil("an SDK screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        return SdkTest.launchNextActivity();
    }

    /** The welcome names the account; a moment later the game hears the login. */
    private static void welcomedAndLoggedIn(GameActivity game, String username) {
        waitForDialog(ShowLoginAnimDialog.class);
        assertTrue(dialogTexts().contains("欢迎回来，" + username));
        // Two seconds of looper time get past the welcome's delay, so the game's callback can
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SdkTest.waitUntil("the game's loginSuccess", () -> game.lastLogin != null);
        StubServer.Account account = server().account(username);
        // The game receives the stub account's game-side name, user id and cp token, not the
        // platform username.
        assertEquals(account.gameUsername, game.lastLogin.username);
        assertEquals(account.gameUserid, game.lastLogin.userId);
        assertEquals(account.cpToken, game.lastLogin.udtoken);
        assertTrue(SDKAppService.isLogin);
    }

    private static void assertKept(String type, String account, String token) throws Exception {
        // TokenKit keeps the last login as JSON with type, account and token, and that is what
        // automatic login later uses.
        JSONObject kept = TokenKit.getLastLoginInfo(RuntimeEnvironment.getApplication());
        assertEquals(type, kept.getString("type"));
        assertEquals(account, kept.getString("account"));
        assertEquals(token, kept.getString("token"));
    }

    @Test
    public void accountLoginWithItsErrors() throws Exception {
        SdkTest.reset();
        server().addAccount("player1", "pass1");
        GameActivity game = SdkTest.startGame();
        game.login();
        Activity screen = nextScreen();
        assertTrue(screen instanceof LoginActivity);
        // The password form is a part of the login screen, and its fields are looked up inside it.
        View form = view(screen, "rl_login_pwd");

        // Without a password the SDK refuses before sending, so no loginbyusername request reaches
        // the server.
        type(form, "et_account", "player1");
        tap(form, "btn_login");
        waitForText("请输入密码");
        assertTrue(server().requests("loginbyusername").isEmpty());

        type(form, "et_pwd", "wrong");
        tap(form, "btn_login");
        waitForText("密码错误");
        // A wrong password leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        type(form, "et_pwd", "pass1");
        tap(form, "btn_login");
        welcomedAndLoggedIn(game, "player1");
        // A successful login finishes the screen and fills the SDK's static user info from the
        // server's answer.
        assertTrue(screen.isFinishing());
        StubServer.Account account = server().account("player1");
        assertEquals("player1", SDKAppService.yxfUserInfo.username);
        assertEquals(account.token, SDKAppService.yxfUserInfo.getToken());
        assertEquals(account.gameUsername, SDKAppService.gameUserInfo.gameUsername);
        assertKept("account", "player1", account.token);
    }

    @Test
    public void phoneLoginOneAccountSeveralAndAdded() throws Exception {
        SdkTest.reset();
        // PHONE_1 has a single account and logs in directly, while PHONE_2 has two, so its login
        // asks which one.
        server().addPhone(PHONE_1, "solo");
        server().addPhone(PHONE_2, "first", "second");
        GameActivity game = SdkTest.startGame();
        game.login();

        // SMS code: a wrong one is refused with the server's message; the phone's one account logs in
        View form = phoneForm(PHONE_1);
        // bt_vetify asks for an SMS code. The stub stores the code it sent, and smsCode reads it
        // back.
        tap(form, "bt_vetify");
        waitForText("验证码已发送");
        // Code 0 is not the code that was sent, so the server refuses and its message is shown.
        type(form, "et_code", "0");
        tap(form, "btn_login");
        waitForText("验证码错误");
        type(form, "et_code", server().smsCode(PHONE_1));
        tap(form, "btn_login");
        // Instead of finishing, tv_select on the welcome switches account, which brings up the
        // login screen that the next part uses.
        switchFromWelcome("solo");

        // voice code: the dialog, then the call; several accounts: the chosen one
        form = phoneForm(PHONE_2);
        // tv_login_tiip asks for a voice code, which the SDK first confirms in
        // ShowVertifyVoiceDialog.
        tap(form, "tv_login_tiip");
        tap(waitForDialog(ShowVertifyVoiceDialog.class), "btn_yes");
        waitForText("语音验证码已发送，请注意接听来电");
        type(form, "et_code", server().voiceCode(PHONE_2));
        tap(form, "btn_login");
        Dialog choice = accountChoice();
        ListView list = (ListView) view(choice, "list");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("second", list.getAdapter().getItem(1));
        // Position 1 selects the second account, and btn_login then logs it in.
        list.performItemClick(null, 1, 1);
        tap(choice, "btn_login");
        switchFromWelcome("second");

        // a new account added to the phone logs in
        form = phoneForm(PHONE_2);
        tap(form, "bt_vetify");
        // waitForText would match the earlier code message, so this waits on the code the stub
        // stored for PHONE_2, which had none before.
        SdkTest.waitUntil("the SMS code", () -> server().smsCode(PHONE_2) != null);
        type(form, "et_code", server().smsCode(PHONE_2));
        tap(form, "btn_login");
        choice = accountChoice();
        // btn_add followed by btn_yes makes the server create a third account on the phone, which
        // is its third username.
        tap(choice, "btn_add");
        tap(choice, "btn_yes");
        SdkTest.waitUntil("the new account", () -> server().usernamesOf(PHONE_2).size() == 3);
        String added = server().usernamesOf(PHONE_2).get(2);
        welcomedAndLoggedIn(game, added);
        assertFalse(choice.isShowing());
        assertKept("phone", added, server().phoneToken(PHONE_2));
        // Each phone-token path sends its own nameSrc: 1 here, 4 for a kept phone token and 0 for
        // quick login.
        assertEquals("1", server().requests("loginbyphonetoken").get(0).getString("nameSrc"));

        // an answer without the account lists reads as empty ones
        NewPhoneLoginBean bare = NewPhoneLoginBean.parseJson("{\"code\":0,\"data\":{\"phoneToken\":\"pt\"}}");
        assertEquals("pt", bare.getData().getPhoneToken());
        assertTrue(bare.getData().getUsernames().isEmpty());
        assertTrue(bare.getData().userDataMap.isEmpty());
    }

    /** The next login screen on its phone tab, the phone typed in. */
    private static View phoneForm(String phone) {
        Activity screen = nextScreen();
        tap(screen, "login_topbar_tv2");
        View form = view(screen, "rl_login_phone");
        type(form, "et_phone", phone);
        return form;
    }

    private static Dialog accountChoice() {
        SdkTest.waitUntil("the account choice", () -> SdkTest.latestDialog() != null && view(SdkTest.latestDialog(), "list") != null);
        return SdkTest.latestDialog();
    }

    /** The welcome names the account; the player switches to another instead. */
    private static void switchFromWelcome(String username) {
        waitForDialog(ShowLoginAnimDialog.class);
        assertTrue(dialogTexts().contains("欢迎回来，" + username));
        tap(SdkTest.latestDialog(), "tv_select");
    }

    @Test
    public void autoLoginByKeptTokenAndExpiredToken() throws Exception {
        SdkTest.reset();
        Application app = RuntimeEnvironment.getApplication();
        // This preference turns automatic login on, so the kept account token goes to loginbytoken
        // without the form being shown.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("is_auto_login_5.3", "yes").commit();
        server().addAccount("player1", "pass1").token = "t-kept";
        TokenKit.saveLastLogin(app, TokenKit.Type.account, "player1", "t-kept");
        GameActivity game = SdkTest.startGame();
        game.login();
        Activity screen = nextScreen();
        // The layout stays INVISIBLE while the kept token is being tried.
        assertEquals(View.INVISIBLE, view(screen, "ll_login_layout").getVisibility());
        welcomedAndLoggedIn(game, "player1");
        assertEquals("t-kept", server().requests("loginbytoken").get(0).getString("token"));

        // a phone account logs in again by its phone token, told apart by nameSrc 4
        server().addPhone(PHONE_1, "solo");
        // issuePhoneToken gives a token the stub accepts for PHONE_1, and it is kept as a phone
        // login for solo.
        TokenKit.saveLastLogin(app, TokenKit.Type.phone, "solo", server().issuePhoneToken(PHONE_1));
        game.logout();
        // Cleared so that welcomedAndLoggedIn waits for this login's callback, not the first
        // one's.
        game.lastLogin = null;
        game.login();
        nextScreen();
        welcomedAndLoggedIn(game, "solo");
        assertEquals("4", server().requests("loginbyphonetoken").get(0).getString("nameSrc"));

        // an expired token leaves the player the screen
        TokenKit.saveLastLogin(app, TokenKit.Type.account, "player1", "t-expired");
        game.logout();
        game.login();
        screen = nextScreen();
        waitForText("登录已失效");
        assertEquals(View.VISIBLE, view(screen, "ll_login_layout").getVisibility());
        assertEquals("player1", ((EditText) view(screen, "et_account")).getText().toString());
        assertFalse(screen.isFinishing());
    }

    /** The companion app's token provider. */
    public static class BuffProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"token", "status", "phone"});
            // This row matches the token, phone and status that quickLoginThroughTheCompanionApp
            // registers with addBuffToken, so the stub accepts the exchange.
            cursor.addRow(new Object[]{"buff-1", 1, "13900000009"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries, and its other operations do nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void quickLoginThroughTheCompanionApp() throws Exception {
        SdkTest.reset();
        // Both the provider's authority and an installed package of that name are set up, so the
        // SDK finds the companion app and offers the quick screen.
        Robolectric.setupContentProvider(BuffProvider.class, "com.anjiu.buffbt.token_provider");
        PackageInfo buffApp = new PackageInfo();
        buffApp.packageName = "com.anjiu.buffbt";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(buffApp);
        server().addBuffToken("buff-1", "13900000009", 1, "agent");
        server().addPhone("13900000009", "quick1");
        GameActivity game = SdkTest.startGame();
        game.login();
        Activity quick = nextScreen();
        assertTrue(quick instanceof LoginQuickActivity);
        // The provider's phone number is shown masked.
        assertEquals("139****0009", ((TextView) view(quick, "tv_quick")).getText().toString());

        // another way: the login screen; closing it tells the game
        tap(quick, "other_login");
        assertTrue(quick.isFinishing());
        Activity screen = nextScreen();
        assertTrue(screen instanceof LoginActivity);
        tap(screen, "back");
        // Backing out of the login screen reports error code 2 to the game.
        assertEquals(2, game.lastLoginError.code);

        game.login();
        quick = nextScreen();
        // quick first exchanges the provider's token at loginPhoneToken, then logs in by phone
        // token with fastLogin 1.
        tap(quick, "quick");
        welcomedAndLoggedIn(game, "quick1");
        JSONObject sent = server().requests("loginbyphonetoken").get(0);
        assertEquals("0", sent.getString("nameSrc"));
        assertEquals(1, sent.getInt("fastLogin"));
        assertEquals("buff-1", server().requests("loginPhoneToken").get(0).getString("phoneToken"));
        assertKept("buff", "quick1", server().phoneToken("13900000009"));
    }

    @Test
    public void noNetworkAndASecondLoginWithinFiveSeconds() {
        SdkTest.reset();
        GameActivity game = SdkTest.startGame();
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        // With no active network, login stops at the network message before any request is sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        game.login();
        waitForText(Tip.NET_WORSE);
        assertTrue(server().requests("").isEmpty());

        SdkTest.reset();
        game = SdkTest.startGame();
        SdkTest.login(game, "player1", "pass1");
        // The number of init requests after the first login. A second login 4 s of looper time
        // later must add none and start no screen.
        int guestIdRequests = server().requests("sdk/init").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        game.login();
        // The condition is already true, so this is just one idle pass that runs what the second
        // login posted.
        SdkTest.waitUntil("idle", () -> true);
        assertEquals(guestIdRequests, server().requests("sdk/init").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
