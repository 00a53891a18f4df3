/*
 * Handles the server's reply to the two login requests the login screens send, by username and by
 * phone. A username login reply goes to Done. On success, Done fills the shared user info in
 * SDKAppService, saves the last login through TokenKit, closes the screen and passes the reply's
 * popup and close statuses to GameSDKApi. A phone login reply goes to PhoneDone, then to
 * phoneAccounts. That logs in the phone's only account directly, or opens AccountDialog so the
 * player can pick an account or add one. Each reply first dismisses the DialogUtil progress dialog
 * shown before the request. Subclasses can hook into fail() and answered().
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.SDKAppService;
import com.game.sdk.bean.AddSubAccountBean;
import com.game.sdk.domain.GameUserInfo;
import com.game.sdk.domain.IBaseCallBack;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginUserDataBean;
import com.game.sdk.domain.NewLoginBean;
import com.game.sdk.domain.NewLoginCallBack;
import com.game.sdk.domain.NewPhoneLoginBean;
import com.game.sdk.domain.NewPhoneLoginCallBack;
import com.game.sdk.domain.YxfUserInfo;
import com.game.sdk.task.AddSubAccountTask;
import com.game.sdk.task.CollectData;
import com.game.sdk.task.NewLoginNet;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Tip;
import com.game.sdk.util.TokenKit;

import java.util.ArrayList;

/**
 * The steps both login screens share: the answer of a login, the accounts of a phone, giving up.
 */
class LoginFlow {
    private static final String TAG = "-----LoginFlow-----";

    /**
     * The answer of a login by username. Success fills the user info, keeps the login for auto
     * login, closes the screen and hands the login to GameSDKApi, which welcomes the player. A
     * failure shows the server's message and leaves the screen as it is.
     */
    static class Done implements NewLoginCallBack {
        private Activity activity;
        private TokenKit.Type type;
        private String username;
        private String phoneToken;
        /**
         * Not set by the constructor: loginPhoneAccount assigns it afterwards. It is null for
         * logins started outside the account dialog. It is dismissed only on success, so after a
         * failed attempt the account dialog stays open for another try.
         */
        private Dialog shown;

        /**
         * phoneToken is null for a login by account: that one is kept with the token it gets back.
         */
        Done(Activity activity, TokenKit.Type type, String username, String phoneToken) {
            this.activity = activity;
            this.type = type;
            this.username = username;
            this.phoneToken = phoneToken;
        }

        @Override
        public void call(NewLoginBean bean) {
            // Dismissed before either branch, because every request path shows the progress dialog
            // before calling the network.
            DialogUtil.dismissDialog();
            // A null reply means nothing came back, so the player sees Tip.NET_WORSE. A non-zero
            // code is a server refusal, so the player sees the server's own message.
            if (bean == null || bean.getCode() != 0) {
                DialogUtil.toast(activity, bean == null ? Tip.NET_WORSE : bean.getMessage());
                // An empty hook called after the toast so that subclasses can react to a failure.
                // The screen itself is left unchanged.
                fail();
                return;
            }
            LogUtil.getInstance(TAG).d("登录成功 " + username);
            NewLoginBean.NewLoginData data = bean.getData();
            YxfUserInfo yxfUserInfo = new YxfUserInfo();
            yxfUserInfo.username = username;
            yxfUserInfo.setToken(data.getToken());
            yxfUserInfo.setCPToken(data.getCpToken());
            // These are shared static fields that other code reads after login. For example,
            // JsBridge.getBaseData sends token, username, gameUsername and gameUserid to the web
            // page. That is why they are filled before the screen closes.
            SDKAppService.yxfUserInfo = yxfUserInfo;
            GameUserInfo gameUserInfo = new GameUserInfo();
            gameUserInfo.gameUsername = data.getGameUsername();
            gameUserInfo.gameUserid = data.getGameUserid();
            SDKAppService.gameUserInfo = gameUserInfo;
            // The token saved for auto login depends on the route. A phone login passes its phone
            // token (say "p"), so "p" is kept. An account login passes null, so the token in the
            // server's reply is kept.
            TokenKit.saveLastLogin(activity, type, username, phoneToken == null ? data.getToken() : phoneToken);
            // Only set when the login came from AccountDialog. Closing it here avoids leaving the
            // dialog attached to a finishing activity.
            if (shown != null) {
                shown.dismiss();
            }
            activity.finish();
            GameSDKApi.go_saveLoginSuccessData(activity, data.getPopupStatus(), data.getCloseStatus());
        }

