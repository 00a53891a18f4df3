/*
 * Checks the agreement dialog's three buttons under Robolectric: the link and the open button both
 * report to the listener, but only open and cancel dismiss the dialog. One listener records every
 * callback into a shared buffer, so the final string proves which callbacks ran and in what order,
 * across two dialog instances.
 */
package com.game.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralato.release.view.AgreementDialog;
import com.game.sdk.example.GameActivity;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {
    @Test
    public void openAndCancelCloseTheDialogTheLinkKeepsIt() {
        GameActivity game = SdkTest.startGame();
        // Each callback appends its own tag, so the final check covers order as well as count.
        StringBuilder heard = new StringBuilder();
        AgreementDialog.DialogClickListener listener = new AgreementDialog.DialogClickListener() {
            @Override
            public void onOpen() {
                heard.append("open;");
            }

            @Override
            public void onCancel() {
                heard.append("cancel;");
            }

            @Override
            public void jumpProto() {
                heard.append("proto;");
            }
        };
        AgreementDialog dialog = new AgreementDialog(game, listener);
        dialog.show();
        assertEquals("[使用前请阅读并同意《用户协议》, 不同意, 同意]",
                SdkTest.textsOf(dialog.getWindow().getDecorView()).toString());

        // The link is clicked first, and the dialog must still be showing after it.
        dialog.findViewById(MResource.getIdentifier(game, "id", "jump_proto")).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(MResource.getIdentifier(game, "id", "tv_open")).performClick();
        assertFalse(dialog.isShowing());

        // The dismissed dialog is not reused; a fresh one with the same listener is built to test
        // cancel.
        dialog = new AgreementDialog(game, listener);
        dialog.show();
        dialog.findViewById(MResource.getIdentifier(game, "id", "tv_cancel")).performClick();
        assertFalse(dialog.isShowing());
        // Three clicks give three tags in click order; any callback fired twice would show up as
        // an extra tag.
        assertEquals("proto;open;cancel;", heard.toString());
    }
}
