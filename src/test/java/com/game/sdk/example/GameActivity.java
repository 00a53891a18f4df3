package com.game.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnExitCallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPayStatusChanged;
import com.game.sdk.domain.PayResult;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.domain.RolecallBack;
import com.game.sdk.domain.onRoleListener;
import com.game.sdk.util.Constants;

import java.util.HashMap;

/**
 * The example game: does a game's part through the SDK's public calls and keeps what the SDK told it.
 */
public class GameActivity extends Activity {
    public LogincallBack lastLogin;
    public LoginErrorMsg lastLoginError;
    public RolecallBack lastRole;
    /**
     * Both role callbacks store the same type in lastRole, so this flag is what tells success from
     * error.
     */
    public boolean roleSuccess;
    public PayResult lastPay;
    /** "exit" or "cancel", the player's choice in the exit dialog. */
    public String exitChoice;

    public final OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void loginSuccess(LogincallBack logincallBack) {
            lastLogin = logincallBack;
        }

        @Override
        public void loginError(LoginErrorMsg errorMsg) {
            lastLoginError = errorMsg;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Example game");
        setContentView(view);
        // The SDK instance is created with this activity as soon as the game starts, before any
        // test calls a method.
        GameSDKApi.getInstance(this);
    }

    public void login() {
        GameSDKApi.getInstance(this).showLogin(this, loginListener);
    }

    public void uploadRole(RoleInfo role) {
        GameSDKApi.getInstance(this).getRoleInfo(this, role, Constants.TYPE_ENTER_GAME, new onRoleListener() {
            @Override
            public void onSuccess(RolecallBack rolecallBack) {
                lastRole = rolecallBack;
                roleSuccess = true;
            }

            @Override
            public void onError(RolecallBack rolecallBack) {
                lastRole = rolecallBack;
                roleSuccess = false;
            }
        });
    }

    public void pay(HashMap<String, Object> params) {
        // The pay listener is registered statically on GameSDKApi before showPay, so this
        // payment's result can reach lastPay.
        GameSDKApi.setOnPayStatusChanged(new OnPayStatusChanged() {
            @Override
            public void onPayStatusChanged(PayResult payResult) {
                lastPay = payResult;
            }
        });
        GameSDKApi.getInstance(this).showPay(this, params);
    }

    public void showFloat() {
        GameSDKApi.getInstance(this).showFloatView();
    }

    public void logout() {
        GameSDKApi.getInstance(this).LoginOut(false);
    }

    public void exit() {
        GameSDKApi.showExitView(this, new OnExitCallBack() {
            @Override
            public void onExit() {
                exitChoice = "exit";
                // finish() on exit is what lets tests check isFinishing().
                finish();
            }

            @Override
            public void onCancel() {
                exitChoice = "cancel";
            }
        });
    }
}
