/*
 * Draws up to two full-length guide lines through the view's horizontal and vertical middle, in
 * one fixed colour at a 3 px stroke. Callers switch each line with showCenterLines, which stores
 * the two flags, sets visibility and asks for a redraw; onDraw reads only those flags and the
 * current size.
 */
package com.drabelix.invitationcardmaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The card's centre guides: a vertical and a horizontal line through the middle, shown while an
 * element is centred.
 */
public class GridLine extends View {

    private final Paint paint = new Paint();
    private boolean vertical;
    private boolean horizontal;

    public GridLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#00B0FF"));
        paint.setStrokeWidth(3);
    }

    public void showCenterLines(boolean vertical, boolean horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        // With both flags false the view is GONE, so onDraw is not reached until a later call
        // turns a line on.
        setVisibility(vertical || horizontal ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (vertical) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (horizontal) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
