/*
 * Drives HomeActivity against the local content server. setUp waits until the feed lists more than
 * one item. The tests then use a category row, its see-more cell, a poster thumbnail, the create
 * and edit options, and the share and rate links, checking the Intents and views that result.
 * Activity results are fed back with Robolectric's receiveResult. Files handed to the editor are
 * checked on disk, and asynchronous steps are awaited through TestServer.waitFor.
 */
package com.drabelix.invitationcardmaker._a_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker._b_edit.CreateInvitationCardActivity;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.drabelix.invitationcardmaker.model.PosterCo;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import adapter.PosterThumbAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;
    private RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        // Must come before the activity is built, so its first load goes to the local server.
        TestServer.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        feed = home.findViewById(R.id.rv_home);
        // The feed holds one leading item plus the categories, so a count above one means
        // categories have arrived.
        TestServer.waitFor(() -> feed.getAdapter().getItemCount() > 1);
    }

    /** The thumbnails row of the feed's first category. */
    private RecyclerView firstRow() throws InterruptedException {
        // Position 1 is the first category. Its holder exists only once laid out, so it is polled
        // for rather than read at once.
        TestServer.waitFor(() -> feed.findViewHolderForAdapterPosition(1) != null);
        return feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView);
    }

    @Test
    public void listsServerCategories() throws Exception {
        // Three served categories plus the item at position 0.
        assertEquals(1 + 3, feed.getAdapter().getItemCount());
        RecyclerView row = firstRow();
        View snap = (View) row.getParent();
        assertEquals("Wedding", ((TextView) snap.findViewById(R.id.snapTextView)).getText().toString());
        // Six cells, the last of which, at position 5, carries the see-more layout.
        assertEquals(6, row.getAdapter().getItemCount());
    }

    @Test
    public void seeMoreOpensCategoryGrid() throws Exception {
        RecyclerView row = firstRow();
        // Position 5 may lie off screen, so it is scrolled in and laid out before its holder is
        // asked for.
        row.scrollToPosition(5);
        TestServer.waitFor(() -> row.findViewHolderForAdapterPosition(5) != null);
        row.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rl_see_more).performClick();
        // The see-more holder, reused for a poster, shows the poster.
        PosterThumbAdapter.PosterViewHolder reused = (PosterThumbAdapter.PosterViewHolder) row.findViewHolderForAdapterPosition(5);
        ((PosterThumbAdapter) row.getAdapter()).onBindViewHolder(reused, 0);
        // Both visibilities are checked, because the earlier see-more bind left the image hidden
        // and the see-more layout shown.
        assertEquals(View.VISIBLE, reused.posterImage.getVisibility());
        assertEquals(View.GONE, reused.seeMoreLayout.getVisibility());

        RecyclerView grid = home.findViewById(R.id.rv_category);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid opened by see-more must show the whole category under its title.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals("Wedding", ((TextView) home.findViewById(R.id.txt_category)).getText().toString());

        // Back closes the grid and brings the feed back rather than leaving the activity.
        home.onBackPressed();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, feed.getVisibility());
    }

    @Test
    public void thumbnailOpensEditorWithStoredFiles() throws Exception {
        RecyclerView row = firstRow();
        TestServer.waitFor(() -> row.findViewHolderForAdapterPosition(0) != null);
        // The editor is started only after loading completes, so the test waits for the Intent
        // before reading it.
        row.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        TestServer.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateInvitationCardActivity.class.getName(), editor.getComponent().getClassName());
        // catId and pos_id come from the served data for the first poster of the first category.
        assertEquals(1, editor.getIntExtra("catId", 0));
        assertEquals(101, editor.getIntExtra("pos_id", 0));
        ArrayList<PosterCo> template = editor.getParcelableArrayListExtra("template");
        // Paths passed to the editor must name files already written to storage. profile repeats
        // the background path.
        assertTrue(new File(template.get(0).getBack_image()).exists());
        assertEquals(template.get(0).getBack_image(), editor.getStringExtra("profile"));
        assertEquals(2, editor.getParcelableArrayListExtra("text").size());
        ArrayList<Sticker_info> stickers = editor.getParcelableArrayListExtra("sticker");
        assertTrue(new File(stickers.get(0).getSt_image()).exists());
    }

    @Test
    public void createAndEditOptionsOpenTheEditorOnThePick() throws Exception {
        // Option 1 opens the background picker with a square ratio, and its result leads straight
        // to the editor.
        home.openHomeOption(1);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(BackgroundForEditActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("1:1", picker.getStringExtra("isRatio"));
        File background = new File(home.getCacheDir(), "background.png");
        // The editor Intent only carries the picked path, so the file need not exist yet.
        // loadUserFrame is set and the ratio is passed on.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(background)).putExtra("hex", ""));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertTrue(editor.getBooleanExtra("loadUserFrame", false));
        assertEquals("1:1", editor.getStringExtra("ratio"));
        assertEquals(background.getPath(), editor.getStringExtra("profile"));

        // Option 2 opens a gallery pick whose result is decoded. A real 8 by 6 PNG is therefore
        // written to the same path before the result is delivered.
        home.openHomeOption(2);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(background)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(background)));
        // The decoded picture goes to the crop screen, and its bitmap is left in
        // AllConstants.bitmap.
        assertEquals("cropImg", shadowOf(home).getNextStartedActivity().getStringExtra("ratio"));
        // Width 8 shows the bitmap was decoded from this file without scaling.
        assertEquals(8, AllConstants.bitmap.getWidth());
    }

    @Test
    public void headerLinksShareAndRate() {
        home.shareApp();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser wraps the send Intent, whose text ends with this package's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
        home.rateApp();
        // Rating opens the market link for this package.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }
}
