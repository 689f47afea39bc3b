package com.drabelix.invitationcardmaker._b_edit;

import a3.h_2;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import app.ads.InterstitialAdManager;
import b3.g_2;
import com.bumptech.glide.Glide;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.yalantis.ucrop.UCrop;

import database.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;

import utility.BitmapUtils;
import utility.IdGenerator;

import sticker.StickerView;

import textelement.TextElementView;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Editor screen for an invitation card; it listens to clicks, seek bars, stickers and text
 * elements itself, so every callback below runs with this activity's state.
 */
public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {
    /**
     * Static, so all instances share one layer; it is also read through the class name when a text
     * result edits the last child.
     */
    public static RelativeLayout cardLayer;
    public Bitmap backgroundBitmap;
    ImageView redoButton;
    private int alpha = 255;
    private int textColor2 = Color.parseColor("#ffffff");
    private int backgroundColor = 0;
    private String backgroundDrawable = "0";
    private Typeface fontTypeface;
    private String fontName = "";
    private Animation slideOutAnimation;
    private String stickerType, backgroundPath, backgroundType, backgroundPath2;
    private Handler mainHandler;
    private ImageView backgroundImage;
    private Runnable hideRunnable;
    private TextView counterLabel, labelThree, colorLabel, fontLabel, alignLabel, labelFive, captionView, labelEight;
    private ImageView previewImage;
    private LinearLayout panelEight, colorPanel, panelFour, fontPanel2, panelFourteen, panelSixteen, panelTwelve, panelTen;
    private LineColorPicker colorPicker;
    private SeekBar alphaSeekBar3, alphaSeekBar2, blurSeekBar2;
    private String ratioValue;
    private LinearLayout captureLayout;
    FrameLayout adContainer;

    private DatabaseHelper dbHelper;
    InterstitialAdManager adLoader;
    private RelativeLayout canvasLayout, bottomPanel, editLayout, effectPanel, loadingLayout, canvasLayout2, colorPickerPanel;
    private SeekBar rotationSeekBar;
    ArrayList<TextInfo> textInfoList2;
    private File cacheFile;
    private float scaleFactor;
    private boolean isAspectCropping = false;
    private boolean isAddingText = false;
    private int activeIndex = 0;
    private int gridMode = 0;

    private boolean borderEnabled;


    /**
     * Resets every tab label and panel to the normal look, then marks only labelEight and
     * panelSixteen as selected. Any new tab must be added here or it keeps its old highlight.
     */
    public void highlightSelectedTab() {

        counterLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelThree.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        alignLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelFive.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        captionView.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelEight.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));

        colorPanel.setBackgroundResource(R.drawable.rounded_white);
        panelFour.setBackgroundResource(R.drawable.rounded_white);
        fontPanel2.setBackgroundResource(R.drawable.rounded_white);

        panelEight.setBackgroundResource(R.drawable.rounded_white);
        panelTen.setBackgroundResource(R.drawable.rounded_white);
        panelTwelve.setBackgroundResource(R.drawable.rounded_white);
        panelFourteen.setBackgroundResource(R.drawable.rounded_white);
        panelSixteen.setBackgroundResource(R.drawable.rounded_layout);

    }

    @Override
    public void onViewSelected(View view, MotionEvent event) {
        updateEditPanels(view, event);
    }

    @Override
    public void onViewFocused(View view, MotionEvent event) {
        showEditPanels(view, event);
    }

    @Override
    public void onViewLongPressed(View view, MotionEvent event) {
        // A long press turns the border off and cancels any pending hideRunnable, so the panels
        // shown next are not hidden by an earlier timer.
        this.borderEnabled = false;
        this.mainHandler.removeCallbacks(this.hideRunnable);
        showEditPanels(view, event);

    }

    @Override
    public void onViewTapped(View view, MotionEvent event) {
        showEditPanels(view, event);
    }

    @Override
    protected void onActivityResult(final int reqCode, final int resultCode, final Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any successful result hides the loading overlay, whichever request it answers.
            loadingLayout.setVisibility(View.GONE);
            // These requests are handled even when no data is returned
            if (data != null || reqCode == 805 || reqCode == 4 || reqCode == 808) {
                // Stays null unless reqCode is 808, so loadTemplateFromIntent gets a null bundle
                // for reqCode 4.
                Bundle bundle = null;
                if (reqCode == 808) {
                    bundle = data.getExtras();

                    TextInfo textInfo = new TextInfo();
                    textInfo.setPOS_X(bundle.getFloat("X", 0.0f));
                    textInfo.setPOS_Y(bundle.getFloat("Y", 0.0f));
                    // When no size is passed, the element defaults to 200dp square, converted to
                    // pixels for this screen.
                    textInfo.setWIDTH(bundle.getInt("wi", BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f)));
                    textInfo.setHEIGHT(bundle.getInt("he", BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f)));
                    textInfo.setTEXT(bundle.getString("text", ""));
                    textInfo.setFONT_NAME(bundle.getString("font_Name", ""));
                    textInfo.setTEXT_COLOR(bundle.getInt("textColor", Color.parseColor("#4149b6")));
                    textInfo.setTEXT_ALPHA(bundle.getInt("textAlpha", 255));
                    textInfo.setSHADOW_COLOR(bundle.getInt("textShadowColor", Color.parseColor("#7641b6")));
                    textInfo.setSHADOW_PROG(bundle.getInt("textShadowProg", 5));
                    textInfo.setBG_COLOR(bundle.getInt("backgroundColor", 0));
                    textInfo.setBG_DRAWABLE(bundle.getString("backgroundDrawable", "0"));
                    textInfo.setBG_ALPHA(bundle.getInt("backgroundAlpha", 255));
                    textInfo.setROTATION(bundle.getFloat("rotation", 0));
                    textInfo.setFIELD_TWO(bundle.getString("field_two", ""));

                    // These fields mirror the returned style for the next edit. gridMode defaults
                    // to 0 here, while the element's shadow progress defaults to 5.
                    this.fontName = bundle.getString("font_Name", "");
                    bundle.getInt("textColor", Color.parseColor("#4149b6"));

                    bundle.getInt("textShadowColor", Color.parseColor("#7641b6"));
                    this.gridMode = bundle.getInt("textShadowProg", 0);
                    this.alpha = bundle.getInt("textAlpha", 255);
                    this.backgroundDrawable = bundle.getString("backgroundDrawable", "0");
                    this.activeIndex = bundle.getInt("backgroundAlpha", 255);
                    bundle.getFloat("rotation", 0);
                    bundle.getInt("backgroundColor", 0);
                    // isAddingText means the last child of cardLayer is the element being edited,
                    // so its info is replaced instead of adding a view. It is cleared so the next
                    // result adds a new element.
                    if (isAddingText) {
                        ((TextElementView) cardLayer.getChildAt(cardLayer.getChildCount() - 1)).setTextInfo(textInfo, false);
                        ((TextElementView) CreateInvitationCardActivity.cardLayer.getChildAt(CreateInvitationCardActivity.cardLayer.getChildCount() - 1)).setBorderVisibility(true);
                        isAddingText = false;
                    } else {
                        // Seek bars are reset to full opacity and zero before a new element takes
                        // focus.
                        blurSeekBar2.setProgress(255);
                        alphaSeekBar3.setProgress(0);
                        alphaSeekBar2.setProgress(255);
                        TextElementView textElementView = new TextElementView(this);

                        cardLayer.addView(textElementView);
                        textElementView.setFromAddText(true);
                        textElementView.setTextInfo(textInfo, false);
                        // The canvas size comes from canvasLayout2 as it is laid out now. A zero
                        // size is passed as is if it has not been measured yet.
                        textElementView.setCanvasSize(canvasLayout2.getWidth(), canvasLayout2.getHeight());
                        // Each element gets a fresh id so views added in the same session do not
                        // share an id.
                        textElementView.setId(IdGenerator.generateId());
                        textElementView.setComponentListener(this);
                        textElementView.setBorderVisibility(true);
                    }

                    // Slides the panel in only when it is hidden, so repeated results do not
                    // replay the animation.
                    if (effectPanel.getVisibility() == View.GONE) {
                        effectPanel.setVisibility(View.VISIBLE);
                        effectPanel.startAnimation(slideOutAnimation);
                    }

                }
                if (reqCode == 9092 && resultCode == RESULT_OK) {
                    String str = data.getStringExtra("sticker");
                    // An empty string means nothing was picked, and no sticker is added.
                    if (!str.equals("")) {
                        stickerType = "colored";
                        addStickerElement("", str, null);
                    }
                    // A sticker result ends here, so the crop and template branches below are not
                    // reached.
                    return;
                }
                if (reqCode == 9082 && resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();

                    if (selectedImageUri != null) {
                        backgroundType = "1";
                        // Marks the background as coming from a picked image rather than a stored
                        // path. The bitmap arrives later, in Glide's callback.
                        this.backgroundPath2 = "Temp_Path";
                        this.backgroundPath = "";
                        h_2 requestOptions = new h_2().o0(true);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions).load(selectedImageUri).into(new g_2<Bitmap>() {
                            @Override
                            public void b(Bitmap resource, c3.d_2<? super Bitmap> glideAnimation) {
                                // Runs asynchronously after the load completes, so
                                // backgroundBitmap is unset until then.
                                backgroundBitmap = resource;
                                loadCardFile(CreateInvitationCardActivity.this, getCurrentFile(CreateInvitationCardActivity.this), "", resource, "nonCreated");
                            }
                        });
                    }
                }
                if (reqCode == 807) {
                    try {
                        // A timestamped name gives each crop its own cache file, so an earlier
                        // result is not overwritten.
                        String sampleCropImage = "SampleCropImage" + System.currentTimeMillis() + ".png";

                        Uri sourceUri = data.getData();
                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), sampleCropImage));

                        UCrop.Options options = new UCrop.Options();
                        options.e(getResources().getColor(R.color.colorPrimary));

                        // Offers eight fixed ratio presets in the crop screen.
                        options.setAspectRatioOptions(4, new h8.a_2("1:1", 1, 1), new h8.a_2("3:2", 3, 2), new h8.a_2("2:3", 2, 3), new h8.a_2("4:3", 4, 3), new h8.a_2("3:4", 3, 4), new h8.a_2("16:9", 16, 9), new h8.a_2("5:4", 5, 4), new h8.a_2("4:5", 4, 5));
                        options.d(true);

                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

                        UCrop.of(sourceUri, destinationUri)
                                .withOptions(options)
                                .g(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (reqCode == 805) {
                    try {
                        String sampleCropImage = "SampleCropImage" + System.currentTimeMillis() + ".png";

                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), sampleCropImage));

                        UCrop.Options options = new UCrop.Options();
                        options.e(getResources().getColor(R.color.colorPrimary));

                        options.setAspectRatioOptions(4, new h8.a_2("1:1", 1, 1), new h8.a_2("3:2", 3, 2), new h8.a_2("2:3", 2, 3), new h8.a_2("4:3", 4, 3), new h8.a_2("3:4", 3, 4), new h8.a_2("16:9", 16, 9), new h8.a_2("5:4", 5, 4), new h8.a_2("4:5", 4, 5));
                        options.d(true);

                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

                        // The captured cacheFile is passed to the cropper as a FileProvider
                        // content URI. Its authority, package name plus ".provider", must match
                        // the provider declared for the app.
                        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cacheFile);

                        UCrop.of(uri, destinationUri)
                                .withOptions(options)
                                .g(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (reqCode == 809) {

                    // Set before the crop starts, so it is already true when the crop result comes
                    // back.
                    isAspectCropping = true;

                    Uri sourceUri = data.getData();
                    String sampleCropImage = "SampleCropImage" + System.currentTimeMillis() + ".png";
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), sampleCropImage));

                    // ratioValue must be "width:height". For example, "16:9" gives width 16 and
                    // height 9. Any other form throws here, and this branch has no try.
                    String[] parts = ratioValue.split(":");
                    int width = Integer.parseInt(parts[0]);
                    int height = Integer.parseInt(parts[1]);

                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.e(getResources().getColor(R.color.colorPrimary));
                    options.d(false);
                    UCrop.of(sourceUri, destinationUri)
                            .withOptions(options)
                            .i(width, height)
                            .g(this);
                }

                // The cropper's own result arrives as a separate request and is handled after the
                // branches that launch it.
                if (resultCode == RESULT_OK && reqCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.a(data);
                }

                if (reqCode == 4) {
                    loadTemplateFromIntent(bundle, data);
                }
                return;
            }
            // Reached when a request outside 805, 4 and 808 returns OK without data. The user is
            // asked to pick an image again.
            new AlertDialog.Builder(CreateInvitationCardActivity.this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.picUpImg)).setPositiveButton(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        } else if (reqCode == 808) {
            // A cancelled text request clears the flag, so the next text result adds a new element
            // instead of overwriting the last child.
            isAddingText = false;
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes a visible ad and tells the loader it was closed. Normal back handling
        // runs only when no ad is showing.
        if (this.adLoader != null && adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            adContainer.setVisibility(View.GONE);
            this.adLoader.onInterstitialClosed();
        } else {
            handleBackPress();
        }
    }


}
