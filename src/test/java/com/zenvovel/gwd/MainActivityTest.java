/*
 * Drives MainActivity under Robolectric against the stub content server, which the class starts
 * once before any test so that the app's requests reach it. Before each test a fresh ad time is
 * saved so that no start-up ad takes the first started-activity slot the tests read. The tests
 * check tab switching and the tab kept across a recreate, the two-step back, a deep link forwarded
 * to BrowsePoemActivity, the discover tab's cover, buttons and album paging, and the avatar pick,
 * crop and save path. Background answers are let in by waitFor, and shown picks the visible
 * fragment.
 */
package com.zenvovel.gwd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvovel.gwd.ui.AlbumActivity;
import com.zenvovel.gwd.ui.main.ColsFragment;
import com.zenvovel.gwd.ui.main.DiscoverFragment;
import com.zenvovel.gwd.ui.main.HomeFragment;
import com.zenvovel.gwd.ui.main.UserFragment;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import local.z.androidshared.ConstShared;
import local.z.androidshared.tools.CommonTool;
import local.z.androidshared.tools.SharePreferenceTool;
import local.z.androidshared.ui.browse.BrowsePoemActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: MainActivity's tabs, back twice, a deep link, the discover cover and the picture album. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once for the class; StubHost.start points the app's host setting at the server before
     * any Activity is built, so requests made during setup already go to it.
     */
    @BeforeClass
    public static void stubServer() {
        StubHost.start();
    }

    /** A start-up ad was shown just now, so the start shows none (the ad path is tested with the ads). */
    @Before
    public void recentAd() {
        // With the last ad time set to now, the start counts an ad as just shown and starts no ad
        // Activity, which would otherwise be the first intent that
        // shadowOf(act).getNextStartedActivity returns.
        SharePreferenceTool.INSTANCE.save("prevadtime", CommonTool.getNow());
    }

    /**
     * Polls done for at most 8 s of wall time: each round moves the main looper's clock on by 50
     * ms and sleeps 20 ms so that background threads can post their results.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        // On timeout it returns without failing, so the assertion that follows is the one that
        // reports the problem.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A last idle runs whatever was posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first non-hidden fragment in the fragment manager's order, or null while none
     * has been added, which waitFor treats as not ready yet.
     */
    private static Fragment shown(MainActivity act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFragmentAndIsKept() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity act = c.get();
        waitFor(() -> shown(act) != null);
        assertTrue(shown(act) instanceof HomeFragment);
        Class<?>[] tabs = {HomeFragment.class, ColsFragment.class, DiscoverFragment.class, UserFragment.class};
        // Clicks the tabs from last to first, so each click leaves a different tab and the loop
        // ends on home; each button must also be the entry of tabButtons at the same index and
        // become selected.
        for (int i = 3; i >= 0; i--) {
            act.findViewById(new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tabs[i].isInstance(shown(act)));
            assertTrue(act.tabButtons.get(i) == act.findViewById(new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}[i]));
            assertTrue(((View) act.tabButtons.get(i)).isSelected());
        }
        // Selects the discover tab (index 2) before saving, so the restored state differs from the
        // default home tab.
        act.findViewById(R.id.btn3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        // btn3 is saved as index 2 under the key "choose".
        assertEquals(2, saved.getInt("choose"));
        // recreate rebuilds the Activity from the saved state while the fragment manager restores
        // the old fragments too, so the check counts visible fragments in the container to make
        // sure exactly one shows.
        c.recreate();
        MainActivity again = c.get();
        waitFor(() -> shown(again) != null);
        int visible = 0;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) visible++;
        }
        // The saved tab comes back, and only its fragment shows.
        assertEquals(2, again.currentTab);
        assertEquals(1, visible);
        assertTrue(shown(again) instanceof DiscoverFragment);
    }

    @Test
    public void backOnceHintsTwiceGoesHome() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shown(act) != null);
        // Drops the intents queued during setup, so the null check after the first back sees only
        // what back itself started.
        shadowOf(act).clearNextStartedActivities();
        // The first back only arms the exit: exitPending is set, the exit dialog shows and nothing
        // is started.
        act.onBackPressed();
        assertTrue(act.exitPending);
        assertTrue(act.exitDialog.isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());
        // The second back starts a home-category intent instead of finishing, so the Activity is
        // still not finishing afterwards.
        act.onBackPressed();
        Intent home = shadowOf(act).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!act.isFinishing());
    }

    @Test
    public void deepLinkOpensItsScreen() throws Exception {
        // The str value of the link is expected to arrive as the nid extra of the browse screen
        // that MainActivity starts.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gwd://open?to=shiwen&str=sw0003"));
        MainActivity act = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Peeks rather than takes, so the intent is still queued for the getNextStartedActivity
        // below.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BrowsePoemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sw0003", next.getStringExtra("nid"));
    }

    @Test
    public void discoverShowsTheCoverOpensItsScreensAndTheAlbumPagesOn() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        act.findViewById(R.id.btn3).performClick();
        // The cover label fills only once the stub's feed answer has arrived on the main looper.
        waitFor(() -> act.findViewById(R.id.coverLabel) != null
                && ((TextView) act.findViewById(R.id.coverLabel)).getText().length() > 0);
        // Page 2 of the stub's feed starts with its fourth picture line.
        assertEquals("江行初雪图(五代 赵幹 台北故宫博物院)", ((TextView) act.findViewById(R.id.coverLabel)).getText().toString());

        // Buttons and expected Activity names match by index; each click's intent is taken off the
        // queue before the next click, so every check sees only its own button's start.
        int[] buttons = {R.id.feihuaBtn, R.id.jielongBtn, R.id.chengyuBtn, R.id.xcgBtn, R.id.yiBtn, R.id.kaoBtn};
        String[] screens = {"feihua.FeihuaActivity", "jielong.JielongActivity", "chengyu.ChengyuActivity",
                "xcg.XcgActivity", "yi.YiActivity", "kao.KaoActivity"};
        for (int i = 0; i < 6; i++) {
            act.findViewById(buttons[i]).performClick();
            assertEquals("com.zenvovel.gwd.ui.discover." + screens[i],
                    shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }

        act.findViewById(R.id.coverImg).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not start the album by itself, so it is built from the intent that the
        // cover click queued.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        assertEquals(12, album.getTotalNum());
        // The counter reads position + 1 over the total: item 0 shows 1/12, and item 3 shows 4/12
        // below.
        assertEquals("1/12", album.getPageCounter().getText().toString());
        // Moves to pages 1, 2 and 3 one at a time, idling after each, so every page change is
        // handled in turn.
        for (int i = 1; i <= 3; i++) {
            album.getViewPager().setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Item 3's id is empty until the next feed page's answer fills it, so the wait ends when
        // that answer has arrived.
        waitFor(() -> album.getItems().get(3).getPicIdout().length() > 0);
        // Swiping to the fourth picture fetched feed page 3.
        assertEquals("pic0007", album.getItems().get(3).getPicIdout());
        assertEquals("4/12", album.getPageCounter().getText().toString());
        assertEquals("渔庄秋霁图(元代 倪瓒 上海博物馆)", album.getImgLabel().getText().toString());
    }

    @Test
    public void pickedAvatarIsCroppedSquareAndSaved() throws Exception {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        act.findViewById(R.id.btn4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A 40 x 20 PNG stands in for the photo picked from the gallery; the saved avatar is
        // expected as 20 x 20.
        File picked = new File(act.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 101 carries the picked image; MainActivity answers it by starting the
        // cropper for result under code 203.
        act.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The second child of the cropper's layout is clicked, and the result code and intent that
        // the cropper then holds are passed back to MainActivity under 203.
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        act.onActivityResult(203, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // After the crop result, the file at the shared avatar path must hold the square picture,
        // and faceupload must hold a positive value.
        Bitmap avatar = BitmapFactory.decodeFile(ConstShared.INSTANCE.getAvatarPath());
        assertEquals(20, avatar.getWidth());
        assertEquals(20, avatar.getHeight());
        assertTrue(SharePreferenceTool.INSTANCE.getLong("faceupload", 0) > 0);
    }
}
