/*
 * Draws a white rounded bar whose fill grows from left to right to reveal an answer. startMain and
 * startSub reset percent to 0 and raise a flag. Each onDraw then adds 0.1 to percent, clamps it at
 * 1, clears the flag and draws a rounded rect percent of the width wide. The paint keeps the color
 * or shader it was last given, so a finished bar goes on drawing at its final width.
 */
package com.zenvovel.gwd.ui.discover.kao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import local.z.androidshared.tools.MyColor;

public final class ButtonChoose extends LinearLayout {
    public float padding10;
    public Paint paint;
    public float percent;
    public boolean mainAnim;
    public boolean subAnim;

    public final float getPadding10() {
        return this.padding10;
    }

    public final Paint getPaint() {
        Paint paint = this.paint;
        if (paint != null) {
            return paint;
        }
        Intrinsics.throwUninitializedPropertyAccessException("paint");
        throw null;
    }

    public final float getPercent() {
        return this.percent;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Every draw queues another invalidate 17 ms later (about 60 frames a second), so the view
        // keeps redrawing even when no animation runs.
        postDelayed(this::invalidate, 17L);
        if (this.subAnim) {
            getPaint().setColor(MyColor.INSTANCE.getNowColor("black999"));
            // 0.1 per frame fills the bar in about ten frames; the clamp below stops a float sum
            // just over 1 from drawing past the edge.
            this.percent += 0.1f;
            invalidate();
            if (this.percent > 1.0f) {
                this.percent = 1.0f;
                this.subAnim = false;
            }
        }
        if (this.mainAnim) {
            // The gradient spans the full width, so a partly filled bar shows only its left part;
            // a new gradient is made on each animated frame.
            getPaint().setShader(new LinearGradient(0.0f, 0.0f, getWidth(), 0.0f, MyColor.INSTANCE.getNowColor("kao_zise"), MyColor.INSTANCE.getNowColor("kao_zise_dark"), Shader.TileMode.CLAMP));
            this.percent += 0.1f;
            invalidate();
            if (this.percent > 1.0f) {
                this.percent = 1.0f;
                this.mainAnim = false;
            }
        }
        // The fill width is percent × width; for example a 300 px bar at 0.4 draws 120 px. Both
        // corner radii are padding10, so the fill matches the background.
        canvas.drawRoundRect(0.0f, 0.0f, this.percent * getWidth(), getHeight(), this.padding10, this.padding10, getPaint());
    }

    /** The bar fills from 0 in the right answer's gradient. */
    public final void startMain() {
        this.percent = 0.0f;
        this.mainAnim = true;
        invalidate();
    }

    /** The bar fills from 0 in grey, for a wrong pick. */
    public final void startSub() {
        this.percent = 0.0f;
        this.subAnim = true;
        invalidate();
    }

    public final void setMainAnim(boolean mainAnim) {
        this.mainAnim = mainAnim;
    }

    public final void setPadding10(float padding10) {
        this.padding10 = padding10;
    }

    public final void setPaint(Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paint = paint;
    }

    public final void setPercent(float percent) {
        this.percent = percent;
    }

    public final void setSubAnim(boolean subAnim) {
        this.subAnim = subAnim;
    }

    public ButtonChoose(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 10 dp in pixels; at density 3 this is 30 px, used for both the fill corners and the
        // background corners.
        this.padding10 = getResources().getDisplayMetrics().density * 10;
        setPaint(new Paint());
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setAntiAlias(false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(MyColor.INSTANCE.getNowColor("white"));
        gradientDrawable.setCornerRadius(this.padding10);
        // A white rounded background sits behind the fill, so the empty part of the bar still
        // shows.
        setBackground(gradientDrawable);
    }
}
