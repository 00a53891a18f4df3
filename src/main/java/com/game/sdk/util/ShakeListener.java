package com.game.sdk.util;

import android.content.Context;

// SKELETON: to be written (issue 6)
public class ShakeListener {
    public ShakeListener(Context context) {
    }

    public void setOnShakeListener(OnShakeListener listener) {
    }

    public void stop() {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
