package com.game.sdk.ui.mainUI;

import android.app.Activity;

// SKELETON: to be written (issue 5)
public class PermissonActivity extends Activity {
}
