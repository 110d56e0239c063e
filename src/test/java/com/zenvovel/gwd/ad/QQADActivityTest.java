/*
 * Tests MainActivity's start-up ad choice against the stub server, with a fresh UserEntity as the
 * user. With no recent ad time the start launches QQADActivity and sets adcutoff. QQADActivity,
 * when run, finishes, clears that flag and stores the current time as prevadtime. With a recent
 * time and the flag still set, the start launches only RewardActivity and clears the flag.
 */
package com.zenvovel.gwd.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenvovel.gwd.MainActivity;
import com.zenvovel.gwd.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import local.z.androidshared.Shared;
import local.z.androidshared.data.entity_db.UserEntity;
import local.z.androidshared.pay.RewardActivity;
import local.z.androidshared.tools.CommonTool;
import local.z.androidshared.tools.SharePreferenceTool;
import local.z.androidshared.user.User;

/** The start-up ad: shown at the app's start unless one was shown lately; an ad cut off last time offers VIP instead. */
@RunWith(RobolectricTestRunner.class)
public class QQADActivityTest {

    @Before
    public void signedOut() {
        // Sets the host before every test, since this class has no class-level setup.
        StubHost.start();
        User.INSTANCE.setShared(new UserEntity());
    }

    /** The Activities that main starts within 3 s, or until one of cls starts. */
    private static List<String> startedBy(MainActivity main, Class<?> cls) throws InterruptedException {
        // Each round drains every queued start and records its class name. The loop stops when cls
        // appears or after 3 s, and returns everything seen, so callers can also check that
        // nothing else was started.
        List<String> started = new ArrayList<>();
        long end = System.currentTimeMillis() + 3000;
        while (!started.contains(cls.getName()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) started.add(i.getComponent().getClassName());
            }
            Thread.sleep(20);
        }
        return started;
    }

    @Test
    public void startShowsTheAdAndKeepsItsTime() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(startedBy(main, QQADActivity.class).contains(QQADActivity.class.getName()));
        // The flag stays set from the ad's start until QQADActivity clears it, so an ad that never
        // completes still reads as cut off at the next start.
        assertTrue(SharePreferenceTool.INSTANCE.getBool("adcutoff", false));

        QQADActivity page = Robolectric.buildActivity(QQADActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertFalse(SharePreferenceTool.INSTANCE.getBool("adcutoff", false));
        // The stored time may trail getNow by at most 1, in getNow's own unit.
        assertTrue(CommonTool.getNow() - SharePreferenceTool.INSTANCE.getInt("prevadtime", -1) <= 1);
        assertNull(Shared.getAdC());
    }

    @Test
    public void recentAdIsSkippedAndACutOffOneOffersVip() throws Exception {
        // A time 60 units before now counts as recent, so no ad is due.
        SharePreferenceTool.INSTANCE.save("prevadtime", CommonTool.getNow() - 60);
        SharePreferenceTool.INSTANCE.save("adcutoff", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> started = startedBy(main, RewardActivity.class);
        // Comparing the whole list checks that RewardActivity was the only Activity started, so no
        // ad page came before it.
        assertEquals(List.of(RewardActivity.class.getName()), started);
        assertFalse(SharePreferenceTool.INSTANCE.getBool("adcutoff", false));
    }
}
