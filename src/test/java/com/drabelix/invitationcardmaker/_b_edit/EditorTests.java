package com.drabelix.invitationcardmaker._b_edit;

import android.content.Intent;
import android.graphics.Bitmap;

import com.drabelix.invitationcardmaker.TestServer;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the editor's tests share: an editor on a picked image, image files, the card's elements. */
final class EditorTests {

    private EditorTests() {
    }

    /** The editor opened on a picked image (the user-frame path), once its background is shown. */
    static CreateInvitationCardActivity openOnPickedImage() throws InterruptedException {
        AllConstants.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateInvitationCardActivity.class)
                .putExtra("loadUserFrame", true).putExtra("ratio", "cropImg");
        CreateInvitationCardActivity editor = Robolectric.buildActivity(CreateInvitationCardActivity.class, intent).setup().get();
        TestServer.waitFor(() -> editor.backgroundBitmap != null);
        return editor;
    }

    /** A PNG of the given size in the app's storage folder. */
    static File png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The card's elements of a type, in order. */
    static <T> List<T> elements(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < CreateInvitationCardActivity.cardLayer.getChildCount(); i++) {
            if (type.isInstance(CreateInvitationCardActivity.cardLayer.getChildAt(i))) {
                found.add(type.cast(CreateInvitationCardActivity.cardLayer.getChildAt(i)));
            }
        }
        return found;
    }
}
