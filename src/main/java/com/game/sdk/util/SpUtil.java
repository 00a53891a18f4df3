/*
 * Keeps SDK strings in private SharedPreferences files: most values go to "config", the guest id
 * to its own file, and host routes to a third. saveBuffInfo stores the channel, user id and token
 * only while both SDKAppService copies are empty, then reloads all three into memory through
 * readBuffInfoFromSp. Writes use apply(), except setGuestId, which commits before returning.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.SDKAppService;

@SuppressWarnings("unused")
public class SpUtil {

    private static final String TAG = "-----SpUtil-----";


    /**
     * 保存游客id的key
     */
    public static final String SP_KEY_GUESTID = "guestid";
    /**
     * 保存fanChannel的key
     */
    public static final String SP_KEY_FAN_CHANNEL = "fanChannel";

    /**
     * 保存appUserId的key
     */
    public static final String SP_KEY_APP_USER_ID = "appUserId";

    /**
     * 保存buffToken的key
     */
    public static final String SP_KEY_BUFF_APP_TOKEN = "buffToken";

    /**
     * 保存子账号提示状态的key前缀
     */
    private static final String SP_KEY_SUB_ACCOUNT_TIPS = "subAccountTips";
    /**
     * 保存oaid
     */
    private static final String SP_KEY_OAID = "oaid";


    /**
     * Stored in "config"; getOaid returns "" until a value has been saved.
     */
    static void saveOaid(String oaid) {
        save("config", SP_KEY_OAID, oaid);
    }

    static String getOaid() {
        return getString("config", SP_KEY_OAID);
    }


    public static void saveBuffInfo(String fanChannel, String appUserId, String buffAppToken) {

        // TextUtils.isEmpty treats null and "" alike, so once either fanChannel or appUserId holds
        // text in memory, calls leave storage untouched; buffAppToken plays no part in the check.
        if (TextUtils.isEmpty(SDKAppService.fanChannel) && TextUtils.isEmpty(SDKAppService.appUserId)) {
            LogUtil.getInstance(TAG).business(String.format("写入SP: fanChannel = %s, appUserId = %s", fanChannel, appUserId));
            save("config", SP_KEY_FAN_CHANNEL, fanChannel);
            save("config", SP_KEY_APP_USER_ID, appUserId);
            save("config", SP_KEY_BUFF_APP_TOKEN, buffAppToken);

            //重新读取SP中的值
            SharedPreferences sp = ContextManager.getGlobalContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            readBuffInfoFromSp(sp);

        } else {
            // Storage and in-memory fields stay unchanged here; the passed values are only logged.
            LogUtil.getInstance(TAG).business(String.format("SP已存在fanChannel = %s, appUserId = %s", fanChannel, appUserId));
        }
    }

    /**
     * SP 读取需要上报的数据
     */
    public static void readBuffInfoFromSp(SharedPreferences sp) {
        // Missing keys give null here, unlike getString, which gives "", and all three in-memory
        // fields are overwritten, even with null.
        SDKAppService.fanChannel = sp.getString(SP_KEY_FAN_CHANNEL, null);
        SDKAppService.appUserId = sp.getString(SP_KEY_APP_USER_ID, null);
        SDKAppService.buffAppToken = sp.getString(SP_KEY_BUFF_APP_TOKEN, null);
        LogUtil.getInstance(TAG).business(String.format("读取SP: fanChannel = %s, appUserId = %s", SDKAppService.fanChannel, SDKAppService.appUserId));

    }


    /**
     * apply() writes to disk asynchronously.
     */
    private static void save(String fileName, String key, String value) {
        // A null value removes the key rather than storing a null string.
        ContextManager.getGlobalContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String fileName, String key) {
        // Returns "" when nothing is stored, so an unset key cannot be told apart from a stored
        // empty string.
        return ContextManager.getGlobalContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * 修改提示
     */
    public static void modifyTipState(boolean state, String subAccountName) {

        // One key per sub-account: for "abc" the key is "subAccountTips_abc" and the stored value
        // is "true" or "false".
        save("config", SP_KEY_SUB_ACCOUNT_TIPS + "_" + subAccountName, String.valueOf(state));
    }

    /**
     * 获取提示
     */
    public static boolean getTipState(String subAccountName) {
        // Boolean.parseBoolean("") is false, so a sub-account with no saved state reads as false.
        return Boolean.parseBoolean(getString("config", SP_KEY_SUB_ACCOUNT_TIPS + "_" + subAccountName));
    }


    /**
     * 设置自动登录标志位
     */
    public static void setAutoLogin(boolean isAutomatic) {
        // The in-memory flag changes at once, while the stored "yes" or "no" reaches disk
        // asynchronously; readers of this key must compare against those words.
        SDKAppService.isAutomatic = isAutomatic;
        save("config", "is_auto_login_5.3", isAutomatic ? "yes" : "no");
    }


    /**
     * 存储游客id sp
     */
    private static final String SAVE_GUEST_NAME = "guestidadb";

    /**
     * 设置游客id
     *
     */
    public static void setGuestId(String guestId) {
        // commit() writes synchronously, so the guest id is on disk before this returns, in a file
        // apart from "config".
        ContextManager.getGlobalContext().getSharedPreferences(SAVE_GUEST_NAME, Context.MODE_PRIVATE).edit().putString(SP_KEY_GUESTID, guestId).commit();
    }

    /**
     * 获取游客id
     */
    public static String getGuestId() {
        return ContextManager.getGlobalContext().getSharedPreferences(SAVE_GUEST_NAME, Context.MODE_PRIVATE).getString(SP_KEY_GUESTID, "");
    }


    /**
     * 网络路由映射   SP路径
     */
    private static final String SAVE_ROUTE_NAME = "routedb";

    /**
     * 通用路由获取存储的key
     */
    public static final String GENERAL_ROUTE_KEY = "host_route_key";

    /**
     * H5的url域名获取存储的key
     */
    public static final String WEB_ROUTE_KEY = "web_route_key";


    /**
     * 设置域名
     */
    public static void setDomainName(String key, String domainName) {
        // GENERAL_ROUTE_KEY and WEB_ROUTE_KEY are the keys defined for this; getDomainName returns
        // "" for a key never set.
        ContextManager.getGlobalContext().getSharedPreferences(SAVE_ROUTE_NAME, Context.MODE_PRIVATE).edit().putString(key, domainName).apply();
    }


    /**
     * 获取域名
     */
    public static String getDomainName(String key) {
        return ContextManager.getGlobalContext().getSharedPreferences(SAVE_ROUTE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }


}
