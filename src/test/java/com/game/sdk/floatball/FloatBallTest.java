/*
 * One long scenario of the float ball after login, against a stub that reports 3 unread notices
 * and a float-ball config with a tip and an order link. It checks how the ball opens
 * FloatWebActivity: a tap goes to the user page and the tip to the configured link. It also covers
 * the red point, removal and re-showing, and hiding through the JsBridge calls. Finally a
 * simulated shake brings the ball back. The view and openedUrl helpers are shared with other tests
 * in this package.
 */
package com.game.sdk.floatball;

import static com.game.sdk.testing.SdkTest.server;
import static com.game.sdk.testing.SdkTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.example.GameActivity;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.ui.dialog.ShowPickFloatViewDialog;
import com.game.sdk.ui.mainUI.FloatWebActivity;
import com.game.sdk.ui.weight.JsBridge;
import com.game.sdk.util.Constants;
import com.game.sdk.util.JSUtils;
import com.game.sdk.util.MResource;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /** Job 1: the ball after login, its tap, the red point, the tip beside it, hide and shake. */
    @Test
    public void floatBallAfterLogin() throws Exception {
        SdkTest.reset();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before login so the SDK has a sensor to listen to for the
        // shake at the end.
        shadowOf(sensors).addSensor(accelerometer);
        server().unread = 3;
        String orderLink = Constants.WEBVIEWURL + "/order/list";
        server().floatBall = new JSONObject().put("iconUrl", server().iconUrl()).put("linkUrl", orderLink)
                .put("showStatus", "1").put("tips", "您有一笔订单待支付").put("type", "1");
        GameActivity game = SdkTest.startGame();
        SdkTest.login(game, "ball_user", "pwd123");

        View ball = view(game, "iv_float");
        assertNotNull("the ball is over the game", ball);
        ball.performClick();
        // A tap opens the user page and counts one float-ball click.
        assertEquals(Constants.WEBVIEWURL + "/user", openedUrl());
        assertEquals(1, SDKAppService.click_floatball);

        waitUntil("the red point count", () -> SDKAppService.redNoticesCount == 3);
        // Main-looper tasks due within the next second run here, before the red point view is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView redPoint = (TextView) view(game, "infor_count");
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        assertEquals("3", redPoint.getText().toString());

        waitUntil("the tip beside the ball", () -> view(game, "rl_order_pop") != null);
        View tip = view(game, "rl_order_pop");
        assertTrue(SdkTest.textsOf(tip).contains("您有一笔订单待支付"));
        // Tapping the tip opens the configured order link and takes the tip away.
        tip.performClick();
        assertEquals(orderLink, openedUrl());
        assertNull(view(game, "rl_order_pop"));

        GameSDKApi.getInstance(game).removeFloatView();
        assertNull(view(game, "iv_float"));
        // showFloat brings the ball back because the saved float status is still on.
        game.showFloat();
        assertNotNull(view(game, "iv_float"));

        // the user centre page reads the notices, then hides the ball
        JsBridge page = new JsBridge(game);
        // hideRedPoint hides the count and resets redNoticesCount to 0.
        page.hideRedPoint();
        assertEquals(View.GONE, view(game, "infor_count").getVisibility());
        assertEquals(0, SDKAppService.redNoticesCount);
        page.setFloatBallShowStatus();
        // idle runs the posted work that shows the pick dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog pick = SdkTest.latestDialog();
        assertTrue(pick instanceof ShowPickFloatViewDialog);
        // Confirming hides the ball, saves the hidden status (getFloatStatus false) and opens a
        // tip dialog.
        pick.findViewById(MResource.getIdentifier(game, "id", "btn_yes")).performClick();
        assertNull("hidden", view(game, "iv_float"));
        assertFalse(JSUtils.getFloatStatus(game));
        Dialog tipDialog = SdkTest.latestDialog();
        assertTrue(tipDialog.isShowing());
        assertTrue(SdkTest.textsOf(tipDialog.getWindow().getDecorView()).contains("悬浮球已隐藏，摇一摇手机即可重新显示"));
        // While the saved status is hidden, showFloat leaves the ball away.
        game.showFloat();
        assertNull("stays hidden", view(game, "iv_float"));

        // The first reading is at rest, with gravity only, 9.8 on z. The second jumps on x and y,
        // and the change between the two counts as a shake. The shake shows the ball, saves the
        // status as on and dismisses the tip dialog.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{18f, 6f, 9.8f}).build());
        assertNotNull("a shake shows it again", view(game, "iv_float"));
        assertTrue(JSUtils.getFloatStatus(game));
        assertFalse(tipDialog.isShowing());
    }

    /**
     * Returns null when the named view is not in the activity's window, which tests use to assert
     * that the ball or tip is gone.
     */
    static View view(Activity activity, String id) {
        return activity.findViewById(MResource.getIdentifier(activity, "id", id));
    }

    /** The url of the FloatWebActivity the SDK last opened. */
    static String openedUrl() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each opened page
        // is read once, oldest first.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a page was opened", intent);
        assertEquals(FloatWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
