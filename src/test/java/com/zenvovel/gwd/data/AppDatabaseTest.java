package com.zenvovel.gwd.data;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.data.entity_db.ChannelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import local.z.androidshared.tools.DataToolShared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The database gwd.db that App (the application of the manifest) builds: channels and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /** Room refuses the main thread, so the work runs on another one, as in the app. */
    private static void offMainThread(Runnable work) throws Exception {
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        thread.start();
        thread.join();
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    @Test
    public void storesChannelAndSetting() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        offMainThread(() -> {
            new ChannelEntity(" 李白 ", "Poem", "Author", 3, true, "").save(false);
            DataToolShared.INSTANCE.setSetting("font", "big", 0);

            List<ChannelEntity> locked = App.db.channelDao().listLocked();
            assertEquals(1, locked.size());
            assertEquals("李白", locked.get(0).getNameStr());
            assertEquals("李白_Poem_Author", locked.get(0).getId());
            assertEquals("big", DataToolShared.INSTANCE.getSetting("font"));
        });
    }

    /** A channel is keyed by name, category and subclass: one name may stand in two categories. */
    @Test
    public void sameNameInTwoCategoriesKeepsBothChannels() throws Exception {
        offMainThread(() -> {
            new ChannelEntity("李白", "Poem", "Author", 1, true, "").save(false);
            new ChannelEntity("李白", "Famous", "Author", 2, true, "").save(false);
            new ChannelEntity("李白", "Poem", "Author", 5, true, "").save(false);

            List<ChannelEntity> locked = App.db.channelDao().listLocked();
            assertEquals(2, locked.size());
            assertEquals("Famous", locked.get(0).getCategoryStr());
            assertEquals(5, locked.get(1).getPosition());
        });
    }

    /** A gwd.db of a version with no migration path to 14 is rebuilt rather than failing to open. */
    @Test
    public void oldVersionWithoutMigrationIsRebuilt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("gwd.db");
        // App's start has opened gwd.db (threads of the app may still write to it): put an old one in its place and
        // start again.
        App.db.close();
        app.deleteDatabase("gwd.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE IF NOT EXISTS store (id TEXT)");
        old.setVersion(12);
        old.close();
        app.onCreate();

        offMainThread(() -> {
            DataToolShared.INSTANCE.setSetting("font", "big", 0);
            assertEquals("big", DataToolShared.INSTANCE.getSetting("font"));
        });
    }
}
