package com.zenvovel.gwd;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import local.z.androidshared.ConstShared;
import local.z.androidshared.libs.myhttp.MyHttpCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check's answer: a newer version with an address is saved as napp.apk in the cache dir, no other. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @BeforeClass
    public static void stubServer() {
        StubHost.start();
    }

    @Test
    public void onlyANewerVersionIsDownloaded() throws Exception {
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
    }
}
