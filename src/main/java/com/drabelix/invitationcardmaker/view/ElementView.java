/*
 * A base view for one card element, text or sticker, that follows a dragging finger, draws a
 * dashed border with a delete circle at its top-left while selected, and passes each touch stage
 * to subclass hooks. Dragging and the nudge methods move the view and then call onPlaced, so the
 * subclass's model follows the view. During a drag it also works out whether the view's centre is
 * within a few pixels of the parent's centre on each axis, and reportCentre turns those two flags
 * into one listener call. setParentSize must be called first; otherwise both parent sizes are 0
 * and the centre checks measure against the top-left corner.
 */
package com.drabelix.invitationcardmaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * An element on the card (a text or a sticker): it is dragged by touch inside its parent, shows a
 * dashed border with a delete corner while selected, and reports its touches to the editor.
 */
public abstract class ElementView extends RelativeLayout {

    /**
     * Tolerance in pixels for treating the view's centre as aligned with the parent's centre.
     */
    private static final int CENTRE_SLOP = 5;
    /**
     * Pixels moved by each nudge call.
     */
    private static final int STEP = 2;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Doubles as the selection state: it controls both the border drawing and whether the delete
     * corner reacts to touches.
     */
    private boolean borderVisible;
    /**
     * Stored for subclasses or callers; nothing in this class reads it.
     */
    private boolean fromAddText;
    protected int parentWidth;
    protected int parentHeight;
    /**
     * Image size and both scales are kept for subclasses; this class only stores them.
     */
    protected float imageWidth;
    protected float imageHeight;
    protected float canvasScale = 1f;
    protected float baseScale = 1f;
    /**
     * Offset from the finger's screen position to the view's top-left, taken at ACTION_DOWN so the
     * view does not jump under the finger.
     */
    private float downX;
    private float downY;
    /**
     * True once a move passes the 1-pixel threshold; onTouchUp uses it to tell a tap from a drag.
     */
    private boolean moved;

    protected ElementView(Context context) {
        super(context);
        // Clears the will-not-draw flag a layout gets by default, so this view takes part in
        // drawing its own content.
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.parseColor("#C2185B"));
        // Dash pattern of 12 pixels drawn and 8 skipped, starting at phase 0.
        borderPaint.setPathEffect(new DashPathEffect(new float[] {12, 8}, 0));
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        // Redraws so the border appears or disappears at once.
        invalidate();
    }

    /** Whether the element is selected (its border shows). */
    public boolean isSelectedElement() {
        return borderVisible;
    }

    public void setFromAddText(boolean fromAddText) {
        this.fromAddText = fromAddText;
    }

    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    public void setImageSize(float width, float height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setScaleValues(float canvasScale, float baseScale) {
        this.canvasScale = canvasScale;
        this.baseScale = baseScale;
    }

    /**
     * Each nudge moves by STEP, with no bounds check, then calls onPlaced so the model stays in
     * step.
     */
    public void incrementX() {
        setX(getX() + STEP);
        onPlaced();
    }

    public void decrementX() {
        setX(getX() - STEP);
        onPlaced();
    }

    public void incrementY() {
        setY(getY() + STEP);
        onPlaced();
    }

    public void decrementY() {
        setY(getY() - STEP);
        onPlaced();
    }

    /**
     * Sets the absolute position and, like the nudges, updates the model through onPlaced.
     */
    public void updatePosition(int x, int y) {
        setX(x);
        setY(y);
        onPlaced();
    }

    /** Places the view at its model's position, size and rotation. */
    protected void place(float x, float y, int width, int height, float rotation) {
        // Replaces any existing layout params with a fresh RelativeLayout set of the given pixel
        // size; no onPlaced call happens, because the values come from the model.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        setLayoutParams(params);
        setX(x);
        setY(y);
        setRotation(rotation);
    }

    /** The view moved: its model follows. */
    protected abstract void onPlaced();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the border and circle sit on top of them.
        super.dispatchDraw(canvas);
        if (borderVisible) {
            // Inset by 2 pixels so the 3-pixel stroke is not clipped at the view's edges.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, borderPaint);
            // A circle of radius corner() centred at (corner, corner), so it touches the top and
            // left edges.
            canvas.drawCircle(corner(), corner(), corner(), borderPaint);
        }
    }

    private int corner() {
        // One twelfth of the width, at least 12: a width of 240 gives 20, and a width of 100 gives
        // 12.
        return Math.max(12, getWidth() / 12);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are in screen space, which stays stable while the view itself
                // moves under the finger.
                downX = event.getRawX() - getX();
                downY = event.getRawY() - getY();
                moved = false;
                // The hit zone is the 2*corner square at the top-left, the bounding box of the
                // delete circle, and it only works while selected; a delete touch skips
                // onTouchDown.
                if (borderVisible && event.getX() < 2 * corner() && event.getY() < 2 * corner()) {
                    onDeleteTouched();
                    return true;
                }
                onTouchDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The new top-left is the finger's screen position minus the offset taken at
                // ACTION_DOWN.
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                // Moves of 1 pixel or less are ignored, so a slightly shaky tap still counts as
                // not moved.
                if (Math.abs(x - getX()) > 1 || Math.abs(y - getY()) > 1) {
                    moved = true;
                    setX(x);
                    setY(y);
                    onPlaced();
                    // Example: parent width 1080, view width 200, x 438 gives 438+100-540 = -2,
                    // which is under 5, so midX is true.
                    boolean midX = Math.abs(x + getWidth() / 2f - parentWidth / 2f) < CENTRE_SLOP;
                    boolean midY = Math.abs(y + getHeight() / 2f - parentHeight / 2f) < CENTRE_SLOP;
                    onTouchMove(event, midX, midY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Sent whether or not the view moved; the flag lets the subclass treat a tap
                // differently from a drag.
                onTouchUp(event, moved);
                return true;
            case MotionEvent.ACTION_CANCEL:
                onTouchCancel();
                return true;
            default:
                // Other actions, such as a second pointer, are not consumed.
                return false;
        }
    }

    /**
     * Hooks arrive in this order: onTouchDown, then any number of onTouchMove calls, then
     * onTouchUp or onTouchCancel; a touch on the delete corner calls onDeleteTouched instead of
     * onTouchDown.
     */
    protected abstract void onTouchDown(MotionEvent event);

    protected abstract void onTouchMove(MotionEvent event, boolean midX, boolean midY);

    protected abstract void onTouchUp(MotionEvent event, boolean moved);

    protected abstract void onTouchCancel();

    protected abstract void onDeleteTouched();

    /** The view is centred on the parent's horizontal centre, vertical centre, both, or neither. */
    protected interface CentreListener {
        void onMidX(View view);

        void onMidXY(View view);

        void onMidY(View view);

        void onXY(View view);
    }

    protected void reportCentre(CentreListener listener, boolean midX, boolean midY) {
        // Both axes are checked first, so a view centred on both sides gets onMidXY and not
        // onMidX; onXY fires when neither axis is centred.
        if (midX && midY) {
            listener.onMidXY(this);
        } else if (midX) {
            listener.onMidX(this);
        } else if (midY) {
            listener.onMidY(this);
        } else {
            listener.onXY(this);
        }
    }
}
