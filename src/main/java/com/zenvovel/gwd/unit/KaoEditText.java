/*
 * Turns an editable text field into a fill-in-the-blank line. init shows a subject whose run of ￣
 * marks are the blanks, stores the full answer text and puts the cursor before the first blank;
 * colorizeRange hides each mark and makes it a clickable, underlined blank. KaoEditHelper, the
 * field's text watcher, rebuilds every edit so that only the blanks change, then calls
 * actionChanged, and actionFinished once typing leaves no mark. Its lock flag must be set around
 * any text change made by code, or that change is handled as typing. On each press a touch
 * listener clears the editor's insertion and selection controller flags by reflection.
 */
package com.zenvovel.gwd.unit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextPaint;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.zenvovel.gwd.ui.discover.kao.KaoUnderSpan;

import local.z.androidshared.GlobalFunKt;
import local.z.androidshared.tools.MyColor;
import local.z.androidshared.unit.ui_elements.ScalableEditText;

public final class KaoEditText extends ScalableEditText {

    public static final int NONE = 0;
    /**
     * The text on screen, with a ￣ for each empty blank; the helper rewrites it after each edit.
     */
    public String showStr = "";
    /**
     * The subject with its blank run replaced by the solution; only init and the setter write it.
     */
    public String fullStr = "";
    /**
     * Colour of every shown character that is not a mark, read once when the view is built.
     */
    public final int blackColor = MyColor.INSTANCE.getNowColor("black");
    public final KaoEditHelper helper;
    /**
     * Index within the blank run of the hint character; the helper never turns that slot back into
     * a mark.
     */
    public int randomHelp = -1;
    /**
     * beginPos is the first mark and lastPos is one past the last, so [beginPos, lastPos) is the
     * blank run in showStr; the helper skips all work while beginPos is negative.
     */
    public int beginPos, lastPos;
    public Function0<Unit> actionFinished, actionChanged;
    public Rect lineRect = new Rect();

    public final int getBgColor() {
        return Color.TRANSPARENT;
    }

    public final void setFill(boolean fill) {

    }

