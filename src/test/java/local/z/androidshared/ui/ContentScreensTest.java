/*
 * Robolectric tests that open the content screens against the stub server and check their text,
 * the activity each tap would start, and the history rows a visit writes. Screen data arrives on
 * another thread, so every check goes through waitFor, which pumps the main looper until a
 * condition holds. texts, content and rows read what a screen shows. open builds a screen from
 * name/value extras and waits for its first result. offMain runs Room queries off the main thread.
 * The server is started once for the class, and the retry test points the app at a dead port, then
 * starts the stub server again.
 */
package local.z.androidshared.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvovel.gwd.App;
import com.zenvovel.gwd.StubHost;

import local.z.androidshared.R;
import local.z.androidshared.data.entity.PoemEntity;
import local.z.androidshared.data.entity_db.HistoryEntity;
import local.z.androidshared.libs.table.TableManager;
import local.z.androidshared.ui.browse.BrowseAuthorActivity;
import local.z.androidshared.ui.browse.BrowseBookActivity;
import local.z.androidshared.ui.browse.BrowseBookChapterActivity;
import local.z.androidshared.ui.browse.BrowseFamousActivity;
import local.z.androidshared.ui.browse.BrowsePoemActivity;
import local.z.androidshared.ui.special.SpecialActivity;
import local.z.androidshared.unit.BaseActivitySharedS2;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content screens that the lists open, against the stub content server. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    /**
     * A bare subclass, so the first test has a BaseActivitySharedS2 to build and to host a
     * hand-made list.
     */
    public static class ListActivity extends BaseActivitySharedS2 {
    }

    /**
     * Runs once before all tests; every screen here loads its data over the network from StubHost.
     */
    @BeforeClass
    public static void stubServer() {
        StubHost.start();
    }

    /** Runs the main looper until done holds (the answers come from the stub server's thread). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise it gives up after 500 rounds of idle plus 10 ms, about five seconds, and the
        // assert below reports the failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * Depth-first in child order, which is why tests can index the result. Only each TextView's
     * own visibility is checked, so a visible TextView inside a hidden parent is still collected.
     * A null view gives an empty list, because instanceof is false for null.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static List<String> content(Activity act) {
        return texts(act.findViewById(R.id.content));
    }

    /** Room refuses the main thread. */
    static <T> T offMain(Callable<T> work) throws Exception {
        Object[] out = new Object[1];
        Thread t = new Thread(() -> {
            try {
                out[0] = work.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        t.join();
        @SuppressWarnings("unchecked") T r = (T) out[0];
        return r;
    }

    @Test
    public void poemRowOpensItsPoem() throws Exception {
        ListActivity act = Robolectric.buildActivity(ListActivity.class).setup().get();
        SwipeRefreshLayout srl = new SwipeRefreshLayout(act);
        RecyclerView rv = new RecyclerView(act);
        srl.addView(rv);
        act.setContentView(srl);
        AllAdapter adapter = new AllAdapter(act);
        // The TableManager is built only for its constructor's effect; its reference is not kept.
        new TableManager(act, srl, rv, adapter);
        PoemEntity poem = new PoemEntity();
        // sw0001 is an id the stub server can answer for; the poem page fetches the full text by
        // it.
        poem.fillByJson(new JSONObject("{\"idnew\":\"sw0001\",\"nameStr\":\"静夜思\",\"author\":\"李白\"}"));
        adapter.getList().add(poem);
        adapter.notifyDataSetChanged();
        // RecyclerView creates view holders only during layout, so without this measure and layout
        // pass, findViewHolderForAdapterPosition(0) below would give null.
        srl.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        srl.layout(0, 0, 480, 800);

        // Robolectric does not launch the started activity. The intent is queued on the shadow,
        // and the next line takes it.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BrowsePoemActivity.class.getName(), next.getComponent().getClassName());
        BrowsePoemActivity page = Robolectric.buildActivity(BrowsePoemActivity.class, next).setup().get();
        // The title is the signal that the content has loaded. The author line adds the dynasty in
        // 〔〕, and the poem's lines are joined with a newline.
        waitFor(() -> content(page).contains("静夜思"));
        assertTrue(content(page).contains("〔唐代〕李白"));
        assertTrue(content(page).contains("床前明月光，疑是地上霜。\n举头望明月，低头思故乡。"));

        // Its famous line opens in turn.
        for (View row : rows(page)) {
            // The cast assumes every direct child of the content view is a TextView; any other
            // kind of row would throw ClassCastException here.
            if (((TextView) row).getText().toString().equals("举头望明月，低头思故乡。")) row.performClick();
        }
        assertEquals(BrowseFamousActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only direct children of the content view, hidden ones included, unlike texts, which walks
     * the whole tree and skips hidden TextViews.
     */
    static List<View> rows(Activity act) {
        ViewGroup content = act.findViewById(R.id.content);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) out.add(content.getChildAt(i));
        return out;
    }

    @Test
    public void searchShowsWhatHoldsTheKeyAndNothingForAnUnknownKey() throws Exception {
        Intent found = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchKey", "明月");
        SearchActivity act = Robolectric.buildActivity(SearchActivity.class, found).setup().get();
        // 诗文 is a section heading; once it shows, the hits follow as "title  〔dynasty〕author"
        // rows, together with matching famous lines.
        waitFor(() -> content(act).contains("诗文"));
        assertTrue(content(act).contains("静夜思  〔唐代〕李白"));
        assertTrue(content(act).contains("水调歌头·明月几时有  〔宋代〕苏轼"));
        assertTrue(content(act).contains("举头望明月，低头思故乡。"));

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchKey", "无此字句");
        SearchActivity none = Robolectric.buildActivity(SearchActivity.class, unknown).setup().get();
        // An unknown key leaves the content empty and shows the empty text in the loading view
        // instead.
        waitFor(() -> texts(none.findViewById(R.id.loading_view)).contains("暂无内容"));
        assertEquals(0, rows(none).size());
    }

    @Test
    public void aVisitAppearsInHistoryOncePerItem() throws Exception {
        Intent line = new Intent(RuntimeEnvironment.getApplication(), BrowseFamousActivity.class).putExtra("nid", "mj0010");
        BrowseFamousActivity first = Robolectric.buildActivity(BrowseFamousActivity.class, line).setup().get();
        waitFor(() -> content(first).contains("《论语·学而篇》"));
        // History is written asynchronously, so the query is polled until the row appears.
        waitFor(() -> offMain(() -> App.db.historyDao().getOne("mj0010", "Famous")) != null);
        HistoryEntity h = offMain(() -> App.db.historyDao().getOne("mj0010", "Famous"));
        assertEquals("学而时习之，不亦说乎？有朋自远方来，不亦乐乎？", h.getNameStr());
        assertEquals("孔子", h.getAuthor());

        BrowseFamousActivity again = Robolectric.buildActivity(BrowseFamousActivity.class, line).setup().get();
        waitFor(() -> content(again).contains("《论语·学而篇》"));
        // Gives a second, unwanted history write time to land before counting, so a count of 1
        // means the repeat visit added no row.
        Thread.sleep(300);
        assertEquals(1, (int) offMain(() -> App.db.historyDao().count("Famous")));
    }

    static <T extends Activity> T open(Class<T> cls, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras are read in pairs, name then value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        // The wait ends on the first rows, or on any non-empty text in the loading view, such as
        // an empty or error message. So it also returns for a screen that failed, and the caller's
        // asserts decide.
        waitFor(() -> rows(act).size() > 0 || texts(act.findViewById(R.id.loading_view)).stream().anyMatch(t -> !t.isEmpty()));
        return act;
    }

    static void tap(Activity act, String text) {
        for (View row : rows(act)) {
            // Every row with that exact text is clicked. If none matches, nothing happens, and the
            // caller's next assert fails.
            if (((TextView) row).getText().toString().equals(text)) row.performClick();
        }
    }

    @Test
    public void bookShowsItsChaptersAndAChapterItsText() throws Exception {
        BrowseBookActivity book = open(BrowseBookActivity.class, "nid", "lunyu");
        // The first two texts are the book title and the author. Chapters then follow under their
        // part headings, 上论 and 下论.
        assertEquals(List.of("《论语》", "孔子"), content(book).subList(0, 2));
        assertTrue(content(book).containsAll(List.of("上论", "学而篇", "为政篇", "下论", "卫灵公篇")));
        tap(book, "为政篇");
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals("lunyu02", next.getStringExtra("id"));
        BrowseBookChapterActivity chapter = open(BrowseBookChapterActivity.class, "id", "lunyu02");
        // Index 0 precedes the chapter title; index 2 holds the chapter text.
        assertEquals("为政篇", content(chapter).get(1));
        assertTrue(content(chapter).get(2).contains("温故而知新"));
    }

    @Test
    public void authorShowsTheirWorks() throws Exception {
        BrowseAuthorActivity author = open(BrowseAuthorActivity.class, "nid", "dufu");
        assertEquals("杜甫", content(author).get(0));
        // The heading carries the count of works: 4 titles give 诗文（4）.
        assertTrue(content(author).containsAll(List.of("诗文（4）", "春望", "绝句", "春夜喜雨", "登高")));
        tap(author, "登高");
        assertEquals("sw0031", shadowOf(author).getNextStartedActivity().getStringExtra("nid"));
    }

    @Test
    public void specialTopicListsItsPoemsAndChapters() throws Exception {
        SpecialActivity topic = open(SpecialActivity.class, "name", "高中文言文", "category", "Poem", "subclass", "Special");
        // open may return as soon as the heading row exists, so this waits for the entries as
        // well.
        waitFor(() -> rows(topic).size() > 1);
        assertEquals(List.of("高中文言文", "第一章  《道德经》", "第八章  《道德经》", "逍遥游  《庄子》", "离骚  《楚辞》"), content(topic));
        tap(topic, "逍遥游  《庄子》");
        Intent next = shadowOf(topic).getNextStartedActivity();
        // An entry from a book opens the chapter screen, not the poem screen, and passes the
        // chapter id as "id".
        assertEquals(BrowseBookChapterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhuangzi01", next.getStringExtra("id"));
    }

    @Test
    public void specialTopicThatFailsOffersARetry() throws Exception {
        // Port 0 makes the system pick a free port. Closing the socket leaves nothing listening
        // there, so requests to that host are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("gwd.host", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        SpecialActivity topic;
        ViewGroup loading;
        try {
            topic = open(SpecialActivity.class, "name", "高中文言文", "category", "Poem", "subclass", "Special");
            loading = topic.findViewById(R.id.loading_view);
            waitFor(() -> texts(loading).contains("网络异常，稍候重试\n点击重试"));
        } finally {
            // In finally, so the stub server is started again even if the wait fails; the retry
            // below depends on it.
            StubHost.start();
        }
        // Child 1 of the loading view is the tap target for the retry. The topic then loads as in
        // the previous test, whose fifth text is 离骚.
        loading.getChildAt(1).performClick();
        waitFor(() -> rows(topic).size() > 1);
        assertEquals("离骚  《楚辞》", content(topic).get(4));
    }
}
