/*
 * Lets the user choose an image for a sticker and returns its file path to the calling screen as
 * the "sticker" extra. The image can come from a downloaded catalogue, shown as a category list
 * beside a two-column grid that loads in pages, or from the gallery or camera, after cropping with
 * UCrop. Gallery and camera both go through onActivityResult: the picked image is first sent to
 * the cropper, and the cropper's output path becomes stickerPath. Every path ends in
 * finishWithResult, which hands the result either to the interstitial ad manager or straight to
 * setResult and finish. The static allStickers list keeps the downloaded catalogue, so later
 * instances skip the network request.
 */
package com.drabelix.invitationcardmaker._b_edit.st_and_bg;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.drabelix.invitationcardmaker.model.CategoryList;
import com.drabelix.invitationcardmaker.model.StickerList;
import com.drabelix.invitationcardmaker.model.ThumbnailStiker;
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
import app.invitation.EndlessScrollListener;
import app.invitation.StickerCategoryAdapter;
import app.invitation.StickerImageAdapter;

import prefs.AppPreferences;

import adconfig.AdConfig;

import com.google.gson.Gson;

import networking.DownloadRequestBuilder;

import networking.Priority;

import networking.DownloadException;

import networking.JsonResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StickerForActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btnBack;
    private RelativeLayout btnColorPicker, btnGalleryPicker, btnTakePicker;
    StickerCategoryAdapter categoryAdapter;
    RecyclerView categoryRecyclerView;
    /**
     * Shared by every instance of this activity. loadStickers reuses it only when it holds more
     * than one entry, and fills it after a successful download.
     */
    public static ArrayList<ThumbnailStiker> allStickers = new ArrayList<>();
    /**
     * Target of the last camera capture. onActivityResult builds the same files-dir ".temp.jpg"
     * path again instead of reading this field.
     */
    private File cameraFile;

    /**
     * Stores the given path and finishes at once, so the path becomes the "sticker" extra of the
     * result.
     */
    public void setStickerPath(String img_path) {
        this.stickerPath = img_path;
        this.finishWithResult();
    }

    /**
     * Opens this app's system details screen. Request code 101 matches none of the request-code
     * checks in onActivityResult, so coming back from settings triggers nothing here.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    /**
     * Shown when any requested permission is permanently denied. The positive button leads to app
     * settings and the negative one only closes the dialog.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                StickerForActivity.this.openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Asks for storage and camera together, even though the gallery chooser needs no camera. The
     * two report checks are independent, so a partial grant with a permanent denial shows the
     * settings dialog and opens no chooser.
     */
    private void pickFromGallery() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    // The picked image URI comes back in the result intent's data under request
                    // code 9072.
                    StickerForActivity.this.startActivityForResult(Intent.createChooser(i, StickerForActivity.this.getString(R.string.select_picture)), 9072);
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    StickerForActivity.this.showPermissionDialog();
                }
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError error) {
                Toast.makeText(StickerForActivity.this.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * Uses the same permission set as the gallery path. When all are granted, the camera is told
     * to write its full-size photo into the private files dir through a content URI.
     */
    private void captureFromCamera() {
        Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                token.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file name is fixed, so each capture overwrites the previous one.
                    StickerForActivity.this.cameraFile = new File(StickerForActivity.this.getFilesDir(), ".temp.jpg");
                    // FileProvider.getUriForFile throws IllegalArgumentException when no provider
                    // with this authority covers the files directory.
                    i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(StickerForActivity.this, StickerForActivity.this.getApplicationContext().getPackageName() + ".provider", StickerForActivity.this.cameraFile));
                    StickerForActivity.this.startActivityForResult(i, 9062);
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    StickerForActivity.this.showPermissionDialog();
                }
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError error) {
                Toast.makeText(StickerForActivity.this.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    String stickerPath = "";
    ArrayList<ThumbnailStiker> stickerList = new ArrayList<>();
    ArrayList<CategoryList> categories = new ArrayList<>();

    StickerImageAdapter imageAdapter;
    RecyclerView imageRecyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Set true by the scroll listener's onLoadMore and cleared by loadNextPage once the page has
     * been added.
     */
    private boolean loadingMore = false;
    ProgressBar progressBar;
    private boolean allPagesLoaded = false;
    private int totalPages = 3;
    private int pageSize = 20;
    /**
     * Counts the pages asked for by scrolling. setupImageList resets it to 0, and each onLoadMore
     * adds one before loadNextPage compares it with totalPages.
     */
    private int currentPage = 0;
    private AppPreferences preferences;
    FrameLayout customAdLayout;
    InterstitialAdManager interstitialAdManager;

    /**
     * Starts at the adapter's item count, which is 0 for the adapter that setupImageList just
     * created. Unless a load-more ran first, currentPage is 0 and totalPages is at least 1, so the
     * first load always adds a progress row.
     */
    private void loadFirstPage() {
        Log.d("abc", "loadFirstPage: ");
        ArrayList<CategoryList> currentList = getPageItems(imageAdapter.getItemCount());

        progressBar.setVisibility(View.GONE);
        imageAdapter.addItems(currentList);

        if (currentPage <= totalPages) {
            imageAdapter.addProgressItem();
        } else {
            allPagesLoaded = true;
        }
    }

    /**
     * Runs one second after onLoadMore. Example with 45 categories (pageSize 20, totalPages 2):
     * page 1 starts at 20, adds 20..39 and a new progress row because 1 != 2; page 2 starts at 40,
     * adds 40..44 and marks all pages loaded. With 12 categories, page 1 starts at 12, adds
     * nothing and ends paging.
     */
    private void loadNextPage() {

        Log.d("abc", "loadNextPage: " + currentPage);
        // The start index is the adapter's item count less the progress row, which is removed
        // below.
        ArrayList<CategoryList> currentList = getPageItems(imageAdapter.getItemCount() - 1);

        imageAdapter.removeProgressItem();
        // Clears the flag that onLoadMore set before the delay.
        loadingMore = false;
        imageAdapter.addItems(currentList);
        if (currentPage != totalPages) imageAdapter.addProgressItem();
        else allPagesLoaded = true;
    }


    /**
     * Builds one page of up to pageSize categories from startIndex, taking only indices below
     * categories.size(). With 25 categories and pageSize 20, the first page holds indices 0..19.
     */
    public ArrayList<CategoryList> getPageItems(int startIndex) {
        ArrayList<CategoryList> currentList = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            // A start at or past the end adds nothing, so the result is an empty list rather than
            // an exception.
            if (startIndex + i < categories.size()) {
                currentList.add(categories.get(startIndex + i));
            }
        }
        return currentList;
    }


    /**
     * Called with the first catalogue entry's categories. Each call resets the paging counters,
     * recomputes page size and count, and builds a new adapter, layout manager and scroll
     * listener. An empty list gives pageSize 0 and totalPages 1, so every page comes back empty.
     */
    public void setupImageList(final ArrayList<CategoryList> categoryList) {

        currentPage = 0;
        loadingMore = false;
        allPagesLoaded = false;
        this.categories = categoryList;
        pageSize = 20;
        // Integer division, so 45 categories give 2 pages. Under 20 categories, one page holds
        // them all: 12 gives pageSize 12 and totalPages 1.
        totalPages = categories.size() / pageSize;
        if (categories.size() < 20) {
            pageSize = categories.size();
            totalPages = 1;
        }
        imageRecyclerView = findViewById(R.id.rvImageList);
        progressBar = findViewById(R.id.main_progress);

        imageAdapter = new StickerImageAdapter(this);
        // Two columns; each category is one grid item.
        layoutManager = new GridLayoutManager(this, 2);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imageRecyclerView.setAdapter(imageAdapter);

        imageRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public int getVisibleThreshold() {
                return totalPages;
            }

            @Override
            public boolean isLoading() {
                return allPagesLoaded;
            }

            @Override
            public boolean isLastPage() {
                return loadingMore;
            }


            @Override
            protected void onLoadMore() {
                loadingMore = true;
                currentPage = currentPage + 1;
                // The next page is posted to the thread that created the handler, here the main
                // thread, one second later. The flag and page number are set before the delay, not
                // when the page arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        StickerForActivity.this.loadNextPage();
                    }
                }, 1000);
            }
        });


        // The progress bar stays visible for the one-second delay until loadFirstPage hides it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                StickerForActivity.this.loadFirstPage();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (resultCode == RESULT_OK && requestCode == 9072) {
            try {

                // The millisecond timestamp gives each crop output its own file name in the cache
                // dir.
                String strDestinationUri = "SampleCropImage" + System.currentTimeMillis() + ".png";
                Uri uri;
                if (Build.VERSION.SDK_INT >= 29)
                    uri = MediaStore
                            .setRequireOriginal(Uri.fromFile(new File(getCacheDir(), strDestinationUri)));
                else
                    uri = Uri.fromFile(new File(getCacheDir(), strDestinationUri));
                UCrop.Options options = new UCrop.Options();
                // PNG output keeps any transparency the cropped image has, and free-style crop
                // lets the user resize the crop box in both directions.
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(true);
                // If the cropper cannot be started, the exception is only printed and the activity
                // stays open with no result.
                UCrop.of(i.getData(), uri).withOptions(options).start(this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 9062 is the camera capture. The crop source is the temp photo from captureFromCamera,
        // found by its fixed path even when the screen was recreated while the camera was open,
        // and the output goes to files dir instead of cache dir.
        if (resultCode == RESULT_OK && requestCode == 9062) {
            try {

                String strDestinationUri = "SampleCropImage" + System.currentTimeMillis() + ".png";
                // Camera crops are written to the files dir, while gallery crops go to the cache
                // dir.
                Uri uri = Uri.fromFile(new File(getFilesDir(), strDestinationUri));
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                options.setFreeStyleCropEnabled(true);
                Uri imageContentUri = FileProvider.getUriForFile(
                        this,
                        getApplicationContext().getPackageName() + ".provider", new File(getFilesDir(), ".temp.jpg"));
                UCrop.of(imageContentUri, uri).withOptions(options).start(this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // REQUEST_CROP is the request code UCrop uses when started with start(this).
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            _handleCropResult(i);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(i);
        }
    }

    /**
     * getOutput reads the destination URI back from the cropper's result. Its file-system path is
     * what the caller receives.
     */
    private void _handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        stickerPath = resultUri.getPath();
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_for);

        initViews();
        loadStickers();

        preferences= new AppPreferences(StickerForActivity.this);
        if (AdConfig.isAdsEnabled() && !preferences.getBoolean("isAdsDisabled", false)) {
            setAd();

        }

    }

    /**
     * finishWithResult checks interstitialAdManager and customAdLayout, both set here. Once they
     * exist, finishing goes through the interstitial manager, which gets the result intent and is
     * set to finish on close.
     */
    private void setAd() {
        customAdLayout = findViewById(R.id.frameLayoutCustomAd);
        interstitialAdManager = new InterstitialAdManager(StickerForActivity.this, customAdLayout);
        interstitialAdManager.setFinishOnClose(true);
        interstitialAdManager.showInterstitialByStatus();

        RelativeLayout adRl = findViewById(R.id.rl_ad);
        RelativeLayout adRlHeight = findViewById(R.id.rl_layout);
        BannerAdManager bannerAdManager = new BannerAdManager(this, adRl, adRlHeight);
        bannerAdManager.showBannerByStatus();
    }

    /**
     * The request posts device "1" and the app's signature hash. The response is parsed with Gson
     * into StickerList, and the lists are filled only when its error field equals "1", ignoring
     * case.
     */
    private void loadStickers() {
        if (allStickers.size() > 1) {
            stickerList = allStickers;
            setupCategoryList(stickerList);
            setupImageList(stickerList.get(0).getCategoryList());
        } else {
            DownloadRequestBuilder.post(
                    new String(Base64.decode(InvitationApplication.getInstance().getNative0(), Base64.DEFAULT)))
                    .addBodyParameter("device", "1")
                    .addBodyParameter("key", InvitationApplication.getInstance()
                            .signatureHash)
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build().getAsJSONObject(new JsonResponseListener() {
                @Override
                public void onError(DownloadException error) {
                }

                @Override
                public void onResponse(JSONObject object) {
                    StickerList responseList = new Gson().fromJson(object.toString(), StickerList.class);
                    if (responseList.getError().equalsIgnoreCase("1")) {
                        stickerList.addAll(responseList.getThumbnailStiker());
                        // The assignment makes allStickers point to this same list, so later
                        // instances of the activity reuse it without downloading.
                        setupCategoryList(allStickers = stickerList);
                        setupImageList(stickerList.get(0).getCategoryList());
                    }
                }
            });
        }

    }

    /**
     * Each call builds a new vertical category list with a new adapter over the given thumbnails.
     */
    private void setupCategoryList(ArrayList<ThumbnailStiker> stickerList) {
        categoryRecyclerView = findViewById(R.id.rvCategoryName);
        categoryAdapter = new StickerCategoryAdapter(this, stickerList, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setAdapter(categoryAdapter);
    }

    /**
     * While the custom interstitial layout is visible, back only hides it and tells the manager it
     * was closed, and the screen stays open. Otherwise the default back handling runs.
     */
    public void onBackPressed() {
        if (interstitialAdManager != null && customAdLayout != null && customAdLayout.getVisibility() == View.VISIBLE) {
            customAdLayout.setVisibility(View.GONE);
            interstitialAdManager.onInterstitialClosed();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The color picker button is registered in initViews but has no case, so its taps fall to
     * default and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGalleryPicker:
                pickFromGallery();
                return;
            case R.id.btnTakePicture:
                captureFromCamera();
                return;
            case R.id.btn_back:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    /**
     * The "sticker" extra holds stickerPath, which setStickerPath or the crop result sets before
     * this call. With ads set up, the intent goes to the interstitial manager instead of being set
     * as the result here.
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        if (this.stickerPath != null) {
            intent.putExtra("sticker", this.stickerPath);
        }
        if (interstitialAdManager != null && customAdLayout != null) {
            interstitialAdManager.showInterstitial(intent);
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * All four buttons share this activity as their click listener. A missing id in
     * activity_sticker_for would make findViewById return null and the setOnClickListener call
     * fail.
     */
    public void initViews() {
        this.btnBack = findViewById(R.id.btn_back);
        this.btnColorPicker = findViewById(R.id.btnColorPicker);
        this.btnGalleryPicker = findViewById(R.id.btnGalleryPicker);
        this.btnTakePicker = findViewById(R.id.btnTakePicture);
        this.btnBack.setOnClickListener(this);
        this.btnColorPicker.setOnClickListener(this);
        this.btnGalleryPicker.setOnClickListener(this);
        this.btnTakePicker.setOnClickListener(this);
    }
}
