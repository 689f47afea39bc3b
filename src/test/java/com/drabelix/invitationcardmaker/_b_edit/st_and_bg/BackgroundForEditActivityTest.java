/*
 * Robolectric tests of BackgroundForEditActivity, opened with the ratio 3:4 and run against
 * TestServer. They check the category list and the paged image grid, that a tapped background is
 * fetched and cropped to the ratio, that the colour dialog yields a cropped plain image, and that
 * an offline tap only warns. Each result goes through croppedResult, which runs the uCrop screen
 * the picker started and reads the returned file.
 */
package com.drabelix.invitationcardmaker._b_edit.st_and_bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.invitation.BackgroundImageAdapter;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.function.IntUnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class BackgroundForEditActivityTest {

    private BackgroundForEditActivity picker;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // mainBackgrounds is static and outlives each activity, so it is emptied before every
        // test; otherwise pages loaded in one test would show up in the next.
        BackgroundForEditActivity.mainBackgrounds.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundForEditActivity.class).putExtra("isRatio", "3:4");
        picker = Robolectric.buildActivity(BackgroundForEditActivity.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rvImageList);
        // The grid fills only after the first page arrives, so a test starts once position 0 has a
        // view holder.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(0) != null);
    }

    private RecyclerView.ViewHolder row(int list, int position) throws InterruptedException {
        RecyclerView recycler = picker.findViewById(list);
        // A holder exists only once its row is bound and laid out, so the wait covers pages that
        // arrive late.
        TestServer.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    /** Runs the crop the picker started and hands its result back; the returned image. */
    private Bitmap croppedResult() {
        Intent crop = shadowOf(picker).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // After the crop, the picker must close itself with the image as its result; the hex extra
        // is expected to be empty on both the image path and the colour path.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("", result.getStringExtra("hex"));
        return BitmapFactory.decodeFile(result.getData().getPath());
    }

    @Test
    public void showsEveryBackgroundOfEachCategoryPageByPage() throws Exception {
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.rvCategoryName)).getAdapter().getItemCount());
        assertEquals("Floral", ((TextView) row(R.id.rvCategoryName, 0).itemView.findViewById(R.id.txt_cat_name)).getText().toString());
        RecyclerView grid = picker.findViewById(R.id.rvImageList);
        IntUnaryOperator id = i -> ((BackgroundImageAdapter) grid.getAdapter()).getItem(i).getId();
        // Floral first shows ids 1 to 20 plus a progress row; scrolling to the end must bring its
        // full 22 ids with no progress row left.
        assertEquals(PickerTests.page(1, 20), PickerTests.ids(grid, id));
        PickerTests.scrollUntilShown(grid, id, 1, 22);

        row(R.id.rvCategoryName, 1).itemView.performClick();
        // The second category holds ids 23 to 25, and its list must replace Floral's rather than
        // add to it.
        PickerTests.scrollUntilShown(grid, id, 23, 25);
    }

    @Test
    public void backgroundTapDownloadsAndCropsToRatio() throws Exception {
        row(R.id.rvImageList, 0).itemView.performClick();
        TestServer.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        // The row's progress bar must be hidden again once the download has handed off to the
        // crop.
        assertEquals(View.GONE, ((BackgroundImageAdapter.BackgroundViewHolder) row(R.id.rvImageList, 0)).progressBar.getVisibility());
        Bitmap background = croppedResult();
        // 90 by 120 is 3:4, the ratio given in the intent.
        assertEquals(90, background.getWidth());
        assertEquals(120, background.getHeight());
    }

    @Test
    public void colourDialogReturnsCroppedColourImage() throws Exception {
        // A fresh install: no background download has made the bg folder yet.
        assertFalse(new File(new AppPreferences(picker).getString(AllConstants.sdcardPath), "bg").exists());
        picker.findViewById(R.id.btnColorPicker).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Bitmap background = croppedResult();
        // The plain colour image also comes back in 3:4, here 720 by 960, and holds the chosen
        // colour at (10, 10).
        assertEquals(720, background.getWidth());
        assertEquals(960, background.getHeight());
        assertEquals(0xff4149b6, background.getPixel(10, 10));
    }

    @Test
    public void offlineTapShowsToast() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the picker sees itself as offline, so the tap must only warn.
        shadowOf(manager).setActiveNetworkInfo(null);
        row(R.id.rvImageList, 0).itemView.performClick();
        assertEquals("No Internet Connection!!!", ShadowToast.getTextOfLatestToast());
    }
}
