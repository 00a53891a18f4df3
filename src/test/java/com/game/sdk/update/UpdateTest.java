/*
 * Runs the in-game update flow against the test server: login finds a newer version, the update
 * dialog is confirmed, and the next started activity is inspected. On success the APK is
 * downloaded through a redirect while a progress dialog shows. The current channel info is written
 * into its zip comment, and it is offered to the installer through the provider's content URI.
 * When the download fails, the browser opens at the APK's URL instead. With no newer version,
 * login goes straight to the login screen.
 */
package com.game.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.game.sdk.example.GameActivity;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.ui.dialog.ShowDownApkDialog;
import com.game.sdk.ui.dialog.ShowDowningDialog;
import com.game.sdk.ui.mainUI.LoginActivity;
import com.game.sdk.util.MResource;
import com.game.sdk.util.zip.ZipChannelKit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Also used by ChannelInfoTest as the installed APK's comment, so each value can be traced
     * into the downloaded file.
     */
    static final String APP_INFO = "{\"buffGuestId\":\"g-42\",\"buffSpreadChannel\":\"spread_7\","
            + "\"buffChannelInfo\":\"ch_555\",\"package_name\":\"com.demo.game\"}";

    /** The update dialog after login(), its button pressed; returns the intent started next. */
    private static Intent confirmUpdate(GameActivity game) {
        game.login();
        // The wait needs both conditions, so a dialog that exists but is not yet showing is never
        // pressed.
        SdkTest.waitUntil("the update dialog", () -> SdkTest.latestDialog() instanceof ShowDownApkDialog
                && SdkTest.latestDialog().isShowing());
        Dialog dialog = SdkTest.latestDialog();
        assertTrue(SdkTest.textsOf(dialog.getWindow().getDecorView()).contains("发现新版本，请更新后进入游戏"));
        dialog.findViewById(MResource.getIdentifier(game, "id", "btn_yes")).performClick();
        // Pressing yes closes the dialog before the download's result arrives.
        assertTrue(!dialog.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        // The install or browser intent comes from a background step, so the test polls for it.
        SdkTest.waitUntil("an intent", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void updateDownloadsThroughTheRedirectAndInstalls() throws Exception {
        SdkTest.reset();
        Apks.installAsApp(Apks.zip(APP_INFO));
        // The 200000-byte entry is compared afterwards, showing that rewriting the comment left
        // the entries intact.
        byte[] apk = Apks.zip(null, "classes.dex", new byte[200000]);
        SdkTest.server().setLatestVersion("files/game.apk", apk, "com.demo.game");
        SdkTest.server().redirect("files/game.apk", "files/cdn/game.apk");
        SdkTest.server().serveFile("files/cdn/game.apk", apk);
        GameActivity game = SdkTest.startGame();

        Intent install = confirmUpdate(game);

        boolean progressShown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progressShown |= d instanceof ShowDowningDialog;
        }
        assertTrue(progressShown);
        // Two requests: the first gets the redirect and the second the CDN path, and both URLs
        // contain game.apk.
        assertEquals(2, SdkTest.server().requests("game.apk").size());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The file is saved as the package name plus .apk in the external Download folder, served
        // under the external_files root.
        assertEquals("content://com.game.sdk.sdkinsapk/external_files/Download/com.demo.game.apk", uri.toString());
        File file = new File(game.getExternalFilesDir("Download"), "com.demo.game.apk");
        JSONObject written = new JSONObject(ZipChannelKit.getZipComment(file.getPath()));
        assertEquals("g-42", written.getString("buffGuestId"));
        assertEquals("spread_7", written.getString("buffSpreadChannel"));
        assertEquals("com.demo.game", written.getString("package_name"));
        assertEquals("ch_555", written.getString("buffChannelInfo"));
        try (InputStream in = new java.util.zip.ZipFile(file).getInputStream(new java.util.zip.ZipEntry("classes.dex"))) {
            assertArrayEquals(new byte[200000], in.readAllBytes());
        }
    }

    @Test
    public void failedDownloadOpensTheBrowserAndNoUpdateOpensLogin() throws Exception {
        SdkTest.reset();
        // null content means nothing is served at that path, so the download gets a 404.
        SdkTest.server().setLatestVersion("files/gone.apk", null, "com.demo.game");
        GameActivity game = SdkTest.startGame();
        Intent browser = confirmUpdate(game);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(SdkTest.server().baseUrl() + "files/gone.apk", browser.getDataString());
        // The failure code is also shown in a dialog.
        assertTrue(SdkTest.textsOf(SdkTest.latestDialog().getWindow().getDecorView()).contains("下载失败,code = 404"));

        // A fresh reset leaves no newer version set, so login goes straight on to LoginActivity.
        SdkTest.reset();
        game = SdkTest.startGame();
        game.login();
        Application app = RuntimeEnvironment.getApplication();
        SdkTest.waitUntil("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
