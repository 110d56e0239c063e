package com.zenvovel.gwd.unit.bubble;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * The outline of a chat bubble: a rounded body with a small arrow on the side that direction names
 * ("left" or "right"), near the top (near the bottom when flipped). The body is filled with fill
 * and edged with stroke.
 */
public final class BubbleShape extends Shape {
    private final int arrowWidth, arrowHeight, strokeWidth, horizontalPadding, verticalPadding, strokeColor, fillColor;
    private final boolean flipped;
    private final String direction;
    private final Path path = new Path();

    public BubbleShape(int arrowWidth, int arrowHeight, boolean flipped, int strokeWidth, String direction,
                       int horizontalPadding, int verticalPadding, int strokeColor, int fillColor) {
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.flipped = flipped;
        this.strokeWidth = strokeWidth;
        this.direction = direction;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
    }

    @Override
    protected void onResize(float width, float height) {
        float half = strokeWidth / 2f;
        boolean left = !"right".equals(direction);
        RectF body = new RectF(half + (left ? arrowWidth : 0), half,
                width - half - (left ? 0 : arrowWidth), height - half);
        float radius = Math.min(horizontalPadding, verticalPadding) / 3f;
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        // The arrow's base lies on the body's side, half the vertical padding from the top (or bottom).
        float top = Math.min(verticalPadding / 2f, Math.max(0, body.height() - arrowHeight));
        float y1 = flipped ? body.bottom - top - arrowHeight : body.top + top;
        float side = left ? body.left : body.right;
        Path arrow = new Path();
        arrow.moveTo(side + (left ? 1 : -1), y1);
        arrow.lineTo(left ? half : width - half, y1 + arrowHeight / 2f);
        arrow.lineTo(side + (left ? 1 : -1), y1 + arrowHeight);
        arrow.close();
        path.op(arrow, Path.Op.UNION);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawPath(path, paint);
        }
    }
}
