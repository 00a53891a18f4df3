/*
 * Holds constants shared across the SDK: resource type names, preference keys, build flags,
 * version strings, storage paths and endpoint builders that append fixed API paths to LINK. LINK,
 * WEBVIEWURL, GET_HOST_API and BUFF_PACKAGE_NAME are non-final statics. Each endpoint method
 * concatenates at call time, so reassigning LINK redirects every endpoint built after that point.
 * The TYPE_ and ORIENTATION_ values are plain int codes.
 */
package com.game.sdk.util;

public class Constants {
    /**
     * Resource type names used in lookups by name. STYLE_NAME is the same dialog style that
     * DialogUtil asks for as a literal, so the two must stay in step.
     */
    public final class Resouce {
        public final static String STYLE = "style";
        public final static String LAYOUT = "layout";
        public final static String ID = "id";
        public final static String STYLEABLE = "styleable";
        public final static String STRING = "string";
        public final static String DRAWABLE = "drawable";
        public final static String ANIM = "anim";
        public final static String COLOR = "color";
        public final static String STYLE_NAME = "YXFcustomDialog";
    }

    // 测试环境或者正式环境
    public static final boolean isTest = false;

    /**
     * Preference keys. ISAUTOLOGIN carries a suffix inside the key itself, so changing the string
     * makes values saved under the old key unreadable.
     */
    public static final String ISSHOWFLOATTIP = "is_show_float_tip";
    public static final String ISSHOWFLOATORDER = "is_show_float_order";
    public static final String ISAUTOLOGIN = "is_auto_login_5.3";
    public static final String ISFIR_INST = "isfir_inst";
    public static final String CHANNEL = "yxfChannel";
    public static final String ZipCommentInfo = "zipCommentInfo";
    public static final String PERMISSION_STATUS = "permission_status";
    public static final String REQUEST_PERMISSION = "request_permission";
    public static final String FLOAT_TIME = "float_time";
    public static final String CANSHOWFLOAT = "canshowfloat";
    public static final String CONFIG = "config";
    public static final String POPUP = "popup";

    public static final boolean DJV = false;
    /**
     * Evaluates to the string "72", while SDK_VERSION_CODE holds "7.2".
     */
    public static final String SDK_CODE = String.valueOf(72);
    /**
     * Not final, so it can be replaced at runtime. It ends with "pf=", so callers must append the
     * parameter value.
     */
    public static String GET_HOST_API = "http://203.0.113.7/GetSdkJson?pf=";
    public static final String SDK_VERSION_CODE = "7.2";
    public static final String last_time = "202308111355";
    /**
     * The base for every endpoint below. It must end with a slash because the paths are appended
     * without one. For example, INIT returns LINK + "sdkapi/apiv2/init".
     */
    public static String LINK = "https://sdkapi.example/";
    public static String WEBVIEWURL = "https://sdkweb.example";
    public static String BUFF_PACKAGE_NAME = "com.anjiu.buffbt";
    /**
     * Both paths are computed once, when Constants is first initialised. FILE_PATH_DOWN ends with
     * a slash so file names can be appended; bf_token does not.
     */
    public static final String FILE_PATH_DOWN = Util.getStorePath() + "/yxFanBT/down_apk/";
    public static final String bf_token = Util.getPhoneRootPath() + "/yxFanBT/backup";

    // 获取验证码
    public static String GETVERTIFY() {
        // A new string is built on each call rather than cached, so any change to LINK takes
        // effect immediately.
        return LINK + "sdkapi/members/sendSMS";
    }

    // 忘记密码获取验证
    public static String GETPWDVERTIFY() {
        return LINK + "sdkapi/password/sendSMS";
    }

    // 快速创建账户 设置密码
    public static String QUICKACCOUNTPWD() {
        return LINK + "sdkapi/apiv2/newmembers";
    }

    // 通过账号验证第一步
    public static String PWDCHECKACC() {
        return LINK + "sdkapi/members/getMember";
    }

    // 通过手机号验证第二步
    public static String PWDBYPHONE() {
        return LINK + "sdkapi/password/findByMobile";
    }

    // 通过邮箱验证第二步
    public static String PWDBYEMAIL() {
        return LINK + "sdkapi/password/findByEmail";
    }

    // 认证
    public static final String SUBMITIDENTITY() {
        return LINK + "sdkapi/members/realnameauth";
    }

    // 角色信息上报
    public static final String GAMEINFO() {
        return LINK + "sdkapi/members/addRoleInfo";
    }

