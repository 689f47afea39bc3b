/*
 * Shows one sticker picture in a full-size ImageView and keeps its own ElementInfo as the model.
 * setComponentInfo loads the picture, places the view and applies colour, hue and opacity. The
 * setters change the model and reapply those effects. getComponentInfo writes the view's current
 * position and rotation back before handing out a copy. The touch hooks from ElementView turn
 * gestures into StickerListener calls, selecting the sticker on touch down.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.view.ElementView;

/**
 * An image sticker on the card: its ElementInfo gives its picture, place, size, rotation, colour,
 * hue and opacity.
 */
public class StickerView extends ElementView {

    public interface StickerListener extends CentreListener {
        void onViewPressed(View view, MotionEvent event);

        void onViewReleased(View view, MotionEvent event);

        void onViewTouchUp(View view, MotionEvent event);

        void onViewMoved(View view, MotionEvent event);

        void onTouchMoveUpClick(View view);
    }

    private final ImageView imageView;
    /**
     * Holds what copy() returned, never the caller's own object; outside changes reach the view
     * only through another setComponentInfo.
     */
    private ElementInfo info = new ElementInfo();
    private StickerListener listener;

    public StickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setComponentInfo(ElementInfo info) {
        this.info = info.copy();
        Bitmap bitmap = info.getBITMAP();
        // Picture sources are tried in order: the model's bitmap, then the file at STKR_PATH, then
        // a drawable named by RES_ID. If decoding the file gives null, the drawable is tried. With
        // none of them, the previous picture stays.
        if (bitmap == null && info.getSTKR_PATH() != null && !info.getSTKR_PATH().isEmpty()) {
            bitmap = BitmapFactory.decodeFile(info.getSTKR_PATH());
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (info.getRES_ID() != null && !info.getRES_ID().isEmpty()) {
            // getIdentifier looks the drawable up by name and gives 0 when no such resource
            // exists.
            imageView.setImageResource(getResources().getIdentifier(info.getRES_ID(), "drawable", getContext().getPackageName()));
        }
        place(info.getPOS_X(), info.getPOS_Y(), info.getWIDTH(), info.getHEIGHT(), info.getROTATION());
        applyColours();
    }

    /** A copy of the sticker's model, with its current place. */
    public ElementInfo getComponentInfo() {
        // Position and rotation are read from the view first, so a drag since the last
        // setComponentInfo is kept; width and height are not refreshed here.
        onPlaced();
        return info.copy();
    }

    @Override
    protected void onPlaced() {
        info.setPOS_X(getX());
        info.setPOS_Y(getY());
        info.setROTATION(getRotation());
    }

    public boolean getBorderVisibility() {
        return isSelectedElement();
    }

    public String getColorType() {
        return info.getCOLORTYPE();
    }

    public int getColor() {
        return info.getSTC_COLOR();
    }

    public void setColor(int color) {
        info.setSTC_COLOR(color);
        applyColours();
    }

    public int getHueProg() {
        return info.getSTC_HUE();
    }

    public void setHueProg(int hue) {
        info.setSTC_HUE(hue);
        applyColours();
    }

    public int getAlphaProg() {
        return info.getSTC_OPACITY();
    }

    public void setAlphaProg(int alpha) {
        info.setSTC_OPACITY(alpha);
        applyColours();
    }

    /** A colour tints the sticker; otherwise its hue is turned by the hue progress (0..360). */
    private void applyColours() {
        imageView.setImageAlpha(info.getSTC_OPACITY());
        // A non-zero colour wins. SRC_IN paints it over every visible pixel and keeps the
        // picture's own transparency, so hue is ignored while a colour is set.
        if (info.getSTC_COLOR() != 0) {
            imageView.setColorFilter(info.getSTC_COLOR(), PorterDuff.Mode.SRC_IN);
        } else if (info.getSTC_HUE() > 1) {
            imageView.setColorFilter(new ColorMatrixColorFilter(hueMatrix(info.getSTC_HUE())));
        } else {
            imageView.clearColorFilter();
        }
    }

    /**
     * Builds a 4x5 colour matrix that turns hue by the given degrees and leaves alpha untouched
     * through its last row. At 0 degrees cos is 1 and sin is 0, so the first row reduces to
     * lr+(1-lr)=1, lg-lg=0, lb-lb=0, and the whole matrix is the identity.
     */
    private static ColorMatrix hueMatrix(float degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrix(new float[] {
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }

    @Override
    protected void onTouchDown(MotionEvent event) {
        // the editor drops the other selections first, so the bars it sets from this sticker change no other
        if (listener != null && !getBorderVisibility()) {
            listener.onViewTouchUp(this, event);
        }
        // Selection is set only after the call above, so getBorderVisibility is still false while
        // the listener handles onViewTouchUp and is true for onViewPressed.
        setBorderVisibility(true);
        if (listener != null) {
            listener.onViewPressed(this, event);
        }
    }

    @Override
    protected void onTouchMove(MotionEvent event, boolean midX, boolean midY) {
        if (listener != null) {
            listener.onViewMoved(this, event);
            reportCentre(listener, midX, midY);
        }
    }

    @Override
    protected void onTouchUp(MotionEvent event, boolean moved) {
        if (listener != null) {
            listener.onViewTouchUp(this, event);
            setBorderVisibility(true);
            // A release after a drag also sends onTouchMoveUpClick, as deletion does.
            if (moved) {
                listener.onTouchMoveUpClick(this);
            }
        }
    }

    @Override
    protected void onTouchCancel() {
        if (listener != null) {
            // A cancel carries no event, so listeners must accept null here.
            listener.onViewReleased(this, null);
        }
    }

    @Override
    protected void onDeleteTouched() {
        ((android.view.ViewGroup) getParent()).removeView(this);
        // The view is already detached when the listener hears of it.
        if (listener != null) {
            listener.onTouchMoveUpClick(this);
        }
    }
}
