package com.game.sdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.game.sdk.util.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(MResource.getLayoutID(a, "a_sdk_dialog_loading") != 0);
        assertTrue(a.getApplication() instanceof SDKApplication);
        GameSDKApi api = GameSDKApi.getInstance(a);
        assertNotNull(api);
        System.out.println("LAYOUT ID " + Integer.toHexString(MResource.getLayoutID(a, "a_sdk_dialog_loading")));
    }
}
