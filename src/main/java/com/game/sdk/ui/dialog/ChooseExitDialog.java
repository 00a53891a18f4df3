package com.game.sdk.ui.dialog;

import android.app.Activity;

import com.game.sdk.domain.OnExitCallBack;

// SKELETON: to be written (issue 6)
public class ChooseExitDialog {
    public static void show(Activity activity, OnExitCallBack callBack) {
    }
}