        /**
         * Does nothing here. Subclasses override it to react after a failed login.
         */
        void fail() {
        }
    }

    /**
     * The player closed the screen: the game hears it as a login error.
     */
    static void giveUp(Activity activity) {
        // The screen closes before the game is told. If no login listener is registered, closing
        // is all that happens. Error code 2 carries the cancel message.
        activity.finish();
        if (GameSDKApi.sLoginListener != null) {
            GameSDKApi.sLoginListener.loginError(new LoginErrorMsg(2, "取消登录"));
        }
    }

    /**
     * The answer of a login by phone: a failure shows the server's message; success goes on to the
     * phone's accounts.
     */
    static class PhoneDone implements NewPhoneLoginCallBack {
        private Activity activity;
        private TokenKit.Type type;
        private String mobile;

        PhoneDone(Activity activity, TokenKit.Type type, String mobile) {
            this.activity = activity;
            this.type = type;
            this.mobile = mobile;
        }

        @Override
        public void call(NewPhoneLoginBean bean) {
            DialogUtil.dismissDialog();
            // Success needs both a reply and a zero code. Anything else is treated as a failure
            // with the same toast rule as Done.
            boolean success = bean != null && bean.getCode() == 0;
            // Called before the failure return, so the hook sees every reply, good or bad.
            // LoginQuickActivity uses it to record the outcome.
            answered(success);
            if (!success) {
                DialogUtil.toast(activity, bean == null ? Tip.NET_WORSE : bean.getMessage());
                return;
            }
            // On a zero code, the reply's data is expected to hold the phone's usernames and its
            // phone token.
            phoneAccounts(activity, type, mobile, bean.getData());
        }

        void answered(boolean success) {
        }
    }

    /**
     * A phone with one account logs it in at once; otherwise the player chooses one or adds one.
     */
    private static void phoneAccounts(Activity activity, TokenKit.Type type, String mobile, NewPhoneLoginBean.NewPhoneLoginData data) {
        // Exactly one username skips the chooser and logs in with no dialog to close. Zero
        // usernames or two or more open AccountDialog. With zero, nothing is pre-selected, so its
        // login button does nothing.
        if (data.getUsernames().size() == 1) {
            loginPhoneAccount(activity, type, data.getUsernames().get(0), data.getPhoneToken(), null);
        } else {
            new AccountDialog(activity, type, mobile, data).show();
        }
    }

    /**
     * Shows the progress dialog that Done.call dismisses. The username and phone token are sent
     * together; the phone token, not a password, authorises the account.
     */
    private static void loginPhoneAccount(Activity activity, TokenKit.Type type, String username, String phoneToken, Dialog shown) {
        DialogUtil.showDialog(activity, "登录中...");
        Done done = new Done(activity, type, username, phoneToken);
        // Set after construction because the constructor has no parameter for it. It lets a
        // successful reply close the account dialog.
        done.shown = shown;
        NewLoginNet.callLoginWith_Phone_UserName_Token(username, phoneToken, done);
    }

    /**
     * The accounts of a phone: choose one and log it in, or add a new one to the phone.
     */
    private static class AccountDialog extends Dialog {

