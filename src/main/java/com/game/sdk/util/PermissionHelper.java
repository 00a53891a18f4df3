package com.game.sdk.util;

import android.app.Activity;

import com.game.sdk.ui.dialog.RequestPermissionDialog;

// SKELETON: to be written (issue 5)
public class PermissionHelper {
    public PermissionHelper() {
    }

    public PermissionHelper(boolean flag) {
    }

    public boolean checkPermission(Activity activity) {
        return true;
    }

    public void requestPermission(Activity activity, RequestPermissionDialog.RequestPermissionCallback callback) {
    }
}
