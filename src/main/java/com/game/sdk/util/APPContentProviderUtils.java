/*
 * Reads a single row of login data from another app's content provider and returns it as a JSON
 * string. The provider's authority is the given package name plus ".token_provider", and the path
 * is "buffToken". readFromProvider copies each column into the singleton's fields and into local
 * copies. It uses getCursorString and getCursorInt so that an absent column gives null or 0
 * instead of throwing. Util.isBTFAN picks which package-name column is read and which JSON key it
 * is written under. A missing provider, no rows, an empty token or any exception all give an empty
 * string, never null.
 */
package com.game.sdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONObject;

public class APPContentProviderUtils {
    /**
     * Used for both the column and the JSON key when Util.isBTFAN is false;
     * KEY_BT_FAN_PACKAGE_NAME takes its place when it is true.
     */
    private static final String KEY_FAN_PACKAGE_NAME = "buffPackageName";
    private static final String KEY_BT_FAN_PACKAGE_NAME = "package_name";
    private static final String KEY_BUFF_GUEST_ID = "buffGuestId";
    private static final String KEY_FAN_SPREAD_CHANNEL = "buffSpreadChannel";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_STATUS = "status";
    private static final String KEY_FAN_CHANNEL = "fanChannel";
    private static final String KEY_FAN_APP_USERID = "appUserid";
    private static final String KEY_PHONE = "phone";


    /**
     * Created lazily by getInstance. The fields below keep the last values read and change only
     * when readFromProvider reaches each assignment.
     */
    private static APPContentProviderUtils mInstance = null;

    private String buffGuestId = "";
    private String buffSpreadChannel = "";
    private String token = "";
    private String fanChannel = "";
    private int status = 0;
    private int appUserid = 0;
    private String phone = "";
    private String appPackageName = "";

    public static APPContentProviderUtils getInstance() {
        if (mInstance == null) {
            mInstance = new APPContentProviderUtils();
        }
        return mInstance;
    }

    /**
     * Only the first row is used. Because JSONObject.put with a null value removes the key, a
     * string column that is absent is simply left out. For example, a row with token "t", status 1
     * and no phone column gives JSON with "token":"t", "status":1 and no "phone" key.
     */
    public String readFromProvider(Context context, String packageName) {
        Uri contentTokenUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + packageName + ".token_provider/buffToken");
        // The locals mirror the fields, so the returned JSON comes only from this read.
        String token = "";
        String guestId = "";
        String spreadChannel = "";
        int loginStatus = 0;
        String channel = "";
        int userid = 0;
        String phone = "";
        String packName = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentTokenUri, null, null, null, null);
            if (cursor == null) {
                return "";
            }
            // On a fresh cursor, moveToNext moves to the first row. If it returns false there are
            // no rows, and control falls through to the final empty return.
            if (cursor.moveToNext()) {
                token = this.token = getCursorString(KEY_TOKEN, cursor);
                // When the token is empty or its column is absent, the read stops here. The
                // remaining fields keep their old values and no JSON is built.
                if (Util.isEmpty(token)) {
                    cursor.close();
                    return "";
                }
                guestId = this.buffGuestId = getCursorString(KEY_BUFF_GUEST_ID, cursor);
                spreadChannel = this.buffSpreadChannel = getCursorString(KEY_FAN_SPREAD_CHANNEL, cursor);
                loginStatus = this.status = getCursorInt(KEY_STATUS, cursor);
                channel = this.fanChannel = getCursorString(KEY_FAN_CHANNEL, cursor);
                userid = this.appUserid = getCursorInt(KEY_FAN_APP_USERID, cursor);
                phone = this.phone = getCursorString(KEY_PHONE, cursor);

                if (Util.isBTFAN()) {
                    packName = this.appPackageName = getCursorString(KEY_BT_FAN_PACKAGE_NAME, cursor);
                } else {
                    packName = this.appPackageName = getCursorString(KEY_FAN_PACKAGE_NAME, cursor);
                }
                cursor.close();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_BUFF_GUEST_ID, guestId);
                jsonObject.put(KEY_FAN_SPREAD_CHANNEL, spreadChannel);
                jsonObject.put(KEY_TOKEN, token);
                jsonObject.put(KEY_STATUS, loginStatus);
                jsonObject.put(KEY_FAN_CHANNEL, channel);
                jsonObject.put(KEY_FAN_APP_USERID, userid);
                jsonObject.put(KEY_PHONE, phone);
                // This mirrors the column choice above, so the JSON key matches the column that
                // was read.
                if (Util.isBTFAN()) {
                    jsonObject.put(KEY_BT_FAN_PACKAGE_NAME, packName);
                } else {
                    jsonObject.put(KEY_FAN_PACKAGE_NAME, packName);
                }
                return jsonObject.toString();
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }


    /**
     * getColumnIndex returns -1 for an absent column, and that case is mapped to null instead of
     * being passed to getString.
     */
    private static String getCursorString(String columnName, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex != -1 ? cursor.getString(columnIndex) : null;
    }

    /**
     * A missing integer column reads as 0, which matches the field defaults.
     */
    private static int getCursorInt(String columnName, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex != -1 ? cursor.getInt(columnIndex) : 0;
    }

}
