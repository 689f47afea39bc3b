/*
 * Bitmap size helpers: dp-to-px conversion, power-of-two sample sizes, a two-pass sampled decode
 * from a Uri, and aspect-preserving scaling built on alignBitmap, which takes height before width.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static int dpToPx(Context context, float dp) {
        // The result is rounded; for example, 16 dp at density 2.5 gives 40 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The largest power of two that keeps both sides at or above the required size. */
    public static int calculateInSampleSize(int width, int height, int requiredSize) {
        int sampleSize = 1;
        // Doubles while halving again would keep both sides at or above the target. For 4000x3000
        // with 1000 the result is 2, since 4 would make the height 750.
        while (width / (sampleSize * 2) >= requiredSize && height / (sampleSize * 2) >= requiredSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Decodes the image at the uri, sampled down towards the given size of its larger side. */
    public static Bitmap decodeScaledBitmap(Uri uri, Context context, int maxSize) throws IOException {
        // A Uri without a scheme is taken as a plain file path.
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The first pass only fills outWidth and outHeight. The stream is opened again for the
            // real decode because the first one was consumed.
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSize);
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** The bitmap scaled to fit inside width x height, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio makes both sides fit; 2000x1000 into 500x500 uses 0.25 and gives
        // 500x250.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Arguments go height first to match alignBitmap, and each side is kept at least 1 px.
        return alignBitmap(bitmap, Math.max(1, Math.round(bitmap.getHeight() * scale)), Math.max(1, Math.round(bitmap.getWidth() * scale)));
    }

    /** A photo fitted inside width x height, undistorted (as scaleBitmap). */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /** The bitmap stretched to exactly width x height; the height comes first. */
    public static Bitmap alignBitmap(Bitmap bitmap, int height, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
