package com.drabelix.invitationcardmaker._b_edit;

import a3.h_2;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import adapter.TextBackgroundAdapter;

import b3.g_2;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.TextInfo;

import editor.CardEditorHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import sticker.StickerView;

import text.TextElementView;

import util.BitmapUtils;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    /**
     * These fields are static, so other classes can reach the current editor and its layers
     * without a reference. A second instance overwrites them.
     */
    public static CreateInvitationCardActivity instance;
    public static Bitmap cardBitmap;
    public static ImageView controlsToggleImage;
    public static FrameLayout controlsPanel;
    /**
     * Every selection loop in this class reads the children of cardLayer and checks it for null
     * first.
     */
    public static RelativeLayout cardLayer;
    private RelativeLayout canvasLayout;
    private boolean imageSaved;
    public Bitmap backgroundBitmap;
    private RelativeLayout contentLayout;
    private RelativeLayout backgroundLayout;
    private boolean hasUnsavedChanges;
    TextBackgroundAdapter textAdapter;
    private RelativeLayout bottomLayout;
    ScrollView scrollView;
    private RelativeLayout canvasLayout2;
    private ImageView cardPreview;
    private Animation animation;
    private Typeface fontTypeface;
    private Typeface fontBold;
    private TextView headerText;
    private float lastX;
    private String lastSelectedText;
    private TextView colorLabel;
    private TextView labelThree;
    private float canvasHeight;
    private TextView alignLabel;
    private float canvasWidth;
    private ImageView imageThumbFive;
    private TextView labelFive;
    private ImageView imageThumbSix;
    private TextView fontLabel;
    private TextView captionView;
    private TextView labelEight;
    private ImageButton backButton;
    private TextView layerLabel;
    private int fontSizeIndex;
    private TextView dateText;
    private int shadowIndex;
    private TextView hintLabel;
    private TextView counterLabel;
    private LinearLayout panelOne;
    CardEditorHelper cardEditorHelper;
    private LinearLayout imagePanel;
    private LinearLayout panelNineteen;
    private LinearLayout panelTwentyOne;
    private LinearLayout colorPanel2;
    private LinearLayout panelTwentyThree;
    private LinearLayout bottomPanel2;
    private LinearLayout panelTwentyFive;
    RelativeLayout watermarkLayout;
    private LinearLayout panelTwentySix;
    private LinearLayout opacityPanel;
    RelativeLayout backgroundContainer;
    private LinearLayout cropLayout;
    private SeekBar alphaSeekBar;
    private LinearLayout layerPanel;
    private SeekBar alphaSeekBar2;
    private String imagePath;
    private LinearLayout alphaLayout;
    private SeekBar alphaSeekBar3;
    private String fontName;
    private LinearLayout editPanel;
    private SeekBar blurSeekBar;
    private String backgroundPath2;
    private RelativeLayout colorPickerPanel;
    private SeekBar seekBarRotation;
    private RelativeLayout effectPanel;
    private SeekBar rotationSeekBar;
    private RelativeLayout alignPanel;
    private SeekBar hueBar;
    private ProgressDialog progressDialog;
    private LinearLayout gridPanel;
    private SeekBar blurSeekBar2;
    private LinearLayout captureLayout;
    private RelativeLayout snapPanel;
    private SeekBar outlineSeekBar;
    private SeekBar heightSeekBar;
    private Bitmap cardSnapshot;
    private RelativeLayout fontPanel;
    /**
     * Snapping starts on; setSnapEnabled changes it from outside.
     */
    private boolean isSnapEnabled = true;
    private boolean isAddingText = false;
    /**
     * Default text color is white, and accentColor is the default accent.
     */
    private int textColor2 = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#4149b6");
    /**
     * Holds the running vertical shadow offset used by increaseVerticalShadow; it starts at 0.
     */
    private int lastPanelId = 0;
    /**
     * Holds the running horizontal shadow offset used by the two horizontal shadow methods; it
     * starts at 0.
     */
    private int gridOpacity = 0;
    /**
     * The text "0" is the starting value, not an empty string.
     */
    private String backgroundDrawable = "0";
    private String fontName2 = "";
    private String fontName3 = "";
    /**
     * Empty until a path is set. loadBackImage reads backImagePath, not backImagePath2.
     */
    private String backImagePath2 = "";
    private String backImagePath = "";
    private float endX;
    private float endY;
    ArrayList<TextInfo> textInfoList2;
    int pageIndex2;
    int pageIndex;

    /**
     * Each call adds 4 to lastPanelId and sends the running total, not the step, to every selected
     * text. There is no upper bound, so repeated taps keep growing the offset.
     */
    private void increaseVerticalShadow() {
        if (cardLayer != null) {
            lastPanelId += 4;

            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.setTopBottomShadow(lastPanelId);
                    }
                }
            }
        }
    }

    /**
     * These package-level static accessors read and write private state for callers that hold an
     * activity reference, and each acts only on the instance passed in.
     */
    static Animation getAnimation(CreateInvitationCardActivity activity) {
        return activity.animation;
    }

    static void setProgressDialog(CreateInvitationCardActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    /**
     * isAddingText is set even when cardLayer is null or nothing is selected. If several texts
     * have a visible border, one dialog is opened for each of them in child order.
     */
    private void editSelectedTexts() {
        isAddingText = true;
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        TextInfo textInfo = textView.getTextInfo();

                        // The color, color-picker and effect panels are hidden before the dialog
                        // opens, so they are not left showing behind it.
                        colorPanel2.setVisibility(View.GONE);
                        colorPickerPanel.setVisibility(View.GONE);
                        effectPanel.setVisibility(View.GONE);

                        showAddTextDialog(textInfo);
                    }
                }
            }
        }
    }

    /**
     * Like the other loops here, this treats a TextElementView as selected only when its border is
     * visible, and it skips every other child type. A null cardLayer makes it do nothing.
     */
    private void refreshSelectedViews() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.updateBorder();
                    }
                }
            }
        }

    }

    static Bitmap getCardSnapshot(CreateInvitationCardActivity activity) {
        return activity.cardSnapshot;
    }

    static void setSnapEnabled(CreateInvitationCardActivity activity, boolean enabled) {
        activity.isSnapEnabled = enabled;
    }

    /**
     * Hides imagePanel first, then loads only if the file at the backImagePath field exists; the
     * str and str3 arguments are not checked here. With no file, the panel stays hidden and
     * loadCardFile is never called.
     */
    private void loadBackImage(final String str, String str2, final String str3, final String tag) {

        imagePanel.setVisibility(View.GONE);
        if (new File(backImagePath).exists()) {
            com.bumptech.glide.c_2.v(getApplicationContext())
                    .d()
                    .a(new h_2().o0(true))
                    .M0(backImagePath)
                    .a(new h_2().Z(canvasWidth > canvasHeight ? (int) canvasWidth : (int) canvasHeight))
                    .C0(new g_2<Bitmap>() {
                        @Override
                        public void b(Bitmap resource, c3.d_2<? super Bitmap> glideAnimation) {
                            // The loaded bitmap goes to loadCardFile with the original str, str3
                            // and tag; the callback does not set backgroundBitmap, unlike the one
                            // in loadBackground.
                            loadCardFile(CreateInvitationCardActivity.this, str, str3, resource, tag);
                        }
                    });
        }
    }


    /**
     * Clears the border only on texts that currently show one, which ends their selected state for
     * the next loop.
     */
    private void clearSelectedBorders() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.clearBorder();
                    }
                }
            }
        }
    }

    static ImageButton getBackButton(CreateInvitationCardActivity activity) {
        return activity.backButton;
    }

    static void setAddingText(CreateInvitationCardActivity activity, boolean addingText) {
        activity.isAddingText = addingText;
    }

    private void loadBackground(final String str, final String str2, final String str3, final String tag) {

        imagePanel.setVisibility(View.GONE);
        if (new File(backgroundPath2).exists()) {

            try {
                // Prefers a local file at backgroundPath2 and decodes it on this thread, bounded
                // by the larger canvas side, e.g. a 720 x 1280 canvas gives 1280. An IOException
                // is only printed, so applyImageEffect is not called and the background stays as
                // it was.
                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(Uri.parse(backgroundPath2), this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight));
                applyImageEffect(str, str3, bitmap, tag);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            try {
                // Without the local file, str3 is loaded through Glide with the same larger-side
                // bound. The catch below covers only building the request; anything thrown later
                // inside the callback is not caught here.
                com.bumptech.glide.c_2.v(getApplicationContext())
                        .d()
                        .a(new h_2().o0(true))
                        .M0(str3)
                        .a(new h_2().Z(canvasWidth > canvasHeight ?
                                (int) canvasWidth : (int) canvasHeight))
                        .C0(new g_2<Bitmap>() {
                            @Override
                            public void b(Bitmap resource, c3.d_2<? super Bitmap> glideAnimation) {
                                // backgroundBitmap is stored before loadCardFile runs, so code
                                // reached from loadCardFile already sees the new bitmap. This
                                // branch always passes "Background" in place of str3.
                                backgroundBitmap = resource;
                                loadCardFile(CreateInvitationCardActivity.this, str, "Background", resource, tag);
                            }
                        });
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        }

    }

    /**
     * The canvas is resized to the bitmap's pixel size before the bitmap is shown, so the preview
     * and the layers over it share one coordinate size. requestLayout is needed for the new layout
     * params to take effect.
     */
    private void applyBackgroundBitmap(Bitmap bitmap) {
        canvasLayout2.getLayoutParams().width = bitmap.getWidth();
        canvasLayout2.getLayoutParams().height = bitmap.getHeight();
        canvasLayout2.postInvalidate();
        canvasLayout2.requestLayout();
        cardPreview.setImageBitmap(bitmap);
        // Replaces backgroundBitmap with no recycle of the old one; other holders of the previous
        // bitmap keep using it.
        backgroundBitmap = bitmap;

    }

    static RelativeLayout getContentLayout(CreateInvitationCardActivity activity) {
        return activity.contentLayout;
    }

    static void setLastSelectedText(CreateInvitationCardActivity activity, String text) {
        activity.lastSelectedText = text;
    }

    private void showErrorDialog() {
        Dialog errorDialog = new Dialog(this, R.style.ThemeWithCorners);

        // 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView, or the
        // dialog throws.
        errorDialog.requestWindowFeature(1);
        errorDialog.setCancelable(true);

        errorDialog.setContentView(R.layout.error_dialog);

        TextView errorText = errorDialog.findViewById(R.id.txterorr);
        errorText.setTypeface(fontBold);
        TextView msgText = errorDialog.findViewById(R.id.txt);
        msgText.setTypeface(fontTypeface);
        Button okButton = errorDialog.findViewById(R.id.btn_ok_e);
        okButton.setTypeface(fontTypeface);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK closes the whole activity, not just the dialog; only the continue button
                // keeps the user in the editor.
                finish();
            }
        });

        Button continueButton = errorDialog.findViewById(R.id.btn_conti);
        continueButton.setTypeface(fontTypeface);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });
        errorDialog.show();
    }

    /**
     * Redraws the border on selected texts only; texts with no visible border are left as they
     * are.
     */
    private void drawSelectedBorders() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.drawBorder();
                    }
                }
            }
        }
    }

    /**
     * hasUnsavedChanges has no setter among these accessors, so it keeps its default of false
     * unless it is set elsewhere in this class.
     */
    static boolean hasUnsavedChanges(CreateInvitationCardActivity activity) {
        return activity.hasUnsavedChanges;
    }

    static void setFontName2(CreateInvitationCardActivity activity, String name) {
        activity.fontName2 = name;
    }

    // Empty listeners make these views consume clicks.
    private void disableControlClicks() {
        colorPanel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bottomPanel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alphaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        editPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        blurSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        seekBarRotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        blurSeekBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alphaSeekBar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rotationSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alphaSeekBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        heightSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Invalidates only the borders of selected texts, so unselected ones are not redrawn.
     */
    private void invalidateSelectedBorders() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.invalidateBorder();
                    }
                }
            }
        }
    }

    static ProgressDialog getProgressDialog(CreateInvitationCardActivity activity) {
        return activity.progressDialog;
    }

    static void setFontName3(CreateInvitationCardActivity activity, String name) {
        activity.fontName3 = name;
    }

    private void bindViews() {
        backButton = (ImageButton) findViewById(R.id.btn_bck1);
        backButton.setOnClickListener(this);
        counterLabel = (TextView) findViewById(R.id.txt_text_controls);
        labelThree = (TextView) findViewById(R.id.txt_fonts_control);
        fontLabel = (TextView) findViewById(R.id.txt_fonts_Style);
        LinearLayout spacingLayout = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
        labelFive = (TextView) findViewById(R.id.txt_fonts_Spacing);
        alignLabel = (TextView) findViewById(R.id.txt_fonts_curve);
        colorLabel = (TextView) findViewById(R.id.txt_colors_control);
        captionView = (TextView) findViewById(R.id.txt_shadow_control);
        labelEight = (TextView) findViewById(R.id.txt_bg_control);
        ImageView controlColorImage = (ImageView) findViewById(R.id.btnEditControlColor);
        ImageView controlColorImage2 = (ImageView) findViewById(R.id.btnEditControlShadowColor);
        ImageView controlBgImage = (ImageView) findViewById(R.id.btnEditControlBg);
        ImageView controlShadowLeft = (ImageView) findViewById(R.id.btnShadowLeft);
        ImageView controlShadowRight = (ImageView) findViewById(R.id.btnShadowRight);
        ImageView controlShadowTop = (ImageView) findViewById(R.id.btnShadowTop);
        ImageView controlShadowBottom = (ImageView) findViewById(R.id.btnShadowBottom);
        dateText = (TextView) findViewById(R.id.txtEffectText);
        hintLabel = (TextView) findViewById(R.id.txtFilterText);
        panelTwentySix = (LinearLayout) findViewById(R.id.layoutEffectView);
        cropLayout = (LinearLayout) findViewById(R.id.layoutFilterView);
        imageThumbFive = (ImageView) findViewById(R.id.btnShadowTabChange);
        backgroundLayout = (RelativeLayout) findViewById(R.id.layoutShadow1);
        bottomLayout = (RelativeLayout) findViewById(R.id.layoutShadow2);
        panelNineteen = (LinearLayout) findViewById(R.id.ll_text);
        panelTwentyOne = (LinearLayout) findViewById(R.id.ll_sticker);
        panelTwentyThree = (LinearLayout) findViewById(R.id.ll_save);
        panelTwentyFive = (LinearLayout) findViewById(R.id.ll_effect);
        opacityPanel = (LinearLayout) findViewById(R.id.ll_bg);

        // Toggles between the options layout and the bottom layout according to getBaseAlpha: 0
        // shows options and 1 shows bottom. Any other value leaves both layouts as they are.
        imageThumbFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (getBaseAlpha(CreateInvitationCardActivity.this) == 0) {
                    setStickerAngle(CreateInvitationCardActivity.this, 1);
                    getOptionsLayout(CreateInvitationCardActivity.this).setVisibility(View.VISIBLE);
                    getBottomLayout(CreateInvitationCardActivity.this).setVisibility(View.GONE);
                } else if (getBaseAlpha(CreateInvitationCardActivity.this) == 1) {

                    setStickerAngle(CreateInvitationCardActivity.this, 0);
                    getBottomLayout(CreateInvitationCardActivity.this).setVisibility(View.VISIBLE);
                    getOptionsLayout(CreateInvitationCardActivity.this).setVisibility(View.GONE);


                }
            }
        });


    }

    /**
     * Subtracts 4 from gridOpacity and applies the running total to every selected text. The value
     * can go below zero, e.g. two calls from 0 give -8.
     */
    private void decreaseHorizontalShadow() {
        if (cardLayer != null) {
            gridOpacity -= 4;

            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.setLeftRightShadow(gridOpacity);
                    }
                }
            }
        }
    }

    static boolean isSnapEnabled(CreateInvitationCardActivity activity) {
        return activity.isSnapEnabled;
    }

    static void setImagePath(CreateInvitationCardActivity activity, String path) {
        activity.imagePath = path;
    }

    /**
     * Pushes the stored endX to every selected text; the field must already hold the value to
     * apply.
     */
    private void applyEndX() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.setEndX(endX);
                    }
                }
            }
        }
    }

    static boolean isAddingText(CreateInvitationCardActivity activity) {
        return activity.isAddingText;
    }

    static void setImageSaved(CreateInvitationCardActivity activity, boolean saved) {
        activity.imageSaved = saved;
    }

    /**
     * Same as applyEndX, for endY.
     */
    private void applyEndY() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.setEndY(endY);
                    }
                }
            }
        }
    }

    static String getLastSelectedText(CreateInvitationCardActivity activity) {
        return activity.lastSelectedText;
    }

    static void setFontSizeIndex(CreateInvitationCardActivity activity, int index) {
        activity.fontSizeIndex = index;
    }

    static String getFontName2(CreateInvitationCardActivity activity) {
        return activity.fontName2;
    }

    static void setBackImagePath2(CreateInvitationCardActivity activity, String path) {
        activity.backImagePath2 = path;
    }

    /**
     * Refreshes the text of selected views only, after a change has been applied to their
     * TextInfo.
     */
    private void refreshSelectedTexts() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.refreshText();
                    }
                }
            }
        }
    }

    static String getFontName3(CreateInvitationCardActivity activity) {
        return activity.fontName3;
    }

    static void setShadowIndex(CreateInvitationCardActivity activity, int index) {
        activity.shadowIndex = index;
    }

    /**
     * Mirror of decreaseHorizontalShadow: adds 4 to gridOpacity, so one increase after one
     * decrease returns to the same offset.
     */
    private void increaseHorizontalShadow() {
        if (cardLayer != null) {
            gridOpacity += 4;

            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.setLeftRightShadow(gridOpacity);
                    }
                }
            }
        }
    }

    static String getImagePath(CreateInvitationCardActivity activity) {
        return activity.imagePath;
    }

    static void setBackgroundPath2(CreateInvitationCardActivity activity, String path) {
        activity.backgroundPath2 = path;
    }

}
