package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

// SKELETON: to be written (issue 7)
public class ShowDownApkDialog extends Dialog {
    public ShowDownApkDialog(Context context, int theme, int type, Activity activity, String appLink, String mainPackName) {
        super(context, theme);
    }
}
