package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.game.sdk.domain.PushBean;

// SKELETON: to be written (issue 6)
public class PushDialog extends Dialog {
    public PushDialog(Activity activity, PushBean bean) {
        super(activity);
    }
}
