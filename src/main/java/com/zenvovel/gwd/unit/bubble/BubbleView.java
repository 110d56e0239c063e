package com.zenvovel.gwd.unit.bubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenvovel.gwd.R;

import shape.BubbleShape;

/**
 * @Filename BubbleView.java
 * @Description 对话/气泡
 */

@SuppressLint("AppCompatCustomView")
public final class BubbleView extends LinearLayout {

    public BubbleShape bubbleShape;
    public int arrowWidth;
    public int arrowHeight;
    public int strokeWidth;
    public int horizontalPadding;
    public int verticalPadding;
    public int strokeColor;
    public int fillColor;

    public int pressStrokeColor;
    public int getPressStrokeColor() {
        return pressStrokeColor;
    }
    public void setPressStrokeColor(int press) {
        pressStrokeColor = press;
    }

    public int pressFillColor;
    public int getPressFillColor() {
        return pressFillColor;
    }
    public void setPressFillColor(int press) {
        pressFillColor = press;
    }

    public String direction;
    public final boolean flipped;

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults are set first because each attribute read below falls back to the current field
        // value when the attribute is absent.
        direction = "left";
        arrowWidth = 15;
        arrowHeight = 30;
        strokeWidth = 3;
        horizontalPadding = 50;
        verticalPadding = 40;
        strokeColor = Color.parseColor("#CCCCCC");
        fillColor = Color.parseColor("#66CCFF");
        pressStrokeColor = strokeColor;
        pressFillColor = strokeColor;

        // Properties (indices into R.styleable.bubble)
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.bubble);
        // flipped is final, so it is assigned exactly once here and cannot change after
        // construction.
        flipped = typedArray.getBoolean(7, false);
        typedArray.getBoolean(6, false);

        strokeWidth = typedArray.getDimensionPixelSize(11, strokeWidth);
        // getString returns null when the attribute is unset, so "left" stays.
        direction = (null != typedArray.getString(0)) ?
                typedArray.getString(0) : direction;
        horizontalPadding = typedArray.getDimensionPixelSize(2, horizontalPadding);
        verticalPadding = typedArray.getDimensionPixelSize(4, verticalPadding);
        strokeColor = typedArray.getColor(10, strokeColor);
        fillColor = typedArray.getColor(5, fillColor);
        pressStrokeColor = typedArray.getColor(9, pressStrokeColor);
        pressFillColor = typedArray.getColor(8, pressFillColor);
        arrowWidth = typedArray.getDimensionPixelSize(3, arrowWidth);
        arrowHeight = typedArray.getDimensionPixelSize(1, arrowHeight);

        // The background is built once from the values resolved above.
        setBackground(getSelectorBackground());
    }

    /**
     * Each call creates a new BubbleShape and replaces bubbleShape. Setters only change fields, so
     * after a color change the result must be passed to setBackground again for the bubble to
     * redraw.
     */
    public final Drawable getSelectorBackground() {
        bubbleShape = new BubbleShape(arrowWidth, arrowHeight, flipped,
                strokeWidth, direction,
                horizontalPadding, verticalPadding,
                strokeColor, fillColor);

        return new ShapeDrawable(bubbleShape);
    }

    public int getStrokeColor() {
        return strokeColor;
    }
    public void setStrokeColor(int stroke) {
        this.strokeColor = stroke;
    }

    public int getFillColor() {
        return fillColor;
    }
    public void setFillColor(int fill) {
        this.fillColor = fill;
    }
}
