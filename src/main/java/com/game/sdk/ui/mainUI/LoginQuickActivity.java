package com.game.sdk.ui.mainUI;

import android.app.Activity;

// SKELETON: to be written (issue 4)
public class LoginQuickActivity extends Activity {
    public static void jump(Activity activity) {
    }
}
