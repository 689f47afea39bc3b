package com.drabelix.invitationcardmaker._b_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import text.TextElementView;
import uz.shift.colorpicker.LineColorPicker;

@RunWith(RobolectricTestRunner.class)
public class EditorTextsTest {

    private CreateInvitationCardActivity editor;

    @Before
    public void setUp() throws Exception {
        editor = EditorTests.openOnPickedImage();
    }

    static List<TextElementView> texts() {
        return EditorTests.elements(TextElementView.class);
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
        dialog.findViewById(R.id.btnCancelDialog).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(0, texts().size());
    }

    private TextElementView addText(String words) throws InterruptedException {
        editor.findViewById(R.id.add_text).performClick();
        enter(words);
        return texts().get(texts().size() - 1);
    }

    @Test
    public void editReplacesTheTextInItsPlace() throws Exception {
        TextElementView text = addText("First words");
        float x = text.getX();
        editor.findViewById(R.id.lay_edit).performClick();
        enter("Second words");
        assertEquals(1, texts().size());
        assertEquals("Second words", texts().get(0).getTextInfo().getTEXT());
        assertEquals(x, texts().get(0).getX(), 0.5f);
    }

    @Test
    public void stylesChangeTheSelectedText() throws Exception {
        TextElementView text = addText("Styled");
        GridView fonts = editor.findViewById(R.id.font_gridview);
        fonts.getAdapter().getView(2, null, fonts).performClick();
        assertEquals("font3.ttf", text.getTextInfo().getFONT_NAME());

        LineColorPicker colours = editor.findViewById(R.id.picker);
        colours.layout(0, 0, 300, 30);
        colours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 299, 10, 0));
        assertEquals(colours.getColor(), text.getTextInfo().getTEXT_COLOR());

        editor.findViewById(R.id.btnRightFont).performClick();
        assertEquals(2, text.getTextInfo().getALIGNMENT());

        ((SeekBar) editor.findViewById(R.id.seekLetterSpacing)).setProgress(30);
        assertEquals(10f, text.getTextInfo().getLETTER_SPACING(), 0.01f);
    }

    @Test
    public void arrowsMoveAndDuplicateAndDeleteChangeTheCount() throws Exception {
        TextElementView text = addText("Moving");
        float x = text.getX();
        editor.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        editor.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(text.getX() > x);

        editor.findViewById(R.id.lay_dupliText).performClick();
        assertEquals(2, texts().size());

        TextElementView copy = texts().get(1);
        copy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertEquals(1, texts().size());
    }
}
