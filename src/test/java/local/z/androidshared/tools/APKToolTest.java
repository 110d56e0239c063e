package local.z.androidshared.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.zenvovel.gwd.Downloader;
import com.zenvovel.gwd.StubHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.zip.ZipFile;

import local.z.androidshared.ConstShared;
import local.z.androidshared.libs.myhttp.MyHttpCallback;

/** Only a newer version's installer, napp.apk from the stub server, lands in the cache dir and is offered to the system installer. */
@RunWith(RobolectricTestRunner.class)
public class APKToolTest {

    @Test
    public void newerVersionIsDownloadedAndOffered() throws Exception {
        StubHost.start();
        FragmentActivity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File apk = new File(top.getCacheDir(), "napp.apk");
        ConstShared.INSTANCE.setLocalIntVersion(90);

        // FileProvider keeps each authority's roots in a static cache, which outlives an earlier test's data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        String answer = "{\"versionCode\":%d,\"versionName\":\"1.9.6\",\"url\":\"napp.apk\"}";
        // The version the app has is not downloaded again (it would land in old.apk before the newer one lands).
        File old = new File(top.getCacheDir(), "old.apk");
        Downloader.filePath = old.getPath();
        Downloader.callback.httpDone(String.format(answer, 90), "OK", MyHttpCallback.DataSource.Net);
        Downloader.filePath = apk.getPath();
        Downloader.callback.httpDone(String.format(answer, 91), "OK", MyHttpCallback.DataSource.Net);
        Intent offer = null;
        long end = System.currentTimeMillis() + 8000;
        while (offer == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            offer = shadowOf(top).getNextStartedActivity();
        }
        assertFalse(old.exists());
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("application/vnd.android.package-archive", offer.getType());
        assertEquals("com.zenvovel.gwd.fileprovider", offer.getData().getAuthority());
        assertTrue((offer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
