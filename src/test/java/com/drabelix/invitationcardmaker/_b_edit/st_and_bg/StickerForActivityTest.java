/*
 * Robolectric tests of StickerForActivity against TestServer: paging through sticker categories, a
 * tap that downloads a sticker once and then reuses the stored file, and the offline warning. They
 * also cover the gallery and camera paths, each of which runs the uCrop screen the picker started
 * and returns a file path in the sticker extra. open waits until the grid has items and a first
 * row, and row waits until a given row is bound.
 */
package com.drabelix.invitationcardmaker._b_edit.st_and_bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;

import app.invitation.StickerImageAdapter;

import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.IntUnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StickerForActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // allStickers is static, so it is emptied before each test to keep earlier pages out of
        // the grid.
        StickerForActivity.allStickers.clear();
    }

    private static StickerForActivity open() throws InterruptedException {
        StickerForActivity picker = Robolectric.buildActivity(StickerForActivity.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rvImageList);
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                && grid.findViewHolderForAdapterPosition(0) != null);
        return picker;
    }

    private static RecyclerView.ViewHolder row(Activity activity, int list, int position) throws InterruptedException {
        RecyclerView recycler = activity.findViewById(list);
        TestServer.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void showsEveryStickerOfEachCategoryPageByPage() throws Exception {
        StickerForActivity picker = open();
        RecyclerView categories = picker.findViewById(R.id.rvCategoryName);
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Love", ((TextView) row(picker, R.id.rvCategoryName, 0).itemView.findViewById(R.id.txt_cat_name)).getText().toString());
        RecyclerView grid = picker.findViewById(R.id.rvImageList);
        IntUnaryOperator id = i -> ((StickerImageAdapter) grid.getAdapter()).getItem(i).getId();
        assertEquals(PickerTests.page(1, 20), PickerTests.ids(grid, id));
        // Love holds ids 1 to 25: 20 on the first page and the other 5 after scrolling.
        PickerTests.scrollUntilShown(grid, id, 1, 25);

        row(picker, R.id.rvCategoryName, 1).itemView.performClick();
        PickerTests.scrollUntilShown(grid, id, 26, 29);

        // Love again, after a smaller category: still 20 a page.
        row(picker, R.id.rvCategoryName, 0).itemView.performClick();
        // The count is waited on so that the grid is read only after Love's first page has come
        // back.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(PickerTests.page(1, 20), PickerTests.ids(grid, id));
        PickerTests.scrollUntilShown(grid, id, 1, 25);
    }

    @Test
    public void stickerTapDownloadsOnceThenReturnsStoredFile() throws Exception {
        StickerForActivity picker = open();
        row(picker, R.id.rvImageList, 0).itemView.performClick();
        // The picker finishes itself once the download is stored, so that is what the test waits
        // for.
        TestServer.waitFor(picker::isFinishing);
        assertEquals(View.GONE, ((StickerImageAdapter.StickerViewHolder) row(picker, R.id.rvImageList, 0)).progressBar.getVisibility());
        String path = shadowOf(picker).getResultIntent().getStringExtra("sticker");
        // Passing the path as the message names the missing file if the assertion fails.
        assertTrue(path, new File(path).exists());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The server property now points elsewhere, so a second picker can only succeed from the
        // stored file; its tap must finish at once, with no wait, and return the same path.
        System.setProperty("invitation.server", "http://localhost:9");
        StickerForActivity again = open();
        row(again, R.id.rvImageList, 0).itemView.performClick();
        assertTrue(again.isFinishing());
        assertEquals(path, shadowOf(again).getResultIntent().getStringExtra("sticker"));
    }

    @Test
    public void offlineTapShowsToast() throws Exception {
        StickerForActivity picker = open();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap on row 1 must only show the offline toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        row(picker, R.id.rvImageList, 1).itemView.performClick();
        assertEquals("No Internet Connection!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickReturnsCroppedFile() throws Exception {
        StickerForActivity picker = open();
        // Storage and camera permissions are granted up front so that no permission request stops
        // the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        picker.findViewById(R.id.btnGalleryPicker).performClick();
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        // The gallery is opened through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File photo = new File(picker.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chooser result carries a file URI of a 40 by 30 PNG; the picker then starts the
        // crop, and the cropped file keeps that size.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertTrue(picker.isFinishing());
        Bitmap sticker = BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getStringExtra("sticker"));
        assertEquals(40, sticker.getWidth());
        assertEquals(30, sticker.getHeight());
    }

    @Test
    public void cameraPhotoIsCroppedAfterTheScreenIsRecreated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        ActivityController<StickerForActivity> controller = Robolectric.buildActivity(StickerForActivity.class).setup();
        // The camera is started from the first instance of the activity.
        controller.get().findViewById(R.id.btnTakePicture).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        // The photo is placed at .temp.jpg in the files folder, where the camera result is looked
        // for; the bytes are a 50 by 20 PNG despite the file name.
        try (FileOutputStream out = new FileOutputStream(new File(controller.get().getFilesDir(), ".temp.jpg"))) {
            Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StickerForActivity picker = controller.recreate().get();
        // The result reaches the recreated instance with no data intent, so the picker must find
        // the photo by its fixed file name rather than through anything held by the first
        // instance.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(picker).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // A width of 50 shows that the crop worked on the photo written before the screen was
        // recreated.
        assertEquals(50, BitmapFactory.decodeFile(shadowOf(picker).getResultIntent().getStringExtra("sticker")).getWidth());
    }
}
