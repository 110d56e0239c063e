/*
 * Draws a round clock face that counts seconds. The constructor reads sizes and colours from the
 * Clock styleable attributes. onSizeChanged fixes the centre and radius, setTime turns a second
 * count into three hand angles, and onDraw paints the ring, the ticks and the hands from those
 * fields. start() runs a java.util.Timer whose task posts tick() to the main thread once a second;
 * tick counts 1 to 60, calls the delegate at 60, and then starts again at 1. start() calls stop()
 * first, so repeated starts never leave two timers ticking, and stop() is what ends the ticking.
 */
package com.zenvovel.gwd.unit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvovel.gwd.R;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import local.z.androidshared.GlobalFunKt;
import local.z.androidshared.tools.ThreadTool;

public final class ClockView extends View {
    /**
     * Rotations in degrees that onDraw applies to hands drawn pointing straight down, so -180
     * turns a hand straight up and 180 does too.
     */
    public float secondAngle, minuteAngle, hourAngle;
    /**
     * Colours come from the attributes; the centre and size stay 0 until onSizeChanged runs at the
     * first layout.
     */
    public int mCircleColor, mHColor, mMColor, mSColor, centerX, centerY, width, height;
    /**
     * Set in onSizeChanged to 0.8 of half the width; it sizes the ring, the ticks and the hand
     * lengths.
     */
    public float radius;
    /**
     * Called by tick each time the count reaches 60; it may stay null, and tick checks for that.
     */
    public Function0<Unit> delegate;
    /** The seconds the hands show (0 to 60). */
    private int seconds;

