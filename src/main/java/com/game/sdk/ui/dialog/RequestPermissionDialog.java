package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

// SKELETON: to be written (issue 5)
public class RequestPermissionDialog extends Dialog {
    public RequestPermissionDialog(Activity activity) {
        super(activity);
    }

    public interface OpenPermissionCallback {
        void agreePermission();

        void rejectPermission();
    }

    public interface RequestPermissionCallback {
        void onOpen();

        void onCancel();
    }
}
