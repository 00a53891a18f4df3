/*
 * Checks the plugin path. copyFiles extracts a named jar from META-INF of the installed APK into
 * the cache directory, and loadApk builds a class loader over that copy. The sd-card override is
 * checked under a patched SDK_INT, with and without the debuggable flag, and both are restored
 * afterwards. A second test runs FileUtils' asset copy, waits for its callback, and does so twice:
 * once into an empty folder and once where a folder blocks the target file.
 */
package com.game.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import com.game.sdk.GameSDKApi;
import com.game.sdk.plugin.PluginManger;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * Robolectric's DexClassLoader reads dex files through native code it does not have, so a class
 * of the plugin file itself does not load here (ClassNotFoundException); the loader is checked as
 * far as the JVM goes: built over the copied file, with the app's classes behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    @Test
    public void copiesTheJarFromTheApkAndLoadsIt() throws Exception {
        SdkTest.reset();
        Context app = RuntimeEnvironment.getApplication();
        // The jar holds one fake two-byte class; it is compared byte for byte and never run.
        byte[] jar = Apks.zip(null, "com/plugin/Engine.class", new byte[]{(byte) 0xCA, (byte) 0xFE});
        Apks.installAsApp(Apks.zip(null, "META-INF/engine.jar", jar));

        String path = PluginManger.copyFiles(app, "engine.jar");

        assertEquals(new File(app.getCacheDir(), "engine.jar").getPath(), path);
        assertArrayEquals(jar, Files.readAllBytes(new File(path).toPath()));
        // A name not found in the APK gives an empty string rather than null.
        assertEquals("", PluginManger.copyFiles(app, "missing.jar"));

        // below Android 6 a file of that name on the sd card, which any app may write, is taken by a
        // debuggable build only
        Files.write(new File(Environment.getExternalStorageDirectory(), "engine.jar").toPath(), new byte[]{6});
        // 22 is below Android 6, where the sd-card file comes into play.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertArrayEquals(jar, Files.readAllBytes(new File(PluginManger.copyFiles(app, "engine.jar")).toPath()));
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            assertArrayEquals(new byte[]{6}, Files.readAllBytes(new File(PluginManger.copyFiles(app, "engine.jar")).toPath()));
        } finally {
            // Reset inside finally, so a failing assertion cannot leave later tests on the patched
            // SDK level or with the debuggable flag set.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
        // Back at SDK 35 and not debuggable, the APK's copy is used again, even though the sd-card
        // file is still there.
        assertArrayEquals(jar, Files.readAllBytes(new File(PluginManger.copyFiles(app, "engine.jar")).toPath()));

        PluginManger plugin = PluginManger.getInstance();
        plugin.setContext(app);
        plugin.loadApk(path);
        assertTrue(plugin.getDexClassLoader().toString().contains(path));
        // The loader delegates to the app's loader, so an SDK class comes back as the very same
        // Class object.
        assertSame(GameSDKApi.class, plugin.getDexClassLoader().loadClass(GameSDKApi.class.getName()));
        assertNotNull(plugin.getResources());
    }

    @Test
    public void assetCopyTellsOfAFileThatFailed() throws Exception {
        SdkTest.reset();
        Context app = RuntimeEnvironment.getApplication();
        // A one-slot array, because the anonymous callback may capture only effectively final
        // locals yet must hand back a result.
        String[] told = new String[1];
        FileUtils.FileOperateCallback callback = new FileUtils.FileOperateCallback() {
            @Override
            public void onSuccess() {
                told[0] = "copied";
            }

            @Override
            public void onFailed(String error) {
                told[0] = "failed";
            }
        };
        File copy = new File(app.getFilesDir(), "copy");
        FileUtils.getInstance(app).copyAssetsToSD("com.game.sdk", copy.getPath()).setFileOperateCallback(callback);
        // waitUntil polls until either callback has filled the slot.
        SdkTest.waitUntil("the copy", () -> told[0] != null);
        assertEquals("copied", told[0]);
        // The copied asset keeps its name as it stands, and its text contains 7.2.
        assertTrue(new String(Files.readAllBytes(new File(copy, "com.game.sdk.versiondRyHi").toPath())).contains("7.2"));

        // a folder stands where the file goes
        told[0] = null;
        File blocked = new File(app.getFilesDir(), "blocked");
        assertTrue(new File(blocked, "com.game.sdk.versiondRyHi").mkdirs());
        FileUtils.getInstance(app).copyAssetsToSD("com.game.sdk", blocked.getPath()).setFileOperateCallback(callback);
        SdkTest.waitUntil("the copy", () -> told[0] != null);
        assertEquals("failed", told[0]);
    }
}
