/*
 * Login screen with two tabs, account/password and phone/code, switched by showPhone. Each login
 * path checks its input, records an event with CollectData, shows a progress dialog and hands the
 * request to NewLoginNet with a LoginFlow.Done or PhoneDone callback that finishes the flow. Both
 * the back key and the back button go to LoginFlow.giveUp. When SDKAppService.isAutomatic is on
 * and TokenKit holds a last login with a type, onCreate starts autoLogin, which keeps the form
 * invisible until the token login fails. SMS codes are fetched here by an AsyncTask; voice codes
 * go through the voice dialog and SendVoiceVerifyCodeTask.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.SendVerifyListener;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.ui.asyTask.SendVoiceVerifyCodeTask;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen: account + password, or phone + SMS (or voice) code. With auto login on, the
 * last login is made again by its kept token before the screen is shown.
 */
public class LoginActivity extends Activity {
    private static final String TAG = "-----LoginActivity-----";

    /**
     * The whole form; hidden during auto login and shown again only when it fails.
     */
    private View ll_login_layout;
    private View rl_login_pwd;
    private View rl_login_phone;
    private TextView login_topbar_tv1;
    private TextView login_topbar_tv2;
    private EditText et_account;
    private EditText et_pwd;
    private EditText et_phone;
    private EditText et_code;

