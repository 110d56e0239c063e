/*
 * Draws a white cell with a dark filled circle at its centre whose radius animates. startWave and
 * clearWave choose a direction and raise anim. Each onDraw then moves the radius by one step, up
 * to the view's width or down to 0, and clears anim at the limit. The radius starts at 0, so no
 * circle shows until a wave starts.
 */
package com.zenvovel.gwd.ui.discover.kao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import local.z.androidshared.tools.MyColor;

public final class ButtonGrid extends LinearLayout {
    public boolean increase = true;
    public float radius;
    public Paint paint;
    public boolean anim;

    public final Paint getPaint() {
        Paint paint = this.paint;
        if (paint != null) {
            return paint;
        }
        Intrinsics.throwUninitializedPropertyAccessException("paint");
        throw null;
    }

    public final float getRadius() {
        return this.radius;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Queues another invalidate 17 ms later on every draw, so the view redraws about 60 times
        // a second even while idle.
        postDelayed(this::invalidate, 17L);
        // The circle is drawn before the radius moves, so each frame shows the radius from the
        // frame before.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, this.radius, getPaint());
        // Example: a 110 px wide cell steps 20 px per frame. Growing from 0 gives 20, 40 … 120,
        // and 120 is clamped to 110 on the sixth step. A radius equal to the width reaches past a
        // square cell's corners, whose half-diagonal is about 0.71 × width.
        float step = getWidth() / 5.5f;
        if (this.anim) {
            if (this.increase) {
                this.radius += step;
                invalidate();
                if (this.radius > getWidth()) {
                    this.radius = getWidth();
                    this.anim = false;
                    return;
                }
                return;
            }
            // Shrinking uses the same step and clamps at 0, so a cleared cell draws no circle.
            this.radius -= step;
            invalidate();
            if (this.radius <= 0.0f) {
                this.radius = 0.0f;
                this.anim = false;
            }
        }
    }

    /** The circle grows from where it is to fill the cell (a picked character). */
    public final void startWave() {
        this.increase = true;
        this.anim = true;
        invalidate();
    }

    /** The circle shrinks away (a character unpicked). */
    public final void clearWave() {
        this.increase = false;
        this.anim = true;
        invalidate();
    }

    public final void setAnim(boolean anim) {
        this.anim = anim;
    }

    public final void setIncrease(boolean increase) {
        this.increase = increase;
    }

    public final void setPaint(Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paint = paint;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public ButtonGrid(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setPaint(new Paint());
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setAntiAlias(true);
        getPaint().setColor(MyColor.INSTANCE.getNowColor("kao_zise_dark"));
        setBackgroundColor(MyColor.INSTANCE.getNowColor("white"));
    }
}
