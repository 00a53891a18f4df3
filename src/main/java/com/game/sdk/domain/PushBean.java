/*
 * Immutable holder of a popup answer, built by ResultCode.loginPopup from a server answer or by
 * PushMessage.asTipPushBean on the client. PushDialog and PushMessage read its PushData to fill
 * the popup and open its link, and LoginPopupTask.addReadFlag takes the whole bean when a link is
 * opened.
 */
package com.game.sdk.domain;

/**
 * A popup from the server (login popup, logout popup) or a tip made on the client. popStatus 0
 * means the popup is on.
 */
public class PushBean {
    private int code;
    private String message;
    private int popStatus;
    /**
     * Null when the answer had no data object; PushMessage.show then shows nothing.
     */
    private PushData data;

    public PushBean(int code, String message, int popStatus, PushData data) {
        this.code = code;
        this.message = message;
        this.popStatus = popStatus;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getPopStatus() {
        return popStatus;
    }

    public PushData getData() {
        return data;
    }

    /**
     * popType 1 is a message popup and 2 a dialog; pushFrequency 1 once, 2 daily, 3 and 4 every
     * time.
     */
    public static class PushData {
        private int id;
        private int popType;
        /**
         * An empty linkUrl means the popup has no link: PushMessage.openLink returns without
         * reporting a click or opening anything.
         */
        private String linkUrl;
        private int pushFrequency;
        /**
         * An empty icon hides the icon view in PushMessage.bind; otherwise it is loaded from the
         * network.
         */
        private String icon;
        private String popTitle;
        private String popContent;

        public PushData(int id, int popType, String linkUrl, int pushFrequency, String icon, String popTitle, String popContent) {
            this.id = id;
            this.popType = popType;
            this.linkUrl = linkUrl;
            this.pushFrequency = pushFrequency;
            this.icon = icon;
            this.popTitle = popTitle;
            this.popContent = popContent;
        }

        public int getId() {
            return id;
        }

        public int getPopType() {
            return popType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getPushFrequency() {
            return pushFrequency;
        }

        public String getIcon() {
            return icon;
        }

        public String getPopTitle() {
            return popTitle;
        }

        public String getPopContent() {
            return popContent;
        }
    }
}
