/*
 * Lets the user pick a background for the editor from a solid colour, a gallery image, a camera
 * photo or a downloaded catalogue, and returns it as a cropped image URI. Each source ends in a
 * UCrop screen locked to the aspect ratio given in the "isRatio" extra. onActivityResult turns
 * UCrop's output into this activity's result through finishWithResult. The catalogue is cached in
 * a static list and shown as a category list beside a two-column image grid that fills in page by
 * page as the user scrolls. When ads are enabled and not turned off in preferences, the result
 * intent goes through the interstitial manager.
 */
package com.drabelix.invitationcardmaker._b_edit.st_and_bg;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.drabelix.invitationcardmaker.InvitationApplication;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.BackgroundImage;
import com.drabelix.invitationcardmaker.model.MainBG;
import com.drabelix.invitationcardmaker.model.ThumbBG;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.yalantis.ucrop.UCrop;

import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.invitation.BackgroundImageAdapter;
import app.invitation.EndlessScrollListener;
import app.invitation.MainCategoryAdapter;

import prefs.AppPreferences;
import adconfig.AdConfig;

import com.google.gson.Gson;
import networking.DownloadRequestBuilder;
import networking.Priority;
import networking.DownloadException;
import networking.JsonResponseListener;

import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own four buttons; bindViews registers this instance on each
 * of them.
 */
