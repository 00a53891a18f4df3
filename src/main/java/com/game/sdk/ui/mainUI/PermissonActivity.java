/*
 * Requests the runtime permissions listed in the "needRequest" string-list extra and finishes once
 * the system returns a result, whatever it is.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Asks the system for the permissions in the "needRequest" extra, then closes.
 */
public class PermissonActivity extends Activity {
    /**
     * Passed to the request. The result callback never checks it.
     */
    private static final int REQUEST_CODE = 0x101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> needRequest = getIntent().getStringArrayListExtra("needRequest");
        // With no list, or an empty one, there is nothing to ask for, so the activity closes at
        // once.
        if (needRequest == null || needRequest.isEmpty()) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, needRequest.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes on any result. Grants are not read here, so callers must check the permissions
        // again themselves.
        finish();
    }
}
