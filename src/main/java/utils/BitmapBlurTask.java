/*
 * Runs a box blur in doInBackground, off the UI thread, then sets the result on the target
 * ImageView in onPostExecute on the UI thread. The source bitmap is only read, and a null source
 * shows nothing.
 */
package utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Blurs the card's background in the background and shows the result in the blur image view.
 */
public class BitmapBlurTask extends AsyncTask<String, Void, Bitmap> {

    private static final int RADIUS = 8;

    private final Bitmap source;
    private final ImageView target;

    public BitmapBlurTask(Activity activity, Bitmap source, ImageView target) {
        this.source = source;
        this.target = target;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        if (source == null) {
            return null;
        }
        // A box blur on a quarter-size copy, scaled back up: soft enough for a card background.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 4), Math.max(1, source.getHeight() / 4), true);
        int width = small.getWidth();
        int height = small.getHeight();
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // Each output pixel averages a 17x17 window, RADIUS 8 on either side. Coordinates
                // past an edge are clamped to the border, so count is always 289 and border pixels
                // weigh more near the edges.
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int px = Math.min(width - 1, Math.max(0, x + dx));
                        int py = Math.min(height - 1, Math.max(0, y + dy));
                        int c = pixels[py * width + px];
                        // The unsigned shift keeps alpha in 0..255 instead of going negative. Each
                        // channel sum tops out at 255*289 = 73695, well within int.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        count++;
                    }
                }
                blurred[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
        // Scaled back up to the source's exact size with filtering, so the result can replace the
        // original one to one.
        return Bitmap.createScaledBitmap(result, source.getWidth(), source.getHeight(), true);
    }

    @Override
    protected void onPostExecute(Bitmap blurred) {
        if (blurred != null) {
            target.setImageBitmap(blurred);
        }
    }
}
