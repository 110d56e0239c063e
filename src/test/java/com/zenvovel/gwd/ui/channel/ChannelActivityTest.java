/*
 * Drives the channel editor and the channel search page under Robolectric, with StubHost started
 * once for the whole class. Each test opens the home tab, builds ChannelActivity and waits for its
 * adapter to fill, then changes channels, some of them through ChannelSearchActivity. After the
 * editor is closed, each test waits until ZTab.channelList holds a new list object, then checks it
 * and the locked rows in App.db, which are read through HomeTabTest.inBackground. Row holders are
 * tapped only after their RecyclerView has been measured and laid out.
 */
package com.zenvovel.gwd.ui.channel;

import static com.zenvovel.gwd.ui.main.HomeTabTest.inBackground;
import static com.zenvovel.gwd.ui.main.HomeTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.R;
import com.zenvovel.gwd.StubHost;
import com.zenvovel.gwd.data.entity_db.ChannelEntity;
import com.zenvovel.gwd.ui.main.HomeTabTest;
import com.zenvovel.gwd.unit.zpager.ZTab;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Channel editing and channel search, seen on the home tab's channels. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    @BeforeClass
    public static void stub() {
        StubHost.start();
    }

    /**
     * The home tab is opened first; the editor is then created with setup(), and the method
     * returns only once the editor's adapter list is non-empty, so no test edits a page that is
     * still loading.
     */
    private ActivityController<ChannelActivity> openChannels() throws InterruptedException {
        HomeTabTest.openHome();
        ActivityController<ChannelActivity> c = Robolectric.buildActivity(ChannelActivity.class).setup();
        waitFor(() -> !c.get().mAdapter.getList().isEmpty());
        return c;
    }

    /**
     * The dao call runs inside inBackground, and its result comes out through an AtomicReference
     * because a lambda cannot assign a local; the value is read after inBackground has returned.
     */
    private static List<ChannelEntity> stored() throws InterruptedException {
        AtomicReference<List<ChannelEntity>> out = new AtomicReference<>();
        inBackground(() -> out.set(App.db.channelDao().listLocked()));
        return out.get();
    }

    /**
     * Sets the term and then fires IME_ACTION_SEARCH on the bar, the path a keyboard's search key
     * takes.
     */
    private static void search(ChannelSearchActivity s, String key) {
        s.searchBar.setText(key);
        s.searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void foundChannelIsAddedToTheHomeTab() throws Exception {
        ActivityController<ChannelActivity> c = openChannels();
        ChannelSearchActivity s = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        search(s, "杜甫");
        waitFor(() -> !s.mAdapter.getList().isEmpty());
        ChannelEntity found = s.mAdapter.getList().get(0);
        assertEquals("杜甫", found.getNameStr());
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        // A RecyclerView has no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        s.closePage();

        c.pause().resume();
        c.get().closePage();
        // The added channel reaches ZTab.channelList only after the editor closes, so the test
        // waits for it; the tab list then has 3 entries and the store has one locked row with the
        // found channel's id.
        waitFor(() -> ZTab.channelList.get().stream().anyMatch(e -> e.getNameStr().equals("杜甫")));
        assertEquals(3, ZTab.channelList.get().size());
        List<ChannelEntity> locked = stored();
        assertEquals(1, locked.size());
        assertEquals(found.getId(), locked.get(0).getId());
    }

    @Test
    public void chosenChannelTappedOffAndOnStaysChosen() throws Exception {
        inBackground(() -> {
            new ChannelEntity("类型0", "Poem", "Leixing", 0, true, "").save(false);
            new ChannelEntity("杜甫", "Poem", "Author", 1, true, "").save(false);
        });
        ActivityController<ChannelActivity> c = openChannels();
        ChannelSearchActivity s = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        search(s, "杜甫");
        waitFor(() -> !s.mAdapter.getList().isEmpty());
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The clock moves one second between the two taps, so the second tap does not come within
        // a second of the first; off and on again, the chosen channel is still one of the two
        // stored rows.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        s.closePage();

        c.pause().resume();
        List<ChannelEntity> tabs = ZTab.channelList.get();
        c.get().closePage();
        // Compares references: the wait ends when closing has put a different list object into
        // ZTab.channelList, whatever that list contains.
        waitFor(() -> ZTab.channelList.get() != tabs);
        assertEquals(2, stored().size());
    }

    @Test
    public void lockedChannelsStayWithinTheLimit() throws Exception {
        inBackground(() -> {
            // Eighteen locked rows and one unlocked row at position 30; the page then counts 20
            // locked, which is the limit the toast below names.
            for (int i = 0; i < 18; i++) new ChannelEntity("类型" + i, "Poem", "Leixing", i, true, "").save(false);
            new ChannelEntity("李白", "Poem", "Author", 30, false, "").save(false);
        });
        ActivityController<ChannelActivity> c = openChannels();
        ChannelAdapter adapter = c.get().mAdapter;
        assertEquals(20, adapter.getLockedSize());
        RecyclerView rv = c.get().findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        // A height of 4000 pixels lays out rows down to the last one, so its holder exists to be
        // tapped.
        rv.layout(0, 0, 1080, 4000);
        int last = adapter.getItemCount() - 1;
        ((ChannelAdapter.ChannelHolder) rv.findViewHolderForAdapterPosition(last)).getTitleLabel().performClick();

        // Idling the main looper lets the toast show; the tap is refused, so 20 stay locked and
        // the last row stays unlocked, and the store keeps only the 18 saved rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多可选择20个栏目", ShadowToast.getTextOfLatestToast());
        assertEquals(20, adapter.getLockedSize());
        assertFalse(adapter.getList().get(last).isLocked());
        List<ChannelEntity> tabs = ZTab.channelList.get();
        c.get().closePage();
        waitFor(() -> ZTab.channelList.get() != tabs);
        assertEquals(21, ZTab.channelList.get().size());
        assertEquals(18, stored().size());
    }

    @Test
    public void emptySearchAddsNothing() throws Exception {
        ActivityController<ChannelActivity> c = openChannels();
        ChannelSearchActivity s = Robolectric.buildActivity(ChannelSearchActivity.class).setup().get();
        // A term that finds nothing says so, also when the box's once-a-second check runs before the answer.
        search(s, "无此栏目");
        Thread.sleep(1500);
        waitFor(() -> s.loadingView.getVisibility() == View.VISIBLE);
        // A term of nothing but spaces is refused with a toast and leaves the result list empty.
        search(s, "  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(s.mAdapter.getList().isEmpty());
        s.closePage();

        c.pause().resume();
        List<ChannelEntity> tabs = ZTab.channelList.get();
        c.get().closePage();
        // Nothing was added, so the closed editor leaves 2 tabs and no locked rows.
        assertTrue(c.get().isFinishing());
        waitFor(() -> ZTab.channelList.get() != tabs);
        assertEquals(2, ZTab.channelList.get().size());
        assertTrue(stored().isEmpty());
    }
}
