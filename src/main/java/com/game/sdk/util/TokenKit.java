/*
 * Stores a single login record as a JSON string under one key of a private preferences file.
 * saveLastLogin overwrites that record, getLastLoginInfo parses it back, and clear wipes the file.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last successful login (its way, account and token) so that auto login can reuse it.
 */
public class TokenKit {
    private static final String SP_NAME = "last_login";
    private static final String KEY = "info";

    public enum Type {
        account, phone, buff
    }

    public static void saveLastLogin(Context context, Type type, String account, String token) {
        JSONObject info = new JSONObject();
        try {
            // type.name() stores the constant's own name, so Type.valueOf can map the stored text
            // back to the enum.
            info.put("type", type.name());
            info.put("account", account);
            info.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply() writes in the background; the stored JSON holds whatever fields were put before
        // any exception.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY, info.toString()).apply();
    }

    /**
     * An empty object when no login was kept.
     */
    public static JSONObject getLastLoginInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            // A missing key falls back to "{}", which parses to an empty object; a stored string
            // that is not valid JSON also ends as an empty object through the catch.
            return new JSONObject(sp.getString(KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void clear(Context context) {
        // This drops every entry of the last_login file, and this class writes only under KEY.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
