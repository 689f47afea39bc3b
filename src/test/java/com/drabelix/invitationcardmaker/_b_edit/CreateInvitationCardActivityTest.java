/*
 * Opens CreateInvitationCardActivity from each kind of intent it accepts and checks that the card
 * is rebuilt. The three kinds are a server template carried as parcelable poster, text and sticker
 * lists; a user frame made from a picked picture; and a design saved in the CardTemplate database
 * and named by its list position. Elements are counted through EditorTests.elements, and each test
 * waits for loading to finish before it asserts.
 */
package com.drabelix.invitationcardmaker._b_edit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.PosterCo;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.model.Text_info;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sticker.StickerView;
import text.TextElementView;
import utils.CardTemplate;

@RunWith(RobolectricTestRunner.class)
public class CreateInvitationCardActivityTest {

    /**
     * Counts the card elements of one view class; the waits below compare these counts with the
     * number of items the intent or database supplied.
     */
    private static int count(Class<?> type) {
        return EditorTests.elements(type).size();
    }

    /**
     * The intent's component must point at the editor before Robolectric builds it; setup then
     * runs the activity through create, start and resume so that loading begins.
     */
    private static CreateInvitationCardActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), CreateInvitationCardActivity.class);
        return Robolectric.buildActivity(CreateInvitationCardActivity.class, intent).setup().get();
    }

    @Test
    public void templateOpensWithItsTextsStickersAndBackground() throws Exception {
        Gson gson = new Gson();
        // Only the id and ratio come from JSON; the back image is then set to a 200 by 200 PNG
        // written for the test.
        PosterCo poster = gson.fromJson("{\"post_id\":\"101\",\"ratio\":\"1:1\"}", PosterCo.class);
        poster.setBack_image(EditorTests.png("back.png", 200, 200).getPath());
        // One text template whose %d is filled with the order, so the two texts differ only in
        // txt_order, 1 and 2. text_size, the shadow fields and the spacing fields are left blank,
        // and the card must load both texts anyway.
        String text = "{\"text\":\"You are invited\",\"txt_order\":\"%d\",\"text_size\":\"\",\"fontstyle\":\"0\",\"bold\":\"0\","
                + "\"italic\":\"0\",\"strick\":\"0\",\"underline\":\"0\",\"lockUnlock\":\"0\",\"opacity\":\"100\",\"txt_x_pos\":\"20\","
                + "\"txt_y_pos\":\"20\",\"txt_width\":\"60\",\"txt_height\":\"12\",\"txt_rotation\":\"0\",\"font_family\":\"font1.ttf\","
                + "\"txt_color\":\"000000\",\"shadow_color\":\"\",\"shadow_progress\":\"\",\"vertical_spacing\":\"\",\"letter_spacing\":\"\",\"alignment\":\"1\"}";
        // The sticker takes order 3, after both texts; its image is a 40 by 40 PNG.
        Sticker_info sticker = gson.fromJson("{\"st_order\":\"3\",\"st_x_pos\":\"10\",\"st_y_pos\":\"10\",\"st_width\":\"20\","
                + "\"st_height\":\"20\",\"st_rotation\":\"0\",\"st_field2\":\"\",\"lockUnlock\":\"0\"}", Sticker_info.class);
        sticker.setSt_image(EditorTests.png("sticker_heart.png", 40, 40).getPath());
        Intent intent = new Intent().putExtra("catId", 1).putExtra("pos_id", 101).putExtra("profile", poster.getBack_image())
                .putParcelableArrayListExtra("template", new ArrayList<>(Arrays.asList(poster)))
                .putParcelableArrayListExtra("text", new ArrayList<>(Arrays.asList(
                        gson.fromJson(String.format(text, 1), Text_info.class), gson.fromJson(String.format(text, 2), Text_info.class))))
                .putParcelableArrayListExtra("sticker", new ArrayList<>(Arrays.asList(sticker)));
        CreateInvitationCardActivity editor = open(intent);
        TestServer.waitFor(() -> count(TextElementView.class) == 2 && count(StickerView.class) == 1);
        // With ratio 1:1 the loaded background must come out square.
        assertEquals(editor.backgroundBitmap.getWidth(), editor.backgroundBitmap.getHeight());
    }

    @Test
    public void userFrameOpensOnThePickedBackgroundOrImage() throws Exception {
        File picked = EditorTests.png("picked.png", 90, 160);
        CreateInvitationCardActivity editor = open(new Intent().putExtra("loadUserFrame", true)
                .putExtra("ratio", "9:16").putExtra("profile", picked.getPath()).putExtra("hex", ""));
        // The frame is ready once its background bitmap exists.
        TestServer.waitFor(() -> editor.backgroundBitmap != null);

        // Home's Edit: a portrait photo keeps its proportions inside the frame.
        CreateInvitationCardActivity photo = EditorTests.openOnPickedImage(Bitmap.createBitmap(210, 330, Bitmap.Config.ARGB_8888));
        View card = photo.findViewById(R.id.main_rel);
        // Waits until the card is laid out at the bitmap's width. Then 210/330, about 0.636, must
        // be the card's ratio and the heights must match, so the photo fills the card unstretched.
        TestServer.waitFor(() -> card.getWidth() == photo.backgroundBitmap.getWidth());
        assertEquals(210f / 330f, card.getWidth() / (float) card.getHeight(), 0.01f);
        assertEquals(card.getHeight(), photo.backgroundBitmap.getHeight());
    }

    @Test
    public void savedDesignOpensWithItsElements() throws Exception {
        CardTemplate database = CardTemplate.getInstance(RuntimeEnvironment.getApplication());
        TemplateInfo design = new TemplateInfo();
        design.setTYPE("USER");
        design.setRATIO("1:1");
        design.setSEEK_VALUE("90");
        design.setTEMP_PATH(EditorTests.png("saved_back.png", 100, 100).getPath());
        design.setOVERLAY_NAME("");
        // The row id returned by insertTemplate links the text and sticker rows below to this
        // design.
        int id = (int) database.insertTemplate(design);
        TextInfo text = new TextInfo();
        text.setTEMPLATE_ID(id);
        text.setTEXT("Saved words");
        text.setWIDTH(100);
        text.setHEIGHT(40);
        text.setORDER(1);
        text.setTEXT_ALPHA(255);
        database.insertTextInfo(text);
        ElementInfo element = new ElementInfo();
        element.setTEMPLATE_ID(id);
        element.setTYPE("STICKER");
        element.setSTKR_PATH(EditorTests.png("saved_sticker_file.png", 30, 30).getPath());
        element.setWIDTH(50);
        element.setHEIGHT(50);
        element.setORDER(2);
        element.setSTC_OPACITY(255);
        element.setCOLORTYPE("colored");
        database.addComponent(element);
        database.close();

        // The sticker folder can't be listed: the design still loads.
        File stickers = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".InvitationCard Maker Stickers");
        stickers.mkdirs();
        // category1 is made as a plain file, not a folder, inside the stickers folder.
        new File(stickers, "category1").createNewFile();
        // Position 0 indexes the saved USER designs, so it picks the one inserted above when that
        // is the only one.
        open(new Intent().putExtra("position", 0).putExtra("Temp_Type", "USER"));
        TestServer.waitFor(() -> count(TextElementView.class) == 1 && count(StickerView.class) == 1);
        TextElementView shown = null;
        // Scans the static cardLayer for the text element, keeping the last one found; the wait
        // above allows exactly one.
        for (int i = 0; i < CreateInvitationCardActivity.cardLayer.getChildCount(); i++) {
            if (CreateInvitationCardActivity.cardLayer.getChildAt(i) instanceof TextElementView) {
                shown = (TextElementView) CreateInvitationCardActivity.cardLayer.getChildAt(i);
            }
        }
        assertEquals("Saved words", shown.getTextInfo().getTEXT());
    }
}
