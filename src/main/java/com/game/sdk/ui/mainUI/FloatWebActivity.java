/*
 * Activity hosting a WebView for the SDK's web pages. jump packs the url, a Settings object and
 * the resumeOnClose flag into the intent. onCreate reads them back, sets orientation, window style
 * and background from Settings, then loads the url with a JsBridge exposed to the page as
 * "android". finish does its extra work only once. For pages opened with resumeOnClose, it decides
 * on the UI thread whether to bring the float ball back or to continue the login, using
 * closeFromWebAtAddiction and SDKAppService.isLogin. onDestroy destroys the WebView.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.task.CollectData;
import com.game.sdk.ui.weight.JsBridge;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.ToastUtils;

import java.io.Serializable;

/**
 * The SDK's web pages (recharge, anti-addiction, user centre, the online poll's pages), with JsBridge as
 * the page's bridge.
 */
public class FloatWebActivity extends Activity {
    private static final String TAG = "FloatWebActivity";
    /**
     * The name under which the page's JavaScript reaches the JsBridge object.
     */
    private static final String JS_NAME = "android";

    /**
     * Set by JsBridge.antiAddiction: the anti-addiction page has gone on with the login itself.
     */
    public static boolean closeFromWebAtAddiction;

    private WebView webView;
    private Settings settings;
    // The page was opened in the middle of a flow (pay, the anti-addiction step of login) that
    // has to be taken up again when it closes.
    private boolean resumeOnClose;
    /**
     * Guards finish so the resume logic runs once, even when finish is called again by the page
     * and by the system.
     */
    private boolean closed;

