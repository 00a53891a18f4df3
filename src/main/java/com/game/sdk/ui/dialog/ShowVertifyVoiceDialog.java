package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.game.sdk.domain.SendVerifyListener;

// SKELETON: to be written (issue 4)
public class ShowVertifyVoiceDialog extends Dialog {
    public ShowVertifyVoiceDialog(Context context, int theme, int type, Activity activity, SendVerifyListener listener) {
        super(context, theme);
    }
}
