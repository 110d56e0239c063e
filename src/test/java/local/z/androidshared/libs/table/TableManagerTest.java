/*
 * Drives TableManager against a real RecyclerView inside a SwipeRefreshLayout, hosted in a test
 * activity and fed by AllAdapter. Pages of entities are built from JSON, and the delegate counts
 * tableMore and tableRefresh calls. Each step sets the adapter list, calls refreshUI and forces a
 * 480x800 measure and layout, since nothing draws under Robolectric. The checks cover cell types
 * per row, one load-more request per visit to the footer, the no-more footer that stops paging,
 * and a pull refresh that replaces all pages with the first.
 */
package local.z.androidshared.libs.table;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import local.z.androidshared.R;
import local.z.androidshared.cell.DictInListCellHolder;
import local.z.androidshared.cell.FamousGroupCellHolder;
import local.z.androidshared.cell.FamousImageCellHolder;
import local.z.androidshared.cell.PoemCellHolder;
import local.z.androidshared.data.entity.DictListEntity;
import local.z.androidshared.data.entity.FamousEntity;
import local.z.androidshared.data.entity.ListEntity;
import local.z.androidshared.data.entity.PoemEntity;
import local.z.androidshared.data.entity.WordImageEntity;
import local.z.androidshared.libs.table.cell.FootViewHolder;
import local.z.androidshared.ui.AllAdapter;
import local.z.androidshared.unit.BaseActivitySharedS2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableManagerTest {
    /**
     * An empty static nested subclass, so Robolectric can instantiate a host activity with the
     * shared base behaviour.
     */
    public static class ListActivity extends BaseActivitySharedS2 {
    }

    /** A page of the recommend feed as the stub server sends it, put together as RepositoryHomeList does. */
    private static List<ListEntity> page(int n) throws Exception {
        // Eight poems with ids p<n><i> and titles 诗n-i. Inserting at 1, 3 and 5 gives P1, image,
        // P2, famous, P3, word, P4..P8: 11 entities, so 12 adapter rows with the footer.
        StringBuilder poems = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            if (i > 1) poems.append(',');
            poems.append("{\"idnew\":\"p").append(n).append(i).append("\",\"nameStr\":\"诗").append(n).append('-').append(i)
                    .append("\",\"author\":\"李白\",\"chaodai\":\"唐\",\"cont\":\"床前明月光\"}");
        }
        JSONObject json = new JSONObject("{\"gushiwens\":[" + poems + "],"
                + "\"mingjusPic\":[{\"picName\":\"图\",\"picChaodai\":\"宋\",\"picAuthor\":\"佚名\",\"picIdout\":\"x\",\"guishu\":1}],"
                + "\"mingjus\":[{\"idnew\":\"m\",\"nameStr\":\"海内存知己\",\"author\":\"王勃\",\"source\":\"送杜少府之任蜀州\",\"guishu\":1}]}");
        List<ListEntity> list = new ArrayList<>();
        JSONArray gushiwens = json.getJSONArray("gushiwens");
        for (int i = 0; i < gushiwens.length(); i++) {
            PoemEntity poem = new PoemEntity();
            poem.fillByJson(gushiwens.getJSONObject(i));
            list.add(poem);
        }
        WordImageEntity image = new WordImageEntity();
        image.fillByJson(json.getJSONArray("mingjusPic").getJSONObject(0));
        list.add(1, image);
        FamousEntity famous = new FamousEntity();
        famous.fillByJson(json.getJSONArray("mingjus").getJSONObject(0));
        famous.setCellType(177);
        list.add(3, famous);
        DictListEntity word = new DictListEntity();
        // The word entry is given only a name rather than being filled from JSON.
        word.setNameStr("明月");
        list.add(5, word);
        return list;
    }

    /**
     * Assumes the holder exists; findViewHolderForAdapterPosition gives null for a row that is not
     * laid out, and this would then throw.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Exact specs force a full pass, so holders are created and bound for the rows now in the 800
     * px viewport.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    @Test
    public void showsRowsPagesOnScrollAndRefreshes() throws Exception {
        ListActivity act = Robolectric.buildActivity(ListActivity.class).setup().get();
        SwipeRefreshLayout srl = new SwipeRefreshLayout(act);
        RecyclerView rv = new RecyclerView(act);
        srl.addView(rv);
        act.setContentView(srl);
        AllAdapter adapter = new AllAdapter(act);
        TableManager table = new TableManager(act, srl, rv, adapter);
        // calls[0] counts tableMore and calls[1] counts tableRefresh. An array lets the anonymous
        // delegate change them.
        int[] calls = new int[2];
        table.setDelegate(new TableDelegate() {
            public void tableUp() {
            }

            public void tableDown() {
            }

            public void tableMore() {
                calls[0]++;
            }

            // Acts as the app's delegate would: it swaps in page 1, ends the spinner and redraws.
            // page() declares Exception, which the interface method cannot throw, hence the wrap.
            public void tableRefresh() {
                calls[1]++;
                try {
                    adapter.getList().clear();
                    adapter.getList().addAll(page(1));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                table.stopRefresh();
                table.refreshUI();
            }
        });

        adapter.getList().addAll(page(1));
        table.refreshUI();
        layout(srl);
        // One row per entity, each drawn by the cell of its type, then the footer.
        assertEquals(12, adapter.getItemCount());
        assertEquals("诗1-1", text(rv.findViewHolderForAdapterPosition(0), R.id.title));
        assertTrue(rv.findViewHolderForAdapterPosition(0) instanceof PoemCellHolder);
        assertTrue(rv.findViewHolderForAdapterPosition(1) instanceof FamousImageCellHolder);
        assertEquals("王勃《送杜少府之任蜀州》", text(rv.findViewHolderForAdapterPosition(3), R.id.source));
        assertTrue(rv.findViewHolderForAdapterPosition(3) instanceof FamousGroupCellHolder);
        // Brings position 5 into view without reaching the footer, so no page is asked for yet.
        rv.scrollBy(0, 400);
        assertTrue(rv.findViewHolderForAdapterPosition(5) instanceof DictInListCellHolder);
        assertEquals(0, calls[0]);

        // Scrolling to the footer asks once for the next page, which is appended.
        rv.scrollBy(0, 100000);
        // A second scroll while already at the bottom and Loading does not ask again: the count
        // stays 1.
        rv.scrollBy(0, 100000);
        assertEquals(1, calls[0]);
        assertEquals(TableManager.Status.Loading, table.getStatus());
        // Stands in for the delegate's answer: append page 2, clear the Loading state, then
        // redraw.
        adapter.getList().addAll(page(2));
        table.stopLoadMore();
        table.refreshUI();
        layout(srl);
        // 11 + 11 entities + footer = 23.
        assertEquals(23, adapter.getItemCount());
        rv.scrollBy(0, 100000);
        assertEquals(2, calls[0]);

        // After the last page the footer says so and asks for nothing more.
        table.stopLoadMore();
        table.showNoMore();
        layout(srl);
        rv.scrollBy(0, 100000);
        layout(srl);
        assertEquals(2, calls[0]);
        assertEquals("没有更多了", text(rv.findViewHolderForAdapterPosition(adapter.getItemCount() - 1), R.id.foot_label));

        // Pulling down refreshes: the delegate puts page 1 in place of both pages.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        layout(srl);
        assertEquals(1, calls[1]);
        // Back to 12 rows, page 1 only, so the refresh replaced both pages rather than appending.
        assertEquals(12, adapter.getItemCount());
        assertEquals("诗1-1", text(rv.findViewHolderForAdapterPosition(0), R.id.title));
    }
}
