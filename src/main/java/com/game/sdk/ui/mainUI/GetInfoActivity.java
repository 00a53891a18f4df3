/*
 * Debug screen for the latest role upload. The static setInfo overloads store the sent text and
 * the server's result. If the screen is open, they refresh it at once through sShowing. onCreate
 * registers the instance and onDestroy clears it.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.game.sdk.domain.RoleResult;
import com.game.sdk.util.MResource;

/**
 * Shows the last role upload: what was sent and what the server answered.
 */
public class GetInfoActivity extends Activity {
    /**
     * Static, so values set before the screen opens are shown when it is created.
     */
    private static String sInfo = "";
    private static RoleResult sResult;
    private static GetInfoActivity sShowing;

    private TextView tvInfo;
    private TextView tvResult;

    /**
     * Refreshes the open screen on the caller's thread, which must then be the UI thread.
     */
    public static void setInfo(String info) {
        sInfo = info;
        if (sShowing != null) {
            sShowing.show();
        }
    }

    public static void setInfo(RoleResult result) {
        sResult = result;
        if (sShowing != null) {
            sShowing.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_getinfo"));
        tvInfo = findViewById(MResource.getIdentifier(this, "id", "info"));
        tvResult = findViewById(MResource.getIdentifier(this, "id", "tv_msg"));
        sShowing = this;
        show();
    }

    private void show() {
        tvInfo.setText(sInfo);
        // A null result shows empty text. For example, code 0 with msg "ok" shows "code = 0" above
        // "msg = ok".
        tvResult.setText(sResult == null ? "" : "code = " + sResult.getCode() + "\nmsg = " + sResult.getMsg());
    }

    @Override
    protected void onDestroy() {
        // Cleared only when no newer instance has registered since, so a fresh screen stays
        // reachable.
        if (sShowing == this) {
            sShowing = null;
        }
        super.onDestroy();
    }
}
