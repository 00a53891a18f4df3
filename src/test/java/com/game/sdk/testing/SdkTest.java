/*
 * Shared harness for the SDK tests. reset puts the SDK's statics back, empties the stub server,
 * points the SDK's URLs at it, and gives the app its meta-data and a connected network. startGame
 * and login then bring the example game to a logged-in state the way a player would. Waiting is
 * done by polling: waitUntil idles the main looper and sleeps 20 ms between checks, so background
 * threads can finish and post back. reset and settle both detect leftover SDK work by scanning
 * every thread's stack for SDK classes, and the reflection helpers reach private statics, turning
 * a missing field into an AssertionError.
 */
package com.game.sdk.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.GlobalParams;
import com.game.sdk.SDKAppService;
import com.game.sdk.example.GameActivity;
import com.game.sdk.stub.StubServer;
import com.game.sdk.task.BaseNetTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.asyTask.HttpDownloadAsyncTask;
import com.game.sdk.ui.dialog.ShowLoginAnimDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.util.APPContentProviderUtils;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.FileUtils;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.LogcatHelper;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.ZipInfoUtils;
import com.game.sdk.util.v2.SignV2Utils;
import com.game.sdk.util.web.AutoJumpUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support. Start every test with {@link #reset()} (or {@link #startGame()}, which resets):
 * the SDK's static state back to a fresh process, the stub server (stubs/server/java, its API is
 * documented there) emptied, Constants.LINK / WEBVIEWURL / GET_HOST_API pointed at it, the game's
 * meta-data YXF_APPID / YXF_GAMEID / YXF_AGENT set ({@link #APP_ID}, {@link #GAME_ID}, {@link #AGENT})
 * and the network connected. Background work: {@link #waitUntil} idles the main looper while waiting.
 */
public final class SdkTest {
    public static final int APP_ID = 1001;
    public static final int GAME_ID = 2002;
    public static final String AGENT = "agent_test";

    /**
     * The application that reset last prepared. Robolectric gives each test a new Application, so
     * a mismatch in startGame means this test has not been reset yet.
     */
    private static Application resetFor;

    private SdkTest() {
    }

    public static StubServer server() {
        return StubServer.get();
    }

    public static void reset() {
        // Work a previous test left running (one without settle() at its end) ends first, and the
        // results it posted are dropped, not run against this test.
        long end = System.currentTimeMillis() + 15000;
        // The counter drops to 0 whenever an SDK thread is seen and rises by one on each quiet
        // check. The loop therefore ends after three quiet checks 20 ms apart, which catches work
        // that is still passing between threads.
        for (int quiet = 0; quiet < 3; quiet = sdkThreadBusy() ? 0 : quiet + 1) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the previous test's background work to end");
            }
            sleep(20);
        }
        // sHandler is private, so it is read by reflection. The null check covers a process where
        // no AsyncTask has made the handler yet.
        Handler asyncTaskResults = (Handler) readStatic(AsyncTask.class, "sHandler");
        if (asyncTaskResults != null) {
            asyncTaskResults.removeCallbacksAndMessages(null);
        }
        // GameSDKApi
        setStatic(GameSDKApi.class, "instance", null);
        setStatic(GameSDKApi.class, "sActivity", null);
        setStatic(GameSDKApi.class, "tip_dialog", null);
        setStatic(GameSDKApi.class, "needRequest", null);
        setStatic(GameSDKApi.class, "showExitAd", false);
        GameSDKApi.sLoginListener = null;
        GameSDKApi.currAct = null;
        GameSDKApi.sOnPayStatusChanged = null;
        GameSDKApi.sBitmap = null;
        GameSDKApi.mSwitchListener = null;
        GameSDKApi.is_show_float_tip = true;
        GameSDKApi.send = true;
        // SDKAppService
        SDKAppService.clean();
        SDKAppService.logincallBack = null;
        SDKAppService.dm = null;
        SDKAppService.pdm = null;
        SDKAppService.isAutomatic = false;
        SDKAppService.lastLoginTime = 0;
        SDKAppService.onlineTime = 0;
        SDKAppService.popupStatus = 0;
        SDKAppService.closeStatus = 0;
        SDKAppService.payParams = null;
        SDKAppService.sBuffData = null;
        SDKAppService.redNoticesCount = 0;
        SDKAppService.popup_id = 0;
        SDKAppService.appid = null;
        SDKAppService.gameid = null;
        SDKAppService.agentid = null;
        SDKAppService.fanChannel = null;
        SDKAppService.appUserId = null;
        SDKAppService.buffAppToken = null;
        SDKAppService.oaid = "";
        SDKAppService.downUrlLocation = "";
        SDKAppService.tipLink = "";
        SDKAppService.click_floatball = 0;
        SDKAppService.click_message = 0;
        SDKAppService.click_strategy = 0;
        SDKAppService.click_packages = 0;
        SDKAppService.click_account = 0;
        SDKAppService.click_pay = 0;
        SDKAppService.click_service = 0;
        // utilities and their singletons
        DialogUtil.flag = false;
        setStatic(DialogUtil.class, "dialog", null);
        JSUtils.isExit = false;
        GlobalParams.isAppLoginNow = false;
        BaseNetTask.ASYNC_TASK_CONFIG = 0;
        setStatic(GetDataImpl.class, "ctx", null);
        setStatic(GetDataImpl.class, "getdataImpl", null);
        setStatic(BffKit.class, "mGuestId", "");
        setStatic(BffKit.class, "isEntry", false);
        setStatic(ZipInfoUtils.class, "zipInfoUtils", null);
        setStatic(CollectData.class, "instance", null);
        setStatic(FileUtils.class, "instance", null);
        setStatic(APPContentProviderUtils.class, "mInstance", null);
        setStatic(LogcatHelper.class, "instance", null);
        setStatic(AutoJumpUtils.class, "jumpUtils", null);
        setStatic(SignV2Utils.class, "signUtils", null);
        FloatWebActivity.closeFromWebAtAddiction = false;
        HttpDownloadAsyncTask.downloading = false;

        // ---- other areas: reset the static state of your classes here (resetIfPresent skips a
        // field that is gone) ----
        resetIfPresent("com.game.sdk.ui.floatView.FloatManager", "instance", null);
        resetIfPresent("com.game.sdk.ui.mainUI.GetInfoActivity", "sInfo", "");
        resetIfPresent("com.game.sdk.ui.mainUI.GetInfoActivity", "sResult", null);
        resetIfPresent("com.game.sdk.ui.mainUI.GetInfoActivity", "sShowing", null);
        // the support FileProvider caches its roots, which name the previous test's data dir
        resetIfPresent("android.support.v4.content.FileProvider", "sCache", new java.util.HashMap<>());
        // ---- end of other areas ----

        StubServer server = StubServer.get();
        server.reset();
        Constants.LINK = server.baseUrl();
        // Drops the last character, the trailing slash of baseUrl (GET_HOST_API appends a name
        // straight after it), so paths that start with a slash append cleanly.
        Constants.WEBVIEWURL = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        Constants.GET_HOST_API = server.baseUrl() + "GetSdkJson?pf=";
        Constants.BUFF_PACKAGE_NAME = "com.anjiu.buffbt";

        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putInt("YXF_APPID", APP_ID);
        meta.putInt("YXF_GAMEID", GAME_ID);
        meta.putString("YXF_AGENT", AGENT);
        // The meta-data is set in both places, covering reads through the package manager and
        // through getApplicationInfo.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = meta;
        app.getApplicationInfo().metaData = meta;
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Connected Wi-Fi, which a test such as the no-network one removes for its own case.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        resetFor = app;
    }

    /** The example game created and resumed (after a reset, unless this test already reset). */
    public static GameActivity startGame() {
        // A test that called reset itself keeps the setup it made afterwards, such as accounts and
        // preferences, instead of losing it to a second reset.
        if (resetFor != RuntimeEnvironment.getApplication()) {
            reset();
        }
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Makes the account in the stub server and logs it in through the SDK's login screen, the way
     * a player does: the SDK is logged in when this returns.
     */
    public static void login(GameActivity game, String username, String password) {
        startLogin(game, username, password);
        waitUntil("the SDK logged in", () -> SDKAppService.isLogin);
    }

    /**
     * {@link #login} up to the end of the welcome, without waiting for the SDK to be logged in
     * (e.g. when the anti-addiction page comes first); an account the test made with that password
     * is kept, with its settings. A logged-in player logs out first, and no kept login is reused.
     */
    public static void startLogin(GameActivity game, String username, String password) {
        // An account that already exists with this password is kept with its settings; otherwise
        // addAccount is called with the given password.
        StubServer.Account account = server().account(username);
        if (account == null || !password.equals(account.password)) {
            server().addAccount(username, password);
        }
        if (SDKAppService.isLogin) {
            game.logout();
        }
        // Clearing the kept login makes the SDK show the password screen rather than log in from a
        // token.
        TokenKit.clear(game);
        game.login();
        waitUntil("the login screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity screen = launchNextActivity();
        Context ctx = RuntimeEnvironment.getApplication();
        ((EditText) screen.findViewById(MResource.getIdentifier(ctx, "id", "et_account"))).setText(username);
        ((EditText) screen.findViewById(MResource.getIdentifier(ctx, "id", "et_pwd"))).setText(password);
        screen.findViewById(MResource.getIdentifier(ctx, "id", "btn_login")).performClick();
        // The welcome dialog appears only after the server accepted the login, and two seconds of
        // looper time then get past its delay.
        waitUntil("the welcome", () -> latestDialog() instanceof ShowLoginAnimDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Idles the main looper until cond holds; fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        // A wall-clock limit: the looper's own clock only moves through idleFor, never here.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle runs only what is due at the current looper time. The sleep then gives
            // background threads real time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles the main looper until no other thread runs the SDK's code (AsyncTasks, executors, its
     * own threads; the stub server's excepted) and the main looper has nothing due, three checks in
     * a row (a task handed to a pool thread shows only a moment later). Call it at the end of a test
     * (@After) that started SDK work, so that none of it runs on into the next test.
     */
    public static void settle() {
        final int[] quiet = {0};
        waitUntil("the SDK's background work to end", () -> {
            // A check counts only when the looper is idle and no SDK thread is running, and any
            // busy check restarts the count.
            quiet[0] = shadowOf(Looper.getMainLooper()).isIdle() && !sdkThreadBusy() ? quiet[0] + 1 : 0;
            return quiet[0] >= 3;
        });
    }

    private static boolean sdkThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // The test thread runs this code itself, from com.game.sdk.testing, which would
            // otherwise always match.
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                String cls = frame.getClassName();
                // Any frame of an SDK class anywhere in a stack counts, except on the stub
                // server's own threads.
                if (cls.startsWith("com.game.sdk.") && !cls.startsWith("com.game.sdk.stub.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Builds and resumes the activity the app last started (with its intent); null if none. */
    public static Activity launchNextActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // An intent with no component, such as an implicit view intent, cannot be built as an
        // activity here.
        if (intent.getComponent() == null) {
            fail("not an activity of the app: " + intent);
        }
        try {
            // The class is loaded by the name in the intent and built with that intent, so the
            // screen sees its extras.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The latest toast's text, or null. */
    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of all TextViews under view (an empty one shows its hint), in layout order. */
    public static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint, and a view with neither adds nothing.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order, which gives layout order, and views that are neither
            // TextView nor ViewGroup add nothing.
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(textsOf(group.getChildAt(i)));
            }
        }
        return texts;
    }

    private static Object readStatic(Class<?> cls, String name) {
        try {
            // getDeclaredField finds private fields, but only those declared in cls itself, not in
            // its superclasses.
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("cannot read " + cls.getName() + "." + name, e);
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("cannot reset " + cls.getName() + "." + name, e);
        }
    }

    private static void resetIfPresent(String className, String name, Object value) {
        try {
            // Only a missing class or field is skipped; a value of the wrong type still throws
            // from Field.set, because IllegalArgumentException is not caught.
            setStatic(Class.forName(className), name, value);
        } catch (ClassNotFoundException | AssertionError ignored) {
            // not there (any more)
        }
    }
}
