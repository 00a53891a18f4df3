/*
 * Copies an asset file or whole asset directory tree to a destination path on a background thread,
 * then reports the result on the main thread. It also provides static helpers that read a one-line
 * text value. copyAssetsToSD resets the shared isSuccess flag and runs the recursive copy. It then
 * posts SUCCESS, or FAILED with errorStr, to the main-looper handler, which passes the result to
 * the callback. readBuffInfo prefers content from a provider and falls back to the first line of a
 * local file.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Set to true before each copy, and cleared by an exception caught at any depth of the
     * recursion; the remaining files are still copied, but the run reports failure.
     */
    private volatile boolean isSuccess;
    private Context context;
    /**
     * Holds only the message of the last exception caught, so when several files fail, onFailed
     * receives one message.
     */
    private String errorStr;
    private FileOperateCallback callback;

    private FileUtils(Context context) {
        this.context = context;
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
    private static final String TAG = "-----FileUtils-----";
    private static FileUtils instance;
    /**
     * Only the first call creates the instance, so later calls ignore their argument and keep the
     * Context passed first.
     */
    public static FileUtils getInstance(Context context) {
        if (instance == null)
            instance = new FileUtils(context);
        return instance;
    }

    private static final int SUCCESS = 1;
    private static final int FAILED  = 0;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The callback is read when the message is handled, not when the copy starts, so a
            // callback set after copyAssetsToSD returns still gets the result.
            if (callback != null)  {
                if (msg.what == SUCCESS)
                    callback.onSuccess();
                if (msg.what == FAILED)
                    callback.onFailed((String) msg.obj);
            }
        }
    };

    /**
     * Returns this immediately so setFileOperateCallback can be chained; the copy and the result
     * arrive later.
     */
    public FileUtils copyAssetsToSD(final String srcPath, final String sdPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                isSuccess = true;
                copyAssetsToDst(context, srcPath, sdPath);
                if (isSuccess)
                    handler.obtainMessage(SUCCESS).sendToTarget();
                else handler.obtainMessage(FAILED, errorStr).sendToTarget();
            }
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }


    /**
     * @param srcPath  assets 资源路径
     * @param dstPath  目标路径
     */
    private void copyAssetsToDst(final Context context, final String srcPath, final String dstPath) {
        try {
            String fileNames[] = context.getAssets().list(srcPath);// 获取assets目录下的所有文件及目录名
            // AssetManager lists nothing for a plain file, so an empty listing is handled as a
            // single file and opened as a stream.
            if (fileNames.length > 0) {// 如果是目录
                LogUtil.getInstance("copyAssetsToDst").d("fileNames.length");
                File file = new File(dstPath);
                if (!file.exists()) {
                    file.mkdirs();// 如果文件夹不存在，则递归创建
                }
                for (String fileName : fileNames) {
                    // At the asset root the child name is used alone; for example, srcPath "" and
                    // fileName "a.png" give "a.png", not "/a.png".
                    if (!srcPath.equals("")) {// assets 资源路径不为根目录
                        copyAssetsToDst(context, srcPath + File.separator + fileName, dstPath
                                + File.separator + fileName);

                    } else {// 为根目录
                        copyAssetsToDst(context, fileName, dstPath + File.separator
                                + fileName);
                    }
                }

            } else {// 如果是文件
                File file = new File(dstPath);
                // Parent directories are only created on the directory branch, so copying a single
                // asset needs dstPath's parent to exist already; otherwise opening it throws and
                // the run is reported as failed.
                try (InputStream is = context.getAssets().open(srcPath);
                     FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int byteCount;
                    // Writes only byteCount bytes so the last, partial chunk carries no leftover
                    // data from the earlier read.
                    while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取
                        // buffer字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    fos.flush();// 刷新缓冲区
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Each level catches its own exception, so a failing child is recorded here while the
            // parent's loop goes on with its siblings.
            errorStr = e.getMessage();
            isSuccess = false;
        }
    }

    private boolean isProxy(Context context) {
        String proxyAddress;
        int proxyPort;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String str = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(str != null ? str : "-1");
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        return !(TextUtils.isEmpty(proxyAddress) || proxyPort == -1);
    }

    /**
     * Returns the first non-empty value from these sources in order: provider content for the buff
     * package name (or for Constants.BUFF_PACKAGE_NAME when that name is empty), then the first
     * line of the file at Constants.bf_token when read permission is granted, then "".
     */
    public static String readBuffInfo(Context mContext) {
        String comment = "";
        String packageName = ZipInfoUtils.getInstance().getBuffPackageName();
        //优先根据buff内的包名读取内容
        if (!Util.isEmpty(packageName)) {
            comment = APPContentProviderUtils.getInstance().readFromProvider(mContext, packageName);
        } else {
            //否则读取默认包名的内容
            comment = APPContentProviderUtils.getInstance().readFromProvider(mContext, Constants.BUFF_PACKAGE_NAME);
        }
        if (!Util.isEmpty(comment)) {
            LogUtil.getInstance(TAG).business("读取 comment: " + comment);
            return comment;
        } else {
            //读取本地的buff信息
            LogUtil.getInstance(TAG).business("读取本地Buff信息");
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                File mfile = new File(Constants.bf_token);
                if(mfile.exists()){
                    String mbf_token = ReadTxtFile(Constants.bf_token);
                    LogUtil.getInstance(TAG).d("readBuffInfo = " + mbf_token);
                    return mbf_token;
                }else{
                    LogUtil.getInstance(TAG).d("读取本地Buff信息: 不存在");
                }
            } else {
                LogUtil.getInstance(TAG).d("读取本地Buff信息: 无权限");
            }
            return "";
        }
    }

    /**
     * Returns only the first line, decoded as UTF-8; a directory, an empty file or any read error
     * gives "", never null.
     */
    public static String ReadTxtFile(String strFilePath)
    {
        String content = ""; //文件内容字符串
        File file = new File(strFilePath);
        //目录则返回空字符串，否则读取第一行
        if (!file.isDirectory())
        {
            try (InputStream instream = new FileInputStream(file)) {
                BufferedReader buffreader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
                String line = buffreader.readLine();
                content = line == null ? "" : line;
                instream.close();
                buffreader.close();
            } catch (Exception e) {
            }
        }
        return content;
    }
}
