/*
 * Parses a phone-lookup response into a code, a message and a DataBean holding agentName, bufFlag,
 * phone and a fastLogin flag. parseJson returns null if parsing throws. Otherwise data is always
 * non-null, and it is left empty when code is not CODE_OK or the data object is missing.
 */
package com.game.sdk.domain;

import org.json.JSONObject;

public class BuffPhoneRes {
    /**
     * CODE_OK is the only code for which parseJson fills DataBean; CODE_ERROR is the default when
     * the response has no code.
     */
    public static final int CODE_OK = 0;
    public static final int CODE_ERROR = 1;


    private DataBean data;
    private int code;
    private String message;


    /**
     * Example: {"code":0,"data":{"fastLogin":1}} yields code 0 and a DataBean whose
     * canFastBuffLogin() is true. {"code":5,"data":{...}} yields code 5 and message with an empty
     * DataBean.
     */
    public static BuffPhoneRes parseJson(String jsonStr) {
        DataBean dataBean = new DataBean();
        // The initial CODE_ERROR is replaced by setCode before either return inside the try.
        BuffPhoneRes result = new BuffPhoneRes(CODE_ERROR);
        try {
            JSONObject jo = new JSONObject(jsonStr);
            int code = jo.optInt("code", CODE_ERROR);
            result.setCode(code);
            result.setMessage(jo.optString("message"));
            JSONObject dataObj = jo.optJSONObject("data");
            if (dataObj == null || code != CODE_OK) {
                result.setData(dataBean);
                return result;
            }
            String bufFlag = dataObj.optString("bufFlag");
            String phone = dataObj.optString("phone");
            int fastLogin = dataObj.optInt("fastLogin");
            String agentName = dataObj.optString("agentName");

            dataBean.setAgentName(agentName);
            dataBean.setBufFlag(bufFlag);
            dataBean.setPhone(phone);
            dataBean.setFastLogin(fastLogin);
            result.setData(dataBean);
            return result;

        } catch (Exception e) {
        }
        // Reached only when something in the try throws, for example when jsonStr is not a JSON
        // object; the exception is dropped without logging.
        return null;
    }


    public BuffPhoneRes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BuffPhoneRes{" +
                "code=" + code +
                ", data=" + data.toString() +
                ", message='" + message + '\'' +
                '}';
    }

    public static class DataBean {
        private String agentName;
        private String bufFlag;
        private int fastLogin;
        private String phone;

        public boolean canFastBuffLogin() {
            // Only the value 1 enables fast login; 0 from a missing key, or any other number, does
            // not.
            return fastLogin == 1;
        }


        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public String getBufFlag() {
            return bufFlag;
        }

        public void setBufFlag(String bufFlag) {
            this.bufFlag = bufFlag;
        }

        public int getFastLogin() {
            return fastLogin;
        }

        public void setFastLogin(int fastLogin) {
            this.fastLogin = fastLogin;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        @Override
        public String toString() {
            // agentName is not included in the output.
            return "DataBean{" +
                    "bufFlag='" + bufFlag + '\'' +
                    ", fastLogin=" + fastLogin +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
