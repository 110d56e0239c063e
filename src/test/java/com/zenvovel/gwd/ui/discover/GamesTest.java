/*
 * Plays FeihuaActivity, JielongActivity and ChengyuActivity against the stub server, then checks
 * the share page that a game opens. Each test types into getInput, calls submitInput, and runs the
 * main looper with waitFor or settle until the reply is in. The adapter lists are held by
 * reference and grow as lines are added. Their sizes and indexes therefore trace the conversation:
 * the opening line, then each player line followed by the teacher's answer or note.
 */
package com.zenvovel.gwd.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvovel.gwd.R;
import com.zenvovel.gwd.StubHost;
import com.zenvovel.gwd.ui.discover.chengyu.ChengyuActivity;
import com.zenvovel.gwd.ui.discover.chengyu.ChengyuEntity;
import com.zenvovel.gwd.ui.discover.feihua.FeihuaActivity;
import com.zenvovel.gwd.ui.discover.feihua.FeihuaEntity;
import com.zenvovel.gwd.ui.discover.jielong.JielongActivity;
import com.zenvovel.gwd.ui.share_result.ShareResultActivity;
import com.zenvovel.gwd.ui.share_result.ShareResultEntity;

import local.z.androidshared.unit.dict.DictDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The three chat games against the stub server: a right and a wrong line each, and the share page of a game. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    @BeforeClass
    public static void stubServer() {
        StubHost.start();
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, while HTTP answers come in. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each a 20 ms sleep so HTTP answers can arrive on other threads plus
        // 100 ms of looper time; that allows about 4 s of real time and 20 s of looper time before
        // the final assert fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void settle() {
        // Advances the main looper by 600 ms so that posts delayed after a submit run, with no
        // real-time wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Any Chinese character other than the key. */
    private static String other(String key) {
        // The result never equals the key: 天 gives 地 and anything else gives 天, so a line built on
        // it does not start with a one-character key.
        return key.equals("天") ? "地" : "天";
    }

    @Test
    public void feihuaRightLineCountsAndMarksTheKeyWrongLineDoesNotBothGetAnAnswer() throws Exception {
        FeihuaActivity act = Robolectric.buildActivity(FeihuaActivity.class).setup().get();
        // Ready once the key is known and the first teacher line is in; that line contains the
        // key.
        waitFor(() -> !act.getLastMessage().isEmpty() && act.getAdapter().getList().size() == 1);
        String key = act.getLastMessage();
        List<FeihuaEntity> shown = act.getAdapter().getList();
        assertEquals(FeihuaEntity.FEIHUA_TEACHER, shown.get(0).getFeihuaType());
        assertTrue(shown.get(0).getNameStr().toString().contains(key));

        // 一 on both sides puts the key at index 1 of a three-character line, so the one red span
        // found within 0..3 must start at 1.
        act.getInput().setText("一" + key + "一");
        act.submitInput();
        settle();
        assertEquals(1, act.getReplyCount());
        FeihuaEntity mine = shown.get(1);
        assertEquals(FeihuaEntity.FEIHUA_STUDENT, mine.getFeihuaType());
        ForegroundColorSpan[] red = mine.getNameStr().getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(1, mine.getNameStr().getSpanStart(red[0]));
        // A right line adds the student line and a teacher reply that holds the key, which takes
        // the list from 1 to 3 entries.
        assertEquals(3, shown.size());
        assertEquals(FeihuaEntity.FEIHUA_TEACHER, shown.get(2).getFeihuaType());
        assertTrue(shown.get(2).getNameStr().toString().contains(key));

        // A line without the key is not counted: replies stay at 1, the total becomes 2, and the
        // teacher still answers, giving 5 entries.
        act.getInput().setText(other(key) + "一");
        act.submitInput();
        settle();
        assertEquals(1, act.getReplyCount());
        assertEquals(2, act.getTotalCount());
        assertEquals(5, shown.size());
        assertTrue(shown.get(4).getNameStr().toString().contains(key));

        // The 60 s clock runs out: the typed text is cleared, and the next second starts a new minute.
        act.getInput().setText("一");
        act.getClockView().setTime(59);
        act.getClockView().tick();
        assertEquals("", act.getInput().getText().toString());
        act.getInput().setText("一");
        act.getClockView().tick();
        assertEquals("一", act.getInput().getText().toString());
    }

    @Test
    public void jielongRightLineGetsALineStartingWithItsLastCharacterWrongLineATeacherNote() throws Exception {
        JielongActivity act = Robolectric.buildActivity(JielongActivity.class).setup().get();
        waitFor(() -> !act.getKey().isEmpty());
        String key = act.getKey();
        List<FeihuaEntity> shown = act.getAdapter().getList();
        assertEquals(1, shown.size());
        // Strips everything outside U+4E00 to U+9FA5, punctuation included, so the last remaining
        // character of the opening verse is compared with the key.
        String opening = shown.get(0).getNameStr().toString().replaceAll("[^\\u4e00-\\u9fa5]", "");
        assertEquals(key, opening.substring(opening.length() - 1));

        // 参 starts three verses of the data set, so one is left whatever opened the game.
        act.getInput().setText(key + "商参");
        act.submitInput();
        // A right line ending in 参 gets a teacher verse of type 1 that starts with 参, and the
        // match count reaches 1.
        waitFor(() -> shown.size() == 3);
        assertEquals(1, act.getMatchCount());
        assertEquals(1, shown.get(2).getFeihuaType());
        assertTrue(shown.get(2).getNameStr().toString().startsWith("参"));
        settle();
        // After settling, a new key is set, and the next lines are judged against it.
        String next = act.getKey();
        assertNotEquals("", next);

        // A line that does not start with the key is not counted; that line and the teacher's note
        // bring the list to 5 entries.
        act.getInput().setText(other(next) + "山");
        act.submitInput();
        settle();
        assertEquals(1, act.getMatchCount());
        assertEquals(5, shown.size());
        assertEquals("要以「" + next + "」字开头哦", shown.get(4).getNameStr().toString());

        // No verse starts with 龘: the teacher gives up and the game takes no more lines.
        act.getInput().setText(next + "龘");
        act.submitInput();
        waitFor(() -> shown.size() == 7);
        assertEquals(2, act.getMatchCount());
        assertEquals("「龘」字开头的诗句我接不上了，你赢了！", shown.get(6).getNameStr().toString());
        // The key is emptied after the give-up line, and a further line adds nothing: the list
        // stays at 7.
        assertEquals("", act.getKey());
        act.getInput().setText("龘山");
        act.submitInput();
        settle();
        assertEquals(7, shown.size());
    }

    @Test
    public void chengyuTakesFourCharacterIdiomsFromTheKeyAndBubbleShowsTheMeaning() throws Exception {
        ChengyuActivity act = Robolectric.buildActivity(ChengyuActivity.class).setup().get();
        waitFor(() -> !act.getKey().isEmpty());
        String key = act.getKey();
        List<ChengyuEntity> shown = act.getAdapter().getList();

        // A two-character line is refused with a toast before any line is added, so only the
        // opening entry shows.
        act.getInput().setText("一心");
        act.submitInput();
        settle();
        assertEquals("只接受四字成语", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shown.size());

        act.getInput().setText(other(key) + "心一意");
        act.submitInput();
        settle();
        // A four-character idiom with the wrong first character adds the line and a note at index
        // 2, and no round.
        assertEquals(0, act.getRoundCount());
        assertEquals("要以「" + key + "」字开头哦", shown.get(2).getNameStr().toString());

        // 意 starts two idioms of the data set, so one is left whatever opened the game.
        act.getInput().setText(key + "心一意");
        act.submitInput();
        waitFor(() -> shown.size() == 5);
        assertEquals(1, act.getRoundCount());
        String reply = shown.get(4).getNameStr().toString();
        assertTrue(reply.startsWith("意"));
        assertEquals(4, reply.length());

        // Scrolling and settling bind a holder for the reply at position 4; tapping its bubble
        // opens a DictDialog titled with that idiom and with non-empty content.
        act.getRecyclerView().scrollToPosition(4);
        settle();
        act.getRecyclerView().findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.bubble).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DictDialog);
        Dialog dict = ShadowDialog.getLatestDialog();
        assertEquals(reply, ((TextView) dict.findViewById(R.id.dict_title)).getText().toString());
        assertFalse(((TextView) dict.findViewById(R.id.dict_content)).getText().toString().isEmpty());
    }

    @Test
    public void closingAGameWithRoundsOpensTheSharePageWithItsRounds() throws Exception {
        JielongActivity game = Robolectric.buildActivity(JielongActivity.class).setup().get();
        waitFor(() -> !game.getKey().isEmpty());
        // One wrong line gives the game something to share; closing the game then starts
        // ShareResultActivity and finishes the game.
        game.getInput().setText(other(game.getKey()) + "山");
        game.submitInput();
        settle();
        game.closePage();
        settle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ShareResultActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(game.isFinishing());

        // The share page is built from the started intent. Its rows come from
        // ShareResultActivity.Companion.getList, three here, and the first character of the first
        // row carries a colour span.
        ShareResultActivity share = Robolectric.buildActivity(ShareResultActivity.class, intent).setup().get();
        assertEquals("诗句接龙", ((TextView) share.findViewById(R.id.titleMain)).getText().toString());
        assertEquals("共 1 回合", ((TextView) share.findViewById(R.id.notice)).getText().toString());
        LinearLayout rows = share.findViewById(R.id.listView);
        List<ShareResultEntity> list = ShareResultActivity.Companion.getList();
        assertEquals(3, list.size());
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            CharSequence row = ((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText();
            assertEquals(list.get(i).getMessage(), row.toString());
        }
        assertTrue(((Spanned) ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText())
                .getSpans(0, 1, ForegroundColorSpan.class).length > 0);

        // Continue starts JielongActivity again, the game the share page came from.
        share.findViewById(R.id.btnContinue).performClick();
        assertEquals(JielongActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