    public KaoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.helper = new KaoEditHelper(this);
        addTextChangedListener(helper);
        // Returning false leaves the touch unconsumed, so the normal field handling (cursor,
        // keyboard) still runs.
        setOnTouchListener((v, event) -> {
            disableInsertionOnTouch(this, event);
            return false;
        });
    }

    /**
     * Shows subject with its run of "￣" as the blanks to type solution into. randomHelp (an index
     * of solution, -1 for none) puts that one character of the answer in its blank as a hint.
     */
    public final void init(String subject, String solution, int randomHelp) {
        this.randomHelp = randomHelp;
        // subject needs at least one ￣: with none, beginPos is -1 and substring(0, -1) below
        // throws. Any characters between the first and last mark also fall in the run and count as
        // filled blanks.
        this.beginPos = subject.indexOf("￣");
        this.lastPos = subject.lastIndexOf("￣") + 1;
        StringBuilder show = new StringBuilder(subject);
        // Example: subject "ab￣￣￣c", beginPos 2, lastPos 5, randomHelp 1 gives "ab￣X￣c" with X =
        // solution[1]; a randomHelp of 3 or more is past the run and ignored.
        if (randomHelp >= 0 && beginPos + randomHelp < lastPos) {
            show.setCharAt(beginPos + randomHelp, solution.charAt(randomHelp));
        }
        this.showStr = show.toString();
        // With the example: "ab" + solution + "c"; the solution's length need not match the run.
        this.fullStr = subject.substring(0, beginPos) + solution + subject.substring(lastPos);
        // Without the lock, the helper would rebuild the text that setText puts in.
        helper.lock = true;
        setText(showStr);
        helper.lock = false;
        // The whole text is coloured, then the example's cursor goes to 2, just before the first
        // blank.
        colorizeRange(getEditableText(), 0, showStr.length() - 1);
        moveCursorBeforeMark(beginPos);
    }

    /**
     * Sets the private mEditor object's mInsertionControllerEnabled and
     * mSelectionControllerEnabled flags of the field to false by reflection; any exception, such
     * as a field not found, is printed and the view goes on unchanged.
     */
    @SuppressLint("PrivateApi")
    private final void setInsertionDisabled(KaoEditText editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            Intrinsics.checkNotNullExpressionValue(editorField, "TextView::class.java.getDeclaredField(\"mEditor\")");
            editorField.setAccessible(true);

            Object editor = editorField.get(editText);
            Class<?> editorClass = Class.forName("android.widget.Editor");

            Field insertionField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            Intrinsics.checkNotNullExpressionValue(insertionField, "editorClass.getDeclaredF…ertionControllerEnabled\")");

            insertionField.setAccessible(true);
            insertionField.set(editor, false);

            Field selectionField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            Intrinsics.checkNotNullExpressionValue(selectionField, "editorClass.getDeclaredF…ectionControllerEnabled\")");

            selectionField.setAccessible(true);
            selectionField.set(editor, false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void disableInsertionOnTouch(KaoEditText editText, MotionEvent event) {
        Intrinsics.checkNotNullParameter(editText, "this$0");
        // The handles are switched off again on every press. A null event does nothing.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.setInsertionDisabled(editText);
        }
    }

    /**
     * Puts the cursor at or after position, on the next empty blank, within the cap noted below.
     */
    public final void moveCursorBeforeMark(int position) {

        int i = position;
        // Clamp to the last index. The loop then only moves forward, stopping at a ￣ or at the last
        // index.
        if (i > this.showStr.length() - 1) {
            i = this.showStr.length() - 1;
        }
        while (true) {
            if (i < 0) {
                break;
            }
            if (Intrinsics.areEqual(String.valueOf(this.showStr.charAt(i)), "￣")) {
                break;
            }
            if (i >= this.showStr.length() - 1) {
                break;
            }
            ++i;
        }
        int selection;
        String text = this.showStr;
        // Example "abYX￣c" from position 2: the loop steps past Y and X to i = 4; the first mark
        // is at 4, so the cap is 5 and the cursor goes to 4, before the empty blank. With no mark
        // left the cap is 0 and the cursor always ends at 0.
        selection = text.indexOf("￣") + 1;
        // The result is capped at one past the first ￣.
        if (i <= selection) {
            selection = i;
        }
        // Only an empty showStr or a negative position gets here; the clamps keep setSelection in
        // range.
        if (selection < 0) {
            selection = 0;
        }
        if (selection > this.showStr.length()) {
            selection = this.showStr.length();
        }
        setSelection(selection);
        GlobalFunKt.mylog("setSelection1");
    }

    public final void colorizeRange(Editable editable, int start, int end) {

        Intrinsics.checkNotNullParameter(editable, "editable");
        // An inclusive range clamped to the text; an empty text gives j = -1 and nothing is
        // spanned.
        int i = start;
        int j = end;
        if (i < 0) {
            i = 0;
        }
        if (j > editable.length() - 1) {
            j = editable.length() - 1;
        }
        if (i <= j) {
            while (true) {
                if (Intrinsics.areEqual("￣", String.valueOf(editable.charAt(i)))) {
                    // The mark stays in the text but is not seen, and it also gets a click
                    // listener. Exclusive spans keep text typed beside a character from taking
                    // over its span.
                    editable.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.setSpan(new SpanClickListener(this), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Filled blanks and the hint get this colour too.
                    editable.setSpan(new ForegroundColorSpan(this.blackColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (i == j) {
                    break;
                }
                ++i;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
    }

    public final int getBeginPos() {
        return this.beginPos;
    }

    public final int getLastPos() {
        return this.lastPos;
    }

    public final void setBeginPos(int beginPos) {
        this.beginPos = beginPos;
    }

    public final void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    public final String getShowStr() {
        return this.showStr;
    }

    public final String getFullStr() {
        return this.fullStr;
    }

    public final void setShowStr(String showStr) {
        Intrinsics.checkNotNullParameter(showStr, "<set-?>");
        this.showStr = showStr;
    }

    public final void setFullStr(String fullStr) {
        Intrinsics.checkNotNullParameter(fullStr, "<set-?>");
        this.fullStr = fullStr;
    }

    public final int getBlackColor() {
        return this.blackColor;
    }

    public final int getRandomHelp() {
        return this.randomHelp;
    }

    public final void setRandomHelp(int randomHelp) {
        this.randomHelp = randomHelp;
    }

    public final Function0<Unit> getActionFinished() {
        return this.actionFinished;
    }

    public final Function0<Unit> getActionChanged() {
        return this.actionChanged;
    }

    public final void setActionFinished(Function0<Unit> callback) {
        this.actionFinished = callback;
    }

    public final void setActionChanged(Function0<Unit> callback) {
        this.actionChanged = callback;
    }

    public final Rect getLineRect() {
        return this.lineRect;
    }

    public final void setLineRect(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "<set-?>");
        this.lineRect = rect;
    }

    /**
     * Typing fills the blanks: typed characters go into the next blanks from where they were typed,
     * a deleted one leaves its blank again, and the text around the blanks and the hint stay.
     * When the last blank is filled, actionFinished runs.
     */
    public static final class KaoEditHelper implements TextWatcher {
        final KaoEditText edit;
        boolean lock;
        int start, count, after;

        KaoEditHelper(KaoEditText edit) {
            this.edit = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only this call sees what is changing (count characters at start replaced by after
            // new ones); afterTextChanged sees just the result.
            this.start = start;
            this.count = count;
            this.after = after;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // lock is set by init and by this method's own replace below.
            if (lock || edit.beginPos < 0) return;
            // The replace below calls beforeTextChanged again, so this change is kept apart.
            int start = this.start, count = this.count, after = this.after;
            String old = edit.showStr;
            // The blanks come from the old showStr, not from s, so the result is rebuilt from
            // scratch whatever the edit did.
            char[] blanks = old.substring(edit.beginPos, edit.lastPos).toCharArray();
            // Removed characters inside the run turn back into marks, except the hint: with
            // beginPos 2, lastPos 5 and hint 1, a backspace at start 2 (count 1) in "abYXZc" gives
            // "ab￣XZc", while deleting X keeps it.
            for (int i = Math.max(start, edit.beginPos); i < Math.min(start + count, edit.lastPos); i++) {
                if (i - edit.beginPos != edit.randomHelp) blanks[i - edit.beginPos] = '￣';
            }
            // The inserted text, cut off at the end of s.
            CharSequence typed = s.subSequence(start, Math.min(start + after, s.length()));
            // Filling starts at the typed offset within the run, or at its start if the typing was
            // before it.
            int pos = Math.max(start - edit.beginPos, 0);
            // Each typed character goes to the next mark at or after pos, skipping filled slots
            // and the hint; characters past the last mark are dropped. From "ab￣X￣c", Y typed at 2
            // gives [Y, X, ￣] with pos 1; Z typed at 4 then fills slot 2.
            for (int k = 0; k < typed.length(); k++) {
                while (pos < blanks.length && blanks[pos] != '￣') pos++;
                if (pos >= blanks.length) break;
                blanks[pos++] = typed.charAt(k);
            }
            // The prefix and suffix come from the old text, so edits outside the run are undone.
            edit.showStr = old.substring(0, edit.beginPos) + new String(blanks) + old.substring(edit.lastPos);
            lock = true;
            // The lock stops this replace from running the helper again; the new text carries no
            // spans, so all of it is coloured again next.
            s.replace(0, s.length(), edit.showStr);
            lock = false;
            edit.colorizeRange(s, 0, s.length() - 1);
            // After typing, beginPos + pos, which moveCursorBeforeMark moves on to the next mark
            // (Y example: 3 becomes 4); after a delete, where the delete began, but not before the
            // run.
            edit.moveCursorBeforeMark(after > 0 ? edit.beginPos + pos : Math.max(start, edit.beginPos));
            if (edit.actionChanged != null) edit.actionChanged.invoke();
            // Only typing that leaves no mark finishes; a delete never does.
            if (after > 0 && !edit.showStr.contains("￣") && edit.actionFinished != null) edit.actionFinished.invoke();
        }
    }

    /** A blank: drawn as an underline, and a tap on it puts the cursor in the blanks. */
    public static final class SpanClickListener extends ClickableSpan {
        final KaoEditText edit;

        SpanClickListener(KaoEditText edit) {
            this.edit = edit;
        }

        @Override
        public void onClick(View widget) {
            // Moves the cursor from its present start to the empty blank at or after it, as
            // moveCursorBeforeMark chooses.
            edit.moveCursorBeforeMark(edit.getSelectionStart());
        }

        /** The underline of the quiz's blanks (the mark itself is transparent). */
        @Override
        public void updateDrawState(TextPaint ds) {
            new KaoUnderSpan(edit.getContext()).updateDrawState(ds);
        }
    }
}
