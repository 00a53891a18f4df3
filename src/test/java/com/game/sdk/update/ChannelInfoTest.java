/*
 * Checks where ZipInfoUtils reads the installed APK's channel info and how that info is carried
 * into a downloaded APK. Each read resets SDK state and parses again, so the order of sources
 * shows: first the text cached in the "config" preferences, then the signing block of a v2 APK,
 * then the zip comment. The tests also check that installing an update writes the current info
 * into the new file's signing block. A last test checks that a channel taken from an APK entry
 * name or from the zip info overrides the agent id.
 */
package com.game.sdk.update;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.SDKAppService;
import com.game.sdk.testing.SdkTest;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.ZipInfoUtils;
import com.game.sdk.util.v2.SignV2Utils;
import com.game.sdk.util.zip.ZipChannelKit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {
    /**
     * Differs in every field from UpdateTest.APP_INFO, so each assertion shows which source was
     * read.
     */
    private static final String SIGNED_INFO = "{\"buffGuestId\":\"g-v2\",\"buffSpreadChannel\":\"spread_v2\","
            + "\"buffChannelInfo\":\"ch_222\",\"package_name\":\"com.v2.game\"}";

    /**
     * reset comes before every parse, so nothing from an earlier read survives except what sits in
     * shared preferences.
     */
    private static ZipInfoUtils read() {
        SdkTest.reset();
        ZipInfoUtils.getInstance().readZipInfo(RuntimeEnvironment.getApplication());
        return ZipInfoUtils.getInstance();
    }

    @Test
    public void zipInfoComesFromCacheThenSigningBlockThenComment() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("config", 0);
        // This APK has APP_INFO in its comment and SIGNED_INFO in its block. The block wins, and
        // its text is cached under zipCommentInfo.
        File signed = Apks.installAsApp(Apks.v2(Apks.zip(UpdateTest.APP_INFO)));
        SignV2Utils.getInstance().putInfoInSignArea(signed, SIGNED_INFO);
        ZipInfoUtils info = read();
        assertEquals("g-v2", info.getBuffGuestId());
        assertEquals("spread_v2", info.getBuffSpreadChannel());
        assertEquals("com.v2.game", info.getBuffPackageName());
        assertEquals("ch_222", info.getBuffChannelInfo());
        assertEquals(SIGNED_INFO, sp.getString("zipCommentInfo", ""));

        // the cached text wins over the APK; without it the zip comment of a plain APK is read
        Apks.installAsApp(Apks.zip(UpdateTest.APP_INFO));
        assertEquals("g-v2", read().getBuffGuestId());
        // commit rather than apply, so the cache is already empty when the next read runs.
        sp.edit().clear().commit();
        info = read();
        assertEquals("g-42", info.getBuffGuestId());
        assertEquals("spread_7", info.getBuffSpreadChannel());
        assertEquals("com.demo.game", info.getBuffPackageName());
    }

    @Test
    public void installWritesTheInfoIntoTheSigningBlockOfAV2Apk() throws Exception {
        SdkTest.reset();
        Apks.installAsApp(Apks.zip(UpdateTest.APP_INFO));
        ZipInfoUtils.getInstance().readZipInfo(RuntimeEnvironment.getApplication());
        // The download has no comment and a block with no info, so any info found in it afterwards
        // was written by installNormal.
        File download = Apks.write("new.apk", Apks.v2(Apks.zip(null)));

        GetDataImpl.getInstance(SdkTest.startGame()).installNormal(RuntimeEnvironment.getApplication(), download.getPath());

        JSONObject written = new JSONObject(SignV2Utils.getInstance().getInfoInSignArea(download));
        assertEquals("g-42", written.getString("buffGuestId"));
        assertEquals("com.demo.game", written.getString("package_name"));
        // The info goes only into the signing block; the zip comment stays empty.
        assertEquals("", ZipChannelKit.getZipComment(download.getPath()));
    }

    @Test
    public void channelFromApkEntryOrZipInfoOverridesTheMetaDataAgent() throws Exception {
        SdkTest.reset();
        // The channel number sits between underscores in the entry name, and it wins over the
        // ch_555 in the zip info.
        Apks.installAsApp(Apks.zip(UpdateTest.APP_INFO, "META-INF/gamechannel_777_x", "{}"));
        SdkTest.startGame();
        assertEquals("777", SDKAppService.agentid);

        SdkTest.reset();
        // Clearing the cache makes this start read the plain APK's comment again; the expected 555
        // matches ch_555 in APP_INFO.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
        Apks.installAsApp(Apks.zip(UpdateTest.APP_INFO));
        SdkTest.startGame();
        assertEquals("555", SDKAppService.agentid);
    }
}
