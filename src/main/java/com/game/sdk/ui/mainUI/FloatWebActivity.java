package com.game.sdk.ui.mainUI;

import android.app.Activity;

// SKELETON: to be written (issue 5)
public class FloatWebActivity extends Activity {
    public static boolean closeFromWebAtAddiction;

    public static void jump(Activity activity, String url, Settings settings, boolean flag) {
    }

    public static class Settings {
        public static final Companion Companion = new Companion();

        public static Settings create() {
            return new Settings();
        }

        public Settings orientation(String orientation) {
            return this;
        }

        public Settings isCenter(String center) {
            return this;
        }

        public Settings canCancel(boolean canCancel) {
            return this;
        }

        public Settings isClip(boolean isClip) {
            return this;
        }

        public Settings isPay(boolean isPay) {
            return this;
        }

        public Settings canFinishTouchOutside(boolean canFinishTouchOutside) {
            return this;
        }

        public Settings setBackgroundTransparent(boolean transparent) {
            return this;
        }

        public static final class Companion {
            public Settings create() {
                return Settings.create();
            }
        }
    }
}
