/*
 * Offers a one-tap login with the phone number found in SDKAppService.preLoadBuffToken. If that
 * token is missing, it hands over to LoginActivity. The quick login marks the session as a buff
 * login, copies the preloaded token into sBuffData and sends a phone-plus-token login. An
 * anonymous LoginFlow.PhoneDone records whether it succeeded. "Other login" swaps to
 * LoginActivity, while the back button and back key cancel the login through LoginFlow.giveUp.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.TokenKit;
import com.game.sdk.util.Util;

/**
 * Quick login through the companion app: the phone it is logged in with, one tap to log in with
 * its token, or another way on the login screen.
 */
public class LoginQuickActivity extends Activity {
    private static final String TAG = "-----LoginQuickActivity-----";

    /**
     * Starts the screen on top of the calling activity; the caller is not finished here.
     */
    public static void jump(Activity activity) {
        activity.startActivity(new Intent(activity, LoginQuickActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showUiLogin comes here on the companion app's info alone; without the phone its token
        // check gave, the login screen takes over.
        if (!Util.hasPreLoadBuffToken()) {
            LoginActivity.jump(this);
            finish();
            return;
        }
        // Orientation is set before the layout is inflated.
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login_quick"));
        GameSDKApi.getInstance(this).getWindow(this, 20);

        // Reading the phone number depends on the hasPreLoadBuffToken check above having passed.
        final String phone = SDKAppService.preLoadBuffToken.getData().getPhone();
        TextView tv_quick = findViewById(MResource.getIdentifier(this, "id", "tv_quick"));
        tv_quick.setText(Util.SpiltPhone(phone));

        findViewById(MResource.getIdentifier(this, "id", "quick")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickLogin(phone);
            }
        });
        findViewById(MResource.getIdentifier(this, "id", "other_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.jump(LoginQuickActivity.this);
                // Finishing here means pressing back in LoginActivity does not return to the quick
                // screen.
                finish();
            }
        });
        findViewById(MResource.getIdentifier(this, "id", "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFlow.giveUp(LoginQuickActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves exactly like the close button: the screen finishes and the
        // game gets a cancel error.
        LoginFlow.giveUp(this);
    }

    private void quickLogin(final String phone) {
        // Both shared fields are set before the request goes out, so the reply path already sees a
        // buff login. They are not reset if the login fails.
        SDKAppService.buffLogin = true;
        SDKAppService.sBuffData = SDKAppService.preLoadBuffToken;
        DialogUtil.showDialog(this, "登录中...");
        // TokenKit.Type.buff goes through PhoneDone and Done to saveLastLogin. This labels the
        // saved login by how it was made.
        NewLoginNet.callLoginWith_Phone_Token(phone, BuffInfo.getBuffToken(), new LoginFlow.PhoneDone(this, TokenKit.Type.buff, phone) {
            @Override
            void answered(boolean success) {
                // Records "true" or "false" for every reply, before any toast or account choice.
                CollectData.getInstance().collect(LoginQuickActivity.this, CollectData.LOGIN, CollectData.LOGIN_QUICK, String.valueOf(success));
            }
        });
    }
}
