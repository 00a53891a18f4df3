package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

// SKELETON: to be written (issue 6)
public class ShowPickFloatViewDialog extends Dialog {
    public ShowPickFloatViewDialog(int theme, Activity activity) {
        super(activity, theme);
    }
}
