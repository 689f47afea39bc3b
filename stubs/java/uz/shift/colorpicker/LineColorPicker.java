// Stand-in for the LineColorPicker library (not served here): a row of the given colours; a tap
// selects the colour under it and notifies the listener.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Only a finger lifting selects, clamped to the cells (300 pixels wide with 3 colours: x=250 picks
 * index 2), and the listener hears it even when the colour is unchanged.
 */
public class LineColorPicker extends View {

    private final Paint paint = new Paint();
    private int[] colors = {0xff000000, 0xffffffff};
    private int selected;
    private OnColorChangeListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        selected = 0;
        invalidate();
    }

    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selected = i;
                invalidate();
            }
        }
    }

    public int getColor() {
        return colors[selected];
    }

    public void setOnColorChangedListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            selected = Math.max(0, Math.min(colors.length - 1, (int) (event.getX() * colors.length / getWidth())));
            invalidate();
            if (listener != null) {
                listener.onColorChanged(getColor());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, i == selected ? 0 : getHeight() / 4f, (i + 1) * cell, getHeight(), paint);
        }
    }
}
