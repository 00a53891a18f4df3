/*
 * Wraps the SDK's HTTP calls and the in-game APK update flow behind one shared instance. Most
 * public methods POST a JSON string to an endpoint from Constants through doRequest, which adds
 * common device and channel fields and a login token, then returns the raw body. Those methods
 * then set the shared DialogUtil.flag (true when no body came back) and parse the body with
 * ResultCode. The download half runs HttpDownloadAsyncTask, shows a progress dialog, writes
 * channel text into the downloaded file, then hands it to the system installer, falling back to a
 * mirror URL or the browser on failure.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.bean.ForgetPasswdBean;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.ui.asyTask.HttpDownloadAsyncTask;
import com.game.sdk.ui.dialog.ShowDowningDialog;
import com.game.sdk.util.v2.SignV2Utils;
import com.game.sdk.util.zip.ZipChannelKit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl {
    private static final String TAG = "-----GetDataImpl-----";
    private static final String IFS = "============================";
    /**
     * Static, so it is shared by every caller of getInstance; the constructor and getInstance both
     * write it, and once it is non-null later contexts passed to getInstance are ignored.
     */
    private static Context ctx;
    private static GetDataImpl getdataImpl;
    /**
     * Built lazily on the first progress callback and then reused for every later download;
     * hidedownloadProgress dismisses it but never clears it.
     */
    ShowDowningDialog downloadProgress;

    private GetDataImpl(Context ctx) {
        this.ctx = ctx;
    }

    /*
     *保证getInstance只能创建一个对象
     */
    public static GetDataImpl getInstance(Context context) {
        // The first call creates the only instance; the context of any later call is used only if
        // ctx is still null.
        if (getdataImpl == null) {
            getdataImpl = new GetDataImpl(context);
        }
        // ctx can only be null here when an earlier call passed a null context, so the first
        // non-null context fills it.
        if (ctx == null) {
            ctx = context;
        }
        return getdataImpl;
    }


    // 忘记密码接口
    public ForgetPasswdBean ForGetPas(String data) {
        // doRequest returns null only when the request throws or has no input stream. A non-200
        // reply comes back as text such as "responseCode=500", which sets the flag false, fails
        // JSON parsing in the catch below and leaves the returned bean null.
        String result = doRequest(Constants.PWDCHECKACC(), data);
        if (result == null) {
            // DialogUtil.flag is one static shared by every request method here, so it reflects
            // only the most recent call: true when no body came back, false when any text did.
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ForgetPasswdBean forgetPasswdBean = null;
        ResultCode resultCode = new ResultCode();
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            forgetPasswdBean = resultCode.ForGetJson(obj);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return forgetPasswdBean;
    }


    // 获取验证码接口
    public ResultCode getMobileSms(String data) {
        // The endpoint URL itself is logged, not the request data.
        LogUtil.getInstance(TAG).d(Constants.GETVERTIFY());
        String result = doRequest(Constants.GETVERTIFY(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        // If the body is not valid JSON the freshly built ResultCode is returned unfilled. Callers
        // therefore see null for a failed request and a default object for an unreadable body.
        ResultCode resultCode = new ResultCode();
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            resultCode.getMobileSms(obj);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return resultCode;
    }

    // 获取找回密码验证码接口
    public ResultCode getPwdSms(String data) {
        LogUtil.getInstance(TAG).d(Constants.GETPWDVERTIFY());
        String result = doRequest(Constants.GETPWDVERTIFY(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            // Logged before parsing, so the full reply appears in the log even if getPwdSms then
            // fails on it.
            LogUtil.getInstance(TAG).d("手机获取验证码getPwdSms = " + obj.toString());
            resultCode.getPwdSms(obj);

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return resultCode;
    }

    // 快速获取用户接口
    public String quickLogin(String data) {
        LogUtil.getInstance(TAG).d(Constants.NEW_REGUSER());
        // Unlike its neighbours this returns the body unparsed, so a non-200 reply reaches the
        // caller as the "responseCode=N" string rather than as null.
        String result = doRequest(Constants.NEW_REGUSER(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        return result;
    }

    // 快速检测用户接口
    public ResultCode quickAccountPwd(String data) {
        LogUtil.getInstance(TAG).d(Constants.QUICKACCOUNTPWD());
        // Same null-then-parse pattern; a JSONException leaves the returned ResultCode holding
        // only its constructor defaults.
        String result = doRequest(Constants.QUICKACCOUNTPWD(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            resultCode.getQuickAccountPwd(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    // 通过手机号找回密码
    public ResultCode ForGetPasByPhone(String data) {
        LogUtil.getInstance(TAG).d("通过手机号找回密码ForGetPasByPhone :" + Constants.PWDBYPHONE());
        // The phone and email recovery methods share one shape and differ only in endpoint and in
        // the ResultCode parser they call.
        String result = doRequest(Constants.PWDBYPHONE(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            resultCode.getPwdByPhone(obj);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return resultCode;
    }

    // 通过邮件找回密码
    public ResultCode ForGetPasByEmail(String data) {
        LogUtil.getInstance(TAG).d("通过邮件找回密码ForGetPasByEmail :" + Constants.PWDBYEMAIL());
        String result = doRequest(Constants.PWDBYEMAIL(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            resultCode.getPwdByEmail(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    // 实名验证接口
    public ResultCode submitIdentity(String data) {
        LogUtil.getInstance(TAG).d("实名验证接口submitIdentity :" + Constants.SUBMITIDENTITY());
        // The identity data goes out in the JSON body and is logged by doRequest along with the
        // common fields.
        String result = doRequest(Constants.SUBMITIDENTITY(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            resultCode.submitIdentity(obj);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return resultCode;
    }

    // 游戏上传角色信息
    public ResultCode getUserGameInfo(String data) {
        LogUtil.getInstance(TAG).d("上传角色信息getUserGameInfo :" + Constants.GAMEINFO());
        // Role data is sent as the caller built it; doRequest adds the common fields, and a
        // "version" or "gameid" key in data is overwritten by them.
        String result = doRequest(Constants.GAMEINFO(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            resultCode.getUserGameInfo(obj);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * 检测小红点
     */
    public ResultCode getRedPoint(String data) {
        // Not logged here; doRequest still logs URL, body and response.
        String result = doRequest(Constants.REDPOINT(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        try {
            JSONObject obj = new JSONObject(result);
            resultCode.getRedPoint(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }


    /**
     * 更新版本
     */
    public ResultCode getLatestVersion(String data) {
        // Only the parsed ResultCode is returned; acting on a newer version is left to the caller.
        String result = doRequest(Constants.LATESTVERSION(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        try {
            JSONObject obj = new JSONObject(result);
            resultCode.getLatestVersion(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }


    /**
     * 埋点收集接口
     */
    public ResultCode uploadClickData(String data) {
        LogUtil.getInstance(TAG).d("埋点收集uploadClickData :" + Constants.CLICKDATA());
        // This posts to CLICKDATA; collectBuriedPoint at the end posts to a different endpoint and
        // parses differently.
        String result = doRequest(Constants.CLICKDATA(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        try {
            JSONObject obj = new JSONObject(result);
            resultCode.uploadClickData(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }


    /**
     * 语音验证码
     */
    public ResultCode sendVoiceVerifyCode(String data) {
        LogUtil.getInstance(TAG).d("发送语音验证码sendVoiceVerifyCode :" + Constants.SENDVOICEVERIFY());
        // Same flow as getMobileSms with the voice endpoint and parser.
        String result = doRequest(Constants.SENDVOICEVERIFY(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        try {
            JSONObject obj = new JSONObject(result);
            resultCode.sendVoiceVerifyCode(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }


    /**
     * 添加消息阅读记录
     */
    public ResultCode addReadRecord(String data) {  //消息id
        LogUtil.getInstance(TAG).d("添加消息阅读记录addReadRecord :" + Constants.ADDREADRECORD());
        // data is expected to carry the message id, per the trailing note on the signature.
        String result = doRequest(Constants.ADDREADRECORD(), data);
        if (result == null) {
            DialogUtil.flag = true;
            return null;
        } else {
            DialogUtil.flag = false;
        }
        ResultCode resultCode = new ResultCode();
        try {
            JSONObject obj = new JSONObject(result);
            resultCode.addReadRecord(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Mutates and returns the same object, so caller keys with the same names are overwritten. If
     * SDKAppService.dm is null, deviceinfo and androidId are sent as empty strings. An exception
     * from one put skips the remaining ones, but keys already added stay.
     */
    public static JSONObject addCommonParam(JSONObject jsonObject) {
        String deviceInfo = "";
        String android_id = "";
        if (SDKAppService.dm != null) {
            deviceInfo = SDKAppService.dm.deviceinfo;
            android_id = SDKAppService.dm.android_id;
        }
        try {
            jsonObject.put("version", Constants.SDK_VERSION_CODE);
            jsonObject.put("versionCode", Constants.SDK_CODE);
            jsonObject.put("device", "2");
            jsonObject.put("agent", SDKAppService.agentid);
            jsonObject.put("fanChannel", BuffInfo.getFanChannel());
            jsonObject.put("buffAppUserId", BuffInfo.getAppUserId());
            jsonObject.put("gameid", SDKAppService.gameid);
            jsonObject.put("deviceinfo", deviceInfo);
            jsonObject.put("oaid", SDKAppService.oaid);
            jsonObject.put("guestid", BffKit.getGuestId());
            jsonObject.put("androidId", android_id);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("buffGuestid", BuffInfo.getBuffGuestId());
            jsonObject.put("buffSpreadChannel", BuffInfo.getFanSpreadChannel());
            jsonObject.put("clientType", 1);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.getInstance(TAG).d("addCommonParam exception");
        }
        return jsonObject;
    }

    /**
     * get请求
     */
    public static String doGetRequest(String url, Map<String, String> params) {
        // Builds url?k1=v1&k2=v2 and returns the body, "responseCode=N" on a non-200 reply, or
        // null on an I/O error. The URL must be https because the connection is cast to
        // HttpsURLConnection.
        HttpsURLConnection connection = null;
        try {

            StringBuilder sBuilder = new StringBuilder(url);
            sBuilder.append('?');
            // Each value goes through the single-argument URLEncoder.encode, so {a: "x y"} becomes
            // a=x+y. A null value throws a NullPointerException that the catches below do not
            // handle.
            for (String key : params.keySet()) {
                String value = params.get(key);
                sBuilder.append(key);
                sBuilder.append('=');
                sBuilder.append(URLEncoder.encode(value));
                sBuilder.append('&');
            }
            // Drops the trailing '&'; with an empty map it drops the '?' instead, leaving the bare
            // url.
            sBuilder.deleteCharAt(sBuilder.length() - 1);
            String requestUrl = sBuilder.toString();
            LogUtil.getInstance(TAG).d(IFS);
            LogUtil.getInstance(TAG).d("doRequest Url : " + requestUrl);
            connection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder retBuilder = new StringBuilder();
                String line;
                // readLine strips line terminators, so a multi-line reply is joined into one line.
                while ((line = in.readLine()) != null) {
                    retBuilder.append(line);
                }
                in.close();
                connection.disconnect();
                String response = retBuilder.toString();
                LogUtil.getInstance(TAG).d("doRequest Response : " + response);
                return response;
            } else {
                LogUtil.getInstance(TAG).d("doGetRequest Error. code = " + connection.getResponseCode());
                // Getting this string instead of null tells the caller the server answered with
                // the given status.
                return String.format("responseCode=%s", connection.getResponseCode());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // also closes what was left of the response
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * 发送请求
     *
     * @param url  请求路径
     * @param data 请求参数
     */
    public static String doRequest(String url, String data) {
        return doRequest(url, data, null);
    }


    /**
     * Returns the reply body on HTTP 200, "responseCode=N" on any other status, and null when the
     * stream is missing or anything throws.
     */
    public static String doRequest(String url, String data, Map<String, String> headers) {
        //公参绑定
        String bodyData;
        try {
            // 获取路由和guest的接口不需要公参，其余需要
            JSONObject childJsonBody;
            // Guest-id and route URLs are posted with only the caller's fields; every other URL
            // also gets addCommonParam. Empty or null data becomes "{}" before that.
            if (Util.isGetGuestIdUrl(url) || Util.isGetRouteUrl(url)) {
                childJsonBody = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
            } else {
                childJsonBody = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
                childJsonBody = addCommonParam(childJsonBody);
            }

            bodyData = childJsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "doRequest:123 " + e.toString());
            // When data is not valid JSON it is sent unchanged and without common fields, though
            // the header still says JSON.
            bodyData = data;
        }

        HttpURLConnection connection = null;
        try {
            // 使用URL对象创建链接
            // 获取一个连接 默认是getconnection
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 设置以POST方式
            connection.setRequestMethod("POST");
            // 设置可以连接出 默认是false
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");

            // The token header is added only while logged in, read from SDKAppService.yxfUserInfo
            // at call time.
            if (SDKAppService.isLogin) {
                //做公参绑定时，这里需要注意
                connection.setRequestProperty("token", SDKAppService.yxfUserInfo.getToken());
                LogUtil.getInstance(TAG).d("doRequest Header : token=***");
            }

            // Caller headers are applied after the token, so a "token" entry here replaces the
            // session token, since setRequestProperty overwrites.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                    LogUtil.getInstance(TAG).d("doRequest Header : " + key + "=" + headers.get(key));
                }
            }
            LogUtil.getInstance(TAG).d(IFS);
            LogUtil.getInstance(TAG).d("doRequest Url : " + url);
            LogUtil.getInstance(TAG).d("doRequest Body : " + bodyData);
            // Connect and read each time out after 30 000 ms; a timeout lands in the catch below
            // and yields null.
            connection.setConnectTimeout(1000 * 30);
            connection.setReadTimeout(1000 * 30);
            // 设置传输的类容
            OutputStream outputStream = connection.getOutputStream();
            // getBytes uses the platform default charset, which on Android is UTF-8.
            outputStream.write((bodyData).getBytes());
            outputStream.flush();
            outputStream.close();
            // 得到相应码
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                // 获取返回的数据
                if (null == inputStream) {
                    LogUtil.getInstance(TAG).d("没有输入流========");
                    DialogUtil.flag = true;
                    return null;
                }
                // 返回数据不为空，解析数据

                byte[] responseBytes = getBytesByInputStream(inputStream);
                inputStream.close();
                connection.disconnect();
                // Decoded with the default charset, matching how the body was encoded.
                String responseString = new String(responseBytes);
                LogUtil.getInstance(TAG).d("doRequest Response : " + responseString);

                // Every 200 reply passes through V2Safe.handle before any caller sees it.
                V2Safe.handle(responseString);
                return responseString;
            } else {
                LogUtil.getInstance(TAG).e("doRequest Error. code = " + connection.getResponseCode());
                return String.format("responseCode=%s", connection.getResponseCode());
            }
        } catch (Exception e) {
            // Any exception, including a timeout or an unresolvable host, is logged with its full
            // stack text, and control falls through to return null.
            LogUtil.getInstance(TAG).d("请求失败 , " + getStackElement(e));
        } finally {
            // also closes what was left of the response
            if (connection != null) {
                // Runs on every exit, including the early returns above.
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Marks a download as running, then lets the callbacks drive the dialog, the install and the
     * fallbacks.
     */
    public void downloadAPK(String url, final String name, final Context context, final Activity activity) {
        HttpDownloadAsyncTask.downloading = true;
        HttpDownloadAsyncTask.download(new HttpDownloadAsyncTask.CallBack() {
            @Override
            public void updateProgress(int i) {
                // Each progress value goes straight to the dialog, which is created and shown on
                // first use.
                downloadProgress(i, context, activity);
            }

            @Override
            public void onSuccess(String rsp) {
                hidedownloadProgress();
                try {
                    // The file at name gets its channel text written before the installer opens.
                    // If either step throws, the user sees a toast and the same url opens in a
                    // browser.
                    installNormal(context, name);
                } catch (Exception e) {
                    DialogUtil.toast(context, "安装失败");
                    useBrowserDownApk(context, url);
                }
            }

            @Override
            public void onError(String rsp) {
                hidedownloadProgress();
                // An empty SDKAppService.downUrlLocation means there is no alternate source, so
                // the browser is used. Any other value restarts the whole download from that
                // location with the same name and callbacks.
                if ("".equals(SDKAppService.downUrlLocation)) {
                    DialogUtil.toast(context, rsp);
                    useBrowserDownApk(context, url);
                } else {
                    downloadAPK(SDKAppService.downUrlLocation, name, context, activity);
                }
            }
        }, url, context, name);
    }

    /**
     * The activity is used to look up the dialog style, while the dialog itself is built on
     * context.
     */
    protected void downloadProgress(int progressNum, Context context, Activity activity) {
        if (downloadProgress == null) {
            downloadProgress = new ShowDowningDialog(context,
                    MResource.getIdentifier(activity,
                            "style", "YXFcustomDialog"), 0, activity);
            downloadProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning true consumes a single Back press, so Back does not dismiss the
                    // progress dialog; repeated key events from a held Back key are not consumed.
                    return keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0;
                }
            });
        }
        // Called on every progress tick, so a dialog dismissed earlier reappears when a new
        // download reports progress.
        if (downloadProgress != null && !downloadProgress.isShowing()) {
            downloadProgress.show();
        }
        downloadProgress.setProgress(progressNum);
    }

    protected void hidedownloadProgress() {
        // Cleared even when no dialog was ever shown, so a failed download before any progress
        // still resets the running state.
        HttpDownloadAsyncTask.downloading = false;
        if (downloadProgress != null && downloadProgress.isShowing()) {
            // Reset to 0 so the reused dialog does not start the next download at the old
            // percentage.
            downloadProgress.setProgress(0);
            downloadProgress.dismiss();
        }
    }

    /**
     * Opens the URL with ACTION_VIEW; any failure, for example no app able to handle it, is only
     * printed.
     */
    public void useBrowserDownApk(Context context, String urlStr) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(urlStr));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void installNormal(Context context, String filePath) {
        // Channel text is written into the APK before the installer reads it.
        addComment(filePath);
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // NEW_TASK lets the installer start from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = GameFileProvider.getUriForFile(context, file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }

    /**
     * Writes channel text into the downloaded file only if none is there yet. It checks the
     * signing area when apkV2Sign accepts the file and the zip comment otherwise. The boolean
     * passed on is true exactly when this app's own installed APK also passes apkV2Sign.
     */
    private void addComment(String filePath) {
        File file = new File(filePath);
        if (SignV2Utils.getInstance().apkV2Sign(file)){
            //v2签名
            String comment = SignV2Utils.getInstance().getInfoInSignArea(file);
            // Existing text in the signing area is kept as is; nothing is overwritten.
            if (!Util.isEmpty(comment)) {
                return;
            }
            File selfApk = SignV2Utils.getInstance().getSelfApkPath();
            //如果自己的包是V2签名包
            if (SignV2Utils.getInstance().apkV2Sign(selfApk)) {
                saveInfoInV2SignApk(file,true);
            }else {
                saveInfoInV2SignApk(file,false);
            }
        }else {
            // Same rule for files that fail apkV2Sign: a non-empty zip comment is left alone.
            String comment = ZipChannelKit.getZipComment(filePath);
            if (!TextUtils.isEmpty(comment)) {
                return;
            }
            //如果自己的包是V2签名包
            File selfApk = SignV2Utils.getInstance().getSelfApkPath();
            if (SignV2Utils.getInstance().apkV2Sign(selfApk)) {
                saveInfoInV1SignApk(filePath,true);
            }else {
                saveInfoInV1SignApk(filePath,false);
            }

        }
    }

    /**
     * Tries sources in order and writes only the first non-empty one: ZipInfoUtils info, then this
     * app's own channel text, then BuffInfo's expand JSON when preloaded info exists. If all are
     * empty the file is left untouched.
     */
    private void saveInfoInV2SignApk(File file,boolean isTestPackage){
        String zipInfoUtilsInfo = ZipInfoUtils.getInstance().getZipInfo();
        if (!Util.isEmpty(zipInfoUtilsInfo)){
            SignV2Utils.getInstance().putInfoInSignArea(file,zipInfoUtilsInfo);
            return;
        }else {
            String comment;
            // 从自身安装包读取渠道信息
            if (isTestPackage) {
                File selfApk = SignV2Utils.getInstance().getSelfApkPath();
                comment = SignV2Utils.getInstance().getInfoInSignArea(selfApk);
            }else{
                comment = ZipChannelKit.getZipComment(ZipChannelKit.getPackagePath(ContextManager.getGlobalContext()));
            }

            if (!Util.isEmpty(comment)){
                // 写入自身包里的渠道信息
                SignV2Utils.getInstance().putInfoInSignArea(file, comment);
                return;
            }else if (Util.hasPreLoadBuffInfo()){
                String expandJson = BuffInfo.getExpandJson();
                if (!TextUtils.isEmpty(expandJson)) {
                    SignV2Utils.getInstance().putInfoInSignArea(file, expandJson);
                }
            }
        }
    }

    /**
     * Unlike the V2 path, ZipInfoUtils is consulted only when isTestPackage is false, and the
     * running APK's zip comment is never read.
     */
    private void saveInfoInV1SignApk(String filePath,Boolean isTestPackage){
        String comment;
        // 自身包为V2签名时从签名区读取，否则读取zip信息
        if (isTestPackage) {
            File selfApk = SignV2Utils.getInstance().getSelfApkPath();
            comment = SignV2Utils.getInstance().getInfoInSignArea(selfApk);
        } else {
            comment = ZipInfoUtils.getInstance().getZipInfo();
        }

        // Non-empty text becomes the downloaded file's zip comment; otherwise preloaded BuffInfo
        // expand JSON is used if present.
        if (!Util.isEmpty(comment)) {
            ZipChannelKit.setZipComment(filePath, comment);
        } else {
            if (Util.hasPreLoadBuffInfo()){
                String expandJson = BuffInfo.getExpandJson();
                if (!TextUtils.isEmpty(expandJson)) {
                    ZipChannelKit.setZipComment(filePath ,expandJson);
                }
            }
        }
    }

    /**
     * 将输入流的数据读入字节数组
     */
    private static byte[] getBytesByInputStream(InputStream in) {
        // Reads in 8 KB chunks until read returns -1. On an IOException it returns null, and
        // doRequest's later new String(null) then throws into its generic catch.
        BufferedInputStream bin = new BufferedInputStream(in);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bout = new BufferedOutputStream(baos);
        byte[] buffer = new byte[1024 * 8];
        byte[] data = null;
        try {
            int len = 0;
            while ((len = bin.read(buffer)) > 0) {
                bout.write(buffer, 0, len);
            }
            bout.flush();
            data = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing bin also closes the stream it wraps; doRequest closes that stream again
                // afterwards.
                bout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 转化为string
     */
    public static String getStackElement(Throwable e) {
        // Renders the full stack trace as text for logging; if printing fails, the empty string is
        // returned.
        String sRet = "";
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            sRet = writer.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sRet;
    }

    /***
     * 注销弹窗
     * */
    public String exitGame(String data) {
        // Returns the raw reply without parsing and without touching DialogUtil.flag.
        return doRequest(Constants.LOGOUTPOPUP(), data);
    }

    /***
     * 登录弹窗
     * */
    public PushBean loginPopup(String data) {
        String responseData = doRequest(Constants.LOGINSUCCESSPOPUP(), data);
        PushBean pushBean = null;
        // Leaves DialogUtil.flag unchanged, unlike the request methods above. A null reply and an
        // unparseable one both yield null.
        if (responseData == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseData);
            // Parsed by a static ResultCode method, so no ResultCode instance is created here.
            pushBean = ResultCode.loginPopup(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushBean;
    }

    /***
     * 注 / 登录弹窗点击进入游戏上报
     * */

    public ResultCode clickPopup(String data) {
        String responseData = doRequest(Constants.POPUPCLICK(), data);
        if (responseData == null) {
            return null;
        }
        // A non-JSON reply such as "responseCode=404" returns this object unfilled rather than
        // null.
        ResultCode resultCode = new ResultCode();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseData);
            resultCode.clickPopup(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }


    /**
     * 埋点收集
     */
    public static BaseBean collectBuriedPoint(String data) {
        String result = doRequest(Constants.COLLECT_BURIED_POINT(), data);
        // Empty text is treated as a failure too; a "responseCode=N" string is not empty and is
        // passed on to parseBuriedPoint.
        if (TextUtils.isEmpty(result)) {
            LogUtil.getInstance(TAG).d("埋点收集出现异常");
            return null;
        }
        return ResultCode.parseBuriedPoint(result);
    }


}
