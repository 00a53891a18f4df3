/*
 * Checks GameFileProvider under Robolectric. With the provider registered, a cache file maps to a
 * content URI under the cache root, and the resolver reports its name and size. Every provider of
 * the package is then given a foreign authority. After that, checkFileProvider returns false and
 * check posts a toast, which the main looper must run before it can be read.
 */
package com.game.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.game.sdk.example.GameActivity;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.testing.SdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    @Test
    public void contentUriServesTheFileAndAWrongAuthorityIsReported() throws Exception {
        GameActivity game = SdkTest.startGame();
        // Registers the provider with the resolver; without it, nothing would answer the query
        // below.
        Robolectric.setupContentProvider(GameFileProvider.class);
        assertTrue(GameFileProvider.checkFileProvider(game));
        File file = new File(game.getCacheDir(), "down/game.apk");
        // The file sits in a subfolder so the URI can show that the path below the cache root is
        // kept.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{7, 8, 9});

        Uri uri = GameFileProvider.getUriForFile(game, file);

        assertEquals("content://com.game.sdk.sdkinsapk/cache/down/game.apk", uri.toString());
        try (Cursor c = game.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("game.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size equals the three bytes written above.
            assertEquals(3, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The package info is edited in place, so the next check sees the new authority without a
        // reinstall.
        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        for (ProviderInfo provider : info.providers) {
            provider.authority = "com.other.game.sdkinsapk";
        }
        assertFalse(GameFileProvider.checkFileProvider(game));
        GameFileProvider.check(game);
        // check posts the toast instead of showing it at once, so the main looper is idled briefly
        // to run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("-GameFileProvider的authorities未按照规定配置-", SdkTest.latestToast());
    }
}
