/*
 * Drives the SDK's periodic online poll by moving the main looper's clock forward in 300-second
 * steps and counting the poll requests the stub server records under apiv2/online. Each test puts
 * the game on top of the task list, logs in through SdkTest, and waits until the next tick is
 * scheduled about 300 s ahead. After that, the stub server fields set before a tick decide what
 * the SDK does with its answer: onlineStatus, warnText, floatingWindowData and an account's token.
 * assertPollStopped and inFront are static so that other tests can reuse them.
 */
package com.game.sdk.floatball;

import static com.game.sdk.floatball.FloatBallTest.openedUrl;
import static com.game.sdk.testing.SdkTest.server;
import static com.game.sdk.testing.SdkTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.example.GameActivity;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The online poll. Util.isTopActivity asks ActivityManager.getRunningTasks, which Robolectric answers
 * with an empty list (isTopActivity throws, the tick sends nothing): the tests set the task list
 * the way the system reports it while the game is in front (or another app is).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePollTest {

    /**
     * The Robolectric application of the current test. Its shadow records the activities that were
     * started, which is how the tests see the pages the SDK opened.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 2: LoginSuccess starts the poll; its answers act; 1001 stops it with the logged-out dialog. */
    @Test
    public void onlinePollActsOnTheServersAnswer() throws Exception {
        GameActivity game = loggedInInFront("poll_user");
        List<JSONObject> polls = server().requests("apiv2/online");
        // The first poll reports, as onlineTime, the 300 s interval that the SDK's init set in
        // loggedInInFront.
        assertEquals(300, polls.get(0).getInt("onlineTime"));

        // Status 2 makes the SDK start the time-over page. peek leaves that intent queued rather
        // than taking it.
        server().onlineStatus = 2;
        nextTick(2);
        waitUntil("the time-over page", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Constants.WEBVIEWURL + "/anti/addiction/time/over", openedUrl());

        // Status 3 shows warnText in a dialog. It is dismissed so that showing() reads empty until
        // a newer dialog appears.
        server().onlineStatus = 3;
        server().warnText = "您今日已游戏3小时，请注意休息";
        nextTick(3);
        waitUntil("the warning", () -> showing().contains("您今日已游戏3小时，请注意休息"));
        SdkTest.latestDialog().dismiss();

        String page = Constants.WEBVIEWURL + "/activity/summer";
        // With status 0 and floating-window data, webViewType 1 opens jumpUrl as a page.
        server().onlineStatus = 0;
        server().floatingWindowData = new JSONObject().put("status", 1).put("webViewType", 1)
                .put("jumpType", 1).put("jumpUrl", page).put("screenType", 1);
        nextTick(4);
        waitUntil("the floating page", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(page, openedUrl());

        // The same data with webViewType 2 shows jumpUrl as an image in a dialog, and tapping
        // iv_img then opens that URL.
        server().floatingWindowData.put("webViewType", 2).put("jumpUrl", server().iconUrl());
        nextTick(5);
        waitUntil("the image window", () -> SdkTest.latestDialog() != null && SdkTest.latestDialog().isShowing()
                && SdkTest.latestDialog().findViewById(MResource.getIdentifier(game, "id", "iv_img")) != null);
        Dialog window = SdkTest.latestDialog();
        window.findViewById(MResource.getIdentifier(game, "id", "iv_img")).performClick();
        assertEquals(server().iconUrl(), openedUrl());

        // Without data and without a token, poll 6 gets the logged-out answer, so
        // assertPollStopped(6) checks that no seventh poll ever goes out.
        server().floatingWindowData = null;
        server().account("poll_user").token = null;
        nextTick(6);
        waitUntil("the logged-out dialog", () -> showing().contains("登录失效"));
        assertPollStopped(6);
    }

    /** A tick while another app is in front sends nothing but keeps the loop; reMoveOnline ends it. */
    @Test
    public void pollSkipsTheBackgroundAndStopsOnRemove() throws Exception {
        GameActivity game = loggedInInFront("bg_user");
        // With another package on top, the 300 s tick runs but sends nothing. The always-true wait
        // just idles once more to run whatever the tick posted.
        inFront("com.other.app");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        SdkTest.waitUntil("a tick", () -> true);
        // Only the first poll, the one sent at login, has been counted.
        assertEquals(1, server().requests("apiv2/online").size());
        // Once the game is back in front, the next tick sends poll 2, which shows the loop
        // outlived the skipped tick.
        inFront(app.getPackageName());
        nextTick(2);

        // reMoveOnline ends the loop, so no tick follows poll 2.
        GameSDKApi.getInstance(game).reMoveOnline();
        assertPollStopped(2);
    }

    /** The game in front, logged in after the SDK's init (which gives the poll interval). */
    private GameActivity loggedInInFront(String user) {
        // Set before the game starts, so the first poll sent right after login is not skipped.
        inFront(app.getPackageName());
        GameActivity game = SdkTest.startGame();
        game.login();
        // onlineTime 300 comes from the SDK init. getNextStartedActivity takes this first login
        // screen's intent, so SdkTest.login waits for the one started by its own login call.
        waitUntil("the SDK init and the login screen", () -> SDKAppService.onlineTime == 300
                && shadowOf(app).getNextStartedActivity() != null);
        SdkTest.login(game, user, "pwd123");
        waitUntil("the first poll", () -> server().requests("apiv2/online").size() == 1);
        // The poll re-arms on the main looper. Checking for a task at least 299 s ahead, rather
        // than 300 s, allows for clock movement since it was posted, so nextTick's 300 s jump
        // reaches exactly one tick.
        waitUntil("the next poll scheduled", () -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                >= SystemClock.uptimeMillis() + 299000);
        return game;
    }

    /** Long after the interval: no tick ran (none is pending) and the server got no more polls. */
    static void assertPollStopped(int polls) {
        // 900 s is three intervals, so a loop still running would have posted at least one more
        // poll and left a tick pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(900));
        assertTrue("no tick pending", shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(polls, server().requests("apiv2/online").size());
    }

    /** The interval passes; waits for poll number n. */
    private void nextTick(int n) {
        // Advancing one interval runs the pending tick. The request itself goes out in the
        // background, so the test waits for the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        waitUntil("poll " + n, () -> server().requests("apiv2/online").size() == n);
    }

    /** The task list as the system reports it while that app is in front. */
    static void inFront(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A single task whose top activity belongs to packageName replaces whatever list was set
        // before.
        task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    private static List<String> showing() {
        Dialog dialog = SdkTest.latestDialog();
        // Empty when no dialog is showing, so a wait on contains() keeps waiting instead of
        // failing on a null dialog.
        return dialog == null || !dialog.isShowing() ? Collections.<String>emptyList()
                : SdkTest.textsOf(dialog.getWindow().getDecorView());
    }
}