    /**
     * Pixel sizes, read once in the constructor.
     */
    public final float ringWidth, tickMarkWidth, tickMarkLength, hourHandWidth, minuteHandWidth, secondHandWidth;
    /**
     * Both paints are shared by every element: strokePaint (outline only) draws the ring and
     * ticks, and handPaint draws the hands and the centre cap, each reset to the element's width
     * and colour before it is drawn.
     */
    public final Paint strokePaint, handPaint;
    /**
     * Set by start and cleared by stop, so both are null whenever the clock is not ticking.
     */
    public TimerTask timerTask;
    public Timer timer;

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Clock);
        // One dp in whole pixels, the base of every default size below, e.g. a default ring of 4
        // dp.
        int unit = GlobalFunKt.dp(1);
        // 获取尺寸
        ringWidth = typedArray.getDimension(R.styleable.Clock_clock_ringWidth, unit * 4);
        // 以下两项读取后未使用
        typedArray.getDimension(R.styleable.Clock_clock_textPadding, unit);
        typedArray.getDimension(R.styleable.Clock_clock_textSize, unit * 8);
        tickMarkWidth = typedArray.getDimension(R.styleable.Clock_clock_tickWidth, unit * 2);
        tickMarkLength = typedArray.getDimension(R.styleable.Clock_clock_tickLength, unit * 14);
        hourHandWidth = typedArray.getDimension(R.styleable.Clock_clock_hourHandWidth, unit * 6);
        minuteHandWidth = typedArray.getDimension(R.styleable.Clock_clock_minuteHandWidth, unit * 4);
        secondHandWidth = typedArray.getDimension(R.styleable.Clock_clock_secondHandWidth, unit * 2);

        // Defaults: red ring, black hour and minute hands with black ticks, red second hand and
        // cap.
        this.mCircleColor = typedArray.getColor(R.styleable.Clock_clock_circleColor, Color.RED);
        this.mHColor = typedArray.getColor(R.styleable.Clock_clock_hourColor, Color.BLACK);
        this.mMColor = typedArray.getColor(R.styleable.Clock_clock_minuteColor, Color.BLACK);
        this.mSColor = typedArray.getColor(R.styleable.Clock_clock_secondColor, Color.RED);
        // Must follow the last read from typedArray.
        typedArray.recycle();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        handPaint = new Paint();
        handPaint.setAntiAlias(true);
        handPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        handPaint.setStrokeCap(Paint.Cap.ROUND);

        // Count 0: the second and minute hands point up and the hour hand points to 3, until tick
        // moves them.
        setTime(0);
    }

    /**
     * AT_MOST takes the full size the parent allows.
     */
    public final int measureSize(int measureSpec, boolean isWidth) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        int finalSize = 0;
        switch (specMode) {
            case MeasureSpec.AT_MOST: {
                finalSize = specSize;
            }
            break;
            // With no limit from the parent, the view asks only for its suggested minimum (minimum
            // size or background size); any mode not listed leaves 0.
            case MeasureSpec.UNSPECIFIED: {
                finalSize = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            }
            break;
            case MeasureSpec.EXACTLY: {
                finalSize = specSize;
            }
            break;
        }
        return finalSize;
    }

    public final void setTime(int secs) {
        this.seconds = secs;
        // (secs/3600 + 3) * 30 - 180: secs 0 gives -90 (pointing to 3), secs 60 gives about -89.5,
        // so over the 1 to 60 cycle the hour hand stays near 3.
        this.hourAngle = (((float) secs) * 1f / 3600 + (((float) 0) * 1f / 60 + 3)) * 30 - 180;
        // secs/60 * 6 - 180: 0 gives -180 (up), 30 gives -177, 60 gives -174, one tick step of 6
        // degrees.
        this.minuteAngle = (((float) 0) * 1f + ((float) secs) * 1f / 60) * 6 - 180;
        // 6 degrees a second: 15 gives -90 (pointing to 3), 60 gives 180, back to up.
        this.secondAngle = ((float) secs) * 6 - 180;
        // Asks for onDraw; view updates belong on the main thread, which is why the timer posts
        // tick there.
        invalidate();
    }

    public final void start() {
        GlobalFunKt.mylog("clock start");
        // Cancels any earlier timer, so a second start does not add a second ticker.
        stop();
        // A cancelled Timer can't schedule again, so every start needs a fresh one.
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                // run() is on the timer's own thread; postMain with delay 0 hands tick to the main
                // thread.
                ThreadTool.INSTANCE.postMain(0, () -> {
                    tick();
                    return Unit.INSTANCE;
                });
            }
        };

        Timer timer = this.timer;
        Intrinsics.checkNotNull(timer);
        // First run at once, then one every 1000 ms; with this fixed-delay form a late run pushes
        // the later ones back.
        timer.schedule(this.timerTask, 0, 1000);
    }

    public final void stop() {
        GlobalFunKt.mylog("clock stop");
        Timer timer = this.timer;
        // Calling stop with nothing running only logs.
        if (timer != null) {
            timer.cancel();
        }
        this.timer = null;

        TimerTask task = this.timerTask;
        if (task != null) {
            task.cancel();
        }
        timerTask = null;
    }

    /**
     * One second on: the hands go round once a minute, and the delegate fires each time they reach
     * 60 (the next tick starts again at 1).
     */
    public final void tick() {
        // 59 gives 60 and fires the delegate; 60 gives 1. Any count above 60 given to setTime also
        // goes to 1 here.
        int secs = seconds >= 60 ? 1 : seconds + 1;
        setTime(secs);
        if (secs == 60 && delegate != null) {
            delegate.invoke();
        }
    }

    public final void setDelegate(Function0<Unit> delegate) {
        this.delegate = delegate;
    }

    public final Function0<Unit> getDelegate() {
        return this.delegate;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // Every coordinate below is relative to the centre, with negative y pointing up.
        canvas.translate(this.centerX, this.centerY);

        strokePaint.setStrokeWidth(ringWidth);
        strokePaint.setColor(this.mCircleColor);
        // The stroke is centred on radius, so half of ringWidth lies inside the circle.
        canvas.drawCircle(0, 0, this.radius, strokePaint);

        // 60 turns of 6 degrees add up to 360, leaving the canvas as it was for the hands; a tick
        // is drawn only every fifth turn, 12 in all.
        for (int i = 0; i < 60; i++) {
            if (0 == i % 5) {
                strokePaint.setStrokeWidth(tickMarkWidth);
                strokePaint.setColor(this.mHColor);

                float startX = 0;
                // From the ring's inner edge inward: radius 120, ringWidth 8 and tickMarkLength 28
                // give y from -116 to -92.
                float startY = -this.radius + (ringWidth / 2);

                float stopX = 0;
                float stopY = -this.radius + tickMarkLength;
                canvas.drawLine(startX, startY, stopX, stopY, strokePaint);
            }
            canvas.rotate(360 / 60f);
        }
        // 画时针
        canvas.save();
        // Each hand sits between save and restore, so its rotation does not carry over to the next
        // hand.
        handPaint.setColor(this.mHColor);
        handPaint.setStrokeWidth(hourHandWidth);

        canvas.rotate(this.hourAngle, 0, 0);
        {
            // Hands run downward from y -5 to a share of radius (0.45 hour, 0.6 minute, 0.75
            // second), so each tail shows 5 px past the centre.
            float startY = -5f;
            float stopY = this.radius * 0.45f;
            canvas.drawLine(0, startY, 0, stopY, handPaint);
        }
        canvas.restore();

        // 画分针
        canvas.save();
        handPaint.setColor(this.mMColor);
        handPaint.setStrokeWidth(minuteHandWidth);

        canvas.rotate(this.minuteAngle, 0, 0);
        {
            float startY = -5f;
            float stopY = this.radius * 0.6f;
            canvas.drawLine(0, startY, 0, stopY, handPaint);
        }
        canvas.restore();

        // 画秒针
        canvas.save();
        handPaint.setColor(this.mSColor);
        handPaint.setStrokeWidth(secondHandWidth);

        canvas.rotate(this.secondAngle, 0, 0);
        {
            float startY = -5f;
            float stopY = this.radius * 0.75f;
            canvas.drawLine(0, startY, 0, stopY, handPaint);
        }
        canvas.restore();

        handPaint.setColor(this.mSColor);

        // A filled cap over the hand roots in the second-hand colour: hourHandWidth 6 gives radius
        // 4.5.
        float capRadius = 0.75f * hourHandWidth;
        {
            canvas.drawCircle(0, 0, capRadius, handPaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured apart; nothing makes the view square.
        setMeasuredDimension(measureSize(widthMeasureSpec, true), measureSize(heightMeasureSpec, false));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        this.centerX = this.width / 2;
        this.centerY = this.height / 2;
        // Only the width sets the size: a 300 x 400 view gets centre (150, 200) and radius 120.
        this.radius = this.centerX * 0.8f;
    }

    public final int getMCircleColor() {
        return this.mCircleColor;
    }

    public final int getMHColor() {
        return this.mHColor;
    }

    public final int getMMColor() {
        return this.mMColor;
    }

    public final int getMSColor() {
        return this.mSColor;
    }

    /**
     * The colour setters only store the value; it shows at the next onDraw, which they do not
     * request.
     */
    public final void setMCircleColor(int color) {
        this.mCircleColor = color;
    }

    public final void setMHColor(int color) {
        this.mHColor = color;
    }

    public final void setMMColor(int color) {
        this.mMColor = color;
    }

    public final void setMSColor(int color) {
        this.mSColor = color;
    }
}
