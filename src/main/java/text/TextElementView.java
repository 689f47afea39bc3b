/*
 * Renders one text element as a TextView filling the view, with its style read from its own
 * TextInfo copy. Each setter writes one value, into the model or into a view-only field, then
 * calls refreshText, which reapplies the whole style at once. dispatchDraw adds the curved drawing
 * on top. Touch hooks from ElementView become ComponentListener calls, and a delayed runnable
 * tells long presses apart from taps.
 */
package text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Shader;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.view.ElementView;

/**
 * A text element on the card: its TextInfo gives its text, font, colours, shadow, background,
 * spacing, place, size and rotation.
 */
public class TextElementView extends ElementView {

    public interface ComponentListener extends CentreListener {
        void onViewTouched(View view, MotionEvent event);

        void onViewSelected(View view, MotionEvent event);

        void onViewFocused(View view, MotionEvent event);

        void onViewLongPressed(View view, MotionEvent event);

        void onViewTapped(View view, MotionEvent event);

        void onViewTouchUp(View view, MotionEvent event);

        void onTouchMoveUpClick(View view);

        void hideEditTools();

        void onEditorReset();
    }

    private final TextView textView;
    private TextInfo info = new TextInfo();
    private ComponentListener listener;
    /**
     * Shadow offsets, shadow opacity and curve live only in these fields, not in the TextInfo, so
     * getTextInfo does not return them and setTextInfo leaves them as they were.
     */
    private int shadowDx;
    private int shadowDy;
    private int shadowOpacity = 255;
    private int curve;
    private boolean longPressed;
    /**
     * Posted 600 ms after touch down and removed by move, release or cancel. If it runs first, the
     * flag it sets makes the coming release do nothing.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (listener != null) {
                listener.onViewLongPressed(TextElementView.this, null);
            }
        }
    };

    public TextElementView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int padding = 12;
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setComponentListener(ComponentListener listener) {
        this.listener = listener;
    }

    public void setTextInfo(TextInfo info, boolean unused) {
        this.info = info.copy();
        place(info.getPOS_X(), info.getPOS_Y(), info.getWIDTH(), info.getHEIGHT(), info.getROTATION());
        refreshText();
    }

    /** A copy of the text's model, with its current place. */
    public TextInfo getTextInfo() {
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

    /** Shows the model's text and style again after a change. */
    public void refreshText() {
        textView.setText(info.getTEXT());
        // a curved text is drawn along its arc instead of straight
        textView.setTextColor(curve == 0 ? info.getTEXT_COLOR() : Color.TRANSPARENT);
        // TEXT_ALPHA runs 0..255 and becomes a 0..1 view alpha; for example, 128 gives about 0.5.
        textView.setAlpha(info.getTEXT_ALPHA() / 255f);
        textView.setTypeface(typeface(info.getFONT_NAME()), info.getITALIC() == 1 ? Typeface.ITALIC : Typeface.NORMAL);
        // The stored spacing is divided by 10 into ems; for example, 5 gives 0.5 em.
        textView.setLetterSpacing(info.getLETTER_SPACING() / 10f);
        // Used as the line-height multiplier, with 0 or below taken as 1.
        textView.setLineSpacing(0, info.getLINE_SPACING() <= 0 ? 1f : info.getLINE_SPACING());
        // ALIGNMENT 0 is start and 2 is end; every other value centres.
        int alignment = info.getALIGNMENT() == 0 ? Gravity.START : info.getALIGNMENT() == 2 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        textView.setGravity(alignment | Gravity.CENTER_VERTICAL);
        // Keeps the shadow colour's RGB and puts shadowOpacity in the top byte; for example,
        // opacity 128 with 0xFF112233 gives 0x80112233.
        int shadowColor = (info.getSHADOW_COLOR() & 0x00ffffff) | (shadowOpacity << 24);
        // The blur radius is SHADOW_PROG/4 + 0.01, so progress 20 gives 5.01. Progress 0 passes
        // radius 0, which removes the shadow layer.
        textView.setShadowLayer(info.getSHADOW_PROG() > 0 ? info.getSHADOW_PROG() / 4f + 0.01f : 0, shadowDx, shadowDy, shadowColor);
        applyBackground();
        invalidate();
    }

    /** Bends the text along an arc of this many degrees (below zero, the other way); 0 is straight. */
    public void setCurve(int degrees) {
        curve = degrees;
        refreshText();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (curve == 0) {
            return;
        }
        // The copied paint keeps the TextView's font, size and letter spacing. Colour and alpha
        // are set again from the model because the TextView's own text colour is transparent while
        // curved.
        TextPaint paint = new TextPaint(textView.getPaint());
        paint.setColor(info.getTEXT_COLOR());
        paint.setAlpha(info.getTEXT_ALPHA());
        paint.setTextAlign(Paint.Align.CENTER);
        // The arc carries a single line, so line breaks become spaces.
        String text = textView.getText().toString().replace('\n', ' ');
        // The radius makes |curve| degrees of arc exactly as long as the text. For 314 px of text
        // at 90 degrees it is 314*180/(π*90) ≈ 200, and a quarter circle of radius 200 is about
        // 314 px long. Curve 0 returned above, so there is no division by zero.
        float radius = (float) (paint.measureText(text) * 180 / (Math.PI * Math.abs(curve)));
        float cx = getWidth() / 2f;
        // For a positive curve the circle's centre sits one radius below the middle, so the top of
        // the arc passes through the view's centre; a negative curve puts the centre above and the
        // bottom of the arc there.
        float cy = getHeight() / 2f + (curve > 0 ? radius : -radius);
        Path arc = new Path();
        // Android angles run clockwise from the right, so 270 is the top and 90 the bottom.
        // Starting half the sweep before either point centres the arc on it. A negative sweep runs
        // back from 90+|curve|/2, left to right along the bottom, so the text still reads left to
        // right.
        arc.addArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius),
                (curve > 0 ? 270 : 90) - curve / 2f, curve);
        canvas.drawTextOnPath(text, arc, 0, 0, paint);
    }

    /**
     * A null or empty name skips the lookup. createFromAsset throws a RuntimeException when the
     * file under fonts/ is missing or unreadable, and the default face is used then.
     */
    private Typeface typeface(String fontName) {
        if (fontName == null || fontName.isEmpty()) {
            return Typeface.DEFAULT;
        }
        try {
            return Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /** A named texture ("btxt…") tiles behind the text; otherwise the background colour shows. */
    private void applyBackground() {
        String drawable = info.getBG_DRAWABLE();
        // A null, blank or "0" name means no texture without any resource lookup. A name that
        // matches no drawable gives id 0 and also falls back to the colour.
        int id = drawable == null || drawable.trim().isEmpty() || drawable.equals("0") ? 0
                : getResources().getIdentifier(drawable, "drawable", getContext().getPackageName());
        if (id != 0) {
            BitmapDrawable texture = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), id));
            // Repeating in both directions tiles the texture over the whole text area instead of
            // stretching one copy, and BG_ALPHA (0..255) fades it.
            texture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            texture.setAlpha(info.getBG_ALPHA());
            textView.setBackground(texture);
        } else {
            // Uses the background colour's RGB with BG_ALPHA as the top byte, so alpha 0 is fully
            // transparent whatever the colour.
            textView.setBackgroundColor((info.getBG_COLOR() & 0x00ffffff) | (info.getBG_ALPHA() << 24));
        }
    }

    public String getFontName() {
        return info.getFONT_NAME();
    }

    public void setTextFont(String fontName) {
        info.setFONT_NAME(fontName);
        refreshText();
    }

    public int getTextColor() {
        return info.getTEXT_COLOR();
    }

    public void setTextColor(int color) {
        info.setTEXT_COLOR(color);
        refreshText();
    }

    public int getTextAlpha() {
        return info.getTEXT_ALPHA();
    }

    public void setTextAlpha(int alpha) {
        info.setTEXT_ALPHA(alpha);
        refreshText();
    }

    public int getTextShadowColor() {
        return info.getSHADOW_COLOR();
    }

    public void setTextShadowColor(int color) {
        info.setSHADOW_COLOR(color);
        refreshText();
    }

    public int getTextShadowProg() {
        return info.getSHADOW_PROG();
    }

    public void setTextShadowProg(int progress) {
        info.setSHADOW_PROG(progress);
        refreshText();
    }

    public void setTextShadowOpacity(int opacity) {
        shadowOpacity = opacity;
        refreshText();
    }

    public void setLeftRightShadow(int dx) {
        shadowDx = dx;
        refreshText();
    }

    public void setTopBottomShadow(int dy) {
        shadowDy = dy;
        refreshText();
    }

    public int getBgColor() {
        return info.getBG_COLOR();
    }

    public void setBgColor(int color) {
        info.setBG_COLOR(color);
        // Resetting the drawable to "0" lets the new colour show even if a texture was set.
        info.setBG_DRAWABLE("0");
        refreshText();
    }

    public int getBgAlpha() {
        return info.getBG_ALPHA();
    }

    public void setBgAlpha(int alpha) {
        info.setBG_ALPHA(alpha);
        refreshText();
    }

    public String getBgDrawable() {
        return info.getBG_DRAWABLE();
    }

    public void setBgDrawable(String name) {
        info.setBG_DRAWABLE(name);
        refreshText();
    }

    /** Letter spacing. */
    public void setLetterSpacing(float spacing) {
        info.setLETTER_SPACING(spacing);
        refreshText();
    }

    /** Line spacing. */
    public void setLineSpacing(float spacing) {
        info.setLINE_SPACING(spacing);
        refreshText();
    }

    @Override
    protected void onTouchDown(MotionEvent event) {
        longPressed = false;
        postDelayed(longPress, 600);
        if (listener != null) {
            listener.onViewTouched(this, event);
        }
    }

    @Override
    protected void onTouchMove(MotionEvent event, boolean midX, boolean midY) {
        removeCallbacks(longPress);
        if (listener != null) {
            listener.onViewSelected(this, event);
            reportCentre(listener, midX, midY);
        }
    }

    @Override
    protected void onTouchUp(MotionEvent event, boolean moved) {
        removeCallbacks(longPress);
        // After a long press the release is swallowed: there is no selection and no tap or focus
        // call.
        if (listener == null || longPressed) {
            return;
        }
        // Read before the selection is set below. The first tap on an unselected text therefore
        // gives onViewTapped, and a tap on an already selected one gives onViewFocused.
        boolean wasSelected = getBorderVisibility();
        // the editor drops the other selections and sets its bars to this text's values
        listener.onViewTouchUp(this, event);
        setBorderVisibility(true);
        if (moved) {
            listener.onTouchMoveUpClick(this);
        } else if (wasSelected) {
            listener.onViewFocused(this, event);
        } else {
            listener.onViewTapped(this, event);
        }
    }

    @Override
    protected void onTouchCancel() {
        removeCallbacks(longPress);
        if (listener != null) {
            listener.onEditorReset();
        }
    }

    @Override
    protected void onDeleteTouched() {
        if (listener != null) {
            // Only asks the listener to hide its edit tools; unlike the sticker, the view does not
            // remove itself.
            listener.hideEditTools();
        }
    }
}
