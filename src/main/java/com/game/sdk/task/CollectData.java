/*
 * Collects analytics events into one JSON array cached in memory and persisted in
 * SharedPreferences, and uploads that array on demand. Native events are built from a module code,
 * an event code and an optional value whose field name comes from a lookup table; H5 events arrive
 * as ready-made JSON. Both kinds get the shared device and user fields, are appended to the array
 * and rewritten to preferences at once. upload sends the stored array as dataList and clears both
 * the preferences and the in-memory cache, so later events start a new array.
 */
package com.game.sdk.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.util.BffKit;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.SpUtil;
import com.game.sdk.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectData {
    /**
     * Module codes; each is combined with an event code from the groups below in getKey.
     */
    public static final int FLOAT = 1000;
    public static final int LOGIN = 1001;
    public static final int REGISTER = 1002;
    public static final int FIND_PASSWORD = 1003;
    public static final int ANTI_ADDICTION = 1010;
    public static final int CLOSE_FROM_OUTSIDE = 10;

    /**
     * Event codes are only unique within a module, so several groups reuse the same small numbers.
     */
    public static final int FLOAT_CLICK = 1;

    public static final int REGISTER_PAGE = 1;
    public static final int REGISTER_PROTOCOL = 3;
    public static final int REGISTER_CLICK_REGISTER = 4;
    public static final int FIND_PASSWORD_PAGE = 1;
    public static final int FIND_PASSWORD_FORGET_PASSWORD = 2;
    public static final int FIND_PASSWORD_FORGET_ACCOUNT = 3;
    public static final int FIND_PASSWORD_FORGET_PASSWDACC = 4;
    public static final int FIND_PASSWORD_NEXT_STEP = 5;
    public static final int FIND_PASSWORD_PHONE_FIND = 6;
    public static final int FIND_PASSWORD_SMS = 7;
    public static final int FIND_PASSWORD_ENTER = 8;

    public static final int LOGIN_USER_LOGIN = 1;
    public static final int LOGIN_PHONE_LOGIN = 3;
    public static final int LOGIN_GET_SMS = 5;
    public static final int LOGIN_GET_VOICE = 6;
    public static final int LOGIN_ACCEPT_VOICE = 7;
    public static final int LOGIN_QUICK = 10;

    public static final int LOGIN_ANIM_SWITCH = 18;


    public static final int LOGIN_SUB_ACCOUNT_SHOW = 11;
    public static final int LOGIN_SUB_ACCOUNT_BACK = 12;
    public static final int LOGIN_ADD_SUB_ACCOUNT_SHOW = 13;
    public static final int LOGIN_ADD_SUB_ACCOUNT_YES = 14;
    public static final int LOGIN_ADD_SUB_ACCOUNT_NO = 15;
    public static final int LOGIN_SUB_ACCOUNT_SELECT = 16;
    public static final int LOGIN_SUB_ACCOUNT_LOGIN = 17;
    /**
     * Used both as the SharedPreferences file name and as the single key holding the serialized
     * array.
     */
    private static final String KEY_SP = "buried_point";
    private static final String TAG = "CollectData";

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile CollectData instance;
    /**
     * Maps module * 100 + event to the JSON field name that stores the event's value.
     */
    private SparseArray<String> eventKey = new SparseArray<>(20);
    /**
     * Lazily loaded from preferences on the first add, and set back to null by upload so the next
     * add reloads.
     */
    private JSONArray mOriginPoint;

    private CollectData() {
        init();
    }

    public static CollectData getInstance() {
        if (instance == null) {
            synchronized (CollectData.class) {
                if (instance == null) {
                    instance = new CollectData();
                }
            }
        }
        return instance;
    }

    /**
     * Keys follow module * 100 + event, e.g. FLOAT 1000 * 100 + FLOAT_CLICK 1 = 100001 maps to
     * "type", and LOGIN 1001 * 100 + LOGIN_USER_LOGIN 1 = 100101 maps to "username".
     */
    private void init() {
        eventKey.put(100001, "type");
        eventKey.put(100101, "username");
        eventKey.put(100103, "phoneNumber");
        eventKey.put(100105, "phoneNumber");
        eventKey.put(100106, "phoneNumber");
        eventKey.put(100107, "phoneNumber");
        eventKey.put(100110, "result");
        eventKey.put(100116, "username");
        eventKey.put(100117, "username");
        eventKey.put(100201, "");
        eventKey.put(100203, "");
        eventKey.put(100204, "username");
        eventKey.put(100301, "");
        eventKey.put(100302, "");
        eventKey.put(100303, "");
        eventKey.put(100304, "");
        eventKey.put(100305, "username");
        eventKey.put(100306, "bindingState");
        eventKey.put(100307, "phoneNumber");
        eventKey.put(100308, "username");
    }

    /**
     * 客户端事件采集
     */
    public void collect(Context context, int module, int event, String value) {
        JSONObject originData = new JSONObject();
        try {
            originData.put("module", module);
            originData.put("event", event);
            // Events with no table entry, or with an empty field name, keep only module and event
            // and drop the value; putOpt also skips a null value.
            if (!TextUtils.isEmpty(getKey(module, event))) {
                originData.putOpt(getKey(module, event), value);
            }
            // false makes addPublicParams add sendTime and the "click" tag, which H5 events are
            // expected to carry themselves.
            addPublicParams(context, originData, false);
            add(context, originData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * H5埋点采集
     */
    public void collect(Context context, String data) {
        // data must be a JSON object string; if it does not parse, the JSONException is printed
        // and the event is dropped.
        LogUtil.getInstance(TAG).business("H5埋点收集：" + data);
        try {
            JSONObject originData = new JSONObject(data);
            addPublicParams(context, originData, true);
            add(context, originData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every event rewrites the whole array, so the stored string grows with each event until
     * upload clears it.
     */
    private void add(Context context, JSONObject jsonObject) {
        if (mOriginPoint == null) {
            SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
            String originPoints = sp.getString(KEY_SP, "");
            try {
                // An empty stored string starts a new array instead of parsing.
                mOriginPoint = TextUtils.isEmpty(originPoints) ? new JSONArray() : new JSONArray(originPoints);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mOriginPoint.put(jsonObject);
        store(context);
    }


    private void store(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_SP, mOriginPoint.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // upload's getString sees the latest array.
        edit.apply();
    }


    /**
     * Reads the array from preferences rather than from mOriginPoint; the string is handed to the
     * task before the clear, so the task still gets the data.
     */
    public void upload(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        String originPoints = sp.getString(KEY_SP, "");
        new UploadTask().postExecute(originPoints);
        sp.edit().clear().apply();
        mOriginPoint = null;
    }

    /**
     * Wraps the array as {"dataList": [...]}; if the string is empty or not a JSON array, the
     * exception is printed and the body is sent without dataList. The returned BaseBean is not
     * used, since there is no onPostExecute.
     */
    static class UploadTask extends AsyncTask<String, Void, BaseBean> {


        @Override
        protected BaseBean doInBackground(String... strings) {
            JSONObject object = new JSONObject();
            try {
                object.put("dataList", new JSONArray(strings[0]));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return GetDataImpl.collectBuriedPoint(object.toString());
        }

        public void postExecute(String dataList) {
            if (BaseNetTask.ASYNC_TASK_CONFIG == 1) {
                executeOnExecutor(BaseNetTask.TASK_EXECUTOR, dataList);
            } else {
                execute(dataList);
            }
        }


    }


    /**
     * SDKAppService.dm and pdm are read without null checks, so they must be set before any
     * collect call.
     */
    private void addPublicParams(Context context, JSONObject jsonObject, boolean isH5) throws JSONException {
        if (!isH5) {
            // Seconds since the epoch by integer division, e.g. 5999 ms becomes 5.
            jsonObject.put("sendTime", System.currentTimeMillis() / 1000);
            jsonObject.put("tag", "click");
        }

        // A username already present, e.g. from the event table or H5 data, is kept; the logged-in
        // user's name is only a fallback.
        if (!jsonObject.has("username") && SDKAppService.yxfUserInfo != null) {
            jsonObject.put("username", SDKAppService.yxfUserInfo.username);
        }
        jsonObject.put("sdkPlatform", "1");
        jsonObject.put("gameId", SDKAppService.gameid);
        // The guest id written comes from BffKit, but only when SpUtil reports a non-empty one;
        // otherwise the field is an empty string.
        if (!Util.isEmpty(SpUtil.getGuestId())) {
            jsonObject.put("guestid", BffKit.getGuestId());
        } else {
            jsonObject.put("guestid", "");
        }
        jsonObject.put("buffSpreadChannel", BuffInfo.getFanSpreadChannel());
        jsonObject.put("netEnv", SDKAppService.dm.netType);
        jsonObject.put("phoneSupplier", SDKAppService.pdm.phoneSupplier);
        jsonObject.put("phoneModel", SDKAppService.pdm.phoneModel);
        jsonObject.put("phoneOS", SDKAppService.pdm.phoneOS);
        jsonObject.put("phoneOSVer", SDKAppService.pdm.phoneOSVer);
    }


    /**
     * Returns null when no entry exists, e.g. REGISTER 1002 * 100 + REGISTER_CLICK_REGISTER 4 =
     * 100204 gives "username", but REGISTER_PROTOCOL gives 100203, whose entry is empty.
     */
    private String getKey(int module, int event) {
        return eventKey.get(module * 100 + event);
    }

}
