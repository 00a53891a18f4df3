package com.game.sdk.ui.dialog;

import android.app.Activity;

// SKELETON: to be written (issue 5); called from any thread
public class SafeDialog {
    public static void show(Activity activity, String content) {
    }
}
