/*
 * Tests of the home tab, run against StubHost. Host adds a HomeFragment to android.R.id.content.
 * openHome builds that host and waits until a tab is selected and the 推荐 page has rows, so every
 * test starts from a loaded recommend feed. Room writes go through inBackground before the
 * fragment opens, so the pages built afterwards can read them. waitFor polls conditions that need
 * both the main looper and worker threads to make progress. The three tests cover recommend
 * paging, a filter page built from a saved channel, and the 足迹 history list with paging and a type
 * filter.
 */
package com.zenvovel.gwd.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.StubHost;
import com.zenvovel.gwd.data.entity_db.ChannelEntity;
import com.zenvovel.gwd.ui.main.home_childs.HomeChildView;
import com.zenvovel.gwd.ui.main.home_childs.HomeHistoryView;
import com.zenvovel.gwd.unit.zpager.ZView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import local.z.androidshared.ConstShared;
import local.z.androidshared.data.entity.DictListEntity;
import local.z.androidshared.data.entity.FamousEntity;
import local.z.androidshared.data.entity.ListEntity;
import local.z.androidshared.data.entity.PoemEntity;
import local.z.androidshared.data.entity.WordImageEntity;
import local.z.androidshared.data.entity_db.HistoryEntity;
import local.z.androidshared.tools.SharePreferenceTool;
import local.z.androidshared.unit.BaseActivitySharedS2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab (HomeFragment) against the stub content server: recommend feed, a filter page, 足迹. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /** Hosts the home tab as the main screen does. */
    public static class Host extends BaseActivitySharedS2 {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment before setup() returns, which openHome relies on
            // when it reads HomeFragment.instance.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        }
    }

    /**
     * Runs once for the whole class, before any host is built.
     */
    @BeforeClass
    public static void stub() {
        StubHost.start();
    }

    /**
     * Polls up to 400 rounds. Each round moves the looper clock 20 ms forward so delayed posts
     * run, then sleeps 20 ms so worker threads can progress. The final assertion fails the test if
     * the condition never held, after about 8 s of real time.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Room refuses the main thread: database work of the test runs on its own thread. */
    public static void inBackground(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        // join blocks until the write is done, so the data is there before the caller goes on.
        t.join();
    }

    public static HomeFragment openHome() throws InterruptedException {
        Robolectric.buildActivity(Host.class).setup();
        // The fragment is read back through its static instance, not kept from the transaction.
        HomeFragment home = HomeFragment.instance.get();
        // A current index of -1 or below means no tab has been selected yet.
        waitFor(() -> home.getMyTab().getCurrent() >= 0);
        // The recommend page opens first: its feed is in before anything else happens.
        waitFor(() -> !rows(home.getMyPager().getPageOrNull("推荐", ConstShared.Category.Undefined, ConstShared.Subclass.Undefined)).isEmpty());
        return home;
    }

    public static List<ListEntity> rows(ZView page) {
        // Only a HomeChildView has a table manager, so this cast assumes page is a HomeChildView.
        return ((HomeChildView) page).getTableManager().getAdapter().getList();
    }

    @Test
    public void recommendShowsFeedAndLoadsNextPage() throws Exception {
        HomeFragment home = openHome();
        // After opening, the selected tab index is 1, which is the recommend page.
        assertEquals(1, home.getMyTab().getCurrent());
        ZView page = home.getMyPager().getPageOrNull("推荐", ConstShared.Category.Undefined, ConstShared.Subclass.Undefined);
        List<ListEntity> first = rows(page);
        assertTrue(first.stream().anyMatch(e -> e instanceof PoemEntity && ((PoemEntity) e).getNameStr().equals("静夜思")));
        assertTrue(first.stream().anyMatch(e -> e instanceof FamousEntity));
        assertTrue(first.stream().anyMatch(e -> e instanceof DictListEntity && !((DictListEntity) e).getNameStr().isEmpty()));
        assertTrue(first.get(0) instanceof WordImageEntity);
        // The first page's size is saved so the next check can look only at rows that arrived
        // after it.
        int n = first.size();

        ((HomeChildView) page).tableMore();
        waitFor(() -> rows(page).size() > n);
        // A single tableMore moves the page index to 2.
        assertEquals(2, page.getIndex());
        assertTrue(rows(page).subList(n, rows(page).size()).stream().anyMatch(e -> e instanceof PoemEntity));
    }

    @Test
    public void authorFilterPageShowsThatAuthorsPoems() throws Exception {
        // The channel row, with category Poem and subclass Author, is saved before the fragment
        // opens. That lets the home tab build a page for it, found below with the matching enum
        // values.
        inBackground(() -> new ChannelEntity("李白", "Poem", "Author", 0, true, "").save(false));
        HomeFragment home = openHome();
        // The key is cleared first, so the assertion shows that this very tab change wrote it.
        SharePreferenceTool.INSTANCE.remove("recommendleave");
        home.getMyTab().setCurrent(2);
        // Leaving the recommend page marks the time, for its reload check on return.
        assertTrue(SharePreferenceTool.INSTANCE.isContains("recommendleave"));
        ZView page = home.getMyPager().getPageOrNull("李白", ConstShared.Category.Poem, ConstShared.Subclass.Author);
        // A missing page makes waitFor time out and fail, rather than throw inside the lambda.
        waitFor(() -> page != null && !rows(page).isEmpty());
        assertTrue(rows(page).size() > 1);
        for (ListEntity e : rows(page)) {
            assertEquals("李白", ((PoemEntity) e).getAuthor());
        }
        // This author's poems fit on one page, so no further page is offered.
        assertFalse(((HomeChildView) page).getModel().getHasNextPage());
    }

    @Test
    public void historyShowsStoredEntriesByTypeAndPages() throws Exception {
        inBackground(() -> {
            // The loop inserts 22 poem rows with t from 1000 to 1021, and one Famous row with t
            // 999 follows: 23 rows in all.
            for (int i = 0; i < 22; i++) {
                HistoryEntity h = new HistoryEntity(ConstShared.Category.Poem);
                h.setIdStr("sw" + i);
                h.setNameStr("诗" + i);
                h.setT(1000 + i);
                App.db.historyDao().insertOrUpdate(h);
            }
            HistoryEntity f = new HistoryEntity(ConstShared.Category.Famous);
            f.setIdStr("mj1");
            f.setNameStr("举头望明月");
            f.setT(999);
            App.db.historyDao().insertOrUpdate(f);
        });
        HomeFragment home = openHome();
        home.getMyTab().setCurrent(0);
        HomeHistoryView history = (HomeHistoryView) home.getMyPager().getPageOrNull("足迹", ConstShared.Category.History, ConstShared.Subclass.Undefined);
        // The first load shows 20 rows, newest first. 诗21 has the largest t (1021), so it comes
        // first.
        waitFor(() -> history.getCenterTable().getList().size() == 20);
        assertEquals("诗21", ((HistoryEntity) history.getCenterTable().getList().get(0)).getNameStr());

        history.loadMore();
        // loadMore adds the last three rows: 20 + 3 = 23. The unfiltered list includes the Famous
        // row.
        waitFor(() -> history.getCenterTable().getList().size() == 23);

        // Button 2 limits the list to 名句, which leaves only the single Famous row.
        history.getBtnGroup().getChildAt(2).performClick(); // 名句
        waitFor(() -> history.getCenterTable().getList().size() == 1);
        assertEquals("Famous", ((HistoryEntity) history.getCenterTable().getList().get(0)).getCategoryName());
    }
}
