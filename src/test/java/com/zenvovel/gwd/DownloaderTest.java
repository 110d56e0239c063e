package com.zenvovel.gwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import local.z.androidshared.ConstShared;
import local.z.androidshared.libs.myhttp.MyHttpCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The version check's answer: a newer version with an address is saved as napp.apk in the cache dir and offered to
 * the system installer; no other.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @BeforeClass
    public static void stubServer() {
        StubHost.start();
    }

    @Test
    public void onlyANewerVersionIsDownloadedAndOffered() throws Exception {
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        local.z.androidshared.tools.AppTool.topActivity = front;
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "napp.apk");
        Downloader.filePath = apk.getPath();
        ConstShared.INSTANCE.setLocalIntVersion(90);
        String offer = "{\"versionCode\":%d,\"versionName\":\"1.9.6\",\"url\":\"mingjuImg/pic0001.jpg\"}";

        Downloader.callback.httpDone(String.format(offer, 90), "OK", MyHttpCallback.DataSource.Net);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apk.exists());

        Downloader.callback.httpDone(String.format(offer, 91), "OK", MyHttpCallback.DataSource.Net);
        long end = System.currentTimeMillis() + 5000;
        while (!apk.exists() && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(apk.exists() && apk.length() > 0);
        Intent install = null;
        while (install == null && System.currentTimeMillis() < end + 3000) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(front).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
