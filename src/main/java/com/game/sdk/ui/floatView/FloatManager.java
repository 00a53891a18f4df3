package com.game.sdk.ui.floatView;

import android.app.Activity;

import com.game.sdk.bean.FloatMessageBean;

// SKELETON: to be written (issue 6)
public class FloatManager {
    public static FloatManager getInstance(Activity activity) {
        return new FloatManager();
    }

    public void showFloatView() {
    }

    public void removeFloatView() {
    }

    public void showRedPointView(boolean noAnim) {
    }

    public void hideRedPoint() {
    }

    public void showOrderPopWindow(FloatMessageBean bean) {
    }

    public void showFloatWindow(String url, int type) {
    }
}
