/*
 * Exercises the editor's sticker and background tools on a card opened from a picked image.
 * Stickers come from the picker, the gallery or the camera, the last two through the cropper. The
 * tests cover alpha, hue and colour controls and how they follow the selected sticker, plus
 * duplication, deletion and centring guides. Backgrounds come from the background picker, the
 * gallery or a colour dialog, with overlays and blur on top. Results of started activities are fed
 * back with receiveResult, and waits cover steps the editor completes later.
 */
package com.drabelix.invitationcardmaker._b_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.StickerForActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditorStickersBackgroundsTest {

    private CreateInvitationCardActivity editor;

    @Before
    public void setUp() throws Exception {
        editor = EditorTests.openOnPickedImage();
    }

    /**
     * Number of StickerView elements on the card, the count most tests wait on.
     */
    private static int stickers() {
        return EditorTests.elements(StickerView.class).size();
    }

    @Test
    public void pickedStickerIsAddedStyledCopiedAndDeleted() throws Exception {
        editor.findViewById(R.id.add_sticker).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerForActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result is returned by hand, with an 80 by 80 PNG path under the sticker
        // extra.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("sticker", EditorTests.png("heart_sticker.png", 80, 80).getPath()));
        TestServer.waitFor(() -> stickers() == 1);
        // The new sticker is the last child of cardLayer and the selected one, so the alpha bar
        // set just below acts on it.
        StickerView sticker = (StickerView) CreateInvitationCardActivity.cardLayer.getChildAt(CreateInvitationCardActivity.cardLayer.getChildCount() - 1);

        ((SeekBar) editor.findViewById(R.id.alpha_seekBar)).setProgress(100);
        assertEquals(100, sticker.getAlphaProg());

        // Duplication happens at once; the copy becomes the last child and takes the alpha bar, so
        // 40 lands on it while the original keeps 100.
        editor.findViewById(R.id.lay_dupliStkr).performClick();
        assertEquals(2, stickers());
        StickerView copy = (StickerView) CreateInvitationCardActivity.cardLayer.getChildAt(CreateInvitationCardActivity.cardLayer.getChildCount() - 1);
        ((SeekBar) editor.findViewById(R.id.alpha_seekBar)).setProgress(40);
        assertEquals(40, copy.getAlphaProg());
        assertEquals(100, sticker.getAlphaProg());
        // A press at (2, 2), the copy's top-left corner, removes it and leaves only the original.
        copy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertEquals(1, stickers());
    }

    @Test
    public void pickedBackgroundIsCroppedToThePhotoCardsShape() throws Exception {
        TestServer.start();
        // mainBackgrounds is static, so it is cleared to keep entries from an earlier test out of
        // this picker.
        BackgroundForEditActivity.mainBackgrounds.clear();
        Bitmap before = editor.backgroundBitmap;
        editor.findViewById(R.id.select_backgnd).performClick();
        Intent start = shadowOf(editor).getNextStartedActivity();
        assertEquals(BackgroundForEditActivity.class.getName(), start.getComponent().getClassName());
        BackgroundForEditActivity picker = Robolectric.buildActivity(BackgroundForEditActivity.class, start).setup().get();
        androidx.recyclerview.widget.RecyclerView grid = picker.findViewById(R.id.rvImageList);
        // The grid fills after loading, so the test waits for both the adapter and the first item.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing an item starts the cropper from the picker; cropAndReturn completes it, and the
        // picker then finishes with a result.
        TestServer.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        EditorTests.cropAndReturn(picker);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the editor as the answer to its own
        // start intent.
        shadowOf(editor).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Compared by reference: the wait ends once a new bitmap object replaces the old one.
        TestServer.waitFor(() -> editor.backgroundBitmap != before);
        // The cropped background must keep the photo card's width-to-height ratio within 0.02.
        assertEquals(before.getWidth() / (float) before.getHeight(), editor.backgroundBitmap.getWidth() / (float) editor.backgroundBitmap.getHeight(), 0.02f);
    }

    @Test
    public void overlayAndBlurEffects() throws Exception {
        // The overlay fragment is the one shown in lay_container when the editor opens.
        assertEquals(true, editor.getSupportFragmentManager().findFragmentById(R.id.lay_container) instanceof fragments.OverlayFragment);
        androidx.recyclerview.widget.RecyclerView overlays = editor.findViewById(R.id.overlay_recylr);
        TestServer.waitFor(() -> overlays.findViewHolderForAdapterPosition(1) != null);
        View second = overlays.findViewHolderForAdapterPosition(1).itemView;
        long now = android.os.SystemClock.uptimeMillis();
        // The tap goes through the RecyclerView's own touch events: a press and a release 50 ms
        // apart, 5 pixels inside the second item.
        overlays.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, second.getX() + 5, second.getY() + 5, 0));
        overlays.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, second.getX() + 5, second.getY() + 5, 0));
        android.widget.ImageView overlay = editor.findViewById(R.id.trans_img);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("o2", CreateInvitationCardActivity.getOverlayName(editor));
        ((SeekBar) editor.findViewById(R.id.seek)).setProgress(100);
        // The seek bar's progress becomes the overlay image's alpha, here 100, and the item at
        // position 1 is expected to be named o2.
        assertEquals(100, overlay.getImageAlpha());

        // A card half black, half white: the blurred copy greys the edge between them.
        Bitmap halves = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.WHITE);
        // A default Paint fills black, so columns 0 to 39 are black and columns 40 to 79 stay
        // white.
        new Canvas(halves).drawRect(0, 0, 40, 80, new Paint());
        CreateInvitationCardActivity card = EditorTests.openOnPickedImage(halves);
        SeekBar blur = card.findViewById(R.id.seek_blur);
        blur.setProgress(120);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it to apply the
        // blur.
        card.onStopTrackingTouch(blur);
        android.widget.ImageView blurred = card.findViewById(R.id.background_blur);
        assertEquals(View.VISIBLE, blurred.getVisibility());
        TestServer.waitFor(() -> blurred.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) blurred.getDrawable()).getBitmap();
        // The centre pixel is at x 40, the first white column beside the black half. A red value
        // between 30 and 225 shows the blur mixed the two sides.
        int edge = Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertTrue(String.valueOf(edge), edge > 30 && edge < 225);
        // Setting progress to 0 hides the blurred layer again.
        blur.setProgress(0);
        assertEquals(View.GONE, blurred.getVisibility());
    }

    @Test
    public void colourDialogMakesAPlainCard() throws Exception {
        View card = editor.findViewById(R.id.main_rel);
        // The card's size is read first, because the plain bitmap must match it.
        int width = card.getWidth();
        int height = card.getHeight();
        editor.findViewById(R.id.btnColorBackgroundPic).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the dialog without picking a colour applies its starting colour, which the
        // test expects at pixel (1, 1).
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> editor.backgroundBitmap.getPixel(1, 1) == 0xff4149b6);
        assertEquals(width, editor.backgroundBitmap.getWidth());
        assertEquals(height, editor.backgroundBitmap.getHeight());
    }

    @Test
    public void backClosesTheOpenPanelBeforeAskingToLeave() throws Exception {
        // Opens the effects panel, then resets dialogs so that the check below sees only a dialog
        // shown by a back press.
        editor.findViewById(R.id.select_effect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay_effects).getVisibility());
        org.robolectric.shadows.ShadowDialog.reset();
        // The first back press only closes the panel; the second shows the leave dialog with its
        // yes button.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.lay_effects).getVisibility());
        editor.onBackPressed();
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
    }

    @Test
    public void galleryStickerGoesThroughTheCropper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // The sticker added here is selected when the hue bar is set, so the value 120 belongs to
        // it.
        StickerView selected = addPickedSticker("sun_sticker.png");
        ((SeekBar) editor.findViewById(R.id.hue_seekBar)).setProgress(120);
        editor.findViewById(R.id.btnImgSticker).performClick();
        Intent gallery = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(EditorTests.png("photo_sticker.png", 80, 80))));
        // The gallery photo passes through the cropper before it becomes the second sticker, and
        // the first sticker's hue must survive that.
        EditorTests.cropAndReturn(editor);
        TestServer.waitFor(() -> stickers() == 2);
        assertEquals(120, selected.getHueProg());
    }

    @Test
    public void guidesShowWhenAStickerIsCentred() throws Exception {
        StickerView sticker = addPickedSticker("star_sticker.png");
        View card = editor.findViewById(R.id.main_rel);
        // The sticker is grabbed at its own centre. Moving the finger to one pixel past the card's
        // centre puts the sticker's centre there too, and the guides must then show.
        float grabX = sticker.getX() + sticker.getWidth() / 2f;
        float grabY = sticker.getY() + sticker.getHeight() / 2f;
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, grabX, grabY, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, card.getWidth() / 2f + 1, card.getHeight() / 2f + 1, 0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.guidelines).getVisibility());
    }

    private StickerView addPickedSticker(String name) throws Exception {
        int before = stickers();
        editor.findViewById(R.id.add_sticker).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("sticker", EditorTests.png(name, 80, 80).getPath()));
        // Also waits for the new sticker to be laid out with a width, because callers use its size
        // and position.
        TestServer.waitFor(() -> stickers() == before + 1 && EditorTests.elements(StickerView.class).get(before).getWidth() > 0);
        // Returns the element at the old count, which is the one just added when the elements list
        // puts it last.
        return EditorTests.elements(StickerView.class).get(before);
    }

    @Test
    public void stickerColourLineHueAndSelectionSync() throws Exception {
        StickerView first = addPickedSticker("leaf_sticker.png");
        // Picking a colour on picker1 colours the selected sticker, which is the first one.
        int colour = EditorTests.pickLastColour(editor.findViewById(R.id.picker1));
        assertEquals(colour, first.getColor());
        SeekBar hue = editor.findViewById(R.id.hue_seekBar);
        hue.setProgress(120);
        assertEquals(120, first.getHueProg());
        ((SeekBar) editor.findViewById(R.id.alpha_seekBar)).setProgress(90);

        // A new sticker becomes selected with its own starting settings.
        StickerView second = addPickedSticker("moon_sticker.png");
        int secondHue = second.getHueProg();
        EditorTests.tap(first);
        EditorTests.tap(second);
        // Selecting the second sticker loads its hue and alpha into the bars; alpha is 255 for an
        // untouched sticker. The first sticker's 90 and 120 stay unchanged.
        assertEquals(secondHue, hue.getProgress());
        assertEquals(255, ((SeekBar) editor.findViewById(R.id.alpha_seekBar)).getProgress());
        assertEquals(90, first.getAlphaProg());
        assertEquals(120, first.getHueProg());
        EditorTests.tap(first);
        // Selecting the first sticker again brings 120 back to the hue bar, and only the selected
        // sticker shows its border.
        assertEquals(120, hue.getProgress());
        assertEquals(secondHue, second.getHueProg());
        assertEquals(255, second.getAlphaProg());
        assertEquals(true, first.getBorderVisibility() && !second.getBorderVisibility());
    }

    @Test
    public void cameraStickerGoesThroughTheCropper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        editor.findViewById(R.id.btnTakeSticker).performClick();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The test expects the camera shot in .temp.jpg under external storage, so it writes a PNG
        // there and returns a null data intent.
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".temp.jpg");
        java.nio.file.Files.copy(EditorTests.png("camera_shot.png", 80, 80).toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        EditorTests.cropAndReturn(editor);
        TestServer.waitFor(() -> stickers() == 1);
    }

    @Test
    public void galleryBackgroundIsCroppedToTheCardsRatio() throws Exception {
        // A 9:16 user frame built from a 90 by 160 picture.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateInvitationCardActivity.class).putExtra("loadUserFrame", true)
                .putExtra("ratio", "9:16").putExtra("profile", EditorTests.png("frame.png", 90, 160).getPath()).putExtra("hex", "");
        CreateInvitationCardActivity framed = Robolectric.buildActivity(CreateInvitationCardActivity.class, start).setup().get();
        TestServer.waitFor(() -> framed.backgroundBitmap != null);
        Bitmap before = framed.backgroundBitmap;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        framed.findViewById(R.id.btnImgBackground).performClick();
        Intent gallery = shadowOf(framed).getNextStartedActivity();
        // A square 300 by 300 photo is picked, so the cropper has to cut it down.
        shadowOf(framed).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(EditorTests.png("holiday.png", 300, 300))));
        EditorTests.cropAndReturn(framed);
        TestServer.waitFor(() -> framed.backgroundBitmap != before);
        // The new background takes the card's 9:16 ratio, 0.5625, within 0.02, not the photo's
        // square shape.
        assertEquals(9f / 16f, framed.backgroundBitmap.getWidth() / (float) framed.backgroundBitmap.getHeight(), 0.02f);
    }
}
