package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

// SKELETON: to be written (issue 7)
public class ShowDowningDialog extends Dialog {
    public ShowDowningDialog(Context context, int theme, int type, Activity activity) {
        super(context, theme);
    }

    public void setProgress(int progress) {
    }
}
