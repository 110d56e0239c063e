package com.zenvovel.gwd.unit;

import M.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import edit.KaoEditHelper;

import edit.SpanClickListener;

import callback.ActionCallback;

import java.lang.reflect.Field;

import color.ColorRes;

import local.z.androidshared.unit.ui_elements.ScalableEditText;

import m2.i_2;

import util.AppLog;

public final class KaoEditText extends ScalableEditText {

    public static final int NONE = 0;
    public String showStr = "";
    public String fullStr = "";
    public final int blackColor = ColorRes.colorByName("black", ColorRes.theme, ColorRes.palette);
    public final KaoEditHelper helper;
    public int randomHelp = -1;
    public int beginPos, lastPos;
    public ActionCallback actionFinished, actionChanged;
    public Rect lineRect = new Rect();

    public final int getBgColor() {
        return Color.TRANSPARENT;
    }

    public final void setFill(boolean fill) {

    }

    public KaoEditText(Context context, AttributeSet attrsm) {
        super(context, attrsm);
        e.q(context, "context");
        this.helper = new KaoEditHelper(this);
    }

    @SuppressLint("PrivateApi")
    private final void setInsertionDisabled(KaoEditText editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            e.p(editorField, "TextView::class.java.getDeclaredField(\"mEditor\")");
            editorField.setAccessible(true);

            Object editor = editorField.get(editText);
            Class<?> editorClass = Class.forName("android.widget.Editor");

            Field insertionField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            e.p(insertionField, "editorClass.getDeclaredF…ertionControllerEnabled\")");

            insertionField.setAccessible(true);
            insertionField.set(editor, false);

            Field selectionField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            e.p(selectionField, "editorClass.getDeclaredF…ectionControllerEnabled\")");

            selectionField.setAccessible(true);
            selectionField.set(editor, false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void disableInsertionOnTouch(KaoEditText editText, MotionEvent event) {
        e.q(editText, "this$0");
        // Action 0 is MotionEvent.ACTION_DOWN, so the handles are switched off again on every
        // press. A null event does nothing.
        if (event != null && event.getAction() == 0) {
            editText.setInsertionDisabled(editText);
        }
    }

    public final void moveCursorBeforeMark(int position) {

        int i = position;
        // Clamp to the last index. The loop then only moves forward, stopping when the e.j check
        // against ￣ holds or at the last index.
        if (i > this.showStr.length() - 1) {
            i = this.showStr.length() - 1;
        }
        while (true) {
            if (i < 0) {
                break;
            }
            String str = this.showStr;
            if (e.j(String.valueOf(str.charAt(i)), "￣")) {
                break;
            }
            if (i >= this.showStr.length() - 1) {
                break;
            }
            ++i;
        }
        int i1;
        int i2 = i;
        String text = this.showStr;
        i1 = i_2.Q(text, "￣", 0, 6) + 1;
        // The result is capped at one past the value i_2.Q returns for ￣.
        if (i2 <= i1) {
            i1 = i2;
        }
        // An empty showStr leaves i at -1, and these clamps turn that into selection 0. The final
        // value always lies within 0..length.
        if (i1 < 0) {
            i1 = 0;
        }
        if (i1 > this.showStr.length()) {
            i1 = this.showStr.length();
        }
        setSelection(i1);
        AppLog.log("setSelection1");
    }

    /**
     * Applies per-character spans over the inclusive range start..end, clamped to the text. An
     * empty editable, or start past end, changes nothing.
     */
    public final void colorizeRange(Editable editable, int start, int end) {

        e.q(editable, "editable");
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
                if (e.j("￣", String.valueOf(editable.charAt(i)))) {
                    // Colour 0 is fully transparent, so the mark stays in the text but is not
                    // seen, and it also gets a click listener. 33 is
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed beside a character does not
                    // take over its span.
                    editable.setSpan(new ForegroundColorSpan(0), i, i + 1, 33);
                    editable.setSpan(new SpanClickListener(this), i, i + 1, 33);
                } else {
                    editable.setSpan(new ForegroundColorSpan(this.blackColor), i, i + 1, 33);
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
        e.q(canvas, "canvas");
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

    public final void setLastPos(int i) {
        this.lastPos = i;
    }

    public final String getShowStr() {
        return this.showStr;
    }

    public final String getFullStr() {
        return this.fullStr;
    }

    public final void setShowStr(String showStr) {
        e.q(showStr, "<set-?>");
        this.showStr = showStr;
    }

    public final void setFullStr(String fullStr) {
        e.q(fullStr, "<set-?>");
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

    public final ActionCallback getActionFinished() {
        return this.actionFinished;
    }

    public final ActionCallback getActionChanged() {
        return this.actionChanged;
    }

    public final void setActionFinished(ActionCallback callback) {
        this.actionFinished = callback;
    }

    public final void setActionChanged(ActionCallback callback) {
        this.actionChanged = callback;
    }

    public final Rect getLineRect() {
        return this.lineRect;
    }

    public final void setLineRect(Rect rect) {
        e.q(rect, "<set-?>");
        this.lineRect = rect;
    }

}
