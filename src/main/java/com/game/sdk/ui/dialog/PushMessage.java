package com.game.sdk.ui.dialog;

import android.app.Activity;

import com.game.sdk.domain.PushBean;

// SKELETON: to be written (issue 6)
public class PushMessage {
    public static void show(Activity activity, PushBean bean, boolean isTip) {
    }

    public static PushBean asTipPushBean(String content) {
        return null;
    }
}
