/*
 * Checks the SDK's login popup against the stub server. Each test sets server().loginPopup, logs
 * the same user in again and again through loginWithPopup, and looks at which dialog, if any, came
 * up. The frequency cases differ only in the StubServer.Popup arguments. A linked popup counts as
 * read only once its link was tapped and reported to popup/readpopup with its id.
 */
package com.game.sdk.floatball;

import static com.game.sdk.floatball.FloatBallTest.openedUrl;
import static com.game.sdk.testing.SdkTest.server;
import static com.game.sdk.testing.SdkTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.game.sdk.SDKAppService;
import com.game.sdk.example.GameActivity;
import com.game.sdk.stub.StubServer;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.ui.dialog.PushDialog;
import com.game.sdk.util.Constants;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.MResource;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    /** Job 3: a linked popup shows at each login until its link is tapped; the tap is reported and opens it. */
    @Test
    public void linkedPopupUntilRead() {
        GameActivity game = SdkTest.startGame();
        String link = Constants.WEBVIEWURL + "/news/7";
        // Popup 7 carries a link. loginWithPopup waits until the SDK has stored this id in
        // SDKAppService.popup_id.
        server().loginPopup = new StubServer.Popup(7, 2, link, 1, "新服开启", "今日十点新服开启");
        Dialog popup = loginWithPopup(game, 7);
        assertTrue(popup instanceof PushDialog);
        assertTrue(SdkTest.textsOf(popup.getWindow().getDecorView()).contains("今日十点新服开启"));
        // Closing it with tips_close leaves it unread, so no report reaches the server and the
        // next login shows it again.
        popup.findViewById(MResource.getIdentifier(game, "id", "tips_close")).performClick();
        assertEquals(0, server().requests("popup/readpopup").size());

        popup = loginWithPopup(game, 7);
        assertNotNull("unread: shown again", popup);
        // btn_yes opens the link and reports the click, sending the popup's id.
        popup.findViewById(MResource.getIdentifier(game, "id", "btn_yes")).performClick();
        assertEquals(link, openedUrl());
        waitUntil("the click report", () -> server().requests("popup/readpopup").size() == 1);
        assertEquals(7, server().requests("popup/readpopup").get(0).optInt("id"));

        assertNull("read: not shown again", loginWithPopup(game, 7));

        // With the request base pointed at a loopback port the stub server does not serve,
        // clickPopup gets no answer and yields null.
        Constants.LINK = "https://127.0.0.1:1/";
        assertNull("no answer to the report: no result", GetDataImpl.getInstance(game).clickPopup("{\"id\":7}"));
    }

    /** Without a link: once shows at the first login only, daily once a day, every time at each login. */
    @Test
    public void popupFrequencies() {
        GameActivity game = SdkTest.startGame();
        server().loginPopup = new StubServer.Popup(11, 1, "", 1, "公告", "仅一次");
        Dialog message = loginWithPopup(game, 11);
        assertTrue(SdkTest.textsOf(message.getWindow().getDecorView()).contains("仅一次"));
        // On a popup without a link, tapping its body (popup_rl) only closes it and sends no
        // report.
        message.getWindow().getDecorView().findViewById(MResource.getIdentifier(game, "id", "popup_rl")).performClick();
        assertTrue("no link: only closes", !message.isShowing() && server().requests("popup/readpopup").isEmpty());
        assertNull(loginWithPopup(game, 11));

        // A new popup id starts out unseen: the first login shows popup 12, and the second login
        // shortly after does not.
        server().loginPopup = new StubServer.Popup(12, 2, "", 2, "公告", "每日一次");
        assertNotNull(loginWithPopup(game, 12));
        assertNull(loginWithPopup(game, 12));

        // Popup 13 shows at both logins.
        server().loginPopup = new StubServer.Popup(13, 1, "", 3, "公告", "每次");
        assertNotNull(loginWithPopup(game, 13));
        assertNotNull(loginWithPopup(game, 13));
    }

    /** Logs in (again); the login popup the SDK showed then, or null. */
    private static Dialog loginWithPopup(GameActivity game, int popupId) {
        // Cleared first so the wait below sees this login's popup answer. The wait relies on
        // popup_id being set from the answer whether or not a dialog follows, which is why a null
        // result means the SDK chose not to show one.
        SDKAppService.popup_id = 0;
        // Dialogs shown before this login are left out of the search below.
        int before = ShadowDialog.getShownDialogs().size();
        SdkTest.login(game, "popup_user", "pwd123");
        waitUntil("the login popup answer", () -> SDKAppService.popup_id == popupId);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches, newest first, only the dialogs shown during this login, and returns the first
        // one still on screen.
        for (int i = shown.size() - 1; i >= before; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }
}
