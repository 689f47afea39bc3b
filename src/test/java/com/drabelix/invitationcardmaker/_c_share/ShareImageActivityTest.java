/*
 * Robolectric tests that launch ShareImageActivity with the path of a saved card and drive its
 * buttons, dialogs and broadcasts. setUp writes a 30 by 20 PNG where the editor saves cards and
 * empties FileProvider's static root cache. open() builds the launch intent and runs the activity
 * until it is visible. install() makes the shadow package manager resolve an intent to a chosen
 * app. assertSharesImage() reads a send intent's stream back through the content resolver and
 * compares it byte for byte with that PNG. Tests that are not about rating first store isRated as
 * 1, which keeps the rating dialog from opening.
 */
package com.drabelix.invitationcardmaker._c_share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._a_home.HomeActivity;
import com.drabelix.invitationcardmaker._b_edit.CreateInvitationCardActivity;
import com.drabelix.invitationcardmaker.appmanage.model.AllData;
import com.drabelix.invitationcardmaker.appmanage.model.AppData;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adconfig.AdConfig;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    /**
     * The PNG every test opens the activity with; the preview and share checks compare against its
     * width of 30 and its bytes.
     */
    private File image;
    /**
     * Preferences over the test application, shared with the activity: tests preset isRated, price
     * and currency here before open() and read isRated back after the rating dialog.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Where the editor saves a card.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/InvitationCard Maker");
        folder.mkdirs();
        image = new File(folder, "Photo_1.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A width of 30 differs from the 50-pixel card of the billing test, so a rewritten
            // file can be told apart from this one.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // FileProvider keeps each authority's roots in a static cache; this test's storage folders
        // are new, so the roots an earlier test cached are dropped.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so it must be made accessible before it can be read.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private ShareImageActivity open(String uri) {
        // The activity reads the path from the uri extra; an empty path makes it finish, as the
        // first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class)
                .putExtra("uri", uri).putExtra("way", "Poster");
        // setup() runs create, start and resume and makes the activity visible, so views are laid
        // out and the layout test can read their positions as soon as open() returns.
        return Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
    }

    @Test
    public void showsPreviewOrClosesWithoutImage() {
        // With isRated already 1 the rating dialog stays closed and cannot cover the buttons.
        prefs.putInt(AllConstants.isRated, 1);
        ShareImageActivity share = open(image.getPath());
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) share.findViewById(R.id.image)).getDrawable();
        // A width of 30 proves the preview was decoded from the PNG written in setUp.
        assertEquals(30, preview.getBitmap().getWidth());
        share.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A mask is used because other flags may be set alongside FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // An empty path gives no image, so the activity shows the picUpImg toast and finishes
        // instead of showing a preview.
        ShareImageActivity empty = open("");
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Gives the shadow package manager a ResolveInfo for the intent, so queries matching it return
     * this package and class; this is how the share buttons find their target apps.
     */
    private static void install(ShareImageActivity share, Intent intent, String packageName, String className) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = className;
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /**
     * Checks that a send intent carries a content URI whose stream equals the saved PNG; this only
     * resolves while FileProvider's roots match this test's storage, which the cache clear in
     * setUp ensures.
     */
    private void assertSharesImage(Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void shareButtonsSendSavedImageToInstalledApps() throws Exception {
        prefs.putInt(AllConstants.isRated, 1);
        ShareImageActivity share = open(image.getPath());
        share.findViewById(R.id.btnShareFacebook).performClick();
        // No app resolves yet, so the button shows a toast and starts nothing.
        assertEquals("Facebook not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        int[] buttons = {R.id.btnShareWhatsapp, R.id.btnShareIntagram, R.id.btnShareFacebook, R.id.btnShareTwitter};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.twitter.android"};
        // Registers a Twitter activity for image ACTION_SEND, in addition to the launcher entry
        // that every app gets in the loop.
        install(share, new Intent(Intent.ACTION_SEND).setType("image/*"), "com.twitter.android", "com.twitter.composer.ComposerActivity");
        for (int i = 0; i < buttons.length; i++) {
            // A launcher entry for the package is what lets the button treat the app as installed;
            // before it, Facebook gave only a toast.
            install(share, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packages[i]), packages[i], packages[i] + ".Main");
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            // A button may start a chooser that wraps the send intent or start the send intent
            // itself; either way the inner send is the one checked.
            Intent send = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
            // The target app may be set as a package or as an explicit component, so both forms
            // are accepted.
            assertEquals(packages[i], send.getPackage() != null ? send.getPackage() : send.getComponent().getPackageName());
            assertSharesImage(send);
        }

        share.findViewById(R.id.btnShareMoreImage).performClick();
        // The More button shares through a chooser with no fixed app.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharesImage(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void previewShowsBetweenToolbarAndButtonsWithBannerHidden() {
        prefs.putInt(AllConstants.isRated, 1);
        // These static ad settings make the activity take its ad path. AllData gets an empty list,
        // and ad loads here fail through their listeners, so the test expects the view rl_layout
        // to end up hidden.
        AdConfig.adSettings = new AppData("3", "banner", "interstitial", "native");
        AdConfig.allData = new AllData(new java.util.ArrayList<>());
        // The settings are cleared in finally, so a failed assertion cannot leave them set for
        // tests that run later in the same process.
        try {
            ShareImageActivity share = open(image.getPath());
            assertEquals(View.GONE, share.findViewById(R.id.rl_layout).getVisibility());
            View toolbar = share.findViewById(R.id.toolbar);
            View preview = share.findViewById(R.id.image);
            View buttons = share.findViewById(R.id.share_buttons);
            // The preview must fill exactly the gap from the toolbar's bottom to the buttons' top,
            // with a positive height, and the buttons must end at the bottom of their parent.
            assertEquals(toolbar.getBottom(), preview.getTop());
            assertTrue(preview.getHeight() > 0);
            assertEquals(buttons.getTop(), preview.getBottom());
            assertEquals(((View) buttons.getParent()).getHeight(), buttons.getBottom());
        } finally {
            AdConfig.adSettings = null;
            AdConfig.allData = null;
        }
    }

    @Test
    public void ratingShowsOnceAndSubmitOpensStore() {
        // isRated is not set here, so opening shows the rating dialog.
        ShareImageActivity share = open(image.getPath());
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the saved flag and the started
        // intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting stores isRated as 1, which is why the second open shows no dialog.
        assertEquals(1, prefs.getInt(AllConstants.isRated, 0));
        assertEquals("market://details?id=" + share.getPackageName(), shadowOf(share).getNextStartedActivity().getDataString());

        // Clears the record of the latest dialog, so a null after the second open means that open
        // showed none.
        ShadowAlertDialog.reset();
        open(image.getPath());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void premiumDialogShowsStoredPrice() {
        prefs.putInt(AllConstants.isRated, 1);
        // The expected text joins the stored code and price as they are: "USD " plus "1.99" gives
        // "USD 1.99", so the code keeps its trailing space.
        prefs.putString("currencycode", "USD ");
        prefs.putString("price", "1.99");
        ShareImageActivity share = open(image.getPath());
        share.findViewById(R.id.btn_remowatermark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Purchase premium for just USD 1.99", ((TextView) dialog.findViewById(R.id.txtDescription)).getText().toString());
        dialog.findViewById(R.id.btnNo).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void billingBroadcastHidesWatermarkButtonAndSavesCard() throws Exception {
        prefs.putInt(AllConstants.isRated, 1);
        prefs.getPreferences().edit().putBoolean("isAdsDisabled", true).apply();
        // A 50 by 40 static card bitmap, wider than the 30-pixel PNG, so the file's width shows
        // whether the card was saved over it.
        CreateInvitationCardActivity.cardBitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        ShareImageActivity share = open(image.getPath());
        // A BillingUpdate broadcast with Billing set to BillingRemoveAds; idling the main looper
        // delivers it to the receiver the activity registered.
        share.sendBroadcast(new Intent("BillingUpdate").putExtra("Billing", "BillingRemoveAds"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, share.findViewById(R.id.btn_remowatermark).getVisibility());
        // Polls every 50 ms for up to 5 seconds, since the save may finish after the looper is
        // idle; the file reads 50 pixels wide only once cardBitmap has replaced the 30-pixel PNG.
        long end = System.currentTimeMillis() + 5000;
        while (android.graphics.BitmapFactory.decodeFile(image.getPath()).getWidth() != 50 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(50, android.graphics.BitmapFactory.decodeFile(image.getPath()).getWidth());
    }
}
