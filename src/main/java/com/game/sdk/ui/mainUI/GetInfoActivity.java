package com.game.sdk.ui.mainUI;

import android.app.Activity;

import com.game.sdk.domain.RoleResult;

// SKELETON: to be written (issue 5)
public class GetInfoActivity extends Activity {
    public static void setInfo(String info) {
    }

    public static void setInfo(RoleResult result) {
    }
}
