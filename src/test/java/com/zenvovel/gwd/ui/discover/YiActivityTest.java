/*
 * Tests YiActivity against the stub server. It covers the opening feed, searches for a character,
 * a word and unknown terms, the 引证 lines of a character, and the typing suggestions and save
 * button. The search helper types into the bar, calls search, and waits until the first card's
 * child type is other than 5; it takes that to mean the answer's cards are in place.
 */
package com.zenvovel.gwd.ui.discover;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.gwd.R;
import com.zenvovel.gwd.StubHost;
import com.zenvovel.gwd.ui.discover.yi.YiActivity;
import com.zenvovel.gwd.ui.discover.yi.YiCardCiHolder;
import com.zenvovel.gwd.ui.discover.yi.YiQuickEntity;
import com.zenvovel.gwd.ui.discover.yi.YiCardZiYinzhengHolder;

import local.z.androidshared.data.entity.YiCardEntity;
import local.z.androidshared.unit.dict.DictEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dictionary against the stub content server: the feed's word cards, a character, a word, not found, 引证. */
@RunWith(RobolectricTestRunner.class)
public class YiActivityTest {
    @BeforeClass
    public static void stubServer() {
        StubHost.start();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds, each 10 ms of looper time and a 10 ms sleep, about 5 s of real time.
        // The condition is a Callable, so it may throw, and the closing assert fails the test if
        // the condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static List<YiCardEntity> cards(YiActivity act) {
        return act.getCardAdapter().getList();
    }

    static void search(YiActivity act, String text) throws Exception {
        act.getSearchBar().setText(text);
        act.search();
        waitFor(() -> cards(act).get(0).getChildtype() != 5);
    }

    @Test
    public void findsCharacterAndWordAndSaysNotFound() throws Exception {
        YiActivity act = Robolectric.buildActivity(YiActivity.class).setup().get();
        // The feed is in once more than one card shows; the first card is the word 明月 and the next
        // button is visible.
        waitFor(() -> cards(act).size() > 1);
        assertEquals("明月", cards(act).get(0).getTitle());
        assertEquals(View.VISIBLE, act.getNextBtn().getVisibility());

        search(act, "花");
        // A character's answer has child type 1 on its first card, with the radical, stroke and
        // structure line and the pinyin written both with a tone mark and with a tone number.
        YiCardEntity ji = cards(act).get(0);
        assertEquals(1, ji.getChildtype());
        assertEquals("部首：艹  总笔画：7  字形结构：上下结构", ji.getDetails().get(0));
        assertEquals("huā,hua1", ji.getPyString());
        // 花 has a 康熙 entry and no 说文 line: only the 康熙 tab shows.
        assertEquals(3, cards(act).size());
        assertEquals(View.VISIBLE, act.getKangxiBtn().getVisibility());
        assertEquals(View.GONE, act.getShuowenBtn().getVisibility());

        search(act, "故乡");
        // A word gives a single card whose shown title adds the traditional form, and the previous
        // button now shows.
        assertEquals(1, cards(act).size());
        assertEquals("故乡", cards(act).get(0).getTitle());
        assertEquals("故乡（故鄉）", cards(act).get(0).getShowTitle());
        assertTrue(cards(act).get(0).getContent().toString().startsWith("出生或长期居住过的地方"));
        assertEquals(View.VISIBLE, act.getPrevBtn().getVisibility());

        // An unknown character and an unknown word give different not-found titles.
        search(act, "龘");
        assertEquals("无此字", cards(act).get(0).getTitle());
        search(act, "无字之词");
        assertEquals("无此词", cards(act).get(0).getTitle());
    }

    @Test
    public void showsYinzhengLines() throws Exception {
        YiActivity act = Robolectric.buildActivity(YiActivity.class).setup().get();
        // 月 gives four cards; after the 引证 button is tapped, the card at position 1 is bound by
        // scrolling and idling, and the wait lasts until its holder's list has lines.
        search(act, "月");
        assertEquals(4, cards(act).size());
        act.getYinzhengBtn().performClick();
        RecyclerView cardView = act.getCardView();
        cardView.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            RecyclerView.ViewHolder h = cardView.findViewHolderForAdapterPosition(1);
            return h != null && ((YiCardZiYinzhengHolder) h).getDictYinzhengAdapter().getCount() > 0;
        });
        List<DictEntity> lines = ((YiCardZiYinzhengHolder) cardView.findViewHolderForAdapterPosition(1)).getDictYinzhengAdapter().getList();
        // Each line is numbered and carries its source, and every line contains the searched
        // character.
        assertEquals("1.举头望明月，低头思故乡。", lines.get(0).getTitleCont().toString());
        assertEquals("出自唐代李白的《静夜思》", lines.get(0).getSubCont().toString());
        for (DictEntity line : lines) assertTrue(line.getNameStr().contains("月"));
    }

    @Test
    public void suggestsWhileTypingAndRefusesSaveWhenSignedOut() throws Exception {
        YiActivity act = Robolectric.buildActivity(YiActivity.class).setup().get();
        waitFor(() -> cards(act).size() > 1);
        // The bar gets focus before the text is set; the wait ends when the tip list shows,
        // holding 3 entries with 明月 second.
        act.getSearchBar().requestFocus();
        act.getSearchBar().setText("明");
        waitFor(() -> act.getTip().getVisibility() == View.VISIBLE);
        ListView tips = act.findViewById(R.id.lv_tip);
        assertEquals(3, tips.getAdapter().getCount());
        assertEquals("明月", ((YiQuickEntity) tips.getAdapter().getItem(1)).getName());

        TextView save = act.getCardView().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.saveBtn);
        // Signed out, saving opens an alert dialog and the label stays 保存.
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("保存", save.getText().toString());

        // The holder of a saved card, bound again to an unsaved one, offers 保存 once more.
        YiCardCiHolder holder = (YiCardCiHolder) act.getCardView().findViewHolderForAdapterPosition(0);
        cards(act).get(0).setSaved(true);
        // fillCell rebinds the same holder at position 0, so each time its label follows the
        // card's saved flag, and the button stays enabled.
        holder.fillCell(0, act.getCardAdapter());
        assertEquals("已保存", save.getText().toString());
        cards(act).get(0).setSaved(false);
        holder.fillCell(0, act.getCardAdapter());
        assertEquals("保存", save.getText().toString());
        assertTrue(save.isEnabled());
    }
}