    public static void jump(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_login"));
        GameSDKApi.getInstance(this).getWindow(this, 20);
        // A login on this screen does not go through the companion app.
        SDKAppService.buffLogin = false;

        ll_login_layout = findViewById(MResource.getIdentifier(this, "id", "ll_login_layout"));
        rl_login_pwd = findViewById(MResource.getIdentifier(this, "id", "rl_login_pwd"));
        rl_login_phone = findViewById(MResource.getIdentifier(this, "id", "rl_login_phone"));
        login_topbar_tv1 = findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv1"));
        login_topbar_tv2 = findViewById(MResource.getIdentifier(this, "id", "login_topbar_tv2"));
        et_account = rl_login_pwd.findViewById(MResource.getIdentifier(this, "id", "et_account"));
        et_pwd = rl_login_pwd.findViewById(MResource.getIdentifier(this, "id", "et_pwd"));
        et_phone = rl_login_phone.findViewById(MResource.getIdentifier(this, "id", "et_phone"));
        et_code = rl_login_phone.findViewById(MResource.getIdentifier(this, "id", "et_code"));
        // The account tab is shown first.
        showPhone(false);

        login_topbar_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhone(false);
            }
        });
        login_topbar_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhone(true);
            }
        });
        findViewById(MResource.getIdentifier(this, "id", "back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFlow.giveUp(LoginActivity.this);
            }
        });
        // Both forms contain a btn_login, so each button and field is looked up inside its own
        // container to bind the right one.
        rl_login_pwd.findViewById(MResource.getIdentifier(this, "id", "btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginAccount();
            }
        });
        rl_login_phone.findViewById(MResource.getIdentifier(this, "id", "btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPhone();
            }
        });
        rl_login_phone.findViewById(MResource.getIdentifier(this, "id", "bt_vetify")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSms();
            }
        });
        rl_login_phone.findViewById(MResource.getIdentifier(this, "id", "tv_login_tiip")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVoice();
            }
        });

        // Read with optString, so a missing key gives "". An empty type means no saved login, and
        // the form shows normally.
        JSONObject lastLoginInfo = TokenKit.getLastLoginInfo(this);
        // The welcome dialog's switch sets isAutomatic false, so choosing another account never
        // logs the last one in again.
        if (SDKAppService.isAutomatic && !TextUtils.isEmpty(lastLoginInfo.optString("type"))) {
            autoLogin(lastLoginInfo);
        }
    }

    @Override
    public void onBackPressed() {
        LoginFlow.giveUp(this);
    }

    /**
     * Shows one form and hides the other, and colours the chosen tab with the select colour and
     * the other with the normal one.
     */
    private void showPhone(boolean phone) {
        rl_login_pwd.setVisibility(phone ? View.GONE : View.VISIBLE);
        rl_login_phone.setVisibility(phone ? View.VISIBLE : View.GONE);
        int select = getResources().getColor(MResource.getIdentifier(this, "color", "yxf_sdk_nav_bar_select"));
        int normal = getResources().getColor(MResource.getIdentifier(this, "color", "yxf_sdk_nav_bar"));
        login_topbar_tv1.setTextColor(phone ? normal : select);
        login_topbar_tv2.setTextColor(phone ? select : normal);
    }

    /**
     * The last account logs in again by its token (a phone account by its phone token) while the
     * screen stays hidden; an expired token shows the screen.
     */
    private void autoLogin(JSONObject lastLoginInfo) {
        // For example, type "account" uses the user-name token call. Any other type, such as
        // "phone", uses the phone token call and must be a name of TokenKit.Type, since valueOf
        // throws otherwise.
        final String type = lastLoginInfo.optString("type");
        final String account = lastLoginInfo.optString("account");
        String token = lastLoginInfo.optString("token");
        // INVISIBLE keeps the form's space in the layout while only the progress dialog is seen.
        ll_login_layout.setVisibility(View.INVISIBLE);
        DialogUtil.showDialog(this, "自动登录中...");
        if (TokenKit.Type.account.name().equals(type)) {
            // fail puts the account back into the user-name field so the player only needs to type
            // the password.
            NewLoginNet.callLoginWith_UserName_Token(account, token, new LoginFlow.Done(this, TokenKit.Type.account, account, null) {
                @Override
                void fail() {
                    ll_login_layout.setVisibility(View.VISIBLE);
                    et_account.setText(account);
                }
            });
        } else {
            // The phone variant passes the token on to Done, where the account variant passes
            // null; on failure the phone tab is shown.
            NewLoginNet.callLoginWith_Phone_UserName_Token(account, token, new LoginFlow.Done(this, TokenKit.Type.valueOf(type), account, token) {
                @Override
                void fail() {
                    ll_login_layout.setVisibility(View.VISIBLE);
                    showPhone(true);
                }
            });
        }
    }

    private void loginAccount() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String username = et_account.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            DialogUtil.toast(this, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            DialogUtil.toast(this, "请输入密码");
            return;
        }
        CollectData.getInstance().collect(this, CollectData.LOGIN, CollectData.LOGIN_USER_LOGIN, username);
        DialogUtil.showDialog(this, "登录中...");
        NewLoginNet.callLoginWith_UserName_PWD(username, password, new LoginFlow.Done(this, TokenKit.Type.account, username, null));
    }

    /**
     * Returns the trimmed number and shows a toast when it is empty; callers stop on an empty
     * result.
     */
    private String phone() {
        String mobile = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            DialogUtil.toast(this, "请输入手机号");
        }
        return mobile;
    }

    private void loginPhone() {
        final String mobile = phone();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            DialogUtil.toast(this, "请输入验证码");
            return;
        }
        CollectData.getInstance().collect(this, CollectData.LOGIN, CollectData.LOGIN_PHONE_LOGIN, mobile);
        DialogUtil.showDialog(this, "登录中...");
        // Phone login uses PhoneDone rather than Done, always with the phone type.
        NewLoginNet.callLoginWith_Phone_SMS(mobile, code, new LoginFlow.PhoneDone(this, TokenKit.Type.phone, mobile), false, "");
    }

    private void getSms() {
        final String mobile = phone();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        CollectData.getInstance().collect(this, CollectData.LOGIN, CollectData.LOGIN_GET_SMS, mobile);
        DialogUtil.showDialog(this, "发送中...");
        // The request runs off the UI thread in doInBackground; onPostExecute runs on the UI
        // thread, so the dialog, toasts and focus are handled there.
        new AsyncTask<Void, Void, ResultCode>() {
            @Override
            protected ResultCode doInBackground(Void... voids) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // With a non-null key and a String value this put does not throw; the catch
                    // only meets the checked exception.
                    jsonObject.put("mobile", mobile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(LoginActivity.this).getMobileSms(jsonObject.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                DialogUtil.dismissDialog();
                // null means no answer and shows Tip.NET_WORSE, and a non-zero code shows the
                // server's message. Only 0 counts as sent, and then focus moves to the code field.
                if (resultCode == null) {
                    DialogUtil.toast(LoginActivity.this, Tip.NET_WORSE);
                } else if (resultCode.code != 0) {
                    DialogUtil.toast(LoginActivity.this, resultCode.message);
                } else {
                    LogUtil.getInstance(TAG).d("验证码已发送");
                    DialogUtil.toast(LoginActivity.this, "验证码已发送");
                    GameSDKApi.getInstance(LoginActivity.this).focusEt(et_code);
                }
            }
        }.execute();
    }

    /**
     * The voice dialog explains the call; when the player accepts, the code is sent by voice.
     */
    private void getVoice() {
        final String mobile = phone();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        CollectData.getInstance().collect(this, CollectData.LOGIN, CollectData.LOGIN_GET_VOICE, mobile);
        // Two listeners: the outer one runs when the player accepts the voice dialog, the inner
        // one when SendVoiceVerifyCodeTask reports the code was sent.
        GameSDKApi.getInstance(this).showVertifyVoiceDialog(new SendVerifyListener() {
            @Override
            public void taskVoice() {
                CollectData.getInstance().collect(LoginActivity.this, CollectData.LOGIN, CollectData.LOGIN_ACCEPT_VOICE, mobile);
                DialogUtil.showDialog(LoginActivity.this, "发送中...");
                // This activity is passed twice, once as the context and once as the activity.
                new SendVoiceVerifyCodeTask(LoginActivity.this, LoginActivity.this, mobile, new SendVerifyListener() {
                    @Override
                    public void taskVoice() {
                        DialogUtil.toast(LoginActivity.this, "语音验证码已发送，请注意接听来电");
                        GameSDKApi.getInstance(LoginActivity.this).focusEt(et_code);
                    }
                }).postExecute();
            }
        }, this);
    }
}
