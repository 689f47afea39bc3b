/*
 * Drives the editor's save, leave, undo and redo flows on a card opened from a picked image.
 * Saving writes a Photo_ file, stores the design and its texts in CardTemplate and opens
 * ShareImageActivity. The saved design can then be reopened from Home's saved list. Other tests
 * cover a save folder that can't be made, the leave dialog, undo and redo of added elements and of
 * a text colour, and the error dialog shown when a saved sticker file is missing.
 */
package com.drabelix.invitationcardmaker._b_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker._a_home.HomeActivity;
import com.drabelix.invitationcardmaker._c_share.ShareImageActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.TemplateInfo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sticker.StickerView;
import utils.CardTemplate;

@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {

    private CreateInvitationCardActivity editor;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh editor opened through EditorTests on a picked image.
        editor = EditorTests.openOnPickedImage();
    }

    @Test
    public void saveWritesThePictureStoresTheDesignAndOpensShare() throws Exception {
        editor.findViewById(R.id.add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText("Saved card");
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        // Storage and camera permissions are granted after the text is added and before saving, so
        // the save runs with access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // The count of saved USER designs before saving; the new design is expected at that index
        // afterwards.
        int before = CardTemplate.getInstance(editor).getTemplates("USER").size();

        editor.findViewById(R.id.select_artwork).performClick();
        // The save completes after the click returns, so the test waits for the share screen to be
        // started.
        TestServer.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Poster", share.getStringExtra("way"));
        String path = share.getStringExtra("uri");
        // The path doubles as the failure message, so a failing run shows which file was expected.
        assertTrue(path, new File(path).exists() && new File(path).getName().startsWith("Photo_"));
        CardTemplate database = CardTemplate.getInstance(editor);
        assertEquals(before + 1, database.getTemplates("USER").size());
        // The new design is appended, so it sits at index before; its id leads to its text rows.
        int id = database.getTemplates("USER").get(before).getTEMPLATE_ID();
        assertEquals("Saved card", database.getTextInfoList(id).get(0).getTEXT());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Option 3 is expected to list saved designs in rv_category in the same order as
        // getTemplates("USER").
        home.openHomeOption(3);
        RecyclerView saved = home.findViewById(R.id.rv_category);
        TestServer.waitFor(() -> saved.findViewHolderForAdapterPosition(before) != null);
        saved.findViewHolderForAdapterPosition(before).itemView.performClick();
        Intent reopen = shadowOf(home).getNextStartedActivity();
        // The reopen intent carries the list position, which the editor uses to find the design.
        assertEquals(before, reopen.getIntExtra("position", -1));
        // The reopened editor's texts are read through EditorTextsTest.texts until the saved one
        // appears.
        Robolectric.buildActivity(CreateInvitationCardActivity.class, reopen).setup();
        TestServer.waitFor(() -> EditorTextsTest.texts().size() == 1);
        assertEquals("Saved card", EditorTextsTest.texts().get(0).getTextInfo().getTEXT());
    }

    @Test
    public void saveToAFolderThatCannotBeMadeSaysSoAndEndsTheWait() throws Exception {
        // The save folder's name leads into a plain file, so the folder can't be made.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(new File(dcim, "plain").createNewFile());
        java.nio.file.Files.createSymbolicLink(new File(dcim, "InvitationCard Maker").toPath(), new File(dcim, "plain/folder").toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        editor.findViewById(R.id.select_artwork).performClick();
        // The failure must show create_dir_err as a toast, and afterwards no ProgressDialog may
        // still be showing, so the wait ends on the error path too.
        TestServer.waitFor(() -> editor.getString(R.string.create_dir_err).equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void leaveDialogNoStaysYesCloses() {
        // The first back press shows the leave dialog; No keeps the editor open, while Yes on a
        // second dialog finishes it.
        editor.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.btn_no).performClick();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
    }

    /**
     * Adds a text the way a user does: open the add-text dialog, type the words, confirm.
     */
    private void addText(String words) {
        editor.findViewById(R.id.add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText(words);
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
    }

    @Test
    public void undoAndRedoStepThroughTheEdits() throws Exception {
        editor.findViewById(R.id.add_sticker).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // The picker's result is fed straight back with a sticker file path, so the card holds one
        // sticker before the two texts.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("sticker", EditorTests.png("undo_sticker.png", 30, 30).getPath()));
        addText("One");
        addText("Two");
        TestServer.waitFor(() -> EditorTextsTest.texts().size() == 2);
        // The stickers' folder can't be made: undo still restores the whole card.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Invitation Stickers").createNewFile();
        // One undo removes the last text, "Two", while the sticker and "One" remain; redo then
        // brings "Two" back.
        editor.findViewById(R.id.edit_undo).performClick();
        TestServer.waitFor(() -> EditorTextsTest.texts().size() == 1);
        assertEquals(1, EditorTests.elements(StickerView.class).size());
        assertEquals("One", EditorTextsTest.texts().get(0).getTextInfo().getTEXT());
        editor.findViewById(R.id.edit_redo).performClick();
        TestServer.waitFor(() -> EditorTextsTest.texts().size() == 2);
    }

    @Test
    public void undoRestoresTheColourBeforeAChangeAndRedoTheChange() throws Exception {
        addText("Coloured");
        TestServer.waitFor(() -> EditorTextsTest.texts().size() == 1);
        int before = EditorTextsTest.texts().get(0).getTextColor();
        // The colour the picker reports becomes the text's new colour, and that change is the edit
        // that undo reverses.
        int colour = EditorTests.pickLastColour(editor.findViewById(R.id.picker));
        View spinner = editor.findViewById(R.id.progress_undo);

        editor.findViewById(R.id.edit_undo).performClick();
        // The spinner shows at once on the click and hides when the undo finishes, so its hiding
        // is the signal to check the colour.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        TestServer.waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(before, EditorTextsTest.texts().get(0).getTextColor());
        // After an undo, btn_undo is expected to stay visible.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_undo).getVisibility());

        editor.findViewById(R.id.edit_redo).performClick();
        TestServer.waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(colour, EditorTextsTest.texts().get(0).getTextColor());
    }

    /** A saved design whose sticker file is gone opens with the error dialog. */
    private CreateInvitationCardActivity openDesignWithMissingSticker() throws Exception {
        CardTemplate database = CardTemplate.getInstance(RuntimeEnvironment.getApplication());
        TemplateInfo design = new TemplateInfo();
        design.setTYPE("USER");
        design.setSEEK_VALUE("90");
        design.setTEMP_PATH(EditorTests.png("design_back.png", 50, 50).getPath());
        int id = (int) database.insertTemplate(design);
        ElementInfo element = new ElementInfo();
        element.setTEMPLATE_ID(id);
        element.setTYPE("STICKER");
        // The sticker path names a file in the app's files folder that is never written.
        element.setSTKR_PATH(new File(editor.getFilesDir(), "missing_sticker_file.png").getPath());
        database.addComponent(element);
        // The last index of the USER list targets the design just inserted, whatever rows came
        // before it.
        int position = database.getTemplates("USER").size() - 1;
        database.close();
        // Clears earlier dialogs so that the latest dialog can only be one shown while this design
        // opens.
        ShadowDialog.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInvitationCardActivity.class).putExtra("position", position);
        CreateInvitationCardActivity opened = Robolectric.buildActivity(CreateInvitationCardActivity.class, intent).setup().get();
        // Waits for a dialog holding btn_ok_e, which tells the error dialog apart from any other.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_e) != null);
        return opened;
    }

    @Test
    public void errorDialogContinueStaysOkCloses() throws Exception {
        CreateInvitationCardActivity opened = openDesignWithMissingSticker();
        // After Continue the editor stays open; OK on the latest dialog then finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_conti).performClick();
        assertFalse(opened.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_e).performClick();
        assertTrue(opened.isFinishing());
    }
}