        AccountDialog(final Activity activity, final TokenKit.Type type, final String mobile, final NewPhoneLoginBean.NewPhoneLoginData data) {
            super(activity, MResource.getIdentifier(activity, "style", "YXFcustomDialog"));
            setContentView(MResource.getLayoutID(activity, "a_sdk_activity_login_game_sele_acc"));
            // Cannot be cancelled, so the system back key does not close it. Only the dialog's own
            // back button or a successful login does.
            setCancelable(false);
            GameSDKApi.getInstance(activity).getDialogWindow(this, 20);
            final ArrayList<String> usernames = data.getUsernames();
            final ListView list = findViewById(MResource.getIdentifier(activity, "id", "list"));
            final View tips = findViewById(MResource.getIdentifier(activity, "id", "tips"));

            // The stock ArrayAdapter puts each username into tv_username. getView then adds the
            // game name, looked up in userDataMap by that username. A missing entry shows empty
            // text instead of failing.
            list.setAdapter(new ArrayAdapter<String>(activity, MResource.getLayoutID(activity, "a_sdk_item_sub_account"),
                    MResource.getIdentifier(activity, "id", "tv_username"), usernames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    LoginUserDataBean userData = data.userDataMap.get(usernames.get(position));
                    TextView tv_name1 = view.findViewById(MResource.getIdentifier(activity, "id", "tv_name1"));
                    tv_name1.setText(userData == null ? "" : userData.getGameName());
                    return view;
                }
            });
            // Single choice with the first row pre-checked lets the player press login without
            // tapping a row first.
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (!usernames.isEmpty()) {
                list.setItemChecked(0, true);
            }
            // Tapping a row only records the choice. The checked row itself is tracked by the
            // list's choice mode.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CollectData.getInstance().collect(activity, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_SELECT, usernames.get(position));
                }
            });

            findViewById(MResource.getIdentifier(activity, "id", "btn_login")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = list.getCheckedItemPosition();
                    // INVALID_POSITION is returned when nothing is checked, which only happens
                    // when the list is empty.
                    if (position == ListView.INVALID_POSITION) {
                        return;
                    }
                    CollectData.getInstance().collect(activity, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_LOGIN, usernames.get(position));
                    // Passes this dialog so that only a successful login closes it.
                    loginPhoneAccount(activity, type, usernames.get(position), data.getPhoneToken(), AccountDialog.this);
                }
            });
            findViewById(MResource.getIdentifier(activity, "id", "back")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectData.getInstance().collect(activity, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_BACK, null);
                    // Closes only the chooser. The login screen behind it stays open.
                    dismiss();
                }
            });
            findViewById(MResource.getIdentifier(activity, "id", "btn_add")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectData.getInstance().collect(activity, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_SHOW, null);
                    // Shows the confirmation panel. Nothing is created until the player confirms
                    // with btn_yes.
                    tips.setVisibility(View.VISIBLE);
                }
            });
            findViewById(MResource.getIdentifier(activity, "id", "btn_no")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectData.getInstance().collect(activity, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_NO, null);
                    tips.setVisibility(View.GONE);
                }
            });
            findViewById(MResource.getIdentifier(activity, "id", "btn_yes")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectData.getInstance().collect(activity, CollectData.LOGIN, CollectData.LOGIN_ADD_SUB_ACCOUNT_YES, null);
                    tips.setVisibility(View.GONE);
                    DialogUtil.showDialog(activity, "添加中...");
                    // Creates a new account on the phone using the mobile number and phone token.
                    // On success, the account returned in the reply is logged in straight away. On
                    // failure, the progress dialog is dismissed and the task's message is shown.
                    new AddSubAccountTask(mobile, data.getPhoneToken(), new IBaseCallBack<AddSubAccountBean>() {
                        @Override
                        public void onSuccess(AddSubAccountBean bean) {
                            // The new account logs in with the phone token like the phone's others.
                            loginPhoneAccount(activity, type, bean.getUsername(), data.getPhoneToken(), AccountDialog.this);
                        }

                        @Override
                        public void onFail(String msg) {
                            DialogUtil.dismissDialog();
                            DialogUtil.toast(activity, msg);
                        }
                    }).postExecute();
                }
            });
            // Recorded while the dialog is being built, before phoneAccounts calls show().
            CollectData.getInstance().collect(activity, CollectData.LOGIN, CollectData.LOGIN_SUB_ACCOUNT_SHOW, null);
        }
    }
}
