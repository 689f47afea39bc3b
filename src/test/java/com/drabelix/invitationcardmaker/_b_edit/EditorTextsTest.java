/*
 * Robolectric tests of the editor's text elements: each test opens the editor on a picked image
 * and adds text through the add-text dialog. It then drives the style tabs, bars, colour lines and
 * arrows, and checks the TextElementView's text info, its drawing and the panels shown. enter and
 * addText are the common path: click add_text, fill in and confirm the latest dialog, then take
 * the last text element on the card. texts() re-reads the card on every call, so counts reflect
 * deletes and duplicates made between calls.
 */
package com.drabelix.invitationcardmaker._b_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

@RunWith(RobolectricTestRunner.class)
public class EditorTextsTest {

    private CreateInvitationCardActivity editor;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a fresh editor opened on the default 60 by 40 picked image.
        editor = EditorTests.openOnPickedImage();
    }

    static List<TextElementView> texts() {
        return EditorTests.elements(TextElementView.class);
    }

    /** Types the entry in the open text dialog and confirms it; the dialog. */
    private static Dialog enter(String entry) throws InterruptedException {
        // This takes whatever dialog opened last, so the caller must have opened the text dialog,
        // through add_text or lay_edit, just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText(entry);
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        TestServer.waitFor(() -> true);
        // The dialog is returned even when the entry is refused, so a caller can check that it is
        // still showing.
        return dialog;
    }

    @Test
    public void addTextPutsASelectedTextOnTheCard() throws Exception {
        editor.findViewById(R.id.add_text).performClick();
        enter("Party at eight");
        assertEquals(1, texts().size());
        assertEquals("Party at eight", texts().get(0).getTextInfo().getTEXT());
        // A visible border is how the test tells that the new text is the selected one.
        assertTrue(texts().get(0).getBorderVisibility());
    }

    @Test
    public void blankEntryWarnsAndKeepsTheDialog() throws Exception {
        editor.findViewById(R.id.add_text).performClick();
        // Three spaces count as blank: the entry is refused, so nothing is added and the dialog
        // stays up until it is cancelled.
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
        // The newest text is the last TextElementView among the card's children.
        return texts().get(texts().size() - 1);
    }

    @Test
    public void editReplacesTheTextInItsPlace() throws Exception {
        TextElementView text = addText("First words");
        float x = text.getX();
        // Alignment is set to 2 before the edit so the test can see that the style survives when
        // the text is replaced.
        editor.findViewById(R.id.btnRightFont).performClick();
        editor.findViewById(R.id.lay_edit).performClick();
        enter("Second words");
        assertEquals(1, texts().size());
        assertEquals("Second words", texts().get(0).getTextInfo().getTEXT());
        // The test expects one element holding the new words, an x within half a pixel of the old
        // one, and alignment still 2. That shows the edit swaps the text in place instead of
        // adding a second element.
        assertEquals(x, texts().get(0).getX(), 0.5f);
        assertEquals(2, texts().get(0).getTextInfo().getALIGNMENT());
    }

    @Test
    public void stylesChangeTheSelectedText() throws Exception {
        TextElementView text = addText("Styled");
        GridView fonts = editor.findViewById(R.id.font_gridview);
        // This clicks the third font cell, position 2, which the test pins to font3.ttf.
        fonts.getAdapter().getView(2, null, fonts).performClick();
        assertEquals("font3.ttf", text.getTextInfo().getFONT_NAME());

        int colour = EditorTests.pickLastColour(editor.findViewById(R.id.picker));
        assertEquals(colour, text.getTextInfo().getTEXT_COLOR());

        editor.findViewById(R.id.btnRightFont).performClick();
        assertEquals(2, text.getTextInfo().getALIGNMENT());

        ((SeekBar) editor.findViewById(R.id.seekLetterSpacing)).setProgress(30);
        // The bar value is not the spacing itself: progress 30 must give a letter spacing of 10.
        assertEquals(10f, text.getTextInfo().getLETTER_SPACING(), 0.01f);

        editor.findViewById(R.id.btnCapitalFont).performClick();
        assertEquals("STYLED", text.getTextInfo().getTEXT());
        editor.findViewById(R.id.btnItalicFont).performClick();
        // The typeface is checked on the inner TextView at child 0, not on the element.
        assertTrue(((TextView) text.getChildAt(0)).getTypeface().isItalic());

        int before = text.getTextInfo().getTEXT_COLOR();
        editor.findViewById(R.id.btnEditControlColor).performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The colour dialog's positive button must change the text colour away from the one picked
        // above; the wait gives that change time to land.
        TestServer.waitFor(() -> before != text.getTextInfo().getTEXT_COLOR());
    }

    @Test
    public void arrowsMoveAndDuplicateAndDeleteChangeTheCount() throws Exception {
        TextElementView text = addText("Moving");
        float x = text.getX();
        // btnRight reacts to touch events, not clicks, so a down and an up are sent; the text must
        // end up further right.
        editor.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        editor.findViewById(R.id.btnRight).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(text.getX() > x);

        editor.findViewById(R.id.lay_dupliText).performClick();
        assertEquals(2, texts().size());

        TextElementView copy = texts().get(1);
        // A down at (2, 2), near the copy's top-left corner, must delete it: the count goes back
        // to 1 and the effect panel closes.
        copy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        assertEquals(1, texts().size());
        assertEquals(View.GONE, editor.findViewById(R.id.effectPanel).getVisibility());
    }

    @Test
    public void tabsShowTheirPanelAndHighlightTheirLabel() {
        // Each tab's label must turn this resolved colour when its tab is chosen, and the other
        // labels must not.
        int selected = editor.getResources().getColor(R.color.tabtextcolor_selected);
        editor.findViewById(R.id.lay_fonts_Curve).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fontsCurve).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.colorShow).getVisibility());
        assertEquals(selected, ((TextView) editor.findViewById(R.id.txt_fonts_curve)).getCurrentTextColor());

        editor.findViewById(R.id.lay_colors_control).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.colorShow).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.fontsCurve).getVisibility());
        assertEquals(selected, ((TextView) editor.findViewById(R.id.txt_colors_control)).getCurrentTextColor());
        assertFalse(selected == ((TextView) editor.findViewById(R.id.txt_fonts_control)).getCurrentTextColor());
    }

    private static Bitmap drawn(View element) {
        Bitmap bitmap = Bitmap.createBitmap(element.getWidth(), element.getHeight(), Bitmap.Config.ARGB_8888);
        element.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void curveBarBendsTheSelectedText() throws Exception {
        TextElementView text = addText("Curved words");
        // drawn needs a laid-out element, because a bitmap of zero width or height cannot be
        // created.
        TestServer.waitFor(() -> text.getWidth() > 0);
        Bitmap straight = drawn(text);
        editor.findViewById(R.id.lay_fonts_Curve).performClick();
        ((SeekBar) editor.findViewById(R.id.seekTextCurve)).setProgress(300);
        // Only a change in the drawn pixels is checked, not any particular shape of the curve.
        assertFalse(straight.sameAs(drawn(text)));
    }

    @Test
    public void shadowAndBackgroundStyleTheSelectedText() throws Exception {
        TextElementView text = addText("Shadowed");
        editor.findViewById(R.id.lay_shadow_control).performClick();
        int shadow = EditorTests.pickLastColour(editor.findViewById(R.id.pickerShadow));
        assertEquals(shadow, text.getTextInfo().getSHADOW_COLOR());
        editor.findViewById(R.id.btnShadowRight).performClick();
        editor.findViewById(R.id.btnShadowBottom).performClick();
        TextView shown = (TextView) text.getChildAt(0);
        // One press of right and one of bottom give a shadow offset of 4 on each axis.
        assertEquals(4f, shown.getShadowDx(), 0.01f);
        assertEquals(4f, shown.getShadowDy(), 0.01f);
        ((SeekBar) editor.findViewById(R.id.seekBar_shadow)).setProgress(40);
        assertEquals(40, text.getTextInfo().getSHADOW_PROG());

        editor.findViewById(R.id.lay_backgnd_control).performClick();
        RecyclerView textures = editor.findViewById(R.id.txtBg_recylr);
        TestServer.waitFor(() -> textures.findViewHolderForAdapterPosition(1) != null);
        View second = textures.findViewHolderForAdapterPosition(1).itemView;
        // The second texture is picked by a down and an up on the list at that item's position, 50
        // ms apart, as a finger would.
        textures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, second.getX() + 5, second.getY() + 5, 0));
        textures.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, second.getX() + 5, second.getY() + 5, 0));
        // Position 1 must map to the name btxt1.
        assertEquals("btxt1", text.getTextInfo().getBG_DRAWABLE());
        ((SeekBar) editor.findViewById(R.id.seekBar3)).setProgress(90);
        assertEquals(90, text.getTextInfo().getBG_ALPHA());
        int background = EditorTests.pickLastColour(editor.findViewById(R.id.pickerBg));
        assertEquals(background, text.getTextInfo().getBG_COLOR());
        // Picking a background colour must leave in place the opacity of 90 set just before.
        assertEquals(90, text.getTextInfo().getBG_ALPHA());
    }

    @Test
    public void selectingATextSyncsTheBarsToIt() throws Exception {
        TextElementView first = addText("First");
        ((SeekBar) editor.findViewById(R.id.seekBar2)).setProgress(80);
        TestServer.waitFor(() -> first.getWidth() > 0);
        TextElementView second = addText("Second");
        TestServer.waitFor(() -> second.getWidth() > 0);
        SeekBar opacity = editor.findViewById(R.id.seekBar2);
        EditorTests.tap(second);
        // Tapping a text selects it and moves the opacity bar to that text's alpha, which must
        // differ from the first text's 80; tapping back on the first text restores 80.
        assertEquals(second.getTextAlpha(), opacity.getProgress());
        assertEquals(View.GONE, editor.findViewById(R.id.alphaLayout).getVisibility());
        assertFalse(second.getTextAlpha() == 80);
        EditorTests.tap(first);
        assertEquals(80, opacity.getProgress());
    }
}
