/*
 * Screens every server answer and pops the server's safety text over the current screen when one
 * is present; empty or non-JSON answers pass through with no effect.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;
import com.game.sdk.ui.dialog.SafeDialog;

import org.json.JSONObject;

/**
 * Looks at every answer of GetDataImpl.doRequest: a non-empty "safeNotice" is the server's safety
 * notice, shown with SafeDialog on the activity in front.
 */
public class V2Safe {

    public static void handle(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        String notice;
        try {
            notice = new JSONObject(response).optString("safeNotice");
        } catch (Exception e) {
            return;
        }
        // Both sources may be null; then no dialog is shown even when a notice is present.
        Activity activity = GameSDKApi.currAct != null ? GameSDKApi.currAct : GameSDKApi.getAcontext();
        if (!TextUtils.isEmpty(notice) && activity != null) {
            SafeDialog.show(activity, notice);
        }
    }
}
