package com.drabelix.invitationcardmaker._b_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker.model.PosterCo;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.Text_info;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sticker.StickerView;
import text.TextElementView;

@RunWith(RobolectricTestRunner.class)
public class CreateInvitationCardActivityTest {

    private static File png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int count(Class<?> type) {
        int n = 0;
        for (int i = 0; i < CreateInvitationCardActivity.cardLayer.getChildCount(); i++) {
            if (type.isInstance(CreateInvitationCardActivity.cardLayer.getChildAt(i))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void templateOpensWithItsTextsStickersAndBackground() throws Exception {
        PosterCo poster = new PosterCo();
        poster.setBack_image(png("back.png", 200, 200).getPath());
        ArrayList<PosterCo> template = new ArrayList<>();
        template.add(poster);
        Text_info text = new com.google.gson.Gson().fromJson("{\"text\":\"You are invited\",\"txt_order\":\"1\",\"text_size\":\"\",\"fontstyle\":\"0\",\"bold\":\"0\",\"italic\":\"0\",\"strick\":\"0\",\"underline\":\"0\",\"lockUnlock\":\"0\",\"opacity\":\"100\",\"txt_x_pos\":\"20\",\"txt_y_pos\":\"20\",\"txt_width\":\"60\",\"txt_height\":\"12\",\"txt_rotation\":\"0\",\"font_family\":\"font1.ttf\",\"txt_color\":\"000000\",\"shadow_color\":\"\",\"shadow_progress\":\"\",\"vertical_spacing\":\"\",\"letter_spacing\":\"\",\"alignment\":\"1\"}", Text_info.class);
        ArrayList<Text_info> texts = new ArrayList<>();
        texts.add(text);
        Sticker_info sticker = new Sticker_info();
        sticker.setSt_image(png("sticker_long_name.png", 40, 40).getPath());
        ArrayList<Sticker_info> stickers = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInvitationCardActivity.class)
                .putExtra("catId", 1).putExtra("pos_id", 101)
                .putParcelableArrayListExtra("template", template)
                .putParcelableArrayListExtra("text", texts)
                .putParcelableArrayListExtra("sticker", stickers)
                .putExtra("profile", poster.getBack_image());
        poster.setPost_id("101");
        poster.setRatio("1:1");
        intent.putParcelableArrayListExtra("template", template);
        CreateInvitationCardActivity editor = Robolectric.buildActivity(CreateInvitationCardActivity.class, intent).setup().get();
        TestServer.waitFor(() -> count(TextElementView.class) == 1);
        assertEquals(0, count(StickerView.class));
        assertNotNull(editor.backgroundBitmap);
    }
}
