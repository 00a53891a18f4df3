/*
 * Confirmation step before a voice verification code. Accepting closes the dialog and calls the
 * listener's taskVoice, where the caller starts sending the code. Cancel only closes the dialog,
 * so nothing is sent.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.util.MResource;

/**
 * The voice code step: tells the player the code comes by a phone call; when the player accepts,
 * the listener sends it.
 */
public class ShowVertifyVoiceDialog extends Dialog {
    private SendVerifyListener mListener;

    /**
     * Only the listener is kept, and it must not be null, since the yes button calls it without a
     * check.
     */
    public ShowVertifyVoiceDialog(Context context, int theme, int type, Activity activity, SendVerifyListener listener) {
        super(context, theme);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(getContext(), "a_sdk_dialog_vertify_voice"));
        setCanceledOnTouchOutside(false);
        findViewById(MResource.getIdentifier(getContext(), "id", "btn_yes")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before taskVoice runs, so the caller's own progress dialog (LoginActivity
                // shows one) comes up on its own.
                dismiss();
                mListener.taskVoice();
            }
        });
        findViewById(MResource.getIdentifier(getContext(), "id", "btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
