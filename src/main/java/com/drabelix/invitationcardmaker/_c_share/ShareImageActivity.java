/*
 * Shows a finished card image, can re-save it to disk, and offers to share it with specific apps
 * or through a system chooser. onCreate sets up ads when AdConfig enables them and the
 * "isAdsDisabled" preference is false, then loads typefaces, wires the views, reads the image uri
 * from the intent extras, registers a receiver for billing updates and may show a rating dialog.
 * Each app-specific share checks for a launch intent for the target package, wraps the image path
 * in a FileProvider uri under the app's ".provider" authority and starts an ACTION_SEND intent.
 * Saving writes the editing screen's static cardBitmap on a background thread behind a progress
 * dialog, and closing that dialog reloads a half-size preview.
 */
package com.drabelix.invitationcardmaker._c_share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker._a_home.HomeActivity;
import com.drabelix.invitationcardmaker._b_edit.CreateInvitationCardActivity;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import adconfig.AdConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import listener.RatingListener;
import prefs.AppPreferences;
import rating.RatingDialog;

/**
 * Acts as the click listener for every button wired in initViews, so all taps go through the
 * single onClick switch; as a RatingListener it receives the result of the rating dialog.
 */
public class ShareImageActivity extends BaseActivity implements View.OnClickListener, RatingListener {

    private ImageView shareMoreButton, moreAppButton, facebookButton, instagramButton, whatsappButton, googlePlusButton, messengerButton, twitterButton, hikeButton, shareMoreImageButton;
    private RelativeLayout removeWatermarkButton, backButton;
    private TextView removeAdsText;
    ViewGroup rootView;

    public Typeface boldTypeface, regularTypeface;
    private ImageView previewImage;
    /**
     * Raw "uri" extra from the launching intent; imageUri is parsed from it.
     */
    private String imageUriString;
    /**
     * File behind imageUri. It is set in loadImageFromIntent and set again by saveImageAndScan,
     * and every image-sharing handler in onClick reads its path at click time.
     */
    private File imageFile;
    private TextView toolbarTitle;
    /**
     * Passed to startActivityForResult in shareToGooglePlus and never changed, so that request
     * always uses code 0.
     */
    private int requestCode = 0;

    /**
     * Its path names the file that is previewed, overwritten on save and shared.
     */
    private Uri imageUri = null;

    private AppPreferences prefs;

    /**
     * customAd and adFrame are only created when ads are enabled and not turned off in
     * preferences; goHome and onBackPressed check both for null before using them.
     */
    InterstitialAdManager customAd;
    FrameLayout adFrame;


