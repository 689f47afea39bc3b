/*
 * Shared helpers and shared state for screens: preference keys, texture and overlay resources,
 * slide animations, fonts and styled strings, texture tiling, and PNG saving. saveBackgroundBitmap
 * and the one-argument saveBitmapObject both end up in the path-based saveBitmapObject, which
 * reports success as a boolean that the callers turn into a path or null. The static bitmap is one
 * field shared by every caller, so whichever screen writes it last sets what the next reader sees.
 */
package com.drabelix.invitationcardmaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.drabelix.invitationcardmaker.InvitationApplication;
import com.drabelix.invitationcardmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AllConstants {

    /** Preference key of the app's storage folder. */
    public static final String sdcardPath = "sdcardPath";
    /** Preference key: 1 once the user has rated the app. */
    public static final String isRated = "isRated";
    /** The image picked for a new card, handed to the editor. */
    public static Bitmap bitmap;
    /** The text textures btxt0, btxt1, … in list order. */
    public static final int[] imageId = {R.drawable.btxt0, R.drawable.btxt1, R.drawable.btxt2};
    /** The overlays o1, o2, … in list order. */
    public static final int[] overlayArr = {R.drawable.o1, R.drawable.o2, R.drawable.o3};

    /**
     * Loads a new Animation on each call, so two views can animate on their own without sharing
     * state.
     */
    public static Animation getAnimUp(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_up);
    }

    public static Animation getAnimDown(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    /**
     * Builds a new Typeface from the asset on every call rather than keeping one; both font
     * helpers behave the same way.
     */
    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Montserrat-SemiBold.ttf");
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/Montserrat-Medium.ttf");
    }

    public static SpannableString getSpannableString(Context context, Typeface typeface, int stringId) {
        SpannableString text = new SpannableString(context.getString(stringId));
        // The span covers the whole string, from index 0 to its length, so the entire text uses
        // the given typeface.
        text.setSpan(new TypefaceSpan(typeface), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** The texture tiled over the background's size; the bar's progress sets the tile size. */
    public static Bitmap getTiledBitmap(Context context, int textureId, Bitmap background, SeekBar tileBar) {
        // Only the background's width and height are used; its pixels are not copied into the
        // result.
        Bitmap texture = BitmapFactory.decodeResource(context.getResources(), textureId);
        Bitmap tiled = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix matrix = new Matrix();
        // The progress is offset by 10 and divided by 50, so progress 0 gives 0.2, progress 40
        // gives 1.0 (tiles at natural size), and progress 90 gives 2.0 (tiles twice as large).
        float scale = (tileBar.getProgress() + 10) / 50f;
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setShader(shader);
        // Filling the whole bitmap with the repeating shader draws the texture as tiles, starting
        // from the top-left corner.
        new Canvas(tiled).drawRect(0, 0, tiled.getWidth(), tiled.getHeight(), paint);
        return tiled;
    }

    /** Writes the bitmap as a PNG in the app's storage folder; its path, or null. */
    public static String saveBitmapObject(Context context, Bitmap bitmap) {
        // Uses the internal files folder's thumbs subfolder; the result of mkdirs is ignored, so
        // if the folder cannot be made the write below fails and null is returned.
        File folder = new File(context.getFilesDir(), "thumbs");
        folder.mkdirs();
        // The nanosecond timestamp gives each call a new name, so earlier thumbnails are not
        // overwritten.
        File file = new File(folder, "thumb_" + System.nanoTime() + ".png");
        return saveBitmapObject(context, bitmap, file.getPath()) ? file.getPath() : null;
    }

    /** Writes the bitmap as a PNG at the path; whether it was written. */
    public static boolean saveBitmapObject(Context context, Bitmap bitmap, String path) {
        // try-with-resources closes the stream even when compress fails; compress with quality 100
        // returns false if the PNG could not be written.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A file that cannot be opened or written yields false rather than an exception.
            return false;
        }
    }

    /** Writes the card's background for a saved design; its path, or null. */
    public static String saveBackgroundBitmap(Bitmap bitmap) {
        // Uses the application instance as the context, so callers without a Context can save too.
        return saveBitmapObject(InvitationApplication.getInstance(), bitmap);
    }
}
