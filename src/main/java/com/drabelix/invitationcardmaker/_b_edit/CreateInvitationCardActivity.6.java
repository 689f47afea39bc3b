package com.drabelix.invitationcardmaker._b_edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.drabelix.invitationcardmaker.view.GridLine;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.InterstitialAdManager;

import database.DatabaseHelper;

import helper.BitmapUtils;

import helper.CardTemplate;

import sticker.StickerView;

import textview.TextElementView;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Card editor screen. It receives seek bar, sticker and text element callbacks, and the static
 * fields can be reached without an instance.
 */
public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    public static Bitmap cardBitmap;
    public static ImageView controlsToggleImage;
    public static FrameLayout controlsPanel;
    public static RelativeLayout cardLayer;
    private RelativeLayout backgroundLayout;
    private int frameIndex;
    private RelativeLayout bottomLayout;
    private RelativeLayout canvasLayout2;
    private Animation slideInAnimation, slideOutAnimation;
    private RelativeLayout contentLayout, overlayLayout;
    private View selectedView;
    private File cacheFile;
    private float baseRotation, canvasHeight, canvasWidth;
    private LineColorPicker colorPicker, colorPickerText, shadowColorPicker;
    private ImageView headerIcon, confirmButton;
    private TextView counterLabel, labelThree, fontLabel, alignLabel, labelFive, colorLabel,
            captionView, labelEight, rotateLabel;
    private int overlayIndex;
    private Handler mainHandler;
    private LinearLayout colorPanel, panelFour, fontPanel2, panelEight, panelTen, panelTwelve,
            panelFourteen, panelSixteen;
    FrameLayout adContainer;
    InterstitialAdManager adLoader;
    private LinearLayout bottomToolbar2;
    private int templateId;
    ImageView closeIcon;
    private LinearLayout imagePanel;
    ImageView redoButton;
    ProgressBar progBarr;
    private LinearLayout colorPanel2;
    private String backgroundType;
    private LinearLayout bottomPanel2;
    private LinearLayout captureLayout;
    private SeekBar alphaSeekBar2;
    private String backgroundPath;
    private LinearLayout alphaLayout;
    private String imagePath;
    private String backgroundPath2;
    private RelativeLayout colorPickerPanel;
    private String ratioValue;
    private RelativeLayout effectPanel;
    private GridLine gridLine;
    private DatabaseHelper dbHelper;
    private RelativeLayout drawPanel;
    private SeekBar heightSeekBar;
    private RelativeLayout blackColorPanel;
    private Bitmap cardSnapshot;
    private RelativeLayout frameLayout;
    private HashMap<Integer, Object> cacheMap;
    private boolean editable = true;
    private boolean isAspectCropping = false;
    private boolean hasImage = false;
    private int defaultRadius = 90;
    private int activeIndex = 0, textColor2 = Color.parseColor("#ffffff"), accentColor = Color.parseColor("#4149b6");
    private int textColor = 0;
    private int lastPanelId = 0;
    private int gridOpacity = 0;
    private String backgroundDrawable = "0", fontName = "";
    private String backImageUrl = "", fontName2 = "";
    private String backImagePath = "";
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private List<TemplateInfo> templateList = new ArrayList<>();
    private View activeView;
    private float baseScale;
    private float endY;
    ArrayList<ElementInfo> elementList;
    ArrayList<TextInfo> textInfoList2;
    ArrayList<TemplateInfo> templateList2;
    ArrayList<TemplateInfo> filteredTemplateList;
    int pageIndex;

    private void handleCropResult(Intent data) {
        bottomToolbar2.setVisibility(View.GONE);
        // One back stack entry is popped before the result is applied.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {

            getSupportFragmentManager().popBackStack();
        }

        Uri resultUri = UCrop.getOutput(data);

        if (resultUri != null)
        {

            // In aspect-crop mode the cropped image becomes the card background; otherwise it is
            // added to the card as a sticker.
            if (isAspectCropping)

            {

                // The field is set to "no" here so that the branch below runs, and it is then
                // replaced with "Temp_Path".
                backgroundPath2 = "no";

                if (backgroundPath2.equals("no")) {

                    hasImage = false;

                    imagePath = "1";

                    backgroundPath2 = "Temp_Path";

                    backgroundPath = "";

                    try {

                        if (alphaLayout.getVisibility() == View.GONE) {

                            alphaLayout.setVisibility(View.VISIBLE);

                            alphaLayout.startAnimation(slideOutAnimation);

                        }

                        // the larger canvas side bounds the decoded image size
                        Bitmap selectedImage = BitmapUtils.decodeSampled(resultUri, CreateInvitationCardActivity.this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight));

                        applyImageEffect(ratioValue, backgroundPath2, selectedImage, "nonCreated");
                    }

                    catch (IOException e) {

                        e.printStackTrace();

                    }

                }

            }

            else

            {

                if (imagePanel.getVisibility() == View.VISIBLE) {

                    imagePanel.startAnimation(slideInAnimation);

                    imagePanel.setVisibility(View.GONE);

                }

                backgroundType = "colored";

                addStickerElement("", resultUri.getPath(), null);

            }

        }

    }


    /**
     * Only text elements with a visible border, that is, the selected ones, get the drawable. The
     * drawable name and the alpha progress are kept in fields so later edits reuse them.
     */
    private void applyBackgroundDrawable(String backgroundId) {
        if (cardLayer != null) {
            getResources().getIdentifier(backgroundId,
                    "drawable",
                    getPackageName());
            int elementCount = cardLayer.getChildCount();

            for (int index = 0; index < elementCount; index++)
            {
                View currentView = cardLayer.getChildAt(index);

                if (currentView instanceof TextElementView) {
                    TextElementView elementView = (TextElementView) currentView;
                    if (elementView.getBorderVisibility()) {
                        elementView.setBgDrawable(backgroundId);
                        elementView.setBgAlpha(alphaSeekBar2.getProgress());

                        TextInfo textInfo = ((TextElementView) cardLayer.getChildAt(index)).getTextInfo();
                        textInfo.setBG_DRAWABLE(backgroundId);
                        backgroundDrawable = elementView.getBgDrawable();
                        activeIndex = alphaSeekBar2.getProgress();

                    }
                }
            }
        }
    }

    static float getBaseScale(CreateInvitationCardActivity activity) {
        return activity.baseScale;
    }


    static void setRatio(CreateInvitationCardActivity createCardActivity, String selectedRatio) {
        createCardActivity.ratioValue = selectedRatio;
    }


    private void hideStickerPanel() {

        this.headerIcon.animate().setDuration(500L).start();

        this.alphaLayout.setVisibility(View.GONE);
        this.colorPickerPanel.startAnimation(slideInAnimation);
        this.colorPickerPanel.requestLayout();
        this.colorPickerPanel.postInvalidate();
        // Posted so that stickerScrollView runs after the relayout requested just above.
        this.colorPickerPanel.post(new Runnable() {
            @Override
            public void run() {
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                activity.stickerScrollView(CreateInvitationCardActivity.getSelectedView(activity));
            }
        });
    }


    private void applyTextFont(String fontName) {
        this.fontName = fontName;
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = cardLayer.getChildAt(i);
                if (childAt instanceof TextElementView) {
                    TextElementView viewStatus = (TextElementView) childAt;
                    if (viewStatus.getBorderVisibility()) {
                        viewStatus.setTextFont(fontName);
                        // saveTemplate runs once for each selected text element, not once per font
                        // change.
                        saveTemplate();
                    }
                }
            }
        }
    }


    static RelativeLayout getTemplateLayout(CreateInvitationCardActivity createCardActivity) {
        return createCardActivity.effectPanel;
    }


    /**
     * The value is written to baseRotation.
     */
    static void setLastTouchX(CreateInvitationCardActivity createCardActivity, float f) {
        createCardActivity.baseRotation = f;
    }

    private void hideSidePanel() {
        if (controlsPanel.getVisibility() == View.VISIBLE) {
            // The panel moves left by its own left offset, which puts its left edge at the
            // parent's left edge.
            controlsPanel.animate().translationX((float) (-controlsPanel.getLeft()))
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
            // The delay equals the 200 ms slide, so the panel is set to GONE only after it has
            // moved off screen. The Handler binds to the calling thread's looper, which here is
            // the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    controlsPanel.setVisibility(View.GONE);
                    controlsToggleImage.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }


    /**
     * Each call lowers the shared value by 4 with no lower bound (8 goes to 4, then 0, then -4),
     * and the result goes only to text elements whose border is visible, that is, the selected
     * ones.
     */
    private void shrinkShadow() {
        if (cardLayer != null) {
            lastPanelId -= 4;
            int shadowValue = this.lastPanelId;
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = cardLayer.getChildAt(i);
                if (childAt instanceof TextElementView) {
                    TextElementView viewStatus = (TextElementView) childAt;
                    if (viewStatus.getBorderVisibility()) {
                        viewStatus.setTopBottomShadow(shadowValue);
                    }
                }
            }
        }
    }


    static RelativeLayout getBottomLayout(CreateInvitationCardActivity createCardActivity) {
        return createCardActivity.bottomLayout;
    }


    static void setCanvasHeight(CreateInvitationCardActivity createCardActivity, float f) {
        createCardActivity.canvasHeight = f;
    }


    private void hideTemplatePanel() {
        this.confirmButton.animate().setDuration(500L).start();
        this.effectPanel.startAnimation(slideInAnimation);
        this.bottomPanel2.setVisibility(View.GONE);
        this.effectPanel.requestLayout();
        this.effectPanel.postInvalidate();
        // Posted so that stickerScrollView runs after the relayout requested just above.
        this.effectPanel.post(new Runnable() {
            @Override
            public void run() {
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                activity.stickerScrollView(CreateInvitationCardActivity.getSelectedView(activity));
            }
        });
    }

    /**
     * Only text elements with a visible border are deselected; stickers are left as they are.
     */
    private void deselectAllElements() {
        if (cardLayer != null) {
            int elementCount = cardLayer.getChildCount();
            for (int index = 0; index < elementCount; index++) {
                View currentView = cardLayer.getChildAt(index);
                if (currentView instanceof TextElementView)
                {
                    TextElementView textView = (TextElementView) currentView;

                    if (textView.getBorderVisibility())
                    {
                        textView.deselect();
                    }
                }
            }
        }
    }

    public void updateUndoRedoIcons() {
        // Undo stays enabled only while more than one snapshot exists, because the first entry is
        // the base state and there is nothing before it to apply. Redo is enabled whenever the
        // redo list is non-empty.
        this.closeIcon.setImageResource(this.templateList2.size() > 1 ? com.drabelix.invitationcardmaker.R.drawable.undo_1 : com.drabelix.invitationcardmaker.R.drawable.undo_2);
        this.redoButton.setImageResource(this.filteredTemplateList.size() > 0 ? com.drabelix.invitationcardmaker.R.drawable.redo_1 : com.drabelix.invitationcardmaker.R.drawable.redo_2);
    }

    public void applyTemplate(TemplateInfo templateInfo) {

        this.templateId = templateInfo.getTEMPLATE_ID();
        this.backImageUrl = templateInfo.getFRAME_NAME();
        this.backImagePath = templateInfo.getTEMP_PATH();
        this.ratioValue = templateInfo.getRATIO();
        this.backgroundPath2 = templateInfo.getPROFILE_TYPE();
        this.pageIndex = templateInfo.getTEMPLATE_ID();
        String seekBarValue = templateInfo.getSEEK_VALUE();
        this.backgroundPath = templateInfo.getTEMPCOLOR();
        this.fontName2 = templateInfo.getOVERLAY_NAME();
        this.fontName2 = templateInfo.getOVERLAY_NAME();
        templateInfo.getOVERLAY_OPACITY();
        templateInfo.getOVERLAY_BLUR();

        // SEEK_VALUE must be a decimal integer string; null or anything else makes
        // Integer.parseInt throw NumberFormatException before any view is touched.
        this.defaultRadius = Integer.parseInt(seekBarValue);

        this.textInfoList2 = templateInfo.getTextInfoArrayList();
        this.elementList = templateInfo.getElementInfoArrayList();

        // The progress bar stands in for the undo and redo buttons while LoadCardItemsTask
        // rebuilds the card, so no second history step can start during the load.
        this.progBarr.setVisibility(View.VISIBLE);
        this.redoButton.setVisibility(View.GONE);
        this.closeIcon.setVisibility(View.GONE);

        // The task gets the template id as a string, since pageIndex is copied from getTEMPLATE_ID
        // just like templateId.
        new LoadCardItemsTask().execute(new String[]{"" + this.pageIndex});
    }


    /**
     * Order of precedence: a fragment on the back stack closes first, then open panels are closed
     * one per press, and the leave dialog appears only when nothing else is open.
     */
    public void handleBackPress() {


        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {

            getSupportFragmentManager().popBackStack();

        }



        else {
            if (effectPanel.getVisibility() == View.VISIBLE) {
                // With the inner bottom panel open, back only closes the template panel; with it
                // closed, back asks to leave.
                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                    hideTemplatePanel();

                } else {
                    showLeaveDialog();
                }
            } else if (colorPickerPanel.getVisibility() == View.VISIBLE) {
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    hideStickerPanel();
                } else {
                    showLeaveDialog();
                }
            } else if (imagePanel.getVisibility() == View.VISIBLE) {
                imagePanel.setVisibility(View.GONE);
                this.backgroundLayout.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.trans);
                controlsToggleImage.setVisibility(View.VISIBLE);
            } else {
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    this.alphaLayout.startAnimation(this.slideInAnimation);
                    this.alphaLayout.setVisibility(View.GONE);

                } else {
                    if (colorPanel2.getVisibility() == View.VISIBLE) {
                        this.colorPanel2.startAnimation(this.slideInAnimation);
                        this.colorPanel2.setVisibility(View.GONE);

                    } else {
                        if (bottomToolbar2.getVisibility() == View.VISIBLE) {
                            this.bottomToolbar2.startAnimation(this.slideInAnimation);
                            this.bottomToolbar2.setVisibility(View.GONE);

                        } else if (controlsPanel.getVisibility() == View.VISIBLE) {
                            controlsPanel.animate().translationX((float) (-controlsPanel.getLeft())).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    controlsPanel.setVisibility(View.GONE);
                                    controlsToggleImage.setVisibility(View.VISIBLE);
                                }
                            }, 200);

                        } else {
                            showLeaveDialog();
                        }
                    }
                }
            }
        }
    }

    public void undo() {
        if (effectPanel.getVisibility() == View.VISIBLE)
             this.effectPanel.setVisibility(View.GONE);
        if (this.colorPickerPanel.getVisibility() == View.VISIBLE)
             this.colorPickerPanel.setVisibility(View.GONE);
        // The size is tested before the pop, so more than two entries here means at least two
        // remain afterwards. updateUndoRedoIcons at the end sets the final icons from the new
        // sizes.
        if (this.templateList2.size() > 2)
        {
            this.closeIcon.setImageResource(com.drabelix.invitationcardmaker.R.drawable.undo);
        }
        else
        {
            this.closeIcon.setImageResource(com.drabelix.invitationcardmaker.R.drawable.undo_disable);
        }
        if (this.templateList2.size() > 1)
        {
            // templateList2 is the undo history and its last entry is the state now on screen, so
            // undo re-applies the entry before it. With history A, B, C this applies B, moves C
            // onto the redo list and leaves the history as A, B.
            applyTemplate(this.templateList2.get(this.templateList2.size() - 2));
            ArrayList<TemplateInfo> arrayList = this.filteredTemplateList;
            arrayList.add(this.templateList2.get(this.templateList2.size() - 1));
            this.templateList2.remove(this.templateList2.get(this.templateList2.size() - 1));
        }
        updateUndoRedoIcons();
    }

    public void launchCamera() {
        // Each image source has its own request code (805 camera, 807 pick, 809 get-content), so
        // the results can be told apart.
        int REQUEST_CAPTURE_IMAGE = 805;
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes the full-size photo to this file through the output extra instead of
        // returning a thumbnail.
        this.cacheFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");

        // The authority must equal the package name plus ".provider" and the file must lie under a
        // path the provider is configured for. Otherwise getUriForFile throws
        // IllegalArgumentException.
        captureIntent.putExtra("output",
                FileProvider.getUriForFile(CreateInvitationCardActivity.this,
                getApplicationContext().getPackageName() + ".provider", this.cacheFile));

        startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);

    }

    public void openGallery() {
        int REQUEST_PICK_IMAGE = 809;
        Intent galleryIntent = new Intent();

        galleryIntent.setType("image/*");
        galleryIntent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(galleryIntent,
                getString(com.drabelix.invitationcardmaker.R.string.select_picture)), REQUEST_PICK_IMAGE);

    }

    public void pickImage() {
        int REQUEST_PICK_IMAGE = 807;
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(pickIntent,
                getResources().getString(com.drabelix.invitationcardmaker.R.string.select_picture)), REQUEST_PICK_IMAGE);
    }

    public void loadTemplateFromIntent(Bundle savedInstanceState, Intent intent) {
        String selectedPosition = null;
        Bundle args1 = intent.getExtras();
        // As in handleCropResult, "no" is assigned so that the first branch runs. It builds the
        // canvas from AllConstants.bitmap scaled to the current canvas size, so canvasWidth and
        // canvasHeight must already be set; the float sizes are truncated to int.
        this.backgroundPath2 = "no";

        if (this.backgroundPath2.equals("no")) {
            this.hasImage = false;
            this.ratioValue = "";
            this.imagePath = "1";
            this.backgroundPath2 = "Temp_Path";
            this.backgroundPath = "";
            setCanvasBitmap(BitmapUtils.scaleBitmap(AllConstants.bitmap, (int) this.canvasWidth, (int) this.canvasHeight), "nonCreated");
        } else {
            if (this.backgroundPath2.equals("Texture")) {
                this.hasImage = true;
                this.drawPanel.setVisibility(View.VISIBLE);
            } else {
                this.hasImage = false;
                this.drawPanel.setVisibility(View.GONE);
            }
            // This branch reads the "ratio", "position" and "color" extras, so the intent must
            // carry a non-null extras bundle.
            this.ratioValue = args1.getString("ratio");
            selectedPosition = args1.getString("position");
            this.backgroundPath = args1.getString("color");
            setupCardLayout(this.ratioValue, selectedPosition, this.backgroundPath2, "nonCreated");
        }
    }

    public void redo() {
        if (effectPanel.getVisibility() == View.VISIBLE)
             this.effectPanel.setVisibility(View.GONE);
        if (this.colorPickerPanel.getVisibility() == View.VISIBLE)
             this.colorPickerPanel.setVisibility(View.GONE);
        if (this.filteredTemplateList.size() > 1)
        {
            this.redoButton.setImageResource(com.drabelix.invitationcardmaker.R.drawable.redo_1);
        }
        else
        {
            this.redoButton.setImageResource(com.drabelix.invitationcardmaker.R.drawable.redo_2);
        }
        if (this.filteredTemplateList.size() > 0)
        {
            // Redo takes the newest entry off filteredTemplateList, applies it and pushes it back
            // onto the history, so a redo right after an undo restores the same snapshot.
            applyTemplate(this.filteredTemplateList.get(this.filteredTemplateList.size() - 1));
            this.templateList2.add(this.filteredTemplateList.get(this.filteredTemplateList.size() - 1));
            this.filteredTemplateList.remove(this.filteredTemplateList.get(this.filteredTemplateList.size() - 1));
        }
        updateUndoRedoIcons();
    }

    /**
     * Unlike deselectAllElements, this clears borders on stickers as well as text, and it also
     * hides the grid.
     */
    public void hideBorders() {
        this.gridLine.setVisibility(View.GONE);
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = cardLayer.getChildAt(index);
                if (childAt instanceof TextElementView) {
                    ((TextElementView) childAt).setBorderVisibility(false);
                }
                if (childAt instanceof StickerView) {
                    ((StickerView) childAt).setBorderVisibility(false);
                }
            }
        }
    }

    public void captureCard() {
        // Panels, selection borders and the grid are hidden before the capture so none of them
        // show in the snapshot of canvasLayout2.
        hideSidePanel();
        this.colorPanel2.setVisibility(View.GONE);
        this.colorPickerPanel.setVisibility(View.GONE);
        this.bottomToolbar2.setVisibility(View.GONE);
        this.effectPanel.setVisibility(View.GONE);
        this.imagePanel.setVisibility(View.GONE);

        hideBorders();

        if (this.alphaLayout.getVisibility() == View.VISIBLE) {
            this.alphaLayout.startAnimation(this.slideInAnimation);
            this.alphaLayout.setVisibility(View.GONE);
        }
        if (this.effectPanel.getVisibility() == View.VISIBLE) {
            this.effectPanel.startAnimation(this.slideInAnimation);
            this.effectPanel.setVisibility(View.GONE);
        }
        if (this.colorPickerPanel.getVisibility() == View.VISIBLE) {
            this.colorPickerPanel.startAnimation(this.slideInAnimation);
            this.colorPickerPanel.setVisibility(View.GONE);
        }
        this.gridLine.setVisibility(View.GONE);
        this.cardSnapshot = captureViewBitmap(canvasLayout2);
        this.captureLayout.setVisibility(View.VISIBLE);
        this.captureLayout.setDrawingCacheEnabled(true);
        Bitmap.createBitmap(this.captureLayout.getDrawingCache());
        this.captureLayout.setDrawingCacheEnabled(false);
        this.captureLayout.setVisibility(View.INVISIBLE);
        // Static, so the captured card outlives this instance and can be read without a reference
        // to it.
        cardBitmap = this.cardSnapshot;
        requestStoragePermissions();
    }

    public void saveStickerInfo(long templateId, int stickerIndex, int stickerDepth, CardTemplate cardTemplate) {
        // The child at stickerIndex must be a StickerView, or the cast throws ClassCastException.
        // ORDER records the child index so that stacking order survives the save.
        View view = cardLayer.getChildAt(stickerIndex);
        StickerView newSticker = (StickerView) view;
        ElementInfo stickerInfo = newSticker.getComponentInfo();
        stickerInfo.setTEMPLATE_ID((int) templateId);
        stickerInfo.setTYPE("STICKER");
        stickerInfo.setORDER(stickerIndex);

        cardTemplate.addComponent(stickerInfo);

    }

    /**
     * Marks counterLabel and colorPanel as the active tab and resets every other tab to its normal
     * look.
     */
    public void highlightFirstTab() {
        this.counterLabel.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_selected));
        this.labelThree.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.fontLabel.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.alignLabel.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.labelFive.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.colorLabel.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.captionView.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.labelEight.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.colorPanel.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_layout);
        this.panelFour.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.fontPanel2.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelEight.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelTen.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelTwelve.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelFourteen.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelSixteen.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
    }

    @Override
    public void onViewTouched(View view, MotionEvent motionEvent) {
        updateEditPanels(view, motionEvent);
    }


    /**
     * Marks labelThree and fontPanel2 as the active tab and resets every other tab to its normal
     * look.
     */
    public void highlightSecondTab() {
        this.counterLabel.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.labelThree.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_selected));
        this.fontLabel.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.labelFive.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.alignLabel.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.colorLabel.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.captionView.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.labelEight.setTextColor(getResources().getColor(com.drabelix.invitationcardmaker.R.color.tabtextcolor_normal));
        this.colorPanel.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelFour.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.fontPanel2.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_layout);
        this.panelEight.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelTen.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelTwelve.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelFourteen.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
        this.panelSixteen.setBackgroundResource(com.drabelix.invitationcardmaker.R.drawable.rounded_white);
    }

}