    /**
     * Registered in onCreate for the "BillingUpdate" action and unregistered in onDestroy. It acts
     * only when the "Billing" extra is "BillingRemoveAds" and the "isAdsDisabled" preference is
     * already true. It then hides the watermark button and saves the image again through the
     * static helpers.
     */
    private BroadcastReceiver billingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getStringExtra("Billing").equals("BillingRemoveAds")) {
                if (getPrefs(ShareImageActivity.this).getBoolean("isAdsDisabled", false)) {
                    if (intent.getStringExtra("Billing").equals("BillingRemoveAds")) {
                        getWatermarkButton(ShareImageActivity.this).setVisibility(View.GONE);
                        callSaveImage(ShareImageActivity.this);
                    }
                }
            }
        }
    };


    // Direct Share to Twitter
    private void shareToTwitter(String sharePath) {
        try {

            // An app counts as installed only if the package manager returns a launch intent for
            // its package; otherwise a toast is shown and nothing is shared.
            PackageManager packageManager = getApplicationContext()
                    .getPackageManager();
            Intent checkIntent = packageManager
                    .getLaunchIntentForPackage("com.twitter.android");

            if (checkIntent == null) {
                Toast.makeText(this, "Twitter not installed",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    "You don't seem to have twitter installed on this device",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Create the new Intent using the 'Send' action.
            Intent share = new Intent(Intent.ACTION_SEND);

            File fileWithinMyDir = new File(sharePath);
            Uri ImageUri = null;
            // The file path is exposed as a content uri under the app's ".provider" authority
            // rather than as a raw file path.
            ImageUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    fileWithinMyDir);
            share.putExtra(android.content.Intent.EXTRA_STREAM, ImageUri);
            share.setType("image/*");

            PackageManager pm = getPackageManager();
            // Lists the activities that accept this send intent, keeps the first whose class name
            // contains the target's name and pins the intent to that class. If none matches,
            // resolved stays false and nothing starts, without a message.
            List<ResolveInfo> lract = pm.queryIntentActivities(share,
                    PackageManager.MATCH_DEFAULT_ONLY);
            boolean resolved = false;
            for (ResolveInfo ri : lract) {
                if (ri.activityInfo.name.contains("twitter")) {
                    share.setClassName(ri.activityInfo.packageName,
                            ri.activityInfo.name);
                    resolved = true;
                    break;
                }
            }
            if (resolved) {
                startActivity(share);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the upgrade dialog from the in_app layout. The price line is the "currencycode"
     * preference followed directly by "price", e.g. "USD" and "4.99" give "Purchase premium for
     * just USD4.99".
     */
    private void showRemoveAdsDialog() {
        final Dialog dialog = new Dialog(ShareImageActivity.this, R.style.ThemeWithCorners);
        dialog.setContentView(R.layout.in_app);

        TextView tvTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDes = dialog.findViewById(R.id.txtDes);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        Button btnBuy = dialog.findViewById(R.id.btnBuyRate);
        Button btnNo = dialog.findViewById(R.id.btnNo);

        tvTitle.setTypeface(getBoldTypeface());
        txtDes.setTypeface(getBoldTypeface());
        txtDescription.setTypeface(getRegularTypeface());
        txtDescription.setText("Purchase premium for just " + prefs.getString("currencycode")
                + prefs.getString("price"));
        btnBuy.setTypeface(getBoldTypeface());
        btnNo.setTypeface(getBoldTypeface());


        // Both buttons only close the dialog.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * These static accessors let the anonymous receiver, worker thread and dismiss listener read
     * and write the activity's private fields through an explicit activity reference.
     */
    static AppPreferences getPrefs(ShareImageActivity act) {
        return act.prefs;
    }

    static ImageView getPreviewImage(ShareImageActivity act) {
        return act.previewImage;
    }

    static Uri getImageUri(ShareImageActivity act) {
        return act.imageUri;
    }

    static File getImageFile(ShareImageActivity act) {
        return act.imageFile;
    }

    static RelativeLayout getWatermarkButton(ShareImageActivity act) {
        return act.removeWatermarkButton;
    }

    static void setImageFile(ShareImageActivity act, File fileArgs) {
        act.imageFile = fileArgs;
    }

    static void callSaveImage(ShareImageActivity act) {
        act.saveImageAndScan();
    }

    /**
     * Needs setContentView to have run first, and the typefaces too, because it applies
     * getBoldTypeface. onCreate calls it before anything touches removeWatermarkButton.
     */
    private void initViews() {

        removeAdsText = findViewById(R.id.txt_remove);

        removeWatermarkButton = findViewById(R.id.btn_remowatermark);
        backButton = findViewById(R.id.btn_back);
        // Kept local because only its click listener is needed afterwards.
        RelativeLayout homeButton = findViewById(R.id.btn_home);
        toolbarTitle = findViewById(R.id.txt_toolbar);

        shareMoreButton = findViewById(R.id.btnShareMore);
        moreAppButton = findViewById(R.id.btnMoreApp);
        facebookButton = findViewById(R.id.btnShareFacebook);
        instagramButton = findViewById(R.id.btnShareIntagram);
        whatsappButton = findViewById(R.id.btnShareWhatsapp);
        googlePlusButton = findViewById(R.id.btnShareGooglePlus);
        messengerButton = findViewById(R.id.btnSharewMessanger);
        twitterButton = findViewById(R.id.btnShareTwitter);
        hikeButton = findViewById(R.id.btnShareHike);
        shareMoreImageButton = findViewById(R.id.btnShareMoreImage);


        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        shareMoreButton.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        googlePlusButton.setOnClickListener(this);
        messengerButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        hikeButton.setOnClickListener(this);
        shareMoreImageButton.setOnClickListener(this);

        removeWatermarkButton.setOnClickListener(this);

        removeAdsText.setTypeface(getBoldTypeface());
        toolbarTitle.setTypeface(getBoldTypeface());
    }

    private void rateApp() {
        try {
            // Opens this package's store page through the market scheme. When no activity handles
            // that scheme, the catch opens the same page over http instead.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + getApplicationContext().getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName()));
            startActivity(rateIntent);
        }
        // Setting isRated to 1 stops onCreate from showing the rating dialog on later visits.
        prefs.putInt(AllConstants.isRated, 1);
    }

    private void saveImageAndScan() {
        // The progress dialog is non-cancelable, so the user can't interact with the screen until
        // the worker thread dismisses it.
        final ProgressDialog dialog = new ProgressDialog(ShareImageActivity.this);
        dialog.setMessage(getResources().getString(R.string.plzwait));
        dialog.setCancelable(false);
        dialog.show();

        new Thread(new Runnable() {
            public void run() {
                try {

                    // The target file is always rebuilt from imageUri's path, so a save overwrites
                    // the image that was passed in. A null imageUri throws here and lands in the
                    // outer catch.
                    setImageFile(ShareImageActivity.this, new File(getImageUri(ShareImageActivity.this).getPath()));
                    try {
                        if (!getImageFile(ShareImageActivity.this).exists()) {
                            getImageFile(ShareImageActivity.this).createNewFile();
                        }

                        FileOutputStream fos = new FileOutputStream(getImageFile(ShareImageActivity.this));
                        // Writes the shared static bitmap from the editing screen. The quality
                        // argument of 100 has no effect on PNG output, which is lossless.
                        CreateInvitationCardActivity.cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // Asks the media scanner to index the new file; the completion callback is
                        // left empty.
                        MediaScannerConnection.scanFile(
                                ShareImageActivity.this, new String[]{
                                        getImageFile(ShareImageActivity.this).getAbsolutePath()},
                                null, new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });

                        // Send broadcast to Gallery
                        Intent scanIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                FileProvider.getUriForFile(
                                        ShareImageActivity.this,
                                        getApplicationContext().getPackageName()
                                                + ".provider",
                                        getImageFile(ShareImageActivity.this))
                        );
                        // Also sends the older scan broadcast, this time with the FileProvider
                        // content uri instead of the absolute path.
                        sendBroadcast(scanIntent);

                    } catch (Exception e) {
                        // Write or scan failures are only logged; the one-second pause and the
                        // dismissal still follow.
                        e.printStackTrace();
                    }
                    // Keeps the dialog visible for at least another second after the write.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                // Outside both try blocks, so the dialog closes even when saving fails, and
                // closing it fires the listener below.
                dialog.dismiss();
            }
        }).start();


        // On dismissal the saved file is decoded with inSampleSize 2, which halves width and
        // height (e.g. 1080x1920 becomes 540x960), in ARGB_8888, and shown as the preview.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inSampleSize = 2;
                getPreviewImage(ShareImageActivity.this).setImageBitmap(BitmapFactory.decodeFile(getImageFile(ShareImageActivity.this).getAbsolutePath(), options));
            }
        });
    }

    @Override
    public void onRatingSubmitted(int rating, String comment) {
        // Any submitted rating leads to the store page; the star value and comment are not used.
        rateApp();
        prefs.putInt(AllConstants.isRated, 1);
    }

    /**
     * Shares the app rather than the card. The launcher icon is written once to share_icon.png in
     * the cache dir and reused on later calls, then sent with share_text plus this package's store
     * link.
     */
    public void shareViaChooser() {
        try {
            File file = new File(getCacheDir() + "/share_icon.png");
            if (!file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Gives the receiving app read access to the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            // Any failure here is rethrown unchecked instead of being shown to the user.
            throw new RuntimeException(e);
        }
    }

    public void goHome() {
        Intent data = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity forward and clears the
        // activities above it, instead of stacking a new one.
        data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (customAd != null && adFrame != null) {
            // When ads are set up, the intent goes to the interstitial manager instead of being
            // started here.
            customAd.showInterstitial(data);
        } else {
            startActivity(data);
        }
    }


    public void loadImageFromIntent() {
        previewImage = findViewById(R.id.image);

        Bundle extras = getIntent().getExtras();
        // Runs only when extras exist and the "uri" extra is not empty. Otherwise it shows a toast
        // and calls finish(), but the method keeps running with imageUri still null. The null
        // makes the try below throw, and the fallback then gets a null uri.
        if (extras != null && !(imageUriString = extras.getString("uri")).equals("")) {
            imageUri = Uri.parse(imageUriString);
        } else {
            Toast.makeText(ShareImageActivity.this, getResources().getString(R.string.picUpImg), Toast.LENGTH_SHORT).show();
            finish();
        }

        try {
            imageFile = new File(imageUri.getPath());
            // Full-size decode with default options. If building the file or decoding throws or
            // runs out of memory, the fallback hands the uri straight to the view. An
            // OutOfMemoryError there ends the activity with an error toast.
            previewImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath(), new BitmapFactory.Options()));
        } catch (Exception | OutOfMemoryError e1) {
            e1.printStackTrace();
            try {
                previewImage.setImageURI(imageUri);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // The "removeWatermark" preference hides the watermark button even when the "way" check in
        // onCreate left it visible.
        if (prefs.getBoolean("removeWatermark", false))
            removeWatermarkButton.setVisibility(View.GONE);
    }

    /**
     * Only the "more apps" button uses this. If nothing can open the link, it falls back to a
     * store search for the publisher named by app_name.
     */
    public void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(link));
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("https://play.google.com/store/search?q=pub:" + getResources().getString(R.string.app_name)));
            startActivity(intent2);
        }
    }

    public void showRatingDialog() {
        // Note texts for the rating dialog's star levels. The dialog is built with a default of 4
        // stars and comment input turned off.
        List<String> desc = Arrays.asList("Very Bad", "Not good", "Quite ok", "Very Good", "Excellent !!!");
        new RatingDialog.Builder()
                .setPositiveButtonText("Submit")
                .setNegativeButtonText("Cancel")
                .setNeutralButtonText("Later")
                .setNoteDescriptions(desc)
                .setDefaultRating(4)
                .setTitle("Rate this application")
                .setDescription("Please select some stars and give your feedback")
                .setCommentInputEnabled(false)
                .setStarColor(R.color.yellow)
                .setNoteDescriptionTextColor(R.color.text_color)
                .setTitleTextColor(R.color.text_color)
                .setDescriptionTextColor(R.color.text_color)
                .setHint("Please write your comment here ...")
                .setHintTextColor(R.color.hintTextColor)
                .setWindowAnimation(R.style.MyDialogFadeAnimation)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .create(ShareImageActivity.this)
                .show();
    }

    /**
     * Only defers to super, so the result of the startActivityForResult call in shareToGooglePlus
     * is not acted on here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While the interstitial frame is showing, back closes the ad and tells the manager,
        // instead of leaving the screen.
        if (customAd != null && adFrame != null && adFrame.getVisibility() == View.VISIBLE) {
            adFrame.setVisibility(View.GONE);
            customAd.onInterstitialClosed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both ad callbacks are empty; showing and hiding ads is left to the managers created in
     * onCreate.
     */
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.btn_back):
                finish();
                break;

            case (R.id.btn_home):
                goHome();
                break;

            case R.id.btn_remowatermark:
                showRemoveAdsDialog();
                break;

            // This button shares the app itself through shareViaChooser; btnShareMoreImage is the
            // one that shares the card image.
            case R.id.btnShareMore:
                shareViaChooser();
                break;
            case R.id.btnMoreApp:
                openLink("https://play.google.com/store/apps/details?id="
                        + getPackageName());
                break;
            case R.id.btnShareFacebook:
                // The image-sharing cases all read imageFile.getPath() at click time, so they need
                // imageFile to have been set by loadImageFromIntent.
                shareToFacebook(imageFile.getPath());
                break;
            case R.id.btnShareIntagram:
                shareToInstagram(imageFile.getPath());
                break;
            case R.id.btnShareWhatsapp:
                shareToWhatsapp(imageFile.getPath());
                break;
            case R.id.btnShareGooglePlus:
                shareToGooglePlus(imageFile.getPath());
                break;

            case R.id.btnSharewMessanger:
                shareToMessenger(imageFile.getPath());
                break;

            case R.id.btnShareTwitter:
                shareToTwitter(imageFile.getPath());
                break;

            case R.id.btnShareHike:
                shareToHike(imageFile.getPath());
                break;

            case R.id.btnShareMoreImage:
                shareImageUsingChooser(imageFile.getPath());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        rootView = findViewById(R.id.main);
        // Preferences must exist before the ad check, the receiver and the rating check below, all
        // of which read them.
        prefs = new AppPreferences(this);

        // Ads need both the global AdConfig switch and a false "isAdsDisabled" preference;
        // otherwise customAd and adFrame stay null.
        if (AdConfig.isAdsEnabled()) {
            if (!prefs.getBoolean("isAdsDisabled", false)) {
                BannerAdManager bannerAd = new BannerAdManager(this,
                        findViewById(R.id.rl_ad),
                        findViewById(R.id.rl_layout)
                );
                bannerAd.showBannerByStatus();
                adFrame = findViewById(R.id.frameLayoutCustomAd);
                customAd = new InterstitialAdManager(this, adFrame);
                customAd.showInterstitialByStatus();
            }
        }

        // Created before initViews, which applies the bold typeface to the toolbar and remove-ads
        // text.
        boldTypeface = Typeface.createFromAsset(getAssets(), "font/Montserrat-SemiBold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");

        initViews();

        // Opening with the "way" extra set to "Gallery" hides the watermark button.
        if (getIntent().getExtras().getString("way").equals("Gallery"))
            removeWatermarkButton.setVisibility(View.GONE);

        loadImageFromIntent();

        // Paired with unregisterReceiver in onDestroy; the receiver may call saveImageAndScan at
        // any time while the activity lives.
        registerReceiver(billingReceiver, new IntentFilter("BillingUpdate"));

        // The rating dialog appears on every visit until rateApp stores 1 under isRated.
        if (prefs.getInt(AllConstants.isRated, 0) == 0) {
            showRatingDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(billingReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Targets its package through ShareCompat with type image/jpeg and starts the share for a
     * result using requestCode.
     */
    public void shareToGooglePlus(String sharePath) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent checkIntent = packageManager.getLaunchIntentForPackage("com.google.android.apps.plus");
        if (checkIntent != null) {
            try {
                startActivityForResult(
                        ShareCompat.IntentBuilder.from(ShareImageActivity.this)
                                .setType("image/jpeg")
                                .setStream(FileProvider.getUriForFile(ShareImageActivity.this, getApplicationContext().getPackageName() + ".provider", new File(sharePath)))
                                .getIntent()
                                .setPackage("com.google.android.apps.plus"),
                        requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ShareImageActivity.this, "Google Plus not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The send intent is pinned to the target package with no chooser, so the installed check
     * above is what stops a failed start.
     */
    public void shareToWhatsapp(String sharePath) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent checkIntent = packageManager.getLaunchIntentForPackage("com.whatsapp");
        if (checkIntent != null) {
            try {
                File fileWithinMyDir = new File(sharePath);
                Uri ImageUri = FileProvider.getUriForFile(
                        ShareImageActivity.this,
                        getApplicationContext().getPackageName() + ".provider",
                        fileWithinMyDir);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, ImageUri);
                share.setPackage("com.whatsapp");
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ShareImageActivity.this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }


    /**
     * Offers every app that accepts images. CLEAR_WHEN_TASK_RESET marks the started activity to be
     * cleared when the task is reset, and failures are swallowed without any message.
     */
    public void shareImageUsingChooser(String sharePath) {
        try {
            File fileWithinMyDir = new File(sharePath);
            Uri ImageUri = FileProvider.getUriForFile(
                    ShareImageActivity.this,
                    getApplicationContext().getPackageName() + ".provider",
                    fileWithinMyDir);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.setType("image/*");
            share.putExtra(android.content.Intent.EXTRA_STREAM, ImageUri);
            startActivity(Intent.createChooser(share, "Share Image Using"));
        } catch (Exception e) {

        }
    }

    /**
     * rateIntent is the share intent here. It is pinned to the target package, grants read access
     * to the uri and still goes through a chooser.
     */
    public void shareToFacebook(String sharePath) {
        Intent rateIntent = new Intent(Intent.ACTION_SEND);
        rateIntent.setPackage("com.facebook.katana");
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent checkIntent = packageManager.getLaunchIntentForPackage("com.facebook.katana");
        if (checkIntent != null) {
            try {
                rateIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareImageActivity.this, getApplicationContext().getPackageName() + ".provider", new File(sharePath)));
                rateIntent.setType("image/*");
                rateIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(rateIntent, "Share Gif."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ShareImageActivity.this, "Facebook not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareToWhatsapp, with the send intent pinned to a different package.
     */
    public void shareToHike(String sharePath) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent checkIntent = packageManager.getLaunchIntentForPackage("com.bsb.hike");
        if (checkIntent != null) {
            try {
                File fileWithinMyDir = new File(sharePath);
                Uri ImageUri = FileProvider.getUriForFile(
                        ShareImageActivity.this,
                        getApplicationContext().getPackageName() + ".provider",
                        fileWithinMyDir);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, ImageUri);
                share.setPackage("com.bsb.hike");
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ShareImageActivity.this, "Hike not installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The uri is built from sharePath and sent pinned to the target package, like the other direct
     * shares.
     */
    public void shareToInstagram(String sharePath) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent checkIntent = packageManager.getLaunchIntentForPackage("com.instagram.android");
        if (checkIntent != null) {
            try {
                File fileWithinMyDir = new File(sharePath);
                Uri ImageUri = FileProvider.getUriForFile(
                        ShareImageActivity.this,
                        getApplicationContext().getPackageName() + ".provider",
                        fileWithinMyDir);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                File media = new File(sharePath);
                share.putExtra(android.content.Intent.EXTRA_STREAM, ImageUri);
                share.setPackage("com.instagram.android");
                startActivity(share);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(ShareImageActivity.this, "Instagram not installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Unlike the other handlers, it shares the uri the media scanner returns for the path rather
     * than a FileProvider uri. The chooser is only started from the scan callback, after the scan
     * completes.
     */
    public void shareToMessenger(String sharePath) {
        PackageManager packageManager = getPackageManager();
        Intent checkIntent = packageManager.getLaunchIntentForPackage("com.facebook.orca");
        if (checkIntent != null) {
            try {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{sharePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");
                                share.setPackage("com.facebook.orca");
                                share.putExtra(
                                        Intent.EXTRA_STREAM,
                                        uri);
                                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                startActivity(Intent.createChooser(share, "Test"));
                            }
                        });
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(),
                        "You don't seem to have twitter installed on this device",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(ShareImageActivity.this, "Facebook Messanger not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