    /**
     * @param resumeOnClose true for the pages that stand in the game's way (pay, anti-addiction at
     *                      login): when it closes the float ball comes back, or, if the login is
     *                      still waiting on the anti-addiction page, the login goes on.
     */
    public static void jump(Activity activity, String url, Settings settings, boolean resumeOnClose) {
        // Settings travel as a Serializable extra, which is why Settings implements Serializable.
        Intent intent = new Intent(activity, FloatWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("settings", settings);
        intent.putExtra("resumeOnClose", resumeOnClose);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        settings = (Settings) intent.getSerializableExtra("settings");
        // A missing extra falls back to the defaults: cancelable, closed by an outside touch, full
        // screen, and the game's orientation.
        if (settings == null) {
            settings = Settings.create();
        }
        // Defaults to false, so a page opened without the flag only closes.
        resumeOnClose = intent.getBooleanExtra("resumeOnClose", false);
        String url = intent.getStringExtra("url");
        LogUtil.getInstance(TAG).d("url = " + url);

        // Only "h" and "s" change the orientation; any other value, including the default "",
        // keeps it.
        if ("h".equals(settings.orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("s".equals(settings.orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_float_webview"));
        ViewGroup layout = findViewById(MResource.getIdentifier(this, "id", "layout"));
        // Centred pages get GameSDKApi.getWindow with 20 and a 50% dim behind; all other pages get
        // getHoldWindow.
        if (settings.center) {
            GameSDKApi.getInstance(this).getWindow(this, 20);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(0.5f);
        } else {
            GameSDKApi.getInstance(this).getHoldWindow(this);
        }
        setFinishOnTouchOutside(settings.canFinishTouchOutside);

        webView = new WebView(this);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to call JsBridge; DOM storage lets the pages use
        // local storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The recharge page hands over to the pay apps through their own schemes.
                if (settings.pay && !url.startsWith("http")) {
                    // Any non-http url on a pay page is handed to the system. If no app handles
                    // it, the toast tells the player; returning true keeps the WebView from
                    // loading it either way.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ToastUtils.showToast(FloatWebActivity.this, "未安装支付应用");
                    }
                    return true;
                }
                // false lets the WebView load http and https urls itself, and every url on pages
                // that are not pay pages.
                return false;
            }
        });
        // A transparent page lets the game show through; otherwise the container gets a white
        // background.
        if (settings.transparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            layout.setBackgroundColor(Color.WHITE);
        }
        // setClipToOutline needs API 21, and the drawable supplies the rounded outline. It also
        // replaces the white background set just above, and on older devices the edge stays
        // square.
        if (settings.clip && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setBackgroundResource(MResource.getIdentifier(this, "drawable", "a_sdk_lin_shape_whi"));
            layout.setClipToOutline(true);
        }
        // The bridge gets both the activity and the WebView, so calls from the page can act on
        // either.
        JsBridge jsBridge = new JsBridge(this);
        jsBridge.setWebView(webView);
        webView.addJavascriptInterface(jsBridge, JS_NAME);
        layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // With canCancel false, the back key does nothing, and the page can only be left through
        // the page itself or an outside touch when that is allowed.
        if (settings.canCancel) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // super.finish runs first, so the activity finishes even when the resume work below is
        // skipped.
        super.finish();
        if (closed) {
            return;
        }
        closed = true;
        // Pages without resumeOnClose only set closed.
        if (!resumeOnClose) {
            return;
        }
        // finish is also called from the page's thread (JsBridge.onCloseView).
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, the anti-addiction page at login calls JsBridge.antiAddiction,
                // which sets the flag; this branch then only clears it so the login is not
                // reported twice.
                if (closeFromWebAtAddiction) {
                    // The anti-addiction page went on with the login itself.
                    closeFromWebAtAddiction = false;
                } else if (SDKAppService.isLogin) {
                    // The pay page took the float ball away.
                    GameSDKApi.getInstance(FloatWebActivity.this).showFloatView();
                } else {
                    // The player closed the anti-addiction page from outside (allowed when
                    // closeStatus is 1): noted, and the login goes on as if the page had let it.
                    CollectData.getInstance().collect(FloatWebActivity.this, CollectData.ANTI_ADDICTION, CollectData.CLOSE_FROM_OUTSIDE, "");
                    // Reported with login type 1, against type 2 from the welcome dialog, and
                    // through GameSDKApi.getAcontext() rather than this closing activity.
                    GameSDKApi.getInstance(FloatWebActivity.this).LoginSuccess(GameSDKApi.getAcontext(), 1, SDKAppService.logincallBack);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that never reached the WebView.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Page options filled by chained calls on create(). By default the page can be cancelled and
     * closed by an outside touch; everything else is off.
     */
    public static class Settings implements Serializable {
        private String orientation = "";
        private boolean center;
        private boolean canCancel = true;
        private boolean clip;
        private boolean pay;
        private boolean canFinishTouchOutside = true;
        private boolean transparent;

        public static Settings create() {
            return new Settings();
        }

        /**
         * "h" landscape, "s" portrait, anything else keeps the game's orientation.
         */
        public Settings orientation(String orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * "true": a centred page over the game; otherwise the page fills the screen.
         */
        public Settings isCenter(String center) {
            // Any value other than "true", null included, gives a full-screen page.
            this.center = "true".equals(center);
            return this;
        }

        /**
         * false makes onBackPressed ignore the back key.
         */
        public Settings canCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        /**
         * Rounded clipping, applied only on API 21 and up.
         */
        public Settings isClip(boolean isClip) {
            this.clip = isClip;
            return this;
        }

        /**
         * Lets non-http urls leave the WebView for other apps.
         */
        public Settings isPay(boolean isPay) {
            this.pay = isPay;
            return this;
        }

        /**
         * Passed straight to setFinishOnTouchOutside in onCreate.
         */
        public Settings canFinishTouchOutside(boolean canFinishTouchOutside) {
            this.canFinishTouchOutside = canFinishTouchOutside;
            return this;
        }

        public Settings setBackgroundTransparent(boolean transparent) {
            this.transparent = transparent;
            return this;
        }
    }
}
