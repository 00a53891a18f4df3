/*
 * Parses a server response into a BaseBean with code and message. When code is 0, it also reads
 * the icon URL, link URL, show status, tips and type of a floating icon from the "data" object.
 */
package com.game.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述:浮点信息实体类</p>
 */

public class FloatMessageBean extends BaseBean {

    /**
     * 显示
     */
    private static final String STATUS_SHOW = "1";

    /**
     * 显示图标链接地址
     */
    private String iconUrl;
    /**
     * 跳转链接地址
     */
    private String linkUrl;

    /**
     * 是否显示图标
     */
    private String showStatus;
    /**
     * 提示语
     */
    private String tips;
    /**
     * 图标类型
     */
    private String type;

    public FloatMessageBean(int code, String message) {
        super(code, message);
    }

    /**
     * A missing code defaults to 1, so the display fields are filled only for an explicit code 0
     * and stay null for any other code.
     */
    public static FloatMessageBean parse(String str) throws JSONException {
        JSONObject jo = new JSONObject(str);
        int code = jo.optInt("code", 1);
        String message = jo.optString("message");
        FloatMessageBean bean = new FloatMessageBean(code, message);
        if (code == 0) {
            JSONObject jsonObject = jo.optJSONObject("data");
            bean.iconUrl = jsonObject.optString("iconUrl");
            bean.linkUrl = jsonObject.optString("linkUrl");
            bean.showStatus = jsonObject.optString("showStatus");
            bean.tips = jsonObject.optString("tips");
            bean.type = jsonObject.optString("type");
        }
        return bean;
    }


    public String getIconUrl() {
        return iconUrl;
    }

    public boolean getShowStatus() {
        // True only when showStatus is exactly "1"; for example "0" or an empty string gives
        // false.
        return showStatus.equals(STATUS_SHOW);
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