public class BackgroundForEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Category cache kept in a static field, so it outlives this activity and a reopened screen
     * can skip the download in loadCategories.
     */
    public static ArrayList<MainBG> mainBackgrounds = new ArrayList<>();

    /**
     * Request code for the gallery chooser; its result is sent on to UCrop rather than returned
     * directly.
     */
    private final int CROP_PICTURE_REQUEST = 9072;
    /**
     * Request code for the camera capture intent; onActivityResult matches it and crops the
     * captured file.
     */
    private final int PERMISSIONS_REQUEST_CAMERA = 9062;
    /**
     * URI of the finished crop, set only from UCrop's result and read by finishWithResult.
     */
    private Uri resultUri;
    private RelativeLayout btnBack, btnColorPicker, btnGalleryPicker, btnTakePicture;
    /**
     * File the camera writes into; it is set in captureFromCamera and read again when the capture
     * result arrives, so both steps must happen in the same activity instance.
     */
    private File cameraFile;
    /**
     * Aspect ratio in "width:height" form, split on the colon before each crop; for example "9:16"
     * gives widthRatio 9 and heightRatio 16.
     */
    private String ratio;

    private AppPreferences prefs;

    FrameLayout adLayout;
    InterstitialAdManager adController;

    /**
     * Categories shown on this screen; after loadCategories this may be the same list object as
     * the static cache.
     */
    ArrayList<MainBG> mainBgList = new ArrayList<>();
    ArrayList<BackgroundImage> imageList = new ArrayList<>();
    MainCategoryAdapter categoryAdapter;
    BackgroundImageAdapter imageAdapter;

    RecyclerView imageRecycler, categoryRecycler;
    LinearLayoutManager layoutManager;

    ProgressBar progressBar;
    /**
     * Paging flags read by the endless scroll listener: loading blocks more onLoadMore calls until
     * loadNextPage clears it, and lastPage stops them.
     */
    private boolean loading = false;
    private boolean lastPage = false;
    /**
     * Number of pages, also returned as the scroll listener's visible threshold; setupImageList
     * recomputes it.
     */
    private int pageCount = 3;
    private int pageSize = 20;
    private int pageIndex = 0;

    /**
     * Colour preselected when the picker dialog opens.
     */
    private int defaultColor = Color.parseColor("#4149b6");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_for_edit);
        if (getIntent().getExtras() != null) {
            ratio = getIntent().getStringExtra("isRatio");
        }

        prefs = new AppPreferences(this);

        // Ads are set up only when the global config enables them and the "isAdsDisabled"
        // preference is not true; otherwise adController and adLayout stay null, and later code
        // treats that as the no-ads case.
        if (AdConfig.isAdsEnabled() && !prefs.getBoolean("isAdsDisabled", false)) {
            adLayout = findViewById(R.id.frameLayoutCustomAd);
            adController = new InterstitialAdManager(this, adLayout);
            // In the ads path, finishWithResult passes the result intent to this manager and does
            // not call finish itself; the manager is set to finish on close here.
            adController.setFinishOnClose(true);
            adController.showInterstitialByStatus();

            new BannerAdManager(this,
                    (RelativeLayout) findViewById(R.id.rl_ad),
                    (RelativeLayout) findViewById(R.id.rl_layout)).showBannerByStatus();
        }

        bindViews();
        loadCategories();
    }

    @Override
    public void onBackPressed() {
        // While the ad overlay is visible, Back only hides it and notifies the manager, using up
        // the press instead of leaving. The null checks cover the no-ads case.
        if (adController != null && adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
            adLayout.setVisibility(View.GONE);
            adController.onInterstitialClosed();
            return;
        }

        super.onBackPressed();
    }

    public void bindViews() {
        btnBack = findViewById(R.id.btn_back);
        btnColorPicker = findViewById(R.id.btnColorPicker);
        btnGalleryPicker = findViewById(R.id.btnGalleryPicker);
        btnTakePicture = findViewById(R.id.btnTakePicture);

        btnBack.setOnClickListener(this);
        btnColorPicker.setOnClickListener(this);
        btnGalleryPicker.setOnClickListener(this);
        btnTakePicture.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; any id not listed is ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btnColorPicker:
                // Alpha editing is off, so the picker returns a colour without user-set
                // transparency.
                showColorPicker(false);
                break;
            case R.id.btnGalleryPicker:
                pickFromGallery();
                break;
            case R.id.btnTakePicture:
                captureFromCamera();
                break;
        }
    }

    /**
     * Opens the AmbilWarna picker at defaultColor. Only OK leads anywhere, passing the chosen
     * colour to cropColorBackground; Cancel does nothing.
     */
    private void showColorPicker(boolean supportsAlpha) {
        AmbilWarnaDialog.OnAmbilWarnaListener listener = new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                cropColorBackground(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        };

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, defaultColor, supportsAlpha, listener);
        colorPicker.show();
    }

    /**
     * Turns a solid colour into a crop source. A 720x1280 bitmap is filled with the colour,
     * written to a fixed temp file under the stored sdcard path, and its file URI is handed to
     * UCrop with the current ratio. If the write fails, uri stays null and no crop starts; any
     * other exception is printed and swallowed.
     */
    private void cropColorBackground(int color) {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);

        try {
            FileOutputStream outputStream = null;
            // FileOutputStream does not create directories, so the "bg" folder is made first.
            File sdCard = new File(prefs.getString(AllConstants.sdcardPath) + "/bg/");
            sdCard.mkdirs();
            // The name is the same on every call, so each colour overwrites the last temp file.
            File file = new File(sdCard, "tempcolor.png");
            Uri uri = null;
            try {
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                // The stream is closed before the URI is made, so UCrop reads a fully written
                // file.
                outputStream.close();
                uri = Uri.fromFile(file);
            } catch (IOException e) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            if (uri != null) {
                // The timestamped name keeps each crop output distinct; colour crops are written
                // to the cache directory.
                String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));

                String[] fix = ratio.split(":");
                int widthRatio = Integer.parseInt(fix[0]);
                int heightRatio = Integer.parseInt(fix[1]);

                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                // Free-style cropping is off, so the crop box stays at the fixed ratio set below.
                options.setFreeStyleCropEnabled(false);

                // start(this) launches UCrop, whose result returns to onActivityResult under
                // UCrop.REQUEST_CROP.
                UCrop.of(uri, destinationUri)
                        .withOptions(options)
                        .withAspectRatio(widthRatio, heightRatio)
                        .start(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests storage and camera permissions together, then opens a system chooser for any image
     * type; the pick returns under CROP_PICTURE_REQUEST.
     */
    private void pickFromGallery() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Both checks run independently. When all permissions are granted the
                        // chooser opens. If any was permanently denied, the settings dialog is
                        // shown, since the system will no longer prompt for it.
                        if (report.areAllPermissionsGranted()) {
                            beforeStartExternalActivity();
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), CROP_PICTURE_REQUEST);
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDeniedDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request goes straight on to the system
                        // prompt.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Uses the same permission flow as pickFromGallery, but launches the camera with a
     * FileProvider content URI for a hidden file in the app's private files directory, so the
     * camera app can write there.
     */
    private void captureFromCamera() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            beforeStartExternalActivity();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            cameraFile = new File(getFilesDir(), ".temp.jpg");
                            // The authority is the package name plus ".provider". The same string
                            // is used again when the capture result is cropped, so the two must
                            // stay in step.
                            Uri photoUri = FileProvider.getUriForFile(BackgroundForEditActivity.this, getApplicationContext().getPackageName() + ".provider", cameraFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent, PERMISSIONS_REQUEST_CAMERA);
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionDeniedDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * Tells the user that permissions were permanently denied and offers a shortcut to the app's
     * system settings page.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BackgroundForEditActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    // navigating user to app settings
    private void openAppSettings() {
        // The package URI opens the settings screen directly on this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Routes results. A gallery pick or camera capture is sent on to UCrop, and UCrop's own result
     * finishes the activity with the cropped URI. A result code that is neither RESULT_OK nor
     * UCrop's error code matches no branch, so cancelling any step leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == CROP_PICTURE_REQUEST) {
                try {
                    // If data is null this throws, and the catch below prints it, so no crop
                    // starts.
                    Uri imageUri = data.getData();
                    String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";

                    Uri destinationUri;
                    // On Android 10 and later the destination is wrapped with
                    // MediaStore.setRequireOriginal; otherwise the plain file URI is used. Both
                    // point to a timestamped PNG in the app's files directory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        destinationUri = MediaStore.setRequireOriginal(Uri.fromFile(new File(getFilesDir(), destinationFileName)));
                    } else {
                        destinationUri = Uri.fromFile(new File(getFilesDir(), destinationFileName));
                    }

                    String[] fix = ratio.split(":");
                    int widthRatio = Integer.parseInt(fix[0]);
                    int heightRatio = Integer.parseInt(fix[1]);

                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options.setFreeStyleCropEnabled(false);

                    UCrop.of(imageUri, destinationUri)
                            .withOptions(options)
                            .withAspectRatio(widthRatio, heightRatio)
                            .start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
                try {
                    String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
                    Uri destinationUri = Uri.fromFile(new File(getFilesDir(), destinationFileName));

                    String[] fix = ratio.split(":");
                    int widthRatio = Integer.parseInt(fix[0]);
                    int heightRatio = Integer.parseInt(fix[1]);

                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    options.setFreeStyleCropEnabled(false);

                    // The content URI is rebuilt from cameraFile with the same authority used to
                    // launch the camera, so UCrop reads the photo that was just written.
                    Uri uri = FileProvider.getUriForFile(BackgroundForEditActivity.this, getApplicationContext().getPackageName() + ".provider", cameraFile);

                    UCrop.of(uri, destinationUri)
                            .withOptions(options)
                            .withAspectRatio(widthRatio, heightRatio)
                            .start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // REQUEST_CROP is UCrop's own request code, used by start(this). The cropped output URI
            // becomes the result.
            if (requestCode == UCrop.REQUEST_CROP) {
                // getOutput reads the cropped image's URI from the returned intent, and
                // finishWithResult forwards it.
                resultUri = UCrop.getOutput(data);
                finishWithResult();

            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // RESULT_ERROR is UCrop's error result code. It arrives without RESULT_OK, which is why
            // it is checked outside that branch.
            UCrop.getError(data);
        }
    }

    /**
     * Puts resultUri and a "hex" extra into the result intent. It then passes the intent to the
     * interstitial manager when ads were set up, or otherwise sets RESULT_OK and finishes. If
     * resultUri is null, the intent carries no data.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        if (resultUri != null) {
            intent.setData(resultUri);
            intent.putExtra("hex", "");
        }

        if (adController != null && adLayout != null) {
            adController.showInterstitial(intent);
        } else {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Starts a UCrop session for a local file path at the current ratio, writing to the cache
     * directory. It is public, so it can be called from outside this class, and its result still
     * comes back through onActivityResult under UCrop.REQUEST_CROP. Only NullPointerException is
     * caught here.
     */
    public void cropImageFromPath(String imagePath) {
        try {
            Uri imageUri = Uri.fromFile(new File(imagePath));
            String destinationFileName = "SampleCropImage" + System.currentTimeMillis() + ".png";
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));

            String[] fix = ratio.split(":");
            int widthRatio = Integer.parseInt(fix[0]);
            int heightRatio = Integer.parseInt(fix[1]);

            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
            options.setFreeStyleCropEnabled(false);

            UCrop.of(imageUri, destinationUri)
                    .withOptions(options)
                    .withAspectRatio(widthRatio, heightRatio)
                    .start(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the static cache when it holds more than one category; otherwise it downloads the
     * catalogue. Either way, the category list is built and the image grid starts with the first
     * category's images.
     */
    private void loadCategories() {
        if (mainBackgrounds.size() > 1) {
            mainBgList = mainBackgrounds;
            setupCategoryList(mainBgList);
            setupImageList(mainBgList.get(0).getCategory_list());
        } else {
            // The request URL comes from Base64-decoding the value returned by getNative1(). The
            // request sends a fixed device parameter and the application's signatureHash as key.
            DownloadRequestBuilder.forUrl(new String(Base64.decode(InvitationApplication.getInstance().getNative1(), Base64.DEFAULT)))
                    .addParameter("device", "1")
                    .addParameter("key", InvitationApplication.getInstance().signatureHash).setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build().getAsJSONObject(new JsonResponseListener() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        ThumbBG bgResponse = new Gson().fromJson(response.toString(), ThumbBG.class);
                        // The response is used only when getError() returns 1. Any other value, a
                        // null response or a network error leaves both lists empty and nothing is
                        // shown.
                        if (bgResponse.getError() == 1) {

                            mainBgList.addAll(bgResponse.getThumbnail_bg());
                            // The cache now refers to the same list object as this screen, so
                            // later openings reuse it without copying.
                            mainBackgrounds = mainBgList;

                            setupCategoryList(mainBgList);
                            setupImageList(mainBgList.get(0).getCategory_list());
                        }
                    }
                }

                @Override
                public void onError(DownloadException error) {
                }
            });
        }
    }

    /**
     * Builds a new vertical list and adapter over the given categories on every call.
     */
    private void setupCategoryList(ArrayList<MainBG> mainBgList) {
        categoryRecycler = findViewById(R.id.rvCategoryName);
        categoryAdapter = new MainCategoryAdapter(this, mainBgList, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        categoryRecycler.setAdapter(categoryAdapter);
    }

    /**
     * Resets every paging field first, so each call starts the given image list from page zero. A
     * new adapter and scroll listener are made on each call, and the first page loads after a
     * one-second delay.
     */
    public void setupImageList(ArrayList<BackgroundImage> imageList) {
        pageIndex = 0;
        loading = false;
        lastPage = false;

        this.imageList = imageList;

        pageSize = 20;
        // Worked page maths: 45 images give pageSize 20 and pageCount 2 by integer division. Fewer
        // than 20, say 7, give pageSize 7 and pageCount 1, so the whole list arrives on the first
        // page.
        pageCount = (imageList.size() / pageSize);
        if (this.imageList.size() < 20) {
            pageSize = this.imageList.size();
            pageCount = 1;
        }

        imageRecycler = findViewById(R.id.rvImageList);
        progressBar = findViewById(R.id.main_progress);
        imageAdapter = new BackgroundImageAdapter(this);

        layoutManager = new GridLayoutManager(this, 2);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setItemAnimator(new DefaultItemAnimator());
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public int getVisibleThreshold() {
                // The visible threshold given to the listener is pageCount itself, for example 2
                // for 45 images.
                return pageCount;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            protected void onLoadMore() {
                // loading is set and pageIndex advanced at once, while loadNextPage runs only
                // after a one-second delay.
                loading = true;
                pageIndex += 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        }, 1000);

    }

    /**
     * Builds one page from imageList, starting at the given index. The loop runs at most pageSize
     * times, but an item is taken only while the running position is below imageList.size(),
     * so a page can be shorter than pageSize and is empty once the position reaches that bound.
     */
    public ArrayList<BackgroundImage> getPageItems(int index) {
        int value = index;
        ArrayList<BackgroundImage> pageItems = new ArrayList<>();
        // Example: with index 40, 45 images and pageSize 20, the loop adds items 40 to 44 and then
        // skips its remaining 15 passes.
        for (int i = 0; i < pageSize; i++) {
            if (value < imageList.size()) {
                pageItems.add(imageList.get(value));
                ++value;
            }
        }
        return pageItems;
    }

    private void loadFirstPage() {
        Log.d("abc", "loadFirstPage: ");
        // Starts the page at the adapter's current count and then hides the spinner.
        ArrayList<BackgroundImage> items = getPageItems(imageAdapter.getItemCount());
        progressBar.setVisibility(View.GONE);
        imageAdapter.addItems(items);
        // While pageIndex is at most pageCount, a progress row is appended so scrolling can ask
        // for more; otherwise the list is marked complete.
        if (pageIndex <= pageCount)
            imageAdapter.addProgressItem();
        else
            lastPage = true;
    }

    /**
     * Traced for 45 images: the first page adds items 0 to 19 plus a progress row. The first
     * load-more sets pageIndex 1, takes items 20 to 39 and adds another progress row. The second
     * sets pageIndex 2, takes items 40 to 44 and, because pageIndex equals pageCount, sets
     * lastPage.
     */
    private void loadNextPage() {
        Log.d("abc", "loadNextPage: " + pageIndex);
        // The adapter's count less the progress row, which is removed below.
        ArrayList<BackgroundImage> items = getPageItems(imageAdapter.getItemCount() - 1);
        imageAdapter.removeProgressItem();
        // Clearing loading here lets the scroll listener request the next page again.
        loading = false;

        imageAdapter.addItems(items);
        // End of list is detected by equality with pageCount. With 7 images, the one extra load
        // gets an empty page at pageIndex 1 and then sets lastPage.
        if (pageIndex != pageCount)
            imageAdapter.addProgressItem();
        else
            lastPage = true;
    }
}
