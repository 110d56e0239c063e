/*
 * Plays KaoActivity against the stub server, with one test for each kind of question and one for
 * skipping and timing out. open waits for the questions, takes the first one of the given types,
 * and replaces the list with two copies of it. Each test therefore answers the same question
 * twice, mostly right and then wrong. settle runs the leaving animations and delayed moves.
 * assertShared then checks ShareResultActivity's list, the intent that opens the page, and the
 * page built from that intent.
 */
package com.zenvovel.gwd.ui.discover.kao;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvovel.gwd.R;
import com.zenvovel.gwd.StubHost;
import com.zenvovel.gwd.data.entity.KaoEntity;
import com.zenvovel.gwd.ui.share_result.ShareResultActivity;
import com.zenvovel.gwd.ui.share_result.ShareResultEntity;
import com.zenvovel.gwd.unit.KaoEditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz against the stub server: each kind of question answered right, then wrong, then the share page. */
@RunWith(RobolectricTestRunner.class)
public class KaoActivityTest {
    @BeforeClass
    public static void stubServer() {
        StubHost.start();
    }

    /** Opens the quiz and, once the stub's questions are in, plays two copies of the first one of these types. */
    static KaoActivity open(int... types) throws Exception {
        KaoActivity act = Robolectric.buildActivity(KaoActivity.class).setup().get();
        // Up to 500 rounds of idling and a 10 ms sleep, stopping as soon as the list has
        // questions.
        for (int i = 0; i < 500 && act.getList().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        KaoEntity q = null;
        for (KaoEntity e : act.getList()) {
            // The outer loop goes in list order and q is set only once, so the first question
            // whose type is any of the given ones is taken.
            for (int t : types) if (q == null && e.getType() == t) q = e;
        }
        List<KaoEntity> two = new ArrayList<>();
        two.add(q);
        two.add(q);
        // getList is the activity's own list, so clearing and refilling it and then calling
        // showQuestion turns the quiz into two copies of one question.
        act.getList().clear();
        act.getList().addAll(two);
        act.showQuestion();
        return act;
    }

    /** Lets the leaving animations and the delayed moves run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static KaoEntity now(KaoActivity act) {
        return act.getList().get(act.getCurrentIndex());
    }

    /** The answers went to the share list, the right one where it was wrong, and the share page opened. */
    static void assertShared(KaoActivity act, String solution) {
        // The right answer leaves an empty correct string and the wrong one keeps the solution;
        // one right out of two gives the notice 答对 1 / 2 题.
        List<ShareResultEntity> shared = ShareResultActivity.Companion.getList();
        assertEquals(2, shared.size());
        assertEquals("", shared.get(0).getCorrectString());
        assertEquals(solution, shared.get(1).getCorrectString());
        assertEquals(1, act.getRightNum());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ShareResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("答对 1 / 2 题", next.getStringExtra("notice"));
        // The page shows both answers, and the right one under the wrong answer.
        ShareResultActivity page = Robolectric.buildActivity(ShareResultActivity.class, next).setup().get();
        List<String> rows = texts(page.findViewById(R.id.listView));
        assertTrue(rows.get(0).startsWith("1. "));
        assertEquals("正确答案：" + solution, rows.get(rows.size() - 1));
    }

    /**
     * Walks the view tree depth first and collects the text of visible TextViews; a hidden group
     * hides all its children.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static List<TextView> cells(RecyclerView rv) {
        // Width is exactly 1080 and height at most 4000, so every cell is laid out as a child
        // before the title views are collected.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i).findViewById(R.id.title));
        return out;
    }

    static RecyclerView game(KaoActivity act) {
        return (RecyclerView) ((ViewGroup) act.findViewById(R.id.gameRootView)).getChildAt(0);
    }

    @Test
    public void gridRightThenWrong() throws Exception {
        KaoActivity act = open(0, 1);
        String solution = now(act).getSolution();
        // Right: the answer's characters in order.
        List<TextView> cells = cells(game(act));
        // Each character of the solution taps the first unselected cell that shows it, so a
        // repeated character uses a second cell.
        for (char c : solution.toCharArray()) {
            for (TextView t : cells) {
                if (!t.isSelected() && t.getText().toString().equals(String.valueOf(c))) {
                    t.performClick();
                    break;
                }
            }
        }
        settle();
        // 2 / 2 shows that the quiz has moved on to the second copy.
        assertEquals("2 / 2", ((TextView) act.findViewById(R.id.statusLabel)).getText().toString());
        // Wrong: the cells that aren't the answer first.
        cells = cells(game(act));
        // Taps cells outside the solution first, then fills up with any unselected cell until as
        // many cells as the solution has characters are tapped; a four-character answer gets four
        // taps.
        int picked = 0;
        for (TextView t : cells) {
            if (picked < solution.length() && !solution.contains(t.getText())) {
                t.performClick();
                picked++;
            }
        }
        for (TextView t : cells) if (picked < solution.length() && !t.isSelected()) {
            t.performClick();
            picked++;
        }
        settle();
        assertShared(act, solution);
    }

    @Test
    public void choiceRightThenWrong() throws Exception {
        KaoActivity act = open(2);
        String solution = now(act).getSolution();
        // Taps the option equal to the solution; the second copy then gets the first option that
        // differs from it.
        for (TextView t : cells(game(act))) if (t.getText().toString().equals(solution)) t.performClick();
        settle();
        for (TextView t : cells(game(act))) if (!t.getText().toString().equals(solution)) {
            t.performClick();
            break;
        }
        settle();
        assertShared(act, solution);
    }

    @Test
    public void fillRightThenWrong() throws Exception {
        KaoActivity act = open(3, 4);
        String solution = now(act).getSolution();
        KaoEditText input = act.findViewById(R.id.subjectInput);
        // Typed in, the hint character (if any) left out; the answer below the input takes no part.
        StringBuilder typed = new StringBuilder(solution);
        // A non-negative getRandomHelp is used as an index into the solution: with solution 明月 and
        // index 1, only 明 is typed.
        if (input.getRandomHelp() >= 0) typed.deleteCharAt(input.getRandomHelp());
        input.getText().insert(input.getSelectionStart(), typed);
        settle();
        assertEquals("2 / 2", ((TextView) act.findViewById(R.id.statusLabel)).getText().toString());
        // As many 错 as the solution has characters make a wrong answer of the right length.
        input.getText().insert(input.getSelectionStart(), "错".repeat(solution.length()));
        settle();
        assertShared(act, solution);
    }

    @Test
    public void skipAndTimeOutCountWrong() throws Exception {
        KaoActivity act = open(0, 1, 2, 3, 4);
        String solution = now(act).getSolution();
        // Skipping the first copy and 60 clock ticks on the second count both as wrong, so both
        // entries keep the solution and the notice reads 答对 0 / 2 题.
        act.findViewById(R.id.skipBtn).performClick();
        for (int i = 0; i < 60; i++) act.clockView.tick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShareResultEntity> shared = ShareResultActivity.Companion.getList();
        assertEquals(2, shared.size());
        assertEquals(solution, shared.get(0).getCorrectString());
        assertEquals(solution, shared.get(1).getCorrectString());
        assertTrue(shared.get(1).getMessage().contains("￣"));
        assertEquals("答对 0 / 2 题", shadowOf(act).getNextStartedActivity().getStringExtra("notice"));
    }
}
