package local.z.androidshared.user_center.center_table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import local.z.androidshared.data.entity_db.HistoryEntity;

/** The foot of a short table asks for the next page once; the foot of an empty table reloads it when tapped. */
@RunWith(RobolectricTestRunner.class)
public class CenterTableTest {
    private final int[] calls = new int[3];

    private final TableDelegate delegate = new TableDelegate() {
        public void loadMore() { calls[0]++; }
        public void reloadData() { calls[1]++; }
        public void startRefresh() { }
        public void onScrollChanged(int scrollY) { }
        public void hideFilterPanel() { }
        public void onDataEmpty() { calls[2]++; }
    };

    @Test
    public void footLoadsMoreOrReloads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CenterTable table = new CenterTable(activity);
        activity.setContentView(table);
        table.setDelegate(delegate);
        HistoryEntity row = new HistoryEntity();
        row.setNameStr("静夜思");
        row.setAuthor("李白");
        table.getList().add(row);
        table.setAdapter(new TableAdapter(table));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertEquals("静夜思", ((TextView) ((android.view.ViewGroup) table.getChildAt(0)).getChildAt(0)).getText().toString());

        // While a page loads, the foot asks for nothing more.
        table.setStatus(TableStatus.Loading);
        table.scrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);

        table.getList().clear();
        table.setStatus(TableStatus.Empty);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[2]);
        TextView foot = (TextView) table.getChildAt(0);
        assertTrue(foot.getText().toString().startsWith("暂无内容"));
        foot.performClick();
        assertEquals(1, calls[1]);
    }
}