    // 红点提示
    public static final String REDPOINT() {
        return LINK + "sdkapi/redPoint/redPointShow";
    }

    //点击数据统计
    public static final String CLICKDATA() {
        return LINK + "sdkapi/statistics/sdkcollectdata";
    }

    //最新版本号
    public static final String LATESTVERSION() {
        return LINK + "sdkapi/proclamation/getLatestVersion";
    }

    //发送语音验证码
    public static final String SENDVOICEVERIFY() {
        return LINK + "sdkapi/members/sendVoiceVerifyCode";
    }

    //添加已读
    public static final String ADDREADRECORD() {
        return LINK + "sdkapi/proclamation/addReadRecord";
    }

    //登录弹窗
    public static final String LOGINSUCCESSPOPUP() {
        return LINK + "sdkapi/popup/getloginpopup";
    }

    //退出弹窗
    public static final String LOGOUTPOPUP() {
        return LINK + "sdkapi/popup/getlogoutpopup";
    }

    //弹窗点击上报
    public static final String POPUPCLICK() {
        return LINK + "sdkapi/popup/readpopup";
    }

    //通用注册
    public static final String NEW_REGUSER() {
        // The apiv2 registration and login builders below all share the "sdkapi/apiv2/" prefix
        // under LINK.
        return LINK + "sdkapi/apiv2/reguser";
    }

    //通用登陆
    public static final String NEW_ACC_PWD_LOGIN() {
        return LINK + "sdkapi/apiv2/loginbyusername";
    }

    //登录
    public static final String NEW_ACC_TOKEN_LOGIN() {
        return LINK + "sdkapi/apiv2/loginbytoken";
    }

    //绑定手机号首页免密登录
    public static final String NEW_PHONE_TOKEN_LOGIN() {
        return LINK + "sdkapi/apiv2/loginbyphonetoken";
    }

    //通用手机登陆
    public static final String NEW_PHONE_LOGIN() {
        return LINK + "sdkapi/apiv2/loginPhoneToken";
    }

    //通用手机登陆验证码登录
    public static final String NEW_PHONE_LOGIN_SMS() {
        return LINK + "sdkapi/apiv2/loginPhoneCode";
    }

    //滑动验证
    public static final String NEW_IMG_CODE() {
        return LINK + "sdkapi/captcha/getcode";
    }

    //数据埋点
    public static final String COLLECT_BURIED_POINT() {
        return LINK + "sdkapi/statistics/collectburiedpoint";
    }

    //获取apk手机号
    public static final String GET_BUFF_PHONE() {
        return LINK + "sdkapi/apiv2/getbuffphone";
    }

    //覆盖安装,检测token是否失效
    public static final String CHECK_BUFF_TOKEN() {
        return LINK + "sdkapi/apiv2/checkbufftoken";
    }

    // 获取GuestId
    public static String GET_GUESTID(){
        // The guest id endpoint sits under "sdkapi/appdevice", separate from the apiv2 group.
        return LINK + "sdkapi/appdevice/sdk/init";
    }

    //SDK配置
    public static String INIT(){
        return LINK + "sdkapi/apiv2/init";
    }

    //游戏上线
    public static final String ONLINE() {
        return LINK + "sdkapi/apiv2/online";
    }

    //绑定子账号
    public static final String ADD_SUB_ACCOUNT(){
        return LINK + "sdkapi/apiv2/bindingaccout";
    }

    /**
     * No comment is given here; the path "sdkapi/apiv2/checkmobile" is the only record of its
     * purpose.
     */
    public static final String IS_BUFF_ACCOUNT(){
        return LINK + "sdkapi/apiv2/checkmobile";
    }

    /**
     * 浮窗-强提醒接口(汇总)/sdkapi/redPoint/floatball
     */
    public static final String FLOAT_MESSAGE() {
        return LINK + "sdkapi/redPoint/floatball";
    }

    /**
     * Event type codes run consecutively from 1 to 8, so any new code needs an unused number.
     */
    public static final int TYPE_CREATE_ROLE = 1;
    public static final int TYPE_SELECT_SERVER = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_LOGIN_SUCCESS = 6;
    public static final int TYPE_REGISTER_SUCCESS = 7;
    public static final int TYPE_INIT_SUCCESS = 8;

    /**
     * These reuse the numbers 6 and 7 that TYPE_ codes also use, so orientation and event codes
     * must never be compared with each other.
     */
    public static final int ORIENTATION_LANDSPACE = 6;
    public static final int ORIENTATION_PORTRAIT = 7;

}
