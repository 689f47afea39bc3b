package com.drabelix.invitationcardmaker._b_edit;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.drabelix.invitationcardmaker.view.GridLine;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.List;

import l7.BitmapUtils;

import l7.CardTemplate;

import m7.AppPreferences;

import p7.StickerView;

import q7.TextElementView;

import uz.shift.colorpicker.LineColorPicker;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {
    /**
     * This is static, so it refers to the most recently assigned layer across all instances of
     * this activity.
     */
    public static RelativeLayout cardLayer;
    private int frameIndex;
    private RelativeLayout canvasLayout2;
    private RelativeLayout bottomLayout2;
    private SeekBar blurSeekBar2;
    private Animation slideInAnimation;
    private ImageView cardPreview;
    private RelativeLayout footerLayout;
    private SharedPreferences s_preferences;
    private Animation slideOutAnimation;
    private RelativeLayout bgLayer;
    private AppPreferences cardDb;
    private Typeface fontBold;
    private float xCord;
    private View activeView;
    private Typeface fontTypeface;
    private int lastProgress;
    private File tempFile;
    private TextView headerText;
    private float yCord;
    private String backImagePath;
    private TextView alignLabel;
    private float newRotation;
    private TextView fontLabel;
    private float canvasHeight;
    private LineColorPicker colorPickerBorder;
    private TextView colorLabel;
    private float canvasWidth;
    private LineColorPicker colorPickerText;
    private TextView rotateLabel;
    private LineColorPicker stickerColorPicker;
    private TextView layerLabel;
    private TextView labelThree;
    private TextView labelFive;
    private TextView labelEight;
    private int fontSize;
    private int opacityIndex2;
    private TextView captionView;
    private int overlayIndex;
    private int fontIndex;
    private LinearLayout bottomToolbar2;
    private int gridMode;
    ProgressBar loadingBar;
    private RelativeLayout contentLayout;
    private LinearLayout colorPanel2;
    private LinearLayout bottomPanel2;
    private SeekBar sizeBar;
    private SeekBar bgAlphaBar;
    private SeekBar spacingBar;
    private String backgroundPath;
    private LinearLayout alphaLayout;
    private String imagePath;
    private String backgroundPath2;
    private RelativeLayout colorPickerPanel;
    private String ratioValue;
    private RelativeLayout effectPanel;
    private RelativeLayout alignPanel;
    private SeekBar rotationSeekBar;
    private GridLine gridLine;
    private SeekBar alphaBar;
    private SeekBar hueBar;
    private RelativeLayout drawPanel;
    private SeekBar shadowBar;
    private RelativeLayout blackColorPanel;
    private RelativeLayout overlayLayer;
    private boolean hasImage = false;
    private int defaultRadius = 90;
    private int baseAlpha = 0;
    private int maxSize = 80;
    private int defLight = 0;
    private int textAlign = 0;
    /**
     * parseColor("#ffffff") gives opaque white. The alpha channel is 0xFF because no alpha is
     * given in the string.
     */
    private int textColor = Color.parseColor("#ffffff");
    /**
     * 255 is full opacity on the 0 to 255 alpha scale.
     */
    private int alpha = 255;
    private int textColor2 = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#4149b6");
    private int activeIndex = 0;
    private String backgroundDrawable = "0";
    private String backImageUrl = "";
    private String fontName2 = "";
    private View selectedView;
    private float lastX;
    private float lastY;
    private float endX;
    private float endY;
    private int opacityIndex;
    private int rotationIndex;
    int currentIndex;

    /**
     * Syncs the edit controls to the tapped element. A sticker loads its own alpha and hue into
     * the seek bars, and every element type hides the colour panels.
     */
    private void updateEditPanels(View view, MotionEvent motionEvent) {
        if (view instanceof StickerView) {
            StickerView stickerView = (StickerView) view;
            alphaBar.setProgress(stickerView.getAlphaProg());
            hueBar.setProgress(stickerView.getHueProg());
        } else {
            colorPickerPanel.setVisibility(View.GONE);
        }

        if (view instanceof StickerView) {
            colorPanel2.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
        }

        if (view instanceof TextElementView) {
            colorPanel2.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
        }
    }

    /**
     * These static helpers give other classes in this package read and write access to the private
     * state without widening field visibility.
     */
    static String getImagePath(CreateInvitationCardActivity activity) {
        return activity.imagePath;
    }

    static void setBgAlpha(CreateInvitationCardActivity activity, int value) {
        activity.alpha = value;
    }

    private void showColorPickerDialog(boolean supportsAlpha) {
        // The picker starts from accentColor. Cancel leaves every element untouched, and OK routes
        // the colour through applyPickedColor.
        new AmbilWarnaDialog(this, accentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyPickedColor(CreateInvitationCardActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    private void showEditPanels(View view, MotionEvent motionEvent) {
        if (selectedView != activeView) {
            alphaLayout.setVisibility(View.VISIBLE);
            bottomPanel2.setVisibility(View.VISIBLE);
        }

        if (view instanceof TextElementView) {
            view.getRotation();
            if (effectPanel.getVisibility() == View.GONE) {
                effectPanel.setVisibility(View.VISIBLE);
                effectPanel.startAnimation(slideOutAnimation);
                // Posting defers the scroll until the panel just made visible has been laid out
                // and has real bounds.
                effectPanel.post(new Runnable() {
                    public void run() {
                        stickerScrollView(view);
                    }
                });
            }

            // An overlayIndex of 0 leaves the rotation seek bar at its current progress.
            if (overlayIndex != 0) {
                rotationSeekBar.setProgress(overlayIndex);
            }
        }
        if (view instanceof StickerView && colorPickerPanel.getVisibility() == View.GONE) {
            // Concatenating with "" turns a null colour type into "null", so equals never throws.
            // Only the exact value "white" shows alignPanel.
            String colorType = "" + ((StickerView) view).getColorType();

            if (colorType.equals("white")) {
                alignPanel.setVisibility(View.VISIBLE);
                blackColorPanel.setVisibility(View.GONE);
            } else {
                alignPanel.setVisibility(View.GONE);
                blackColorPanel.setVisibility(View.VISIBLE);
            }

            colorPickerPanel.setVisibility(View.VISIBLE);
            colorPickerPanel.startAnimation(slideOutAnimation);
            // Same deferral as for the text panel: scroll only after colorPickerPanel has been
            // laid out.
            colorPickerPanel.post(new Runnable() {
                public void run() {
                    stickerScrollView(view);
                }
            });
        }

        if (gridLine.getVisibility() == View.VISIBLE) {
            gridLine.setVisibility(View.GONE);
        }

        if (alphaLayout.getVisibility() == View.GONE) {
            alphaLayout.startAnimation(slideInAnimation);
            alphaLayout.setVisibility(View.GONE);
        }
    }

    static int getFrameIndex(CreateInvitationCardActivity activity) {
        return activity.frameIndex;
    }

    static void setGridMode(CreateInvitationCardActivity activity, int value) {
        activity.gridMode = value;
    }

    static String getTempFileName(CreateInvitationCardActivity activity) {
        return activity.backgroundPath2;
    }

    static void setFontIndex(CreateInvitationCardActivity activity, int value) {
        activity.fontIndex = value;
    }

    private void createBlankCard(int color) {
        // The toolbar is hidden before the bitmap is built, so it stays hidden even if the try
        // block fails.
        if (bottomToolbar2.getVisibility() == View.VISIBLE) {
            bottomToolbar2.startAnimation(slideInAnimation);
            bottomToolbar2.setVisibility(View.GONE);
        }

        // The blank card is always 720x1280 ARGB_8888, which is 720 * 1280 * 4 = 3,686,400 bytes
        // before alignment.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try {
            // The canvas size comes from cardPreview's current measured size. Before layout this
            // is 0 x 0, and that size is passed on to alignBitmap.
            canvasWidth = (float) cardPreview.getWidth();
            canvasHeight = (float) cardPreview.getHeight();
            // alignBitmap takes height before width here. Keep this argument order if the call is
            // changed.
            AllConstants.bitmap = BitmapUtils.alignBitmap(bitmap, (int) canvasHeight, (int) canvasWidth);
            hasImage = false;
            ratioValue = "";
            // getImagePath and getTempFileName hand these marker values to other classes, so
            // changing them changes what those readers see.
            imagePath = "1";
            backgroundPath2 = "Temp_Path";
            backgroundPath = "";
            setCanvasBitmap(AllConstants.bitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String getCurrentFile(CreateInvitationCardActivity activity) {
        return activity.ratioValue;
    }

    static void setTextAlignMode(CreateInvitationCardActivity activity, int value) {
        activity.textAlign = value;
    }

    private void applyBackgroundColor(int color) {
        // This reads the static cardLayer without a null check, so it must only run once the card
        // layer exists.
        int childCount = cardLayer.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = cardLayer.getChildAt(childIndex);
            if (childView instanceof TextElementView) {
                TextElementView textView = (TextElementView) childView;
                if (textView.getBorderVisibility()) {
                    // The background alpha from bgAlphaBar is applied before the colour, and
                    // backgroundDrawable is reset to "0" for every matching text element.
                    textView.setBgAlpha(bgAlphaBar.getProgress());
                    textView.setBgColor(color);
                    backgroundDrawable = "0";
                    saveTemplate();
                }
            }
        }
    }

    static RelativeLayout getOverlayLayer(CreateInvitationCardActivity activity) {
        return activity.overlayLayer;
    }

    static void loadBitmap(CreateInvitationCardActivity activity, Bitmap bitmap, String templateName) {
        activity.setCanvasBitmap(bitmap, templateName);
    }

    /**
     * cardLayer is static and shared across instances, so it is checked for null before use.
     */
    private void applyTextColor(int color) {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View childView = cardLayer.getChildAt(childIndex);
                if (childView instanceof TextElementView) {
                    TextElementView textView = (TextElementView) childView;
                    // A bordered text element takes the colour into textColor2 and its picker. A
                    // bordered sticker below takes it into textColor and the sticker picker. The
                    // template is saved once per matching child.
                    if (textView.getBorderVisibility()) {
                        textView.setTextColor(color);
                        textColor2 = color;
                        colorPickerText.setSelectedColor(color);
                        saveTemplate();
                    }
                }
                if (childView instanceof StickerView) {
                    StickerView sticker = (StickerView) childView;
                    if (sticker.getBorderVisbilty()) {
                        sticker.setColor(color);
                        textColor = color;
                        stickerColorPicker.setSelectedColor(color);
                        saveTemplate();
                    }
                }
            }
        }
    }

    static RelativeLayout getTapLayer(CreateInvitationCardActivity activity) {
        return activity.contentLayout;
    }

    static void loadCardFile(CreateInvitationCardActivity activity, String str, String str2, Bitmap bitmap, String str3) {
        activity.applyImageEffect(str, str2, bitmap, str3);
    }

    private void resetPanels() {
        if (colorPickerPanel.getVisibility() == View.VISIBLE) {
            colorPickerPanel.startAnimation(slideInAnimation);
            colorPickerPanel.setVisibility(View.GONE);
        }

        if (effectPanel.getVisibility() == View.VISIBLE) {
            effectPanel.startAnimation(slideInAnimation);
            effectPanel.setVisibility(View.GONE);
        }

        if (hasImage) {
            drawPanel.setVisibility(View.VISIBLE);
        }

        if (alphaLayout.getVisibility() == View.GONE) {
            // Clearing pending animations first lets the slide-out below start from its beginning
            // instead of blending with a running slide-in.
            alphaLayout.clearAnimation();
            effectPanel.clearAnimation();
            alphaLayout.setVisibility(View.VISIBLE);
            alphaLayout.startAnimation(slideOutAnimation);
        }

        colorPickerPanel.clearAnimation();
        effectPanel.clearAnimation();

        // Borders and the side panel are hidden only after the panel visibility has been settled
        // above.
        hideBorders();
        hideSidePanel();
    }

    private void moveSelectedSticker(String direction) {
        int childCount = cardLayer.getChildCount();

        // Every child with a visible border is nudged, so if several are bordered they all move
        // together.
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = cardLayer.getChildAt(childIndex);
            if (childView instanceof TextElementView) {
                TextElementView textView = (TextElementView) childView;
                if (textView.getBorderVisibility()) {
                    // Direction strings are compared exactly and case-sensitively. An unrecognised
                    // value moves nothing, but the center guide is still updated.
                    if (direction.equals("incrX")) {
                        textView.incrementX();
                    }
                    if (direction.equals("decX")) {
                        textView.decrementX();
                    }
                    if (direction.equals("incrY")) {
                        textView.incrementY();
                    }
                    if (direction.equals("decY")) {
                        textView.decrementY();
                    }
                }
            }
            if (childView instanceof StickerView) {
                StickerView stickerView = (StickerView) childView;
                if (stickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) {
                        stickerView.incrementX();
                    }
                    if (direction.equals("decX")) {
                        stickerView.decrementX();
                    }
                    if (direction.equals("incrY")) {
                        stickerView.incrementY();
                    }
                    if (direction.equals("decY")) {
                        stickerView.decrementY();
                    }
                }
            }

            // A center guide is shown when the element's center lies within one pixel of the parent's center
            float parentHeight = canvasLayout2.getHeight();
            // getWidth() / 2 is integer division and runs before the float add. A 101 px wide
            // child adds 50, not 50.5, and the sum is truncated to int again.
            int centerX = (int) (childView.getX() + childView.getWidth() / 2);
            int centerY = (int) (childView.getY() + childView.getHeight() / 2);
            float horizontalCenter = centerX;
            float halfWidth = canvasLayout2.getWidth() / 2.0f;
            // The test is an open interval, so centerX must lie strictly between half-1 and
            // half+1. With a 720 px parent, half is 360 and only centerX 360 passes. With a 721 px
            // parent, half is 360.5, so both 360 and 361 pass.
            boolean isHorizontallyCentered = !(horizontalCenter <= halfWidth - 1.0f) && !(horizontalCenter >= halfWidth + 1.0f);
            float verticalCenter = centerY;
            float halfHeight = parentHeight / 2.0f;
            boolean isVerticallyCentered = !(verticalCenter <= halfHeight - 1.0f) && !(verticalCenter >= halfHeight + 1.0f);
            if (isHorizontallyCentered && isVerticallyCentered) {
                gridLine.showCenterLines(true, true);
            } else if (isHorizontallyCentered) {
                gridLine.showCenterLines(true, false);
            } else if (isVerticallyCentered) {
                gridLine.showCenterLines(false, true);
            } else {
                gridLine.showCenterLines(false, false);
            }
        }
    }

    static float getImageHeight(CreateInvitationCardActivity activity) {
        return activity.canvasHeight;
    }

    static void importCardFile(CreateInvitationCardActivity activity, String str, String str2, String str3, String str4) {
        activity.applyCardFile(str, str2, str3, str4);
    }

    private void applyTextShadowColor(int color) {
        int childCount = cardLayer.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = cardLayer.getChildAt(childIndex);
            if (childView instanceof TextElementView) {
                TextElementView textView = (TextElementView) childView;
                if (textView.getBorderVisibility()) {
                    // Only text elements with a visible border get the shadow colour. Stickers are
                    // skipped.
                    textView.setTextShadowColor(color);
                    saveTemplate();
                }
            }
        }
    }

    static float getImageWidth(CreateInvitationCardActivity activity) {
        return activity.canvasWidth;
    }

    static void exportCard(CreateInvitationCardActivity activity, String str, String str2, String str3, String str4) {
        activity.writeCardFile(str, str2, str3, str4);
    }

    private void openAppSettings() {
        // This opens the system app-details screen for this package. The result comes back with
        // request code 101.
        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(settingsIntent, 101);
    }

    private Bitmap captureViewBitmap(View view) {
        try {
            // Bitmap.createBitmap throws IllegalArgumentException when the view's width or height
            // is 0. The finally block still runs in that case.
            Bitmap newBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(newBitmap));
            return newBitmap;
        } finally {
            view.destroyDrawingCache();
        }
    }

    static SeekBar getSizeBar(CreateInvitationCardActivity activity) {
        return activity.sizeBar;
    }

    static void resetBackground(CreateInvitationCardActivity activity) {
        activity.resetBackgroundState();
    }

    static SeekBar getBgAlphaBar(CreateInvitationCardActivity activity) {
        return activity.bgAlphaBar;
    }

    static void hideAllPanels(CreateInvitationCardActivity activity) {
        activity.resetPanels();
    }

    static SeekBar getSpacingBar(CreateInvitationCardActivity activity) {
        return activity.spacingBar;
    }

    static void openSettings(CreateInvitationCardActivity activity) {
        activity.openAppSettings();
    }

    private void requestCapturePermissions() {
        // Camera and write-storage are requested together. A rationale request is continued
        // without showing any UI first.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Both checks run independently. If every permission is granted the camera
                        // opens. If any is permanently denied, refreshLayout is called whether or
                        // not the other branch ran.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            launchCamera();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            refreshLayout(CreateInvitationCardActivity.this);
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    static SeekBar getShadowBar(CreateInvitationCardActivity activity) {
        return activity.shadowBar;
    }

    static void onStoragePermission(CreateInvitationCardActivity activity, boolean value) {
        activity.saveImageToGallery(value);
    }

    private void requestGalleryPermissions() {
        // This asks for the same camera and write-storage pair as the capture flow, but a full
        // grant opens the gallery instead.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            openGallery();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            refreshLayout(CreateInvitationCardActivity.this);
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * This returns defaultRadius, which starts at 90, not a separate opacity field.
     */
    static int getMaxOpacity(CreateInvitationCardActivity activity) {
        return activity.defaultRadius;
    }

    static void refreshCanvas(CreateInvitationCardActivity activity) {
        activity.saveTemplate();
    }

    private void requestSavePermissions() {
        // This uses the same permission pair and handling as the capture flow, but a full grant
        // calls pickImage.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            pickImage();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            refreshLayout(CreateInvitationCardActivity.this);
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    static View getActiveView(CreateInvitationCardActivity activity) {
        return activity.activeView;
    }

    static void attachItem(CreateInvitationCardActivity activity, long j, CardTemplate template) {
        activity.saveCanvasElements(j, template);
    }

    private void requestStoragePermissions() {
        // Read and write storage are requested here. A full grant goes through onStoragePermission
        // with true.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            onStoragePermission(CreateInvitationCardActivity.this, true);
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            refreshLayout(CreateInvitationCardActivity.this);
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    static int getBaseAlpha(CreateInvitationCardActivity activity) {
        return activity.baseAlpha;
    }

    static void showProgress(CreateInvitationCardActivity activity, int value) {
        activity.showBackground(value);
    }
}
