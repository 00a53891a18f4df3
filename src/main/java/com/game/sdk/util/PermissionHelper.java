/*
 * Checks that every entry of Util.permissions is granted and, when not, shows
 * RequestPermissionDialog before asking. requestPermission decides on the calling thread whether
 * to send the player to the app's settings, then shows the dialog on the UI thread; its onOpen
 * either asks the system with REQUEST_CODE or opens the settings page, and then calls the caller's
 * callback. The system's answer goes to the Activity's onRequestPermissionsResult, which must
 * match REQUEST_CODE itself. State across launches is one flag in the "config" preferences.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.game.sdk.ui.dialog.RequestPermissionDialog;

/**
 * Util.permissions: checks them, and asks for them after RequestPermissionDialog has explained why.
 */
public class PermissionHelper {
    /**
     * The request code the Activity sees in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0x102;
    // Whether a player who has refused once is sent to the settings (see isOnceRequested).
    private final boolean checkOnceRequested;

    public PermissionHelper() {
        // Defaults to false: the system prompt is always used and the settings route is never
        // taken.
        this(false);
    }

    public PermissionHelper(boolean checkOnceRequested) {
        this.checkOnceRequested = checkOnceRequested;
    }

    public boolean checkPermission(Activity activity) {
        // Returns false at the first permission not granted; an empty list counts as all granted.
        for (String p : Util.permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shown on the UI thread whatever thread calls; callback may be null.
     */
    public void requestPermission(final Activity activity, final RequestPermissionDialog.RequestPermissionCallback callback) {
        // Worked out before posting, on the calling thread, so it also reads the preferences
        // there.
        final boolean again = checkOnceRequested && isOnceRequested(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing Activity can no longer show a dialog, so nothing is shown and
                // neither callback runs.
                if (activity.isFinishing()) {
                    return;
                }
                new RequestPermissionDialog(activity, again, new RequestPermissionDialog.RequestPermissionCallback() {
                    @Override
                    public void onOpen() {
                        if (again) {
                            // The system may no longer ask: the player turns it on in the settings.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(activity, Util.permissions, REQUEST_CODE);
                        }
                        // The callback runs once the prompt or settings page has been launched,
                        // not when the player has answered it.
                        if (callback != null) {
                            callback.onOpen();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }).show();
            }
        });
    }

    // The player has refused once: remembered, as the system only tells it until "don't ask again".
    private boolean isOnceRequested(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Once stored the flag is never cleared here, so every later call takes the settings
        // route.
        if (sp.getBoolean("request_permission", false)) {
            return true;
        }
        // Only the first permission is asked about. Example: the first request finds no flag and
        // no rationale, so the system prompt is used; after the player refuses, the next call sees
        // the rationale, stores the flag and returns true.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Util.permissions[0])) {
            sp.edit().putBoolean("request_permission", true).apply();
            return true;
        }
        return false;
    }
}
