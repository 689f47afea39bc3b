/*
 * Shared helpers for the editor tests: they open CreateInvitationCardActivity on a picked bitmap
 * through the static AllConstants.bitmap, write PNG files, collect the card's child views by type
 * from the static cardLayer, and send touches to colour lines, elements and the cropper. Each
 * helper acts on whatever editor and static state is current, so a test opens the editor first and
 * reads elements only after the actions it checks.
 */
package com.drabelix.invitationcardmaker._b_edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uz.shift.colorpicker.LineColorPicker;

/** What the editor's tests share: an editor on a picked image, image files, the card's elements, taps and the cropper. */
final class EditorTests {

    private EditorTests() {
    }

    /** The editor opened on a picked image (the user-frame path), once its background is shown. */
    static CreateInvitationCardActivity openOnPickedImage() throws InterruptedException {
        return openOnPickedImage(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
    }

    /** The editor opened on this photo, as Home's Edit opens it. */
    static CreateInvitationCardActivity openOnPickedImage(Bitmap photo) throws InterruptedException {
        // The photo goes in through this static field, not the intent, so it must be set before
        // the activity is built; nothing here clears it afterwards.
        AllConstants.bitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInvitationCardActivity.class)
                .putExtra("loadUserFrame", true).putExtra("ratio", "cropImg");
        CreateInvitationCardActivity editor = Robolectric.buildActivity(CreateInvitationCardActivity.class, intent).setup().get();
        // The test does not rely on setup() alone to show the background, so it waits until
        // backgroundBitmap is set.
        TestServer.waitFor(() -> editor.backgroundBitmap != null);
        return editor;
    }

    /** A PNG of the given size in the app's storage folder. */
    static File png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; only the size matters to
            // callers.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The card's elements of a type, in order. */
    static <T> List<T> elements(Class<T> type) {
        List<T> found = new ArrayList<>();
        // This reads the static cardLayer, so it sees the elements of the editor opened last;
        // views of other types are skipped, and the order follows the layer's children.
        for (int i = 0; i < CreateInvitationCardActivity.cardLayer.getChildCount(); i++) {
            if (type.isInstance(CreateInvitationCardActivity.cardLayer.getChildAt(i))) {
                found.add(type.cast(CreateInvitationCardActivity.cardLayer.getChildAt(i)));
            }
        }
        return found;
    }

    /** Picks the last colour of a colour line, as a finger lifted at its right end. */
    static int pickLastColour(LineColorPicker colours) {
        // The line has no size in a test until it is laid out; at 300 by 30, x = 299 is its last
        // pixel, so the lift lands on the final colour.
        colours.layout(0, 0, 300, 30);
        colours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 299, 10, 0));
        return colours.getColor();
    }

    /** A tap (down and up) in the middle of an element. */
    static void tap(View element) {
        element.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, element.getWidth() / 2f, element.getHeight() / 2f, 0));
        // The up comes at the same point, 10 ms after the down, so no movement is reported between
        // the two events.
        element.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, element.getWidth() / 2f, element.getHeight() / 2f, 0));
    }

    /** Runs the cropper the activity started and hands its result back. */
    static void cropAndReturn(Activity editor) {
        // getNextStartedActivity takes the crop intent off the queue, so each call handles one
        // started cropper.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
