/*
 * Robolectric tests of the categories screen. Host puts a ColsFragment into a plain FrameLayout,
 * and two helpers drive it: run advances the main looper in 16 ms steps, and cell scrolls a page's
 * RecyclerView to a named row and returns its laid-out view. The first test clicks an author cell
 * and follows the recorded intent into SpecialActivity, polling until its list has filled. The
 * second switches to the author page, jumps through the right menu and waits for that menu to
 * slide away. The third opens ColsActivity as a filter dialog and checks the highlighted row and
 * the result it returns.
 */
package com.zenvovel.gwd.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.gwd.StubHost;
import com.zenvovel.gwd.ui.main.cols_childs.ColsChild;
import com.zenvovel.gwd.ui.main.cols_childs.ColsEntity;
import com.zenvovel.gwd.unit.expandDialog.ColsActivity;

import local.z.androidshared.ConstShared;
import local.z.androidshared.R;
import local.z.androidshared.ui.special.SpecialActivity;
import local.z.androidshared.unit.BaseActivity;
import local.z.androidshared.unit.ui_colorsize_base.CSInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The categories tab (tab 1) and its filter dialog. */
@RunWith(RobolectricTestRunner.class)
public class ColsFragmentTest {
    /**
     * Keeps the fragment in a field so tests can reach its pager, menu and row directly.
     */
    public static class Host extends BaseActivity {
        ColsFragment cols;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // A fragment transaction needs a container id, and a FrameLayout built in code has
            // none until one is set here.
            root.setId(View.generateViewId());
            setContentView(root);
            cols = new ColsFragment();
            // commitNow attaches the fragment synchronously, so its views exist by the time
            // setup() returns.
            getSupportFragmentManager().beginTransaction().add(root.getId(), cols).commitNow();
        }
    }

    /** Lets the looper run for ms (frames, animations, posted jobs). */
    private static void run(Activity act, long ms) {
        // The time is rounded up to whole 16 ms steps. For example, run(act, 50) idles at t = 0,
        // 16, 32 and 48, which is 64 ms in all.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The cell of name on a page, laid out. */
    private static View cell(Activity act, ColsChild page, String name) {
        List<ColsEntity> list = page.getRecyclerAdapter().getList();
        int pos = -1;
        // If the name occurs more than once, the last match is kept. Rows whose category is
        // Undefined never match, so only rows with a real category are found.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNameStr().equals(name) && list.get(i).getCategory() != ConstShared.Category.Undefined) pos = i;
        }
        // Scrolling first makes the RecyclerView bind a holder for pos, and the 50 ms run gives it
        // a layout pass. Without this, findViewHolderForAdapterPosition has nothing bound for an
        // off-screen row.
        page.getRecyclerView().scrollToPosition(pos);
        run(act, 50);
        return page.getRecyclerView().findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void authorNameOpensThatAuthorsList() throws Exception {
        // The stub host is started before the activity is built, so the requests made during
        // startup reach it.
        StubHost.start();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        run(host, 100);
        ColsChild poems = host.cols.getPageAdapter().getViewLists().get(0);
        cell(host, poems, "李白").performClick();

        // Robolectric records started activities instead of launching them, and this call takes
        // the next recorded intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), next.getComponent().getClassName());
        SpecialActivity list = Robolectric.buildActivity(SpecialActivity.class, next).setup().get();
        LinearLayout content = list.findViewById(R.id.content);
        // The author list fills asynchronously. This polls up to 500 times, idling the looper and
        // then sleeping 10 ms so that other threads can run, until a header and at least one line
        // are present.
        for (int i = 0; i < 500 && content.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("李白", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("静夜思  〔唐代〕李白", ((TextView) content.getChildAt(1)).getText().toString());
        // Child 0 is the author header, so the check starts at 1. Every following line must end
        // with the author's name.
        for (int i = 1; i < content.getChildCount(); i++) {
            assertTrue(((TextView) content.getChildAt(i)).getText().toString().endsWith("李白"));
        }
    }

    @Test
    public void rightMenuJumpsToItsGroupAndHidesAfterTwoSeconds() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        run(host, 100);
        ColsFragment cols = host.cols;
        LinearLayout menu = cols.getRightMenu().findViewById(R.id.right_menu_in);
        // Menu labels are stacked vertically, one character per line, so the text is split by
        // newlines.
        assertEquals("朝\n代", ((TextView) menu.getChildAt(2)).getText().toString());

        // The author page: its menu is the dynasties.
        ((LinearLayout) host.findViewById(R.id.tabArea)).getChildAt(3).performClick();
        run(host, 500);
        assertEquals(3, cols.getRow());
        assertEquals("唐", ((TextView) menu.getChildAt(5)).getText().toString().replace("\n", ""));

        menu.getChildAt(5).performClick();
        run(host, 1000);
        ColsChild authors = cols.getPageAdapter().getViewLists().get(3);
        // The jump scrolls the author list so that the group header for 唐 is the first visible
        // row.
        int first = ((LinearLayoutManager) authors.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("唐", authors.getRecyclerAdapter().getList().get(first).getNameStr());

        // Counting the earlier 1000 ms, 3500 ms have passed since the tap. By then the menu's x
        // has reached the screen width or beyond, which puts it off the right edge.
        run(host, 2500);
        assertTrue(cols.getRightMenu().getX() >= host.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void filterDialogReturnsThePick() {
        // titleStr marks the current pick and type gives its category. The dialog shows that row
        // in red.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ColsActivity.class)
                .putExtra("titleStr", "送别").putExtra("type", ConstShared.Category.Poem);
        ColsActivity dialog = Robolectric.buildActivity(ColsActivity.class, open).setup().get();
        run(dialog, 100);
        ColsChild poems = dialog.colsFragment.getPageAdapter().getViewLists().get(0);
        TextView picked = (TextView) cell(dialog, poems, "送别");
        assertEquals(CSInfo.color("red"), picked.getCurrentTextColor());

        // Tapping another cell finishes the dialog with RESULT_OK. The result carries the chosen
        // name and its subclass.
        cell(dialog, poems, "杜甫").performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        assertEquals("杜甫", result.getStringExtra("name"));
        assertEquals("Author", result.getStringExtra("subclass"));
    }
}
