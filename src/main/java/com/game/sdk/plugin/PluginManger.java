/*
 * Finds a plugin file, puts it in the cache directory, and loads classes and resources from it at
 * runtime. copyFiles tries, in order, the sd card (debuggable builds below API 23 only), a
 * matching META-INF entry inside the host APK, and then the assets. loadApk then reads the
 * archive's package info, builds a DexClassLoader whose parent is the host loader, and builds
 * Resources from an AssetManager pointed at the file. setContext must be called before loadApk.
 * The singleton keeps the state of the last load.
 */
package com.game.sdk.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;

import com.game.sdk.util.Util;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginManger {
    /**
     * Must be set before loadApk, which dereferences it at once.
     */
    private Context context;
    private PackageInfo packageInfo;

    public Resources getResources() {
        return resources;
    }

    /**
     * Stays null, or keeps the previous load's value, when the reflective AssetManager setup in
     * loadApk fails.
     */
    private Resources resources;
    private DexClassLoader dexClassLoader;

    public DexClassLoader getDexClassLoader() {
        return dexClassLoader;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
    public void loadApk(String apkPath){

        // Private "dex" directory used as the optimized-output folder for the class loader.
        File file = context.getDir("dex", Context.MODE_PRIVATE);
        if (!file.exists()){
            file.mkdirs();
        }
       // getPackageArchiveInfo returns null when the archive cannot be parsed, so callers of
       // getPackageInfo must allow for null.
       packageInfo =  context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
       dexClassLoader = new DexClassLoader(apkPath,
               file.getAbsolutePath(),
               null,
               context.getClassLoader());

        try {
            // addAssetPath is not public API and is reached by reflection. Failures are only
            // printed, so loadApk still returns normally.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method method = AssetManager.class.getMethod("addAssetPath",String.class);
            method.invoke(assetManager,apkPath);
            resources = new Resources(assetManager,context.getResources().getDisplayMetrics(),context.getResources().getConfiguration());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }
    /**
     * 单例模式
     * */
    private static final PluginManger ourInstance = new PluginManger();
    /**
     * Eagerly built, so every caller shares one loader and one set of resources.
     */
    public static PluginManger getInstance() {
        return ourInstance;
    }
    private PluginManger() {
    }

    /**
     * 将jar包拷贝到一个私有的有权限可读的文件夹上
     *
     * Context context
     * String jarName
     * return String 拷贝后的地址
     */
    public static String copyFiles(Context context, String jarName) throws Exception{

        // The copy always lands in the cache directory under jarName. It is created empty first if
        // missing.
        String targetPath = context.getCacheDir().getAbsolutePath() + File.separator + jarName;
        File outputFile = new File(targetPath);

        if (!outputFile.exists()) {

            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
        };
        // True on API 23 (M) and later, where the sd-card route is skipped entirely.
        boolean checkPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // Any app may write to the sd card, so only a debuggable build takes the code found there.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!checkPermission && debuggable) {//小于23
            String sdPath = Util.getPhoneRootPath() + File.separator + jarName;
            File sdFile = new File(sdPath);
            //如果存在的话 读取sd卡的
            if (sdFile.exists()) {
                // copyFile overwrites the cached file and closes this stream.
                copyFile(outputFile, new FileInputStream(sdFile));
                return targetPath;
            }
        }
        // 优先强制去解压
        boolean copySuccess = copyMetaInfDex(context, jarName, outputFile);
        // Only the APK's own META-INF is tried before the assets.
        if (copySuccess) return targetPath;

        //去asset目录下 查找引擎dex
        String[] assetNames = context.getAssets().list("");
        // An asset matches when its name contains jarName, but the stream opened is always the
        // asset named exactly jarName.
        for (String name : assetNames) {

            if (!name.contains( jarName))
                continue;

            copyFile(outputFile,context.getAssets().open(jarName));
            return targetPath;
        }
        // Returns an empty path when no source matched; the empty cached file may remain.
        return "";
    }
    //私有文件拷贝
    public static void copyFile(File outputFile, InputStream input) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(outputFile.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int size = 0;
            while ((size = input.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }  finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断sd卡是否可用
     *
     * @return boolean true 可用 false 不可用
     */
    public static boolean hasExternalStorage() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    /**
     * 将dex解压到指定文件
     * @return 返回是否解压成功
     */

    public static boolean copyMetaInfDex(Context context, String jarName, File outputFile) {
        // With jarName "a.dex", any entry whose name contains "META-INF/a.dex" matches.
        String dexMetaName = "META-INF" + "/" + jarName;
        ZipFile zipFile = null;
        boolean copy = false;
        try {
            String apkPath = context.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(apkPath);
            ZipEntry entry;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {

                entry = entries.nextElement();

                String name = entry.getName();

                if (!name.contains(dexMetaName))
                    continue;

                // Every matching entry is copied onto the same file, so the last match is what
                // remains.
                copyFile(outputFile, zipFile.getInputStream(entry));
                copy = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // True when at least one entry matched, even if a copy failed partway.
        return copy;
    }
}
