package com.drabelix.invitationcardmaker._b_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import text.TextElementView;

@RunWith(RobolectricTestRunner.class)
public class EditorTextsTest {

    private CreateInvitationCardActivity editor;

    @Before
    public void setUp() throws Exception {
        AllConstants.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInvitationCardActivity.class)
                .putExtra("loadUserFrame", true).putExtra("ratio", "cropImg");
        editor = Robolectric.buildActivity(CreateInvitationCardActivity.class, intent).setup().get();
        TestServer.waitFor(() -> editor.backgroundBitmap != null);
    }

    static List<TextElementView> texts() {
        List<TextElementView> texts = new ArrayList<>();
        for (int i = 0; i < CreateInvitationCardActivity.cardLayer.getChildCount(); i++) {
            if (CreateInvitationCardActivity.cardLayer.getChildAt(i) instanceof TextElementView) {
                texts.add((TextElementView) CreateInvitationCardActivity.cardLayer.getChildAt(i));
            }
        }
        return texts;
    }

    /** Types the entry in the open text dialog and confirms it; the dialog. */
    private static Dialog enter(String entry) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText(entry);
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        TestServer.waitFor(() -> true);
        return dialog;
    }

    @Test
    public void addTextPutsASelectedTextOnTheCard() throws Exception {
        editor.findViewById(R.id.add_text).performClick();
        enter("Party at eight");
        assertEquals(1, texts().size());
        assertEquals("Party at eight", texts().get(0).getTextInfo().getTEXT());
        assertTrue(texts().get(0).getBorderVisibility());
    }

    @Test
    public void blankEntryWarnsAndKeepsTheDialog() throws Exception {
        editor.findViewById(R.id.add_text).performClick();
        Dialog dialog = enter("   ");
        assertEquals("Please enter text here.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, texts().size());
    }
}
