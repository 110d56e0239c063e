/*
 * Opens XcgActivity, whose right menu has 12 cells. Tapping a menu cell scrolls the list so that
 * grade's first header is the first visible row, and tapping the row under a header opens
 * BrowsePoemActivity with the poem's nid.
 */
package com.zenvovel.gwd.ui.discover;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.gwd.R;
import com.zenvovel.gwd.ui.discover.xcg.XcgActivity;

import local.z.androidshared.ui.browse.BrowsePoemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The school poem list: the right menu jumps to a grade's first header, and a poem row opens its poem. */
@RunWith(RobolectricTestRunner.class)
public class XcgActivityTest {
    @Test
    public void menuJumpsToGradeAndTapOpensPoem() {
        XcgActivity act = Robolectric.buildActivity(XcgActivity.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recyclerView);
        ViewGroup menu = act.findViewById(R.id.containerCell);
        assertEquals(12, menu.getChildCount());

        menu.getChildAt(2).performClick();
        // The looper is idled so the scroll runs, and the list is laid out 300 pixels high before
        // the first visible position is read.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 300);
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("三年级上册", act.getList().get(first).getTitle());
        // The menu label stacks the grade's characters one per line.
        assertEquals("三\n年\n级", ((TextView) menu.getChildAt(2)).getText().toString());

        menu.getChildAt(9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1080, 300);
        first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertEquals("高中必修上册", act.getList().get(first).getTitle());

        // first + 1 is the first poem row under the header.
        list.findViewHolderForAdapterPosition(first + 1).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(BrowsePoemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sw0031", next.getStringExtra("nid"));
    }
}
