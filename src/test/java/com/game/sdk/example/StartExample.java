/*
 * Runs the example game once and prints what the SDK put in front, for a person to read; nothing
 * is asserted. It waits until an activity was started, a dialog shows or a login error arrives. It
 * then launches the started activity and prints its texts and those of any showing dialog,
 * followed by any login error and the latest toast. Each stage catches its own failure and prints
 * it, so the run always reaches the final report.
 */
package com.game.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.game.sdk.testing.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README: mvn -q test -Pstart), not a test: the example game under Robolectric,
 * the way a game starts the SDK (meta-data set, Constants pointed at the stub server), calls
 * login() and prints the SDK screen in front and the texts it shows. The normal test run leaves it
 * out (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        GameActivity game = SdkTest.startGame();
        System.out.println("== Example game started; stub server at " + SdkTest.server().baseUrl());
        game.login();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // peek, not get, leaves the intent queued so launchNextActivity below can still start
            // it.
            SdkTest.waitUntil("an SDK screen", () -> shadowOf(app).peekNextStartedActivity() != null
                    || showing(SdkTest.latestDialog()) || game.lastLoginError != null);
        } catch (AssertionError e) {
            System.out.println("== No SDK screen came up (" + e.getMessage() + ")");
        }
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== The SDK started: " + (next.getComponent() != null ? next.getComponent().getClassName() : next));
        }
        try {
            Activity screen = SdkTest.launchNextActivity();
            SdkTest.waitUntil("the screen to settle", () -> true);
            // launchNextActivity can give null when nothing was started, so the screen is printed
            // only when present.
            if (screen != null) {
                print("Screen in front: " + screen.getClass().getName(), SdkTest.textsOf(screen.getWindow().getDecorView()));
            }
            Dialog dialog = SdkTest.latestDialog();
            if (showing(dialog)) {
                print("Dialog in front: " + dialog.getClass().getName(), SdkTest.textsOf(dialog.getWindow().getDecorView()));
            }
        } catch (Throwable t) {
            System.out.println("== The SDK screen failed: " + t);
            t.printStackTrace(System.out);
        }
        if (game.lastLoginError != null) {
            System.out.println("== Login error told to the game: " + game.lastLoginError.code + " " + game.lastLoginError.msg);
        }
        if (SdkTest.latestToast() != null) {
            System.out.println("== Latest toast: " + SdkTest.latestToast());
        }
    }

    /**
     * A null or dismissed dialog counts as not showing.
     */
    private static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    private static void print(String title, Iterable<String> texts) {
        System.out.println("== " + title);
        for (String text : texts) {
            System.out.println("   | " + text);
        }
    }
}
