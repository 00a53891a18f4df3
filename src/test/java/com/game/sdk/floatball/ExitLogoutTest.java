/*
 * Robolectric tests for the exit dialog and for logout, reusing helpers from FloatBallTest and
 * OnlinePollTest. The exit test shows the dialog twice: before login with no ad, and after a login
 * whose logout popup fills GameSDKApi.sBitmap. The logout test adds an accelerometer so shake
 * listeners can be counted. It then checks that logout removes the ball, the listener, the login
 * state and the online poll. A token killed by a login elsewhere must also end in the same
 * logged-out state with a dialog.
 */
package com.game.sdk.floatball;

import static com.game.sdk.floatball.FloatBallTest.view;
import static com.game.sdk.floatball.OnlinePollTest.assertPollStopped;
import static com.game.sdk.floatball.OnlinePollTest.inFront;
import static com.game.sdk.testing.SdkTest.server;
import static com.game.sdk.testing.SdkTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.example.GameActivity;
import com.game.sdk.stub.StubServer;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.ui.weight.JsBridge;
import com.game.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ExitLogoutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 4: the exit dialog, plain before login, with the logout popup's ad after; both choices reach the game. */
    @Test
    public void exitDialogWithTheCachedAd() {
        GameActivity game = SdkTest.startGame();
        game.exit();
        Dialog dialog = SdkTest.latestDialog();
        // Before login no bitmap is cached, so the ad view is GONE.
        assertEquals(View.GONE, dialog.findViewById(id(game, "yxf_show_ad")).getVisibility());
        assertTrue(SdkTest.textsOf(dialog.getWindow().getDecorView()).contains("确定要退出游戏吗？"));
        dialog.findViewById(id(game, "cancel")).performClick();
        assertEquals("cancel", game.exitChoice);
        assertFalse(dialog.isShowing());

        // The stub's logout popup gives the SDK an image to fetch after login; the test then waits
        // for GameSDKApi.sBitmap to be set.
        server().logoutPopup = new StubServer.Popup(21, 2, "", 3, "别走", "明天再来领奖励");
        SdkTest.login(game, "exit_user", "pwd123");
        waitUntil("the exit ad", () -> GameSDKApi.sBitmap != null);
        game.exit();
        dialog = SdkTest.latestDialog();
        ImageView ad = (ImageView) dialog.findViewById(id(game, "yxf_show_ad"));
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The ad view must show exactly the cached bitmap.
        assertEquals(GameSDKApi.sBitmap, ((BitmapDrawable) ad.getDrawable()).getBitmap());
        dialog.findViewById(id(game, "exit")).performClick();
        assertEquals("exit", game.exitChoice);
        assertTrue(game.isFinishing());
    }

    /** Job 5: logout takes the ball, the shake and the poll away; a dead token at the red point logs out. */
    @Test
    public void logoutAndOffline() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        SdkTest.reset();
        // reset comes first, and the accelerometer is added before login, so there is a sensor for
        // the shake listener to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        inFront(app.getPackageName());
        GameActivity game = SdkTest.startGame();
        GameSDKApi api = GameSDKApi.getInstance(game);
        game.login();
        waitUntil("the SDK init and the login screen", () -> SDKAppService.onlineTime == 300
                && shadowOf(app).getNextStartedActivity() != null);
        server().unread = 2;
        SdkTest.login(game, "out_user", "pwd123");
        // Worked numbers: init gave onlineTime 300 seconds, that is 300000 ms. Requiring the next
        // scheduled task at least uptime plus 299000 ms allows up to one second of slack after the
        // first poll.
        waitUntil("the red point, the first poll and the next one scheduled", () -> SDKAppService.redNoticesCount == 2
                && server().requests("apiv2/online").size() == 1
                && shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 299000);
        assertNotNull(view(game, "iv_float"));
        assertEquals(1, shadowOf(sensors).getListeners().size());

        game.logout();
        assertNull(view(game, "iv_float"));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertFalse(SDKAppService.isLogin);
        assertNull(SDKAppService.yxfUserInfo);
        assertPollStopped(1);
        // After logout getInstance builds a new GameSDKApi, and that new instance registers its
        // own shake listener, which is why the count is back to 1.
        assertNotSame(api, GameSDKApi.getInstance(game));
        assertEquals("a new shake listener", 1, shadowOf(sensors).getListeners().size());

        // logged in again; another login of the account kills the token; the web page's
        // anti-addiction end runs LoginSuccess again, whose red point answers 1001
        inFront("com.other.app");
        SdkTest.login(game, "out_user", "pwd123");
        server().account("out_user").token = "another device";
        new JsBridge(game).antiAddiction();
        // The wait ends only when the SDK itself clears isLogin; the dialog text and the missing
        // ball then confirm the forced logout.
        waitUntil("the logout", () -> !SDKAppService.isLogin);
        assertTrue(SdkTest.textsOf(SdkTest.latestDialog().getWindow().getDecorView()).contains("登录失效"));
        assertTrue(SdkTest.latestDialog().isShowing());
        assertNull(view(game, "iv_float"));
    }

    /**
     * Resolves a view id by its resource name through MResource, as the SDK's layouts are looked
     * up by name.
     */
    private static int id(Context context, String name) {
        return MResource.getIdentifier(context, "id", name);
    }
}
