/*
 * A speech-bubble container: the constructor starts from built-in pixel sizes and colors, lets XML
 * styled attributes override them, then installs a ShapeDrawable built from a BubbleShape as the
 * view's background. getSelectorBackground reads the current fields each time it is called, so the
 * drawable reflects whatever values are set at that moment. The color setters only store values
 * and the background does not change until getSelectorBackground is called again and its result
 * applied.
 */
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
    /**
     * Assigned once in the constructor from the bubble_flipped attribute, defaulting to false.
     */
    public final boolean flipped;

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Hard-coded defaults are raw pixels, used as-is when the matching attribute is absent;
        // for example, strokeWidth stays 3 px without bubble_strokeWidth.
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
        flipped = typedArray.getBoolean(R.styleable.bubble_bubble_flipped, false);
        typedArray.getBoolean(R.styleable.bubble_bubble_shadow, false);

        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.bubble_bubble_strokeWidth, strokeWidth);
        // getString returns null for an unset attribute, so direction keeps "left" in that case.
        direction = (null != typedArray.getString(R.styleable.bubble_bubble_direction)) ?
                typedArray.getString(R.styleable.bubble_bubble_direction) : direction;
        horizontalPadding = typedArray.getDimensionPixelSize(R.styleable.bubble_bubble_hPadding, horizontalPadding);
        verticalPadding = typedArray.getDimensionPixelSize(R.styleable.bubble_bubble_vPadding, verticalPadding);
        strokeColor = typedArray.getColor(R.styleable.bubble_bubble_stroke, strokeColor);
        fillColor = typedArray.getColor(R.styleable.bubble_bubble_fill, fillColor);
        pressStrokeColor = typedArray.getColor(R.styleable.bubble_bubble_pressStroke, pressStrokeColor);
        pressFillColor = typedArray.getColor(R.styleable.bubble_bubble_pressFill, pressFillColor);
        arrowWidth = typedArray.getDimensionPixelSize(R.styleable.bubble_bubble_arrowWidth, arrowWidth);
        arrowHeight = typedArray.getDimensionPixelSize(R.styleable.bubble_bubble_arrowHeight, arrowHeight);
        // The typed array is recycled only after every attribute has been read.
        typedArray.recycle();

        // Runs last so the shape sees the merged defaults and attribute values.
        setBackground(getSelectorBackground());
    }

    public final Drawable getSelectorBackground() {
        // Each call builds a new BubbleShape, replaces the bubbleShape field and wraps it in a new
        // ShapeDrawable.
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
