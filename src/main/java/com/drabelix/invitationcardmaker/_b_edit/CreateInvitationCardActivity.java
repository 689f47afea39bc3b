/*
 * Runs the invitation card editor. A background bitmap fills overlayLayer, and cardLayer holds
 * TextElementView and StickerView children; an element counts as selected while its border shows,
 * and every tool acts only on the bordered ones. onCreate picks a start mode, then on first layout
 * it measures the canvas and loads a background; the "created" state makes ReloadTask and
 * LoadElementsTask build the elements. Edits call saveTemplate, which pushes a snapshot onto
 * undoList, and undo and redo replay snapshots through applyTemplate and LoadCardItemsTask. Saving
 * runs captureCard, a storage permission check and saveImageToGallery, then stores a USER template
 * and opens the share screen.
 */
package com.drabelix.invitationcardmaker._b_edit;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.StickerForActivity;
import com.drabelix.invitationcardmaker._c_share.ShareImageActivity;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.PosterCo;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.model.Text_info;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.drabelix.invitationcardmaker.view.FitEditText;
import com.drabelix.invitationcardmaker.view.GridLine;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;
import adapters.FontGridAdapter;
import adapters.OverlayAdapter;
import adapters.TextBackgroundAdapter;
import adconfig.AdConfig;
import ads.AdLoader;
import app.ads.InterstitialAdManager;
import callbacks.CardModel;
import fragments.OverlayFragment;
import helper.ControlsHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import listeners.RecyclerItemClickListener;
import networking.DownloadRequestBuilder;
import prefs.AppPreferences;
import sticker.StickerView;
import text.TextElementView;
import utils.BitmapBlurTask;
import utils.BitmapUtils;
import utils.CardTemplate;
import utils.ErrorLogger;
import utils.IdGenerator;
import utils.RepeatTouchListener;
import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangeListener;
import yuku.ambilwarna.AmbilWarnaDialog;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    /**
     * Static handle to the running editor. onCreate sets it, and the thumbnail step in
     * saveImageToGallery passes it to AllConstants.saveBitmapObject. onDestroy clears it only
     * while it still points at the activity being destroyed, so a newer editor that has already
     * taken over keeps its own reference.
     */
    public static CreateInvitationCardActivity instance;
    /**
     * Static copy of the latest snapshot taken by captureCard. It is the same bitmap that
     * saveImageToGallery later reads through getCardSnapshot.
     */
    public static Bitmap cardBitmap;
    /**
     * Toggle button for the side controls panel. hideSidePanel and the btn_layControls branch show
     * it once controlsPanel has slid away, and the btn_layControls branch hides it while the panel
     * is open.
     */
    public static ImageView controlsToggleImage;
    public static FrameLayout overlayFrame;
    public static RelativeLayout canvasLayout3;
    private RelativeLayout drawPanel;
    /**
     * Written only through setSaved, which stores the opposite of its argument, so a successful
     * save in saveImageToGallery leaves this false.
     */
    private boolean hasUnsavedChanges;
    private int screenWidth;
    private RelativeLayout snapPanel;
    private int screenHeight;
    public Bitmap backgroundBitmap;
    private RelativeLayout colorPickerPanel;
    FontGridAdapter fontAdapter;
    private ConstraintLayout constraintRoot;
    OverlayAdapter overlayAdapter;
    private RelativeLayout effectPanel;
    /**
     * True only for a textured background. resetPanels shows drawPanel while it is set;
     * createBlankCard, handleCropResult and loadTemplateFromIntent clear it when they place a
     * blank or cropped card.
     */
    private boolean hasImage;
    TextBackgroundAdapter textBackgroundAdapter;
    private RelativeLayout layoutShadow1;
    private Runnable pendingRunnable;
    ScrollView scrollView;
    private RelativeLayout blackColorPanel;
    private int selectedPosition;
    private ImageView confirmButton;
    private RelativeLayout shadowPanel;
    private SeekBar heightSeekBar;
    private ImageView controlsToggleImage2;
    private RelativeLayout watermarkLayout;
    private SharedPreferences preferences;
    private RelativeLayout backgroundLayer;
    private LinearLayout llBg;
    private AppPreferences cardDb;
    private RelativeLayout canvasLayout;
    private Typeface defaultTypeface;
    /**
     * Set by stickerScrollView to the scroll view's screen top minus 50 dp. It is how far the
     * scroll view may be moved up before it is shrunk instead.
     */
    private float maxShift;
    private View selectedView;
    private Typeface selectedTypeface;
    /**
     * Running vertical shadow offset for the selected texts. Each tap of the top or bottom shadow
     * button changes it by 4, and selectView resets it to 0.
     */
    private int lastPanelId;
    /**
     * Camera output file in external storage. launchCamera recreates it and passes a FileProvider
     * URI for it as EXTRA_OUTPUT, and the handler for request 805 crops this same file.
     */
    private File cacheFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
    private ImageView stickerControlX;
    private TextView headerText;
    private float canvasWidth;
    /**
     * The card's ratio string, such as "16:9". onCreate sets it as overlayLayer's dimension ratio,
     * cardRatio reads it for cropping and background picking, and each saved template stores it.
     * Blank and cropped cards leave it empty.
     */
    private String ratioValue;
    private ImageView layerUpButton;
    private TextView titleText;
    private float canvasHeight;
    private LineColorPicker colorPicker;
    private ImageView layerDownButton;
    private TextView fontLabel;
    private float lastX;
    private LineColorPicker colorPickerText;
    private ImageView flipHorizontalButton;
    private TextView rotateLabel;
    private float lastY;
    private ImageView flipVerticalButton;
    private TextView cornerRadiusText;
    private LineColorPicker shadowColorPicker;
    private ImageView panelArrow;
    private TextView spacingLabel;
    private ImageView lockButton;
    private TextView stickerDropLabel;
    private ImageView deleteButton;
    private TextView stickerScaleHeading;
    private ImageButton backButton;
    private TextView opacityLabel;
    /**
     * Text curve from seekTextCurve: progress minus 360, with anything from -8 to 0 forced to -8.
     */
    private int gridSize;
    private LinearLayout bottomToolbar;
    private TextView shadowLabel;
    private int loadedShadowProgress;
    private LinearLayout bottomToolbar2;
    private TextView colorLabel;
    /**
     * Running horizontal shadow offset for the selected texts. It moves by 4 per left or right
     * shadow tap and goes back to 0 whenever selectView picks a view.
     */
    private int gridOpacity;
    private int keyboardHeight;
    private LinearLayout bottomImage;
    private TextView sizeLabel;
    private int maxSize;
    private Handler mainHandler;
    private LinearLayout colorShow;
    private TextView txtFontsCurve;
    private LinearLayout layControlsControl;
    private LinearLayout fontTab;
    FrameLayout adContainer;
    private LinearLayout layEffects;
    private LinearLayout colorTab;
    InterstitialAdManager adLoader;
    private LinearLayout controlsPanel;
    private LinearLayout shadowTab;
    private LinearLayout fontsShow;
    private LinearLayout bgTab;
    private int topWidth;
    private LinearLayout labelLayout;
    private LinearLayout opacityTab;
    private int maxProgress;
    private LinearLayout alphaLayout;
    private LinearLayout styleTab;
    private LinearLayout flipLayout;
    private LinearLayout spacingTab;
    private LinearLayout shadowLayout;
    private LinearLayout rotateTab;
    ImageView previewImage;
    private LinearLayout alignCenterLayout;
    RelativeLayout textControlsLayout;
    ImageView backgroundImage;
    private LinearLayout opacityLayout;
    private LinearLayout sizeTab;
    ProgressBar progressBar;
    private LinearLayout fontLayout;
    private LinearLayout alignTab;
    private RelativeLayout loadingLayout;
    private LinearLayout imagePanel;
    private LinearLayout curveTab;
    /**
     * Position string or marker for the card. "1" is written for blank and cropped cards, and
     * getImagePath hands the value to the background loaders.
     */
    private String imagePath;
    private LinearLayout layerPanel;
    private LinearLayout lockTab;
    RelativeLayout adContainer2;
    private LinearLayout textMenuLayout;
    private LinearLayout layerTab;
    RelativeLayout progressLayout;
    private LinearLayout backgroundMenuLayout;
    private SeekBar alphaSeekBar;
    private LinearLayout overlayMenuLayout;
    private SeekBar shadowSeekBar;
    /**
     * Background colour string from the "hex" or "color" extra or from a template's TEMPCOLOR.
     * Blank cards set it to empty.
     */
    private String backgroundPath;
    private LinearLayout stickerMenuLayout;
    private SeekBar blurSeekBar;
    private String fontName;
    private LinearLayout effectMenuLayout;
    private SeekBar outlineSeekBar;
    private String textFontName;
    private RelativeLayout stickerPanel;
    private SeekBar rotationSeekBar;
    /**
     * File path of a template's back image. loadBackImage loads only when a file exists at this
     * path.
     */
    private String backImagePath;
    private RelativeLayout bottomPanel;
    private SeekBar brightnessSeekBar;
    private RelativeLayout editPanel;
    private SeekBar hueSeekBar;
    private ProgressDialog progressDialog;
    private LinearLayout colorMenuLayout;
    private SeekBar textAlphaSeekBar;
    private GridLine gridLine;
    private LinearLayout gridMenuLayout;
    private SeekBar spacingSeekBar;
    private FrameLayout canvasFrame;
    private RelativeLayout captureLayout;
    private SeekBar lineSpacingSeekBar;
    private OverlayFragment overlayFragment;
    private RelativeLayout fontPanel;
    private SeekBar curveSeekBar;
    private LinearLayout layoutFilterView;
    private Bitmap cardSnapshot;
    private RelativeLayout alignPanel;
    /**
     * Goes false after the first missing sticker error dialog, and the loaders check it before
     * showing that dialog. Only setEditable writes it, always with false, so the dialog appears at
     * most once.
     */
    private boolean editable = true;
    /**
     * Chooses the mode of the text dialog. editSelectedTexts sets it so the dialog edits instead
     * of adding. The edit path clears it after applying, and a result other than OK for request
     * 808 clears it too.
     */
    private boolean isAddingText = false;
    private boolean isSnapEnabled = true;
    /**
     * Result of the last bitmap compress in saveImageToGallery. The dismiss listener uses it to
     * choose between storing the template and showing the memory error dialog.
     */
    private boolean imageSaved = false;
    /**
     * Full path of the last saved image, handed to ShareImageActivity under "uri".
     */
    private String outputPath;
    /**
     * Decides what handleCropResult does with a crop. The background button and request 809 set
     * it, so the crop becomes the background. add_sticker clears it, so the crop becomes a
     * sticker.
     */
    private boolean isAspectCropping = false;
    private int textOpacity = 90;
    private int loadedBgAlpha = 0;
    private int textSizeProgress = 80;
    private int textShadowProgress = 0;
    private int lastScreenHeight = 0;
    private int lastKeyboardHeight = 0;
    /**
     * Last colour given to a selected sticker by applyTextColor, and the starting colour of the
     * shadow picker. selectView overwrites it with the colour of a selected text.
     */
    private int textColor = Color.parseColor("#ffffff");
    private int alpha = 255;
    private int backgroundColor = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#4149b6");
    private int selectedColorIndex = 0;
    private int shadowColorIndex = 0;
    private int borderColorIndex = 0;
    private String ratioId = "0";
    private String backgroundName = "";
    private String stickerName = "";
    private String overlayName = "";
    private String categoryName = "";
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Hex colours for the four line colour pickers. onCreate converts them once into ints shared
     * by all four, and index 5 is the first choice of the sticker and background pickers.
     */
    private String[] presetColors = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Text rows passed in the intent with a downloaded template. LoadElementsTask turns their
     * percent positions and sizes into pixels.
     */
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    /**
     * Sticker rows passed in the intent with a downloaded template, converted by LoadElementsTask
     * in the same way as the text rows.
     */
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();
    /**
     * USER templates read from the database in onCreate. BackgroundLoadTask indexes this list with
     * pageIndex, so that index must be within its size.
     */
    private List<TemplateInfo> templateList = new ArrayList<>();
    private boolean borderEnabled;
    private View currentView;
    /**
     * Passed to new elements through setScaleValues, together with canvasScale.
     */
    private float baseScale;
    private float baseZoom;
    /**
     * Set from seekLetterSpacing as progress / 3 with integer division, then pushed to the
     * selected texts by applyLetterSpacing.
     */
    private float letterSpacing;
    /**
     * Set from seekLineSpacing as progress / 2 with integer division, then pushed to the selected
     * texts by applyLineSpacing.
     */
    private float lineSpacing;
    /**
     * Last nonzero value of the blur bar. On release of the tiles bar, the blurred copy shows
     * again only while this is nonzero.
     */
    private int dragMode;
    private int blurProgress;
    /**
     * Sticker and text lists of the snapshot applyTemplate is restoring. LoadCardItemsTask reads
     * both in its background step.
     */
    ArrayList<ElementInfo> elementList;
    ArrayList<TextInfo> textInfoList2;
    /**
     * History of snapshots, oldest first; the last entry is the state now on screen. redoList
     * holds undone snapshots, newest last, and redo takes from its end.
     */
    ArrayList<TemplateInfo> undoList;
    ArrayList<TemplateInfo> redoList;
    int requestCode;
    /**
     * Position in templateList to open, taken from the "position" extra. applyTemplate overwrites
     * it with a snapshot's template id before starting LoadCardItemsTask.
     */
    int pageIndex;

    /**
     * Sets the starting values read later. blurProgress 50 seeds the blur bar in initViews. Both
     * history lists start empty, so the first snapshot from saveTemplate leaves undo disabled
     * until a second one exists.
     */
    public CreateInvitationCardActivity() {
        new ArrayList<>();
        borderEnabled = false;
        currentView = null;
        baseScale = 1.0F;
        baseZoom = 1.0F;
        letterSpacing = 0.0F;
        lineSpacing = 0.0F;
        dragMode = 0;
        blurProgress = 50;
        elementList = new ArrayList<>();
        textInfoList2 = new ArrayList<>();
        undoList = new ArrayList<>();
        redoList = new ArrayList<>();
        requestCode = 1001;
        pageIndex = 0;
    }

    /**
     * These static helpers are how the listeners, dialogs and tasks in this class read and write
     * single private fields. Each one does nothing but that read or write.
     */
    static RelativeLayout getLayoutShadow1(CreateInvitationCardActivity activity) {
        return activity.layoutShadow1;
    }

    static void setLastY(CreateInvitationCardActivity activity, float value) {
        activity.lastY = value;
    }

    /**
     * Asks before leaving the editor. Yes finishes the activity and then dismisses the dialog; No
     * only dismisses it. The ad slot is filled only when ads are on and the "isAdsDisabled"
     * preference is false; otherwise the whole rv_lay row is hidden. The method reads preferences,
     * so it can run only after onCreate has set that field.
     */
    private void showLeaveDialog() {
        final Dialog dialog = new Dialog(CreateInvitationCardActivity.this, R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.leave_popup);

        TextView txt_free = dialog.findViewById(R.id.txt_free);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        RelativeLayout rv_lay = dialog.findViewById(R.id.rv_lay);

        TextView tv_loading = dialog.findViewById(R.id.tv_loading);
        tv_loading.setTypeface(getTextTypeface());

        if (AdConfig.isAdsEnabled() && !preferences.getBoolean("isAdsDisabled", false)) {
            new AdLoader(CreateInvitationCardActivity.this, (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder));
        } else {
            rv_lay.setVisibility(View.GONE);
        }
        TextView txterorr = dialog.findViewById(R.id.txterorr);
        txterorr.setTypeface(getTextTypeface());

        txt_free.setTypeface(getTextTypeface());
        btn_yes.setTypeface(getTextTypeface());
        btn_no.setTypeface(getTextTypeface());
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    static Handler getMainHandler(CreateInvitationCardActivity activity) {
        return activity.mainHandler;
    }

    static void setTextOpacity(CreateInvitationCardActivity activity, int value) {
        activity.textOpacity = value;
    }

    /**
     * Puts a fresh OverlayFragment into lay_container under the tag "fragment". initViews calls
     * this last, after every view the editor uses is bound.
     */
    private void loadOverlayFragment() {
        overlayFragment = new OverlayFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_container, overlayFragment, "fragment").commit();
    }

    static int getBlurProgress(CreateInvitationCardActivity activity) {
        return activity.blurProgress;
    }

    static void setLoadedBgAlpha(CreateInvitationCardActivity activity, int value) {
        activity.loadedBgAlpha = value;
    }

    // Overlay picker: a tap stores the overlay name ("o1", "o2", ...) and applies its drawable.
    private void initOverlayRecycler() {
        overlayAdapter = new OverlayAdapter(this, AllConstants.overlayArr);
        RecyclerView view = findViewById(R.id.overlay_recylr);
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        view.setHasFixedSize(true);
        view.setAdapter(overlayAdapter);
        view.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Position 0 becomes "o1", so the stored name is the one-based position.
                // saveTemplate later writes this name into each snapshot as OVERLAY_NAME.
                CreateInvitationCardActivity.setOverlayName(CreateInvitationCardActivity.this, "o" + (position + 1));
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                // The name is looked up as a drawable of this package, so the overlay drawables
                // must be named o1, o2 and so on, in the same order as AllConstants.overlayArr.
                activity.setOverlayImage(
                        activity.getResources()
                        .getIdentifier(CreateInvitationCardActivity.getOverlayName(CreateInvitationCardActivity.this), "drawable",
                        CreateInvitationCardActivity.this.getPackageName()));
            }
        }));
    }

    /**
     * Shows the sticker menu and slides stickerPanel up. The scroll call is posted so it runs
     * after the new layout, when the panel's screen position is known, and it moves the scroll
     * view so the active element stays above the panel.
     */
    private void openStickerPanel() {
        panelArrow.animate().setDuration(500L).start();
        stickerMenuLayout.setVisibility(View.VISIBLE);
        stickerPanel.startAnimation(slideOutAnimation);
        stickerPanel.requestLayout();
        stickerPanel.postInvalidate();
        stickerPanel.post(new Runnable() {
            @Override
            public void run() {
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                activity.stickerScrollView(CreateInvitationCardActivity.getActiveView(activity));
            }
        });
    }

    static Runnable getPendingRunnable(CreateInvitationCardActivity activity) {
        return activity.pendingRunnable;
    }

    static void setLastKeyboardHeight(CreateInvitationCardActivity activity, int value) {
        activity.lastKeyboardHeight = value;
    }

    /**
     * Static views of the current editor. onDestroy clears them together with instance, and only
     * when instance is still this activity.
     */
    public static ImageView btnLayControls;
    public static FrameLayout layContainer;
    private RelativeLayout addSticker;
    private int catId;
    private RelativeLayout addText;
    private RelativeLayout centerRel;
    private RelativeLayout optionPanel;
    private boolean stateFlag;
    TextBackgroundAdapter textBgAdapter;
    private RelativeLayout toolPanel;
    private Runnable pendingTask;
    private int storedValue;
    private RelativeLayout selectBackground;
    private SeekBar seekTails;
    private RelativeLayout selectEffect;
    private RelativeLayout btnColorBackground;
    private RelativeLayout selectArtwork;
    private RelativeLayout btnTakePicture;
    private Typeface textTypeface;
    /**
     * The element last chosen through selectView. The panel methods pass it to stickerScrollView
     * so it stays in sight above whichever panel opens.
     */
    private View activeView;
    private RelativeLayout btnImgBackground;
    private ImageView btnCameraSticker;
    private TextView txtControlText;
    private ImageView layDuplicateText;
    private ImageView layEdit;
    private ImageView transImg;
    private LineColorPicker stickerColorPicker;
    private ImageView btnUpDown;
    private ImageView btnUpDownSecond;
    private ImageView closeEffect;
    private TextView txtColorOpacity;
    private LinearLayout bgShow;
    private TextView txtStickerOpacity;
    private int cachedValue;
    private LinearLayout controlsShow;
    private int cachedIndex;
    private LinearLayout showStickerControl;
    private LinearLayout fontsCurve;
    private LinearLayout layColorsControl;
    private LinearLayout fontsSpacing;
    private LinearLayout layFontsControl;
    private LinearLayout layBackground;
    private LinearLayout layFontsCurve;
    private LinearLayout rlColor;
    private LinearLayout layFontsStyle;
    private int templateId;
    private LinearLayout showOpacity;
    private LinearLayout layFontsSpacing;
    private LinearLayout showColor;
    private LinearLayout layShadowControl;
    private LinearLayout layDuplicateSticker;
    private LinearLayout layBackgroundControl;
    ImageView btnUndo;
    private LinearLayout laySticker;
    RelativeLayout rlShadowSecond;
    ImageView btnRedo;
    private LinearLayout shadowShow;
    ProgressBar progressUndo;
    private LinearLayout textSpaceLayout;
    private RelativeLayout rootLayout;
    private LinearLayout layTextEdit;
    RelativeLayout editUndo;
    RelativeLayout editRedo;
    private SeekBar seek;
    private LinearLayout logoLayout;
    private SeekBar bgAlphaSeekBar;
    private LinearLayout seekbarContainer;
    private String extraText;
    private LinearLayout seekbarHandle;
    private SeekBar letterSpacingSeekBar;
    private RelativeLayout layStickerMain;
    private RelativeLayout layTextMain;
    private SeekBar shadowBlurSeekBar;
    private RelativeLayout layColor;
    private SeekBar textCurveSeekBar;
    private LinearLayout rlOpacity;
    private LinearLayout rlControl;
    private RelativeLayout layFilter;
    private RelativeLayout layHandleTails;
    private RelativeLayout layHue;
    private boolean toggleFlag = false;
    private int counter = 0;
    /**
     * Starting alpha, 0 to 255, given to the overlay image transImg in initViews before the
     * opacity bar gets its listener.
     */
    private int transAlpha = 80;
    private int textBgAlpha = 0;
    private int stickerColor = Color.parseColor("#ffffff");
    private int textAlpha = 255;
    private int pickerColor = Color.parseColor("#4149b6");
    /**
     * Background drawable name of the text last read by selectView; "0" means none.
     */
    private String bgDrawable = "0";
    private String textValue = "";
    private boolean pendingFlag;

    /** Binds the editor's panels, tabs and bars to their views. */
    private void bindPanels() {
        fontsShow = findViewById(R.id.fontsShow);
        alignPanel = findViewById(R.id.alignPanel);
        alphaLayout = findViewById(R.id.alphaLayout);
        transImg = findViewById(R.id.trans_img);
        bgLayer = findViewById(R.id.bgLayer);
        blackColorPanel = findViewById(R.id.blackColorPanel);
        boldLayout = findViewById(R.id.boldLayout);
        shadowShow = findViewById(R.id.sadowShow);
        bottomImage = findViewById(R.id.bottomImage);
        bottomLayout2 = findViewById(R.id.bottomLayout2);
        colorShow = findViewById(R.id.colorShow);
        bottomToolbar = findViewById(R.id.bottomToolbar);
        bottomToolbar2 = findViewById(R.id.bottomToolbar2);
        canvasHolder = findViewById(R.id.canvasHolder);
        canvasLayout = findViewById(R.id.canvasLayout);
        captureLayout = findViewById(R.id.captureLayout);
        layControlsControl = findViewById(R.id.lay_controls_control);
        colorPickerPanel = findViewById(R.id.colorPickerPanel);
        bgShow = findViewById(R.id.bgShow);
        constraintRoot = findViewById(R.id.lay_remove);
        controlsPanel = findViewById(R.id.controlsPanel);
        controlsToggleImage = findViewById(R.id.controlsToggleImage);
        drawPanel = findViewById(R.id.drawPanel);
        editPanel = findViewById(R.id.editPanel);
        effectButtonPanel = findViewById(R.id.effectButtonPanel);
        effectPanel = findViewById(R.id.effectPanel);
        effectTabText = findViewById(R.id.effectTabText);
        fifthOptionLayout = findViewById(R.id.fifthOptionLayout);
        filterTabText = findViewById(R.id.filterTabText);
        firstOptionLayout = findViewById(R.id.firstOptionLayout);
        layFontsControl = findViewById(R.id.lay_fonts_control);
        fontsSpacing = findViewById(R.id.fontsSpacing);
        footerLayout = findViewById(R.id.footerLayout);
        fourthOptionLayout = findViewById(R.id.fourthOptionLayout);
        gridPanel = findViewById(R.id.gridPanel);
        headerIcon = findViewById(R.id.headerIcon);
        headerText = findViewById(R.id.headerText);
        heightSeekBar = findViewById(R.id.heightSeekBar);
        imagePanel = findViewById(R.id.imagePanel);
        imageThumbTwo = findViewById(R.id.imageThumbTwo);
        imageView = findViewById(R.id.imageView);
        italicLayout = findViewById(R.id.italicLayout);
        layerLabel = findViewById(R.id.layerLabel);
        layerPanel = findViewById(R.id.layerPanel);
        lineLayout = findViewById(R.id.lineLayout);
        progressUndo = findViewById(R.id.progress_undo);
        loadingLayout = findViewById(R.id.loadingLayout);
        opacityLayout = findViewById(R.id.opacityLayout);
        outlineSeekBar = findViewById(R.id.outlineSeekBar);
        panelArrow = findViewById(R.id.panelArrow);
        layFontsCurve = findViewById(R.id.lay_fonts_Curve);
        panelEleven = findViewById(R.id.panelEleven);
        layColorsControl = findViewById(R.id.lay_colors_control);
        layShadowControl = findViewById(R.id.lay_shadow_control);
        fontsCurve = findViewById(R.id.fontsCurve);
        layBackgroundControl = findViewById(R.id.lay_backgnd_control);
        layFontsStyle = findViewById(R.id.lay_fonts_style);
        layFontsSpacing = findViewById(R.id.lay_fonts_Spacing);
        progressLayout = findViewById(R.id.progressLayout);
        rotateLabel = findViewById(R.id.rotateLabel);
        rotationSeekBar = findViewById(R.id.rotationSeekBar);
        secondOptionLayout = findViewById(R.id.secondOptionLayout);
        seekBarRotation = findViewById(R.id.seekBarRotation);
        shadowBar = findViewById(R.id.shadowBar);
        sizeBar = findViewById(R.id.sizeBar);
        controlsShow = findViewById(R.id.controlsShow);
        spacingBar = findViewById(R.id.spacingBar);
        stickerColorPanel = findViewById(R.id.stickerColorPanel);
        stickerMenuLayout = findViewById(R.id.stickerMenuLayout);
        stickerOpacityBar = findViewById(R.id.stickerOpacityBar);
        stickerPanel = findViewById(R.id.stickerPanel);
        templateImage = findViewById(R.id.templateImage);
        templatePanel = findViewById(R.id.templatePanel);
        thirdOptionLayout = findViewById(R.id.thirdOptionLayout);
        whiteColorPanel = findViewById(R.id.whiteColorPanel);
    }

    private void initViews() {
        // bindPanels must run first. disableControlClicks below attaches listeners to fields that
        // bindPanels fills, such as editPanel, rotationSeekBar and heightSeekBar, and would throw
        // on any that were still null.
        bindPanels();
        textTypeface = AllConstants.getTextTypeface(this);
        rootLayout = findViewById(R.id.relativeLayout);
        layContainer = findViewById(R.id.lay_container);
        centerRel = findViewById(R.id.center_rel);
        btnCameraSticker = findViewById(R.id.btnImgCameraSticker);
        btnImgBackground = findViewById(R.id.btnImgBackground);
        btnTakePicture = findViewById(R.id.btnTakePicture);
        btnColorBackground = findViewById(R.id.btnColorBackgroundPic);
        layTextMain = findViewById(R.id.lay_TextMain);
        layStickerMain = findViewById(R.id.lay_StkrMain);
        btnUpDown = findViewById(R.id.btn_up_down);
        closeEffect = findViewById(R.id.close_effect);
        btnUpDownSecond = findViewById(R.id.btn_up_down1);
        overlayLayer = findViewById(R.id.main_rel);
        cardPreview = findViewById(R.id.background_img);
        backgroundImage = findViewById(R.id.background_blur);
        // cardLayer is the static parent of every text and sticker. Almost every method here walks
        // its children, so it must be bound before any listener can fire.
        cardLayer = findViewById(R.id.txt_stkr_rel);
        selectArtwork = findViewById(R.id.select_artwork);
        selectBackground = findViewById(R.id.select_backgnd);
        selectEffect = findViewById(R.id.select_effect);
        addSticker = findViewById(R.id.add_sticker);
        addText = findViewById(R.id.add_text);
        layEffects = findViewById(R.id.lay_effects);
        laySticker = findViewById(R.id.lay_sticker);
        layBackground = findViewById(R.id.lay_background);
        layHandleTails = findViewById(R.id.lay_handletails);
        seekbarContainer = findViewById(R.id.seekbar_container);
        seekbarHandle = findViewById(R.id.seekbar_handle);
        RelativeLayout shapeRel = findViewById(R.id.shape_rel);
        seekTails = findViewById(R.id.seek_tailys);
        alphaSeekBar = findViewById(R.id.alpha_seekBar);
        bgAlphaSeekBar = findViewById(R.id.seekBar3);
        shadowSeekBar = findViewById(R.id.seekBar_shadow);
        textCurveSeekBar = findViewById(R.id.seekTextCurve);
        hueSeekBar = findViewById(R.id.hue_seekBar);
        shadowBlurSeekBar = findViewById(R.id.seekShadowBlur);
        // A bar that gets this activity as listener before its setProgress call below runs
        // onProgressChanged for the new value; a bar that gets it only afterwards does not.
        alphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        seekTails.setOnSeekBarChangeListener(this);
        seek = findViewById(R.id.seek);
        layFilter = findViewById(R.id.lay_filter);
        layDuplicateText = findViewById(R.id.lay_dupliText);
        layDuplicateSticker = findViewById(R.id.lay_dupliStkr);
        layEdit = findViewById(R.id.lay_edit);
        layDuplicateText.setOnClickListener(this);
        layDuplicateSticker.setOnClickListener(this);
        layEdit.setOnClickListener(this);
        blurSeekBar = findViewById(R.id.seek_blur);
        logoLayout = findViewById(R.id.logo_ll);
        btnLayControls = findViewById(R.id.btn_layControls);
        layTextEdit = findViewById(R.id.lay_textEdit);
        textAlphaSeekBar = findViewById(R.id.seekBar2);
        colorPickerText = findViewById(R.id.picker);
        stickerColorPicker = findViewById(R.id.picker1);
        shadowColorPicker = findViewById(R.id.pickerShadow);
        colorPicker = findViewById(R.id.pickerBg);
        layColor = findViewById(R.id.lay_color);
        layHue = findViewById(R.id.lay_hue);
        txtControlText = findViewById(R.id.txtControlText);
        txtColorOpacity = findViewById(R.id.txtColorOpacity);
        txtStickerOpacity = findViewById(R.id.txt_st_opacity);
        letterSpacingSeekBar = findViewById(R.id.seekLetterSpacing);
        lineSpacingSeekBar = findViewById(R.id.seekLineSpacing);
        rlShadowSecond = findViewById(R.id.rl_shadow_second);
        // hueSeekBar and bgAlphaSeekBar already have listeners, so their new values run
        // onProgressChanged, and shadowSeekBar already sits at 0. The loops find no children in
        // cardLayer yet, so only the bars move. seek and blurSeekBar get their listener later, so
        // their starting values, 80 and blurProgress, reach no callback.
        hueSeekBar.setProgress(1);
        seek.setMax(255);
        seek.setProgress(80);
        blurSeekBar.setMax(255);
        shadowSeekBar.setProgress(0);
        bgAlphaSeekBar.setProgress(255);
        blurSeekBar.setProgress(blurProgress);
        // setImageAlpha exists from API 16. Older devices use the int form of ImageView.setAlpha,
        // with the same value of 80.
        if (Build.VERSION.SDK_INT >= 16) {
            transImg.setImageAlpha(transAlpha);
        } else {
            transImg.setAlpha(transAlpha);
        }
        // seekTails already has this activity as listener, so moving it to 90 runs the seek_tailys
        // case once. That hides backgroundImage, sets defaultRadius to 90 and calls applyTexture
        // with textureResId, which is still 0, so nothing is tiled.
        seekTails.setMax(290);
        seekTails.setProgress(90);
        seek.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        btnLayControls.setOnClickListener(this);
        selectArtwork.setOnClickListener(this);
        selectBackground.setOnClickListener(this);
        selectEffect.setOnClickListener(this);
        addSticker.setOnClickListener(this);
        addText.setOnClickListener(this);
        constraintRoot.setOnClickListener(this);
        centerRel.setOnClickListener(this);
        // The slide animations are shared by every panel method, so they must exist before any
        // panel is shown or hidden.
        slideOutAnimation = AllConstants.getAnimUp(this);
        slideInAnimation = AllConstants.getAnimDown(this);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        btnCameraSticker.setOnClickListener(this);
        btnImgBackground.setOnClickListener(this);
        btnColorBackground.setOnClickListener(this);
        btnTakePicture.setOnClickListener(this);
        closeEffect.setOnClickListener(this);
        // ControlsHelper gets cardLayer and the controls label. The btn_layControls branch calls
        // refresh on it each time the side panel opens.
        controlsHelper = new ControlsHelper(cardLayer, txtControlText);
        initOverlayRecycler();
        disableControlClicks();
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        textCurveSeekBar.setOnSeekBarChangeListener(this);
        shadowBlurSeekBar.setOnSeekBarChangeListener(this);
        textSpaceLayout = findViewById(R.id.ll_text_space);
        // The font grid shows fonts_array and starts with the first font highlighted. That is the
        // same font getDefaultFontName gives new texts.
        fontAdapter = new FontGridAdapter(this, getResources().getStringArray(R.array.fonts_array));
        fontAdapter.setSelectedPosition(0);
        GridView font = findViewById(R.id.font_gridview);
        font.setAdapter(fontAdapter);
        // A tap applies the font to every selected text, with one snapshot per text, and then
        // moves the highlight to the tapped cell.
        fontAdapter.setOnFontSelectedListener(new CardModel<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onResult(ArrayList<String> fonts, Integer position, String fontName, Activity activity) {
                accessApplyTextFont(CreateInvitationCardActivity.this, fontName);
                fontAdapter.setSelectedPosition(position);
            }
        });
        textBgAdapter = new TextBackgroundAdapter(this, AllConstants.imageId);
        RecyclerView textBgRecycler = findViewById(R.id.txtBg_recylr);
        textBgRecycler.setLayoutManager(new

                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textBgRecycler.setHasFixedSize(true);
        textBgRecycler.setAdapter(textBgAdapter);
        textBgRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 3 gives "btxt3". selectView strips "btxt" and parses the rest, so the
                // same cell is highlighted when that text is selected again.
                accessApplyBackgroundDrawable(CreateInvitationCardActivity.this, "btxt" + position);

            }
        }));
        showStickerControl = findViewById(R.id.ll_show_st_control);
        showColor = findViewById(R.id.ll_show_color);
        showOpacity = findViewById(R.id.ll_show_opacity);
        rlControl = findViewById(R.id.rl_control);
        rlColor = findViewById(R.id.rl_color);
        rlOpacity = findViewById(R.id.rl_opacity);
        rlColor.setOnClickListener(this);
        rlControl.setOnClickListener(this);
        rlOpacity.setOnClickListener(this);
        btnUndo = findViewById(R.id.btn_undo);
        btnRedo = findViewById(R.id.btn_redo);
        editUndo = findViewById(R.id.edit_undo);
        editRedo = findViewById(R.id.edit_redo);
        editUndo.setOnClickListener(this);
        editRedo.setOnClickListener(this);
        // The fragment is loaded last, once every view the editor uses is bound.
        loadOverlayFragment();
    }

    /**
     * Shown when any permission is permanently denied. GOTO SETTINGS cancels the dialog and opens
     * this app's settings page through openAppSettings; Cancel only closes it.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(CreateInvitationCardActivity.this);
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


    static void setComponentMap(CreateInvitationCardActivity activity, HashMap<Integer, Object> componentMap) {
        activity.componentMap = componentMap;
    }

    /**
     * Shows the text edit row and slides layTextMain up. After the next layout it moves the scroll
     * view so the active element stays above the panel.
     */
    private void showTextEditPanel() {
        btnUpDownSecond.animate().setDuration(500).start();
        layTextEdit.setVisibility(View.VISIBLE);
        layTextMain.startAnimation(slideOutAnimation);
        layTextMain.requestLayout();
        layTextMain.postInvalidate();
        layTextMain.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(getActiveView(CreateInvitationCardActivity.this));
            }
        });
    }

    static int getCatId(CreateInvitationCardActivity activity) {
        return activity.catId;
    }

    static void setBackImagePath(CreateInvitationCardActivity activity, String path) {
        activity.backImagePath = path;
    }

    /**
     * The colour chosen here becomes the background colour of the selected texts, through
     * applyBackgroundColor. The dialog starts from pickerColor, and Cancel changes nothing.
     */
    private void openOpacityPicker(boolean opacity) {
        new AmbilWarnaDialog(this, pickerColor, opacity, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                accessApplyBackgroundColor(CreateInvitationCardActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Makes view the active element and loads its settings into the controls. "hideboder" clears
     * every border first, while "viewboder" leaves them. Both shadow offsets restart at 0, so the
     * next shadow tap moves this view's shadow to 4 or -4. A changed progress on the alpha, hue or
     * text bars runs onProgressChanged, which writes that value to every element whose border
     * shows. The guide grid ends visible in either case, even though hideBorders hides it.
     */
    private void selectView(View view, String tag) {
        activeView = view;
        if (tag.equals("hideboder")) {
            hideBorders();
        }
        gridOpacity = 0;
        lastPanelId = 0;
        hideSidePanel();
        if (view instanceof StickerView) {
            layEffects.setVisibility(View.GONE);
            layTextMain.setVisibility(View.GONE);
            layStickerMain.setVisibility(View.GONE);
            StickerView stickerView = (StickerView) view;
            stickerColor = stickerView.getColor();
            // The sticker's own colour, alpha and hue go into the sticker controls, so the next
            // change starts from this view's values.
            stickerColorPicker.setSelectedColor(stickerColor);
            alphaSeekBar.setProgress(stickerView.getAlphaProg());
            hueSeekBar.setProgress(stickerView.getHueProg());
        }
        if (view instanceof TextElementView) {
            layEffects.setVisibility(View.GONE);
            layStickerMain.setVisibility(View.GONE);
            layTextMain.setVisibility(View.GONE);
            TextElementView textElementView = (TextElementView) view;
            textColor = textElementView.getTextColor();
            colorPickerText.setSelectedColor(textColor);
            fontName = textElementView.getFontName();
            textElementView.getTextColor();
            textElementView.getTextShadowColor();
            textShadowProgress = textElementView.getTextShadowProg();
            textAlpha = textElementView.getTextAlpha();
            bgDrawable = textElementView.getBgDrawable();
            textBgAlpha = textElementView.getBgAlpha();
            view.getRotation();
            textElementView.getBgColor();
            // 500 is passed when the text has no visible background drawable
            int selectedTexture = 500;
            // For example, "btxt4" with background alpha 120 selects cell 4, while "0" or an alpha
            // of 0 keeps 500. Any other name must be "btxt" followed by digits, since
            // Integer.parseInt throws on anything else.
            if (!bgDrawable.equals("0")) {
                if (textBgAlpha != 0) {
                    selectedTexture = Integer.parseInt(bgDrawable.replace("btxt", ""));
                }
            }
            textBgAdapter.setSelected(selectedTexture);
            textAlphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(textShadowProgress);
            bgAlphaSeekBar.setProgress(textBgAlpha);
        }
        if (gridLine.getVisibility() == View.GONE) {
            gridLine.setVisibility(View.VISIBLE);
        }
    }

    static String getTextValue(CreateInvitationCardActivity activity) {
        return activity.textValue;
    }

    static void setTemplateId(CreateInvitationCardActivity activity, int templateId) {
        activity.templateId = templateId;
    }

    /**
     * The colour chosen here becomes the shadow colour of every selected text, through
     * applyTextShadowColor; Cancel changes nothing.
     */
    private void openOverlayPicker(boolean opacity) {
        new AmbilWarnaDialog(this, pickerColor, opacity, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                accessApplyTextShadowColor(CreateInvitationCardActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Static parent of all text and sticker views, read by many methods and inner tasks; the view
     * hierarchy order of its children is the stacking order of the card.
     */
    public static RelativeLayout cardLayer;
    private int frameIndex;
    private RelativeLayout bottomLayout2;
    private SeekBar blurSeekBar2;
    private Animation slideInAnimation;
    private ImageView cardPreview;
    private RelativeLayout footerLayout;
    private SharedPreferences s_preferences;
    private Animation slideOutAnimation;
    private RelativeLayout bgLayer;
    private Typeface fontBold;
    private float xCord;
    private Typeface fontTypeface;
    private int lastProgress;
    private File tempFile;
    private float yCord;
    private float newRotation;
    private TextView layerLabel;
    private TextView txtFontsControl;
    private TextView txtFontsSpacing;
    private TextView txtBgControl;
    private int fontSize;
    private int opacityIndex2;
    private TextView txtShadowControl;
    private int overlayIndex;
    private int loadedTextColor;
    private RelativeLayout contentLayout;
    private SeekBar sizeBar;
    private SeekBar bgAlphaBar;
    private SeekBar spacingBar;
    private String backgroundPath2;
    private SeekBar alphaBar;
    private SeekBar hueBar;
    private SeekBar shadowBar;
    private RelativeLayout overlayLayer;
    private int defaultRadius = 90;
    private int baseAlpha = 0;
    private int defLight = 0;
    private int loadedShadowColor = 0;
    private int textColor2 = Color.parseColor("#ffffff");
    private int activeIndex = 0;
    private String backgroundDrawable = "0";
    private String backImageUrl = "";
    private String templateOverlayName = "";
    private int opacityIndex;
    private int rotationIndex;
    int currentIndex;

    /**
     * Called for touch, move and select events from the elements. A sticker's alpha and hue go
     * back into their bars. Whatever the view, the colour panel ends hidden, and for texts and
     * stickers the effects list and effect panel close as well, so no panel covers an element
     * while it is dragged.
     */
    private void updateEditPanels(View view, MotionEvent motionEvent) {
        if (view instanceof StickerView) {
            StickerView stickerView = (StickerView) view;
            alphaSeekBar.setProgress(stickerView.getAlphaProg());
            hueSeekBar.setProgress(stickerView.getHueProg());
        } else {
            colorPickerPanel.setVisibility(View.GONE);
        }

        if (view instanceof StickerView) {
            layEffects.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
        }

        if (view instanceof TextElementView) {
            layEffects.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
        }
    }

    static String getImagePath(CreateInvitationCardActivity activity) {
        return activity.imagePath;
    }

    static void setTextAlpha(CreateInvitationCardActivity activity, int value) {
        activity.alpha = value;
    }

    private void showColorPickerDialog(boolean supportsAlpha) {
        // The picker starts from accentColor. Cancel leaves every element untouched, and OK routes
        // the colour through accessCreateBlankCard.
        new AmbilWarnaDialog(this, accentColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                accessCreateBlankCard(CreateInvitationCardActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Opens the edit panel that fits the view on focus, tap and long press: the effect panel for a
     * text, the colour panel for a sticker. Each opens only when hidden, with the slide-up
     * animation, and a posted stickerScrollView keeps the view above it once laid out.
     */
    private void showEditPanels(View view, MotionEvent motionEvent) {
        if (selectedView != activeView) {
            alphaLayout.setVisibility(View.VISIBLE);
            colorShow.setVisibility(View.VISIBLE);
        }

        if (view instanceof TextElementView) {
            view.getRotation();
            if (effectPanel.getVisibility() == View.GONE) {
                effectPanel.setVisibility(View.VISIBLE);
                effectPanel.startAnimation(slideOutAnimation);
                effectPanel.post(new Runnable() {
                    public void run() {
                        stickerScrollView(view);
                    }
                });
            }

            // overlayIndex is the last value from the text alpha bar; a nonzero value is copied to
            // rotationSeekBar.
            if (overlayIndex != 0) {
                rotationSeekBar.setProgress(overlayIndex);
            }
        }
        if (view instanceof StickerView && colorPickerPanel.getVisibility() == View.GONE) {
            // Concatenating with "" turns any colour type, even null, into a string, so the equals
            // check below never throws.
            String colorType = "" + ((StickerView) view).getColorType();

            // White stickers show alignPanel and hide blackColorPanel; any other colour type shows
            // blackColorPanel and hides alignPanel.
            if (colorType.equals("white")) {
                alignPanel.setVisibility(View.VISIBLE);
                blackColorPanel.setVisibility(View.GONE);
            } else {
                alignPanel.setVisibility(View.GONE);
                blackColorPanel.setVisibility(View.VISIBLE);
            }

            colorPickerPanel.setVisibility(View.VISIBLE);
            colorPickerPanel.startAnimation(slideOutAnimation);
            colorPickerPanel.post(new Runnable() {
                public void run() {
                    stickerScrollView(view);
                }
            });
        }

        if (gridLine.getVisibility() == View.VISIBLE) {
            gridLine.setVisibility(View.GONE);
        }

        // The first block may have just made alphaLayout visible. This block then plays the
        // slide-down and hides it, so after every call alphaLayout is gone.
        if (alphaLayout.getVisibility() == View.VISIBLE) {
            alphaLayout.startAnimation(slideInAnimation);
            alphaLayout.setVisibility(View.GONE);
        }
    }

    static int getFrameIndex(CreateInvitationCardActivity activity) {
        return activity.frameIndex;
    }

    static void setLoadedShadowProgress(CreateInvitationCardActivity activity, int value) {
        activity.loadedShadowProgress = value;
    }

    static String getBackgroundPath2(CreateInvitationCardActivity activity) {
        return activity.backgroundPath2;
    }

    static void setLoadedTextColor(CreateInvitationCardActivity activity, int value) {
        activity.loadedTextColor = value;
    }

    /**
     * Builds a plain card of the chosen colour. The bottom bar slides away first, then a 720 x
     * 1280 bitmap is filled with the colour and fitted to cardPreview's current size;
     * BitmapUtils.alignBitmap takes height before width. The result goes into the shared
     * AllConstants.bitmap and onto the canvas with "nonCreated", so existing texts and stickers
     * stay. Any exception is only printed and leaves the old background.
     */
    private void createBlankCard(int color) {
        if (bottomToolbar2.getVisibility() == View.VISIBLE) {
            bottomToolbar2.startAnimation(slideInAnimation);
            bottomToolbar2.setVisibility(View.GONE);
        }

        // At 4 bytes per ARGB_8888 pixel this bitmap takes 720 x 1280 x 4 = 3,686,400 bytes before
        // it is fitted.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try {
            // If cardPreview has not been laid out yet, both sizes are 0, and they are passed to
            // alignBitmap as they are.
            canvasWidth = (float) cardPreview.getWidth();
            canvasHeight = (float) cardPreview.getHeight();
            AllConstants.bitmap = BitmapUtils.alignBitmap(bitmap, (int) canvasHeight, (int) canvasWidth);
            hasImage = false;
            ratioValue = "";
            // getImagePath and getBackgroundPath2 hand these marker values to other classes, so
            // changing them changes what those readers see.
            imagePath = "1";
            backgroundPath2 = "Temp_Path";
            backgroundPath = "";
            setCanvasBitmap(AllConstants.bitmap, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void setLoadedShadowColor(CreateInvitationCardActivity activity, int value) {
        activity.loadedShadowColor = value;
    }

    /**
     * Gives every selected text the colour as its background. saveTemplate runs inside the loop,
     * so two selected texts add two undo entries for one pick.
     */
    private void applyBackgroundColor(int color) {
        int childCount = cardLayer.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = cardLayer.getChildAt(childIndex);
            if (childView instanceof TextElementView) {
                TextElementView textView = (TextElementView) childView;
                if (textView.getBorderVisibility()) {
                    // The background alpha from bgAlphaSeekBar is applied before the colour, and
                    // backgroundDrawable is reset to "0" for every matching text element.
                    textView.setBgAlpha(bgAlphaSeekBar.getProgress());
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
     * Colours every selected element. A text gets a text colour and the text picker follows; a
     * sticker gets a tint and the sticker picker follows. Each match takes its own snapshot. The
     * calls in onCreate run while cardLayer is still empty, so they change no element.
     */
    private void applyTextColor(int color) {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View childView = cardLayer.getChildAt(childIndex);
                if (childView instanceof TextElementView) {
                    TextElementView textView = (TextElementView) childView;
                    if (textView.getBorderVisibility()) {
                        textView.setTextColor(color);
                        // textColor2 tracks the text colour and textColor the sticker colour; the
                        // two fields are kept apart.
                        textColor2 = color;
                        colorPickerText.setSelectedColor(color);
                        saveTemplate();
                    }
                }
                if (childView instanceof StickerView) {
                    StickerView sticker = (StickerView) childView;
                    if (sticker.getBorderVisibility()) {
                        sticker.setColor(color);
                        textColor = color;
                        stickerColorPicker.setSelectedColor(color);
                        saveTemplate();
                    }
                }
            }
        }
    }

    static void accessApplyImageEffect(CreateInvitationCardActivity activity, String ratio, String type, Bitmap bitmap, String state) {
        activity.applyImageEffect(ratio, type, bitmap, state);
    }

    /**
     * Returns the editor to its idle look; it runs for a tap on the empty canvas area and for any
     * touch on the scroll view. The colour and effect panels slide away, drawPanel shows for a
     * textured background, and alphaLayout slides back in if hidden. Clearing the animations
     * afterwards stops a running slide from fighting the new visibility. Borders and the side
     * panel go last.
     */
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
            alphaLayout.clearAnimation();
            effectPanel.clearAnimation();
            alphaLayout.setVisibility(View.VISIBLE);
            alphaLayout.startAnimation(slideOutAnimation);
        }

        colorPickerPanel.clearAnimation();
        effectPanel.clearAnimation();

        hideBorders();
        hideSidePanel();
    }

    /**
     * Nudges every selected text and sticker one step in the named direction. Only "incrX",
     * "decX", "incrY" and "decY" move anything, and the step size is up to the element views.
     * After each child, the centre guides are recomputed for that child.
     */
    private void moveSelectedSticker(String direction) {
        int childCount = cardLayer.getChildCount();

        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = cardLayer.getChildAt(childIndex);
            if (childView instanceof TextElementView) {
                TextElementView textView = (TextElementView) childView;
                if (textView.getBorderVisibility()) {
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
                if (stickerView.getBorderVisibility()) {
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

            // A center guide is shown when the element's center lies within one pixel of the
            // parent's center
            float parentHeight = overlayLayer.getHeight();
            // Integer division halves the size first: a child at x 440 with width 201 gives 440 +
            // 100 = 540. With a 1080 px wide parent halfWidth is 540, and only a centre strictly
            // between 539 and 541 counts, so 540 alone shows the horizontal-centre guide.
            int centerX = (int) (childView.getX() + childView.getWidth() / 2);
            int centerY = (int) (childView.getY() + childView.getHeight() / 2);
            float horizontalCenter = centerX;
            float halfWidth = overlayLayer.getWidth() / 2.0f;
            boolean isHorizontallyCentered = !(horizontalCenter <= halfWidth - 1.0f) && !(horizontalCenter >= halfWidth + 1.0f);
            float verticalCenter = centerY;
            float halfHeight = parentHeight / 2.0f;
            boolean isVerticallyCentered = !(verticalCenter <= halfHeight - 1.0f) && !(verticalCenter >= halfHeight + 1.0f);
            // The guides are set once per child in child order, so the state left showing is the
            // one computed for the last child in cardLayer.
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

    static float getCanvasHeight(CreateInvitationCardActivity activity) {
        return activity.canvasHeight;
    }

    static void accessLoadBackImage(CreateInvitationCardActivity activity, String ratio, String position, String source, String state) {
        activity.loadBackImage(ratio, position, source, state);
    }

    /**
     * Sets the shadow colour of each selected text and takes one snapshot per text; stickers are
     * not touched.
     */
    private void applyTextShadowColor(int color) {
        int childCount = cardLayer.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = cardLayer.getChildAt(childIndex);
            if (childView instanceof TextElementView) {
                TextElementView textView = (TextElementView) childView;
                if (textView.getBorderVisibility()) {
                    textView.setTextShadowColor(color);
                    saveTemplate();
                }
            }
        }
    }

    static float getCanvasWidth(CreateInvitationCardActivity activity) {
        return activity.canvasWidth;
    }

    static void accessLoadBackground(CreateInvitationCardActivity activity, String ratio, String position, String source, String state) {
        activity.loadBackground(ratio, position, source, state);
    }

    /**
     * Opens the system page for this app's details, where permissions can be granted. The package
     * URI names this app, and the request code is 101.
     */
    private void openAppSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(settingsIntent, 101);
    }

    /**
     * Draws the view as it is now into a new ARGB_8888 bitmap of its own size. The view must be
     * laid out, since Bitmap.createBitmap throws for a zero width or height. The finally block
     * releases any drawing cache the view holds, even when drawing fails.
     */
    private Bitmap captureViewBitmap(View view) {
        try {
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

    static void accessShowErrorDialog(CreateInvitationCardActivity activity) {
        activity.showErrorDialog();
    }

    static SeekBar getBgAlphaBar(CreateInvitationCardActivity activity) {
        return activity.bgAlphaSeekBar;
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

    /**
     * Checks the camera and write storage permissions before the camera is opened.
     */
    private void requestCapturePermissions() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    // The rationale step just continues, so the system request is shown again
                    // without an extra explanation screen; the other permission checks below do
                    // the same.
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // Both checks run independently. If every permission is granted the camera
                        // opens. If any is permanently denied, accessShowPermissionDialog is called
                        // whether or not the other branch ran.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            launchCamera();
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            accessShowPermissionDialog(CreateInvitationCardActivity.this);
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            // A Dexter error only shows a short toast; nothing is opened.
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    static SeekBar getShadowBar(CreateInvitationCardActivity activity) {
        return activity.shadowBar;
    }

    static void accessSaveImageToGallery(CreateInvitationCardActivity activity, boolean value) {
        activity.saveImageToGallery(value);
    }

    /**
     * Asks for the same two permissions and, when both are granted, opens the gallery chooser with
     * request 809. Its result is cropped locked to the card ratio.
     */
    private void requestGalleryPermissions() {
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
                            accessShowPermissionDialog(CreateInvitationCardActivity.this);
                        }
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            public void onError(DexterError dexterError) {
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    static int getDefaultRadius(CreateInvitationCardActivity activity) {
        return activity.defaultRadius;
    }

    static void accessSaveTemplate(CreateInvitationCardActivity activity) {
        activity.saveTemplate();
    }

    /**
     * Same permission check, then pickImage with request 807. Its result goes through a free crop
     * and becomes a sticker or the background, depending on isAspectCropping.
     */
    private void requestSavePermissions() {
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
                            accessShowPermissionDialog(CreateInvitationCardActivity.this);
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

    static void accessSaveTemplateComponents(CreateInvitationCardActivity activity, long templateRowId, CardTemplate template) {
        activity.saveTemplateComponents(templateRowId, template);
    }

    private void requestStoragePermissions() {
        // Read and write storage are requested here. A full grant goes through
        // accessSaveImageToGallery with true.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }

                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            accessSaveImageToGallery(CreateInvitationCardActivity.this, true);
                        }
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            accessShowPermissionDialog(CreateInvitationCardActivity.this);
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

    private RelativeLayout editorLayout;
    private ImageView templateImage;
    private RelativeLayout textPanel;
    private Typeface typeface;
    private TextView headerTitle;
    private TextView backgroundLabel;
    private TextView stickerLabel;
    private TextView textLabel;
    private TextView overlayLabel;
    private int colorIndex;
    private TextView effectLabel;
    private int outColor;
    private LinearLayout backgroundButton;
    private LinearLayout stickerButton;
    private LinearLayout textButton;
    private LinearLayout overlayButton;
    private LinearLayout colorButton;
    private LinearLayout fontButton;
    private LinearLayout shadowButton;
    private LinearLayout opacityButton;
    private LinearLayout alignButton;
    private LinearLayout spacingButton;
    private LinearLayout sizeButton;
    private LinearLayout rotateButton;
    private LinearLayout flipButton;
    private String colorType;
    private LinearLayout duplicateButton;
    private SeekBar textSizeBar;
    private String tempColor;
    private LinearLayout layersButton;
    private String profileType;
    private String ratio;
    private RelativeLayout whiteColorPanel;
    private SeekBar stickerOpacityBar;
    private LinearLayout editButton;
    private RelativeLayout stickerColorPanel;
    /**
     * Components of the card being built, keyed by their ORDER. Texts and stickers share one key
     * space, so a sticker with the same order as a text replaces it when the map is filled. The
     * loaders sort the keys to add the views in that order.
     */
    private HashMap<Integer, Object> componentMap;
    /**
     * False while a StickerLoadTask is still restoring a sticker file. The progress dialog is
     * dismissed only once it is true.
     */
    private boolean ready = true;
    private boolean addingText = false;
    private int seekValue = 90;
    private int rotationValue = 0;
    private int shadowRadius = 0;
    private int textureResId = 0;
    private int blurValue = 0;
    private String loadedBgDrawable = "0";
    private String frameName = "";
    private String tempPath = "";
    private boolean locked;
    private float canvasScale;
    /**
     * Id counter for snapshots in saveTemplate. It only grows, also across undo and redo.
     */
    int historyIndex;

    /**
     * Saves the captured card as a PNG or JPEG in DCIM. Once the progress dialog closes, it stores
     * the card as a USER template and opens the share screen. The file work runs on a new thread,
     * and the dialog's dismissal hands control back to the main thread through the listener set at
     * the end.
     */
    private void saveImageToGallery(boolean asPng) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                try {
                    // The folder is "InvitationCard Maker" under the public DCIM folder; mkdirs
                    // runs only when it is missing.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/InvitationCard Maker");
                    if (file.exists() || file.mkdirs()) {
                        // For a time of 123 ms and asPng true, the name is "Photo_123.png".
                        String fileName = "Photo_" + System.currentTimeMillis() + (asPng ? ".png" : ".jpg");
                        setOutputPath(CreateInvitationCardActivity.this, file.getPath() + File.separator + fileName);
                        File outputFile = new File(getOutputPath(CreateInvitationCardActivity.this));
                        try {
                            if (!outputFile.exists()) {
                                outputFile.createNewFile();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                            // The snapshot from captureCard is drawn over white, so transparent
                            // pixels come out white, which matters for JPEG since it has no alpha
                            // channel. A null snapshot throws here, the catch below prints it, and
                            // imageSaved keeps its old value.
                            Bitmap cardBitmap = getCardSnapshot(CreateInvitationCardActivity.this);
                            Bitmap createBitmap = Bitmap.createBitmap(cardBitmap.getWidth(), cardBitmap.getHeight(), cardBitmap.getConfig());
                            Canvas canvas = new Canvas(createBitmap);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(getCardSnapshot(CreateInvitationCardActivity.this), 0.0f, 0.0f, null);
                            // compress returns whether the bitmap was written, and that result
                            // decides, in the dismiss listener, between the share screen and the
                            // memory error dialog. Quality 100 is the highest setting, and PNG
                            // ignores it.
                            setImageSaved(CreateInvitationCardActivity.this, createBitmap.compress(asPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fileOutputStream));
                            createBitmap.recycle();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            setSaved(CreateInvitationCardActivity.this, true);
                            // The media scanner and the scan broadcast make the new file show up
                            // in gallery apps; the scan callback does nothing.
                            MediaScannerConnection.scanFile(CreateInvitationCardActivity.this, new String[]{outputFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            CreateInvitationCardActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProvider.getUriForFile(CreateInvitationCardActivity.this, getApplicationContext().getPackageName() + ".provider", outputFile)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The pause keeps the dialog up for about a second before dismiss, which
                        // Dialog allows from any thread.
                        Thread.sleep(1000);
                        progressDialog.dismiss();
                        return;
                    }
                    // Reached only when the folder neither exists nor can be created. The toast is
                    // shown on the main thread, and the dialog is closed so the screen is usable.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
                        }
                    });
                    progressDialog.dismiss();
                } catch (Exception e2) {
                }
            }
        }).start();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a successful write continues to the template save; otherwise the memory
                // error dialog below is shown.
                if (isImageSaved(CreateInvitationCardActivity.this)) {
                    // overlayLayer's drawing cache is copied while enabled, and that copy is the
                    // source of the template thumbnail.
                    getOverlayLayer(CreateInvitationCardActivity.this).setDrawingCacheEnabled(true);
                    Bitmap createBitmap = Bitmap.createBitmap(getOverlayLayer(CreateInvitationCardActivity.this).getDrawingCache());
                    getOverlayLayer(CreateInvitationCardActivity.this).setDrawingCacheEnabled(false);
                    CardTemplate cardTemplate = null;
                    // Store the saved card as a user template with a thumbnail
                    try {
                        // Both calls store the path returned for backgroundBitmap, so tempPath
                        // ends up holding it whatever the ratio is.
                        if (getRatio(CreateInvitationCardActivity.this).equals("")) {
                            setTemplatePath(CreateInvitationCardActivity.this, AllConstants.saveBackgroundBitmap(backgroundBitmap));
                        }
                        setTemplatePath(CreateInvitationCardActivity.this, AllConstants.saveBackgroundBitmap(backgroundBitmap));
                        // The thumbnail is a third of the canvas on each side: a 1080 x 1620
                        // canvas gives 360 x 540.
                        String saveBitmapObject = AllConstants.saveBitmapObject(CreateInvitationCardActivity.instance, BitmapUtils.scaleBitmap(createBitmap, (int) getCanvasWidth(CreateInvitationCardActivity.this) / 3, (int) getCanvasHeight(CreateInvitationCardActivity.this) / 3));
                        if (saveBitmapObject != null) {
                            TemplateInfo templateInfo = new TemplateInfo();
                            templateInfo.setTHUMB_URI(saveBitmapObject);
                            templateInfo.setFRAME_NAME(getFrameName(CreateInvitationCardActivity.this));
                            templateInfo.setRATIO(getRatio(CreateInvitationCardActivity.this));
                            templateInfo.setPROFILE_TYPE(getProfileType(CreateInvitationCardActivity.this));
                            templateInfo.setSEEK_VALUE(String.valueOf(getSeekValue(CreateInvitationCardActivity.this)));
                            // Type "USER" is what onCreate asks CardTemplate.getTemplates for and
                            // what BackgroundLoadTask checks before loading, so these rows can be
                            // opened again.
                            templateInfo.setTYPE("USER");
                            templateInfo.setTEMP_PATH(getTempPath(CreateInvitationCardActivity.this));
                            templateInfo.setTEMPCOLOR(getTempColor(CreateInvitationCardActivity.this));
                            templateInfo.setOVERLAY_NAME(getOverlayName(CreateInvitationCardActivity.this));
                            templateInfo.setOVERLAY_OPACITY(getOverlayOpacityBar(CreateInvitationCardActivity.this).getProgress());
                            templateInfo.setOVERLAY_BLUR(getOverlayBlurBar(CreateInvitationCardActivity.this).getProgress());
                            cardTemplate = CardTemplate.getInstance(getApplicationContext());
                            // insertTemplate's return value is used as the template row id for
                            // every text and sticker row of this card.
                            accessSaveTemplateComponents(CreateInvitationCardActivity.this, cardTemplate.insertTemplate(templateInfo), cardTemplate);
                            setSaved(CreateInvitationCardActivity.this, true);
                        }
                        if (cardTemplate != null) {
                            cardTemplate.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cardTemplate != null) {
                            cardTemplate.close();
                        }
                    } catch (Throwable th) {
                        if (cardTemplate != null) {
                            cardTemplate.close();
                        }
                    }
                    // The share screen gets the saved file path as "uri". When the interstitial
                    // manager and its container exist, the ad manager is handed the intent instead
                    // of it being started here.
                    Intent intent = new Intent(CreateInvitationCardActivity.this, ShareImageActivity.class);
                    intent.putExtra("uri", getOutputPath(CreateInvitationCardActivity.this));
                    intent.putExtra("way", "Poster");
                    if (adLoader != null && adContainer != null) {
                        adLoader.showInterstitial(intent);
                    } else {
                        startActivity(intent);
                    }
                    return;
                }
                new AlertDialog.Builder(CreateInvitationCardActivity.this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AllConstants.getSpannableString(CreateInvitationCardActivity.this, Typeface.DEFAULT, R.string.memoryerror)).setPositiveButton(AllConstants.getSpannableString(CreateInvitationCardActivity.this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    static int getSelectedColorIndex(CreateInvitationCardActivity activity) {
        return activity.selectedColorIndex;
    }

    static void accessApplyBackgroundDrawable(CreateInvitationCardActivity activity, String name) {
        activity.applyBackgroundDrawable(name);
    }

    // Adds a snapshot of the current card to the undo/redo history
    private void saveTemplate() {
        try {
            // The index is incremented before use, so starting from 0 the first snapshot gets id
            // 1. undoList must already exist when this runs.
            historyIndex++;
            TemplateInfo templateInfo = new TemplateInfo();
            templateInfo.setTHUMB_URI("");
            templateInfo.setTEMPLATE_ID(historyIndex);
            templateInfo.setFRAME_NAME(frameName);
            templateInfo.setRATIO(ratio);
            templateInfo.setPROFILE_TYPE(profileType);
            templateInfo.setSEEK_VALUE(String.valueOf(seekValue));
            templateInfo.setTYPE("USER");
            templateInfo.setTEMP_PATH(tempPath);
            templateInfo.setTEMPCOLOR(tempColor);
            templateInfo.setOVERLAY_NAME(overlayName);
            templateInfo.setOVERLAY_OPACITY(seek.getProgress());
            templateInfo.setOVERLAY_BLUR(blurSeekBar.getProgress());
            // Every child is recorded with its index as ORDER, so sorting by order on reload
            // restores the stacking. Each child that is not a TextElementView is cast to
            // StickerView; any other kind throws, and the catch drops the whole snapshot.
            ArrayList<TextInfo> arrayList = new ArrayList<>();
            ArrayList<ElementInfo> arrayList2 = new ArrayList<>();
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = cardLayer.getChildAt(i);
                if (childAt instanceof TextElementView) {
                    TextInfo textInfo = ((TextElementView) childAt).getTextInfo();
                    // Elements carry templateId, the card's id, while the snapshot itself carries
                    // historyIndex.
                    textInfo.setTEMPLATE_ID(templateId);
                    textInfo.setORDER(i);
                    textInfo.setTYPE("TEXT");
                    arrayList.add(textInfo);
                } else {
                    ElementInfo componentInfoUR = ((StickerView) cardLayer.getChildAt(i)).getComponentInfo();
                    componentInfoUR.setTEMPLATE_ID(templateId);
                    componentInfoUR.setTYPE("STICKER");
                    componentInfoUR.setORDER(i);
                    arrayList2.add(componentInfoUR);
                }
            }
            templateInfo.setTextInfoArrayList(arrayList);
            templateInfo.setElementInfoArrayList(arrayList2);
            // The new snapshot becomes the last entry, which undo treats as the state now on
            // screen. updateUndoRedoIcons enables undo once two entries exist.
            undoList.add(templateInfo);
            updateUndoRedoIcons();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
        }
    }

    static ArrayList<Sticker_info> getStickerInfoList(CreateInvitationCardActivity activity) {
        return activity.stickerInfoList;
    }

    static void accessApplyTextFont(CreateInvitationCardActivity activity, String name) {
        activity.applyTextFont(name);
    }

    static HashMap<Integer, Object> getComponentMap(CreateInvitationCardActivity activity) {
        return activity.componentMap;
    }

    static void accessShowPermissionDialog(CreateInvitationCardActivity activity) {
        activity.showPermissionDialog();
    }

    // Writes every text and sticker on the card to the database under the given template id
    private void saveTemplateComponents(long templateRowId, CardTemplate cardTemplate) {
        int childCount = cardLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = cardLayer.getChildAt(i);
            if (childAt instanceof TextElementView) {
                TextInfo textInfo = ((TextElementView) childAt).getTextInfo();
                textInfo.setTEMPLATE_ID((int) templateRowId);
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                cardTemplate.insertTextInfo(textInfo);
            } else {
                // Stickers are written by saveStickerInfo, which reads the child at the same index
                // again and stores it under this template row id.
                saveStickerInfo(templateRowId, i, 8072, cardTemplate);
            }
        }
    }

    static String getTempPath(CreateInvitationCardActivity activity) {
        return activity.tempPath;
    }

    static void accessCreateBlankCard(CreateInvitationCardActivity activity, int color) {
        activity.createBlankCard(color);
    }

    static int getTemplateId(CreateInvitationCardActivity activity) {
        return activity.templateId;
    }

    static void accessApplyBackgroundColor(CreateInvitationCardActivity activity, int color) {
        activity.applyBackgroundColor(color);
    }

    static List<TemplateInfo> getTemplateList(CreateInvitationCardActivity activity) {
        return activity.templateList;
    }

    static void accessApplyTextColor(CreateInvitationCardActivity activity, int color) {
        activity.applyTextColor(color);
    }

    static ArrayList<Text_info> getTextInfoList(CreateInvitationCardActivity activity) {
        return activity.textInfoList;
    }

    static void accessMoveSelectedSticker(CreateInvitationCardActivity activity, String name) {
        activity.moveSelectedSticker(name);
    }

    static SeekBar getStickerOpacityBar(CreateInvitationCardActivity activity) {
        return activity.stickerOpacityBar;
    }

    static void accessApplyTextShadowColor(CreateInvitationCardActivity activity, int color) {
        activity.applyTextShadowColor(color);
    }

    static float getCanvasScale(CreateInvitationCardActivity activity) {
        return activity.canvasScale;
    }

    /**
     * Places a bitmap as the card background and makes the canvas exactly its size: a 720 x 1280
     * bitmap sets overlayLayer's layout size to 720 x 1280 px and canvasWidth and canvasHeight to
     * the same. Only the state "created" starts ReloadTask, which clears cardLayer and loads the
     * template's elements; any other state keeps the elements.
     */
    private void setCanvasBitmap(Bitmap bitmap, String state) {
        overlayLayer.getLayoutParams().width = bitmap.getWidth();
        overlayLayer.getLayoutParams().height = bitmap.getHeight();
        overlayLayer.postInvalidate();
        overlayLayer.requestLayout();
        cardPreview.setImageBitmap(bitmap);
        backgroundBitmap = bitmap;
        setCanvasSize(bitmap.getWidth(), bitmap.getHeight());
        if (state.equals("created")) {
            new ReloadTask(this, null, templateImage).execute(new String[]{""});
        }
    }

    static void setReady(CreateInvitationCardActivity activity, boolean ready) {
        activity.ready = ready;
    }

    static void setRotationValue(CreateInvitationCardActivity activity, int value) {
        activity.rotationValue = value;
    }

    /**
     * Adds a new selected sticker centred on the canvas. colorType must already be set, and both
     * callers set "colored"; it chooses which colour panel shows.
     */
    private void addSticker(String resId, String stickerPath, Bitmap bitmap) {
        if (stickerPanel.getVisibility() == View.GONE) {
            stickerPanel.setVisibility(View.VISIBLE);
            stickerPanel.startAnimation(slideOutAnimation);
        }
        if (colorType.equals("white")) {
            whiteColorPanel.setVisibility(View.VISIBLE);
            stickerColorPanel.setVisibility(View.GONE);
        } else {
            whiteColorPanel.setVisibility(View.GONE);
            stickerColorPanel.setVisibility(View.VISIBLE);
        }
        // Borders are cleared before the hue bar is reset, so that reset, which fires
        // onProgressChanged, reaches no previously selected sticker, and the new sticker records
        // hue 1.
        hideBorders();
        hueSeekBar.setProgress(1);
        ElementInfo elementInfo = new ElementInfo();
        // A 140 dp square centred on overlayLayer. Where dpToPx(70) is 210 and the layer is 1080 x
        // 1620, POS_X is 540 - 210 = 330, POS_Y is 810 - 210 = 600 and each side is 420.
        elementInfo.setPOS_X(overlayLayer.getWidth() / 2 - BitmapUtils.dpToPx(this, 70.0f));
        elementInfo.setPOS_Y(overlayLayer.getHeight() / 2 - BitmapUtils.dpToPx(this, 70.0f));
        elementInfo.setWIDTH(BitmapUtils.dpToPx(this, 140.0f));
        elementInfo.setHEIGHT(BitmapUtils.dpToPx(this, 140.0f));
        elementInfo.setROTATION(0.0f);
        elementInfo.setRES_ID(resId);
        elementInfo.setBITMAP(bitmap);
        elementInfo.setCOLORTYPE(colorType);
        elementInfo.setTYPE("STICKER");
        elementInfo.setSTC_OPACITY(255);
        elementInfo.setSTC_COLOR(0);
        elementInfo.setSTKR_PATH(stickerPath);
        elementInfo.setSTC_HUE(hueSeekBar.getProgress());
        elementInfo.setFIELD_ONE(1);
        elementInfo.setFIELD_TWO("0,0");
        StickerView stickerView = new StickerView(this);
        stickerView.setImageSize(canvasWidth, canvasHeight);
        stickerView.setParentSize(overlayLayer.getWidth(), overlayLayer.getHeight());
        stickerView.setFromAddText(true);
        stickerView.setComponentInfo(elementInfo);
        stickerView.setId(IdGenerator.generateId());
        // The view is added before its listener and border are set; turning the border on makes it
        // the selected element.
        cardLayer.addView(stickerView);
        stickerView.setStickerListener(this);
        stickerView.setBorderVisibility(true);
    }

    static void setColorIndex(CreateInvitationCardActivity activity, int index) {
        activity.colorIndex = index;
    }

    static void setLoadedBgDrawable(CreateInvitationCardActivity activity, String loadedBgDrawable) {
        activity.loadedBgDrawable = loadedBgDrawable;
    }

    /**
     * Tiles texture resId over backgroundBitmap using the tile setting from seekTails; resId 0
     * means no texture and leaves the background as it is. applyBackgroundBitmap is used, so
     * canvasWidth, canvasHeight and the elements are not touched.
     */
    private void applyTexture(int resId) {
        if (resId != 0) {
            applyBackgroundBitmap(AllConstants.getTiledBitmap(this, resId, backgroundBitmap, seekTails));
        }
    }

    /**
     * Shows the overlay drawable resId in transImg on top of the card, making overlayLayer and
     * transImg visible first.
     */
    private void setOverlayImage(int resId) {
        overlayLayer.setVisibility(View.VISIBLE);
        transImg.setVisibility(View.VISIBLE);
        try {
            transImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Retry with a downsampled bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the drawable's size into options, without building a
            // bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, options);
            BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            // The sample size targets the shorter side of overlayLayer, so the retry decodes no
            // larger than the visible area needs.
            sampledOptions.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight,
                    overlayLayer.getWidth() < overlayLayer.getHeight() ? overlayLayer.getWidth() : overlayLayer.getHeight());
            options.inJustDecodeBounds = false;
            transImg.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId, sampledOptions));
        }
    }

    static void setImageSaved(CreateInvitationCardActivity activity, boolean saved) {
        activity.imageSaved = saved;
    }

    /**
     * Scales a loaded bitmap to the canvas size and places it. Type "Texture" tiles textureResId
     * over it, the same way in both states; the state only decides whether setCanvasBitmap gets
     * "created", which reloads the elements, or "nonCreated", which keeps them. For example, state
     * "created" with type "Background" places an untiled bitmap and reloads.
     */
    private void applyImageEffect(String ratio, String type, Bitmap bitmap, String state) {
        Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap, (int) canvasWidth, (int) canvasHeight);
        String newState = "created";
        boolean isCreated = state.equals("created");
        boolean isTexture = type.equals("Texture");
        if (isCreated) {
            if (isTexture) {
                scaleBitmap = AllConstants.getTiledBitmap(this, textureResId, scaleBitmap, seekTails);
            }
        } else {
            newState = "nonCreated";
            if (isTexture) {
                scaleBitmap = AllConstants.getTiledBitmap(this, textureResId, scaleBitmap, seekTails);
            }
        }
        setCanvasBitmap(scaleBitmap, newState);
    }

    /**
     * Hides the border of every selected text, so texts are deselected while stickers keep their
     * selection.
     */
    private void clearTextBorders() {
        RelativeLayout layer = CreateInvitationCardActivity.cardLayer;
        if (layer != null) {
            int childCount = layer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = CreateInvitationCardActivity.cardLayer.getChildAt(i);
                if (childAt instanceof TextElementView) {
                    TextElementView textElementView = (TextElementView) childAt;
                    if (textElementView.getBorderVisibility()) {
                        textElementView.setBorderVisibility(false);
                    }
                }
            }
        }
    }

    static boolean isReady(CreateInvitationCardActivity activity) {
        return activity.ready;
    }

    static void setLocked(CreateInvitationCardActivity activity, boolean locked) {
        activity.locked = locked;
    }


    TextBackgroundAdapter textAdapter;
    private RelativeLayout layoutShadow2;
    private String lastSelectedText;
    private ImageView btnShadowTabChange;
    private ImageView imageThumbSix;
    private int fontSizeIndex;
    private TextView txtEffectText;
    private int shadowIndex;
    private TextView txtFilterText;
    private TextView txtTextControls;
    private LinearLayout llText;
    private LinearLayout llSticker;
    private LinearLayout llSave;
    private LinearLayout llEffect;
    private LinearLayout layoutEffectView;
    RelativeLayout backgroundContainer;
    private SeekBar alphaSeekBar2;
    private SeekBar alphaSeekBar3;
    private SeekBar seekBarRotation;
    private LinearLayout gridPanel;
    private String fontName3 = "";
    private String backImagePath2 = "";
    int pageIndex2;

    /**
     * Raises the vertical shadow offset of the selected texts by 4 per tap, through lastPanelId.
     * selectView resets it to 0, so three taps give 12.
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

    static Animation getSlideOutAnimation(CreateInvitationCardActivity activity) {
        return activity.slideOutAnimation;
    }

    static void setProgressDialog(CreateInvitationCardActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    /**
     * Opens the text dialog for each selected text, with isAddingText set so the dialog edits
     * instead of adding. With two texts selected, two dialogs open, one on top of the other.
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

                        layEffects.setVisibility(View.GONE);
                        colorPickerPanel.setVisibility(View.GONE);
                        effectPanel.setVisibility(View.GONE);

                        showAddTextDialog(textInfo);
                    }
                }
            }
        }
    }

    /**
     * Calls refreshText on each selected text so it redraws with its current settings;
     * drawSelectedBorders, invalidateSelectedBorders and refreshSelectedTexts do the same.
     */
    private void refreshSelectedViews() {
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

    static Bitmap getCardSnapshot(CreateInvitationCardActivity activity) {
        return activity.cardSnapshot;
    }

    static void setSnapEnabled(CreateInvitationCardActivity activity, boolean enabled) {
        activity.isSnapEnabled = enabled;
    }

    /**
     * Hides imagePanel first, then loads only if the file at the backImagePath field exists; the
     * ratio and source arguments are not checked here. With no file, the panel stays hidden and
     * accessApplyImageEffect is never called.
     */
    private void loadBackImage(final String ratio, String position, final String source, final String tag) {

        imagePanel.setVisibility(View.GONE);
        if (new File(backImagePath).exists()) {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .apply(new RequestOptions().skipMemoryCache(true))
                    .load(backImagePath)
                    .apply(new RequestOptions().override(canvasWidth > canvasHeight ? (int) canvasWidth : (int) canvasHeight))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            // The loaded bitmap goes to accessApplyImageEffect with the original
                            // ratio, source and tag; the callback does not set backgroundBitmap,
                            // unlike the one in loadBackground.
                            accessApplyImageEffect(CreateInvitationCardActivity.this, ratio, source, resource, tag);
                        }
                    });
        }
    }

    private void clearSelectedBorders() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.setBorderVisibility(false);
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

    /**
     * Loads the card background. When backgroundPath2 names an existing file, it is decoded at
     * once, bounded by the canvas's larger side, and passed on with source as its type; an
     * IOException is only printed. Otherwise source itself is fetched through Glide.
     */
    private void loadBackground(final String ratio, final String position, final String source, final String tag) {

        imagePanel.setVisibility(View.GONE);
        if (new File(backgroundPath2).exists()) {

            try {
                // A 1080 x 1620 canvas gives a bound of 1620.
                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(Uri.parse(backgroundPath2), this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight));
                applyImageEffect(ratio, source, bitmap, tag);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            try {
                // Without the local file, source is loaded through Glide with the same larger-side
                // bound. The catch below covers only building the request; anything thrown later
                // inside the callback is not caught here.
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .apply(new RequestOptions().skipMemoryCache(true))
                        .load(source)
                        .apply(new RequestOptions().override(canvasWidth > canvasHeight ?
                                (int) canvasWidth : (int) canvasHeight))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                // backgroundBitmap is stored before accessApplyImageEffect runs, so
                                // code reached from accessApplyImageEffect already sees the new
                                // bitmap. This branch always passes "Background" in place of
                                // source.
                                backgroundBitmap = resource;
                                accessApplyImageEffect(CreateInvitationCardActivity.this, ratio, "Background", resource, tag);
                            }
                        });
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        }

    }

    /**
     * Shows a bitmap as the background and resizes overlayLayer to it, like setCanvasBitmap, but
     * leaves canvasWidth, canvasHeight and the elements alone.
     */
    private void applyBackgroundBitmap(Bitmap bitmap) {
        overlayLayer.getLayoutParams().width = bitmap.getWidth();
        overlayLayer.getLayoutParams().height = bitmap.getHeight();
        overlayLayer.postInvalidate();
        overlayLayer.requestLayout();
        cardPreview.setImageBitmap(bitmap);
        backgroundBitmap = bitmap;

    }

    static RelativeLayout getContentLayout(CreateInvitationCardActivity activity) {
        return activity.contentLayout;
    }

    static void setLastSelectedText(CreateInvitationCardActivity activity, String text) {
        activity.lastSelectedText = text;
    }

    /**
     * Tells the user that a template sticker file is missing. OK finishes the editor; Continue
     * only closes the dialog and keeps the card as loaded. The loaders call it through
     * accessShowErrorDialog and then clear editable, so later missing files do not show it again.
     */
    private void showErrorDialog() {
        Dialog errorDialog = new Dialog(this, R.style.ThemeWithCorners);

        // The feature has to be requested before setContentView, or the dialog throws.
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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

    private void drawSelectedBorders() {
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

    static boolean hasUnsavedChanges(CreateInvitationCardActivity activity) {
        return activity.hasUnsavedChanges;
    }

    static void setTemplateOverlayName(CreateInvitationCardActivity activity, String name) {
        activity.templateOverlayName = name;
    }

    // Empty listeners make these views consume clicks.
    private void disableControlClicks() {
        layEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        colorShow.setOnClickListener(new View.OnClickListener() {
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
        textAlphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        shadowSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rotationSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bgAlphaSeekBar.setOnClickListener(new View.OnClickListener() {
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

    private void invalidateSelectedBorders() {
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

    static ProgressDialog getProgressDialog(CreateInvitationCardActivity activity) {
        return activity.progressDialog;
    }

    static void setFontName3(CreateInvitationCardActivity activity, String name) {
        activity.fontName3 = name;
    }

    /**
     * Binds the text tab labels, the shadow and effect views and the bottom menu rows, and sets up
     * the back button and the shadow tab switch. onCreate runs it after initViews.
     */
    private void bindViews() {
        backButton = findViewById(R.id.btn_bck1);
        // btn_bck1 is handled in onClick, which smoothly scrolls scrollView to y = colorIndex.
        backButton.setOnClickListener(this);
        txtTextControls = findViewById(R.id.txt_text_controls);
        txtFontsControl = findViewById(R.id.txt_fonts_control);
        fontLabel = findViewById(R.id.txt_fonts_Style);
        txtFontsSpacing = findViewById(R.id.txt_fonts_Spacing);
        txtFontsCurve = findViewById(R.id.txt_fonts_curve);
        colorLabel = findViewById(R.id.txt_colors_control);
        txtShadowControl = findViewById(R.id.txt_shadow_control);
        txtBgControl = findViewById(R.id.txt_bg_control);
        ImageView controlColorImage = findViewById(R.id.btnEditControlColor);
        ImageView controlShadowColorImage = findViewById(R.id.btnEditControlShadowColor);
        ImageView controlBgImage = findViewById(R.id.btnEditControlBg);
        ImageView controlShadowLeft = findViewById(R.id.btnShadowLeft);
        ImageView controlShadowRight = findViewById(R.id.btnShadowRight);
        ImageView controlShadowTop = findViewById(R.id.btnShadowTop);
        ImageView controlShadowBottom = findViewById(R.id.btnShadowBottom);
        txtEffectText = findViewById(R.id.txtEffectText);
        txtFilterText = findViewById(R.id.txtFilterText);
        layoutEffectView = findViewById(R.id.layoutEffectView);
        layoutFilterView = findViewById(R.id.layoutFilterView);
        btnShadowTabChange = findViewById(R.id.btnShadowTabChange);
        layoutShadow1 = findViewById(R.id.layoutShadow1);
        layoutShadow2 = findViewById(R.id.layoutShadow2);
        llText = findViewById(R.id.ll_text);
        llSticker = findViewById(R.id.ll_sticker);
        llSave = findViewById(R.id.ll_save);
        llEffect = findViewById(R.id.ll_effect);
        llBg = findViewById(R.id.ll_bg);

        btnShadowTabChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // baseAlpha flips between 0 and 1 and picks which shadow layout shows. From 0 a
                // tap sets 1 and shows layoutShadow1; the next tap sets 0 and shows layoutShadow2.
                if (getBaseAlpha(CreateInvitationCardActivity.this) == 0) {
                    setBaseAlpha(CreateInvitationCardActivity.this, 1);
                    getLayoutShadow1(CreateInvitationCardActivity.this).setVisibility(View.VISIBLE);
                    getLayoutShadow2(CreateInvitationCardActivity.this).setVisibility(View.GONE);
                } else if (getBaseAlpha(CreateInvitationCardActivity.this) == 1) {

                    setBaseAlpha(CreateInvitationCardActivity.this, 0);
                    getLayoutShadow2(CreateInvitationCardActivity.this).setVisibility(View.VISIBLE);
                    getLayoutShadow1(CreateInvitationCardActivity.this).setVisibility(View.GONE);

                }
            }
        });

    }

    /**
     * Moves the horizontal shadow offset of the selected texts by -4; with gridOpacity at 8, one
     * tap gives 4.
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
     * Pushes the stored letterSpacing to every selected text; the field must already hold the
     * value to apply.
     */
    private void applyLetterSpacing() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.setLetterSpacing(letterSpacing);
                    }
                }
            }
        }
    }

    static boolean isAddingText(CreateInvitationCardActivity activity) {
        return activity.isAddingText;
    }


    /**
     * Same as applyLetterSpacing, for lineSpacing.
     */
    private void applyLineSpacing() {
        if (cardLayer != null) {
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View currentChild = cardLayer.getChildAt(i);
                if (currentChild instanceof TextElementView) {
                    TextElementView textView = (TextElementView) currentChild;
                    if (textView.getBorderVisibility()) {
                        textView.setLineSpacing(lineSpacing);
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

    static String getTemplateOverlayName(CreateInvitationCardActivity activity) {
        return activity.templateOverlayName;
    }

    static void setBackImagePath2(CreateInvitationCardActivity activity, String path) {
        activity.backImagePath2 = path;
    }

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
     * Moves the horizontal shadow offset by +4, the opposite of decreaseHorizontalShadow; from 0,
     * three taps give 12.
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


    static void setBackgroundPath2(CreateInvitationCardActivity activity, String path) {
        activity.backgroundPath2 = path;
    }

    private RelativeLayout overlayLayout;
    private float baseRotation;
    private ImageView headerIcon;
    private String backgroundType;
    private RelativeLayout frameLayout;

    /**
     * Handles a finished UCrop. It hides bottomToolbar2, closes a fragment on the back stack and
     * uses the crop file; a null output does nothing more. With isAspectCropping set the crop
     * becomes the background, otherwise it becomes a coloured sticker.
     */
    private void handleCropResult(Intent data) {
        bottomToolbar2.setVisibility(View.GONE);
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {

            getSupportFragmentManager().popBackStack();
        }

        Uri resultUri = UCrop.getOutput(data);

        if (resultUri != null)
        {

            if (isAspectCropping)

            {

                // The value is set to "no" and tested at once, so this block always runs here and
                // resets the same marker fields as createBlankCard.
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
                        Bitmap selectedImage = BitmapUtils.decodeScaledBitmap(resultUri, CreateInvitationCardActivity.this, (int) (canvasWidth > canvasHeight ? canvasWidth : canvasHeight));

                        // The type passed is "Temp_Path", not "Texture", so nothing is tiled, and
                        // "nonCreated" keeps the current elements.
                        applyImageEffect(ratioValue, backgroundPath2, selectedImage, "nonCreated");
                    }

                    catch (IOException e) {

                        e.printStackTrace();

                    }

                }

            }

            else

            {

                // For a sticker the image panel slides away first, and the sticker then points at
                // the crop file in the cache folder.
                if (imagePanel.getVisibility() == View.VISIBLE) {

                    imagePanel.startAnimation(slideInAnimation);

                    imagePanel.setVisibility(View.GONE);

                }

                colorType = "colored";

                addSticker("", resultUri.getPath(), null);

            }

        }

    }

    /**
     * Sets the named drawable as the background of every selected text, with the alpha from
     * bgAlphaSeekBar, and writes the name into the text's TextInfo. The last handled text's
     * drawable and alpha are kept in backgroundDrawable and activeIndex. No snapshot is taken
     * here, unlike in the colour setters.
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
                        elementView.setBgAlpha(bgAlphaSeekBar.getProgress());

                        TextInfo textInfo = ((TextElementView) cardLayer.getChildAt(index)).getTextInfo();
                        textInfo.setBG_DRAWABLE(backgroundId);
                        backgroundDrawable = elementView.getBgDrawable();
                        activeIndex = bgAlphaSeekBar.getProgress();

                    }
                }
            }
        }
    }

    static float getBaseScale(CreateInvitationCardActivity activity) {
        return activity.baseScale;
    }

    static void setRatio(CreateInvitationCardActivity activity, String selectedRatio) {
        activity.ratioValue = selectedRatio;
    }

    /**
     * Hides alphaLayout and plays the slide-down on colorPickerPanel, whose visibility is left as
     * it is, then moves the scroll view for the active element after layout.
     */
    private void hideStickerPanel() {

        this.headerIcon.animate().setDuration(500L).start();

        this.alphaLayout.setVisibility(View.GONE);
        this.colorPickerPanel.startAnimation(slideInAnimation);
        this.colorPickerPanel.requestLayout();
        this.colorPickerPanel.postInvalidate();
        this.colorPickerPanel.post(new Runnable() {
            @Override
            public void run() {
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                activity.stickerScrollView(CreateInvitationCardActivity.getActiveView(activity));
            }
        });
    }

    /**
     * Stores the font name and applies it to each selected text, with one snapshot per text.
     */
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
                        saveTemplate();
                    }
                }
            }
        }
    }

    static RelativeLayout getEffectPanel(CreateInvitationCardActivity activity) {
        return activity.effectPanel;
    }

    static void setBaseRotation(CreateInvitationCardActivity activity, float rotation) {
        activity.baseRotation = rotation;
    }

    /**
     * Slides the side controls panel left by its own left offset over 200 ms and hides it after
     * the same 200 ms, so it disappears only when the slide ends; the toggle button then shows. A
     * panel that is already hidden is left alone.
     */
    private void hideSidePanel() {
        if (controlsPanel.getVisibility() == View.VISIBLE) {
            controlsPanel.animate().translationX((float) (-controlsPanel.getLeft()))
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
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
     * Lowers the vertical shadow offset of the selected texts by 4. increaseVerticalShadow raises
     * the same lastPanelId, so one tap of each returns to where it was.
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

    static RelativeLayout getLayoutShadow2(CreateInvitationCardActivity activity) {
        return activity.layoutShadow2;
    }

    static void setCanvasHeight(CreateInvitationCardActivity activity, float height) {
        activity.canvasHeight = height;
    }

    /**
     * Plays the slide-down on effectPanel, hides colorShow and moves the scroll view for the
     * active element after layout.
     */
    private void hideTemplatePanel() {
        this.confirmButton.animate().setDuration(500L).start();
        this.effectPanel.startAnimation(slideInAnimation);
        this.colorShow.setVisibility(View.GONE);
        this.effectPanel.requestLayout();
        this.effectPanel.postInvalidate();
        this.effectPanel.post(new Runnable() {
            @Override
            public void run() {
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                activity.stickerScrollView(CreateInvitationCardActivity.getActiveView(activity));
            }
        });
    }

    /**
     * Clears the border of each selected text; stickers keep theirs.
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
                        textView.setBorderVisibility(false);
                    }
                }
            }
        }
    }

    /**
     * The last undo entry is the state on screen, so undo is offered only from two entries up,
     * while redo is offered as soon as any entry exists.
     */
    public void updateUndoRedoIcons() {
        this.btnUndo.setImageResource(this.undoList.size() > 1 ? R.drawable.undo_1 : R.drawable.undo_2);
        this.btnRedo.setImageResource(this.redoList.size() > 0 ? R.drawable.redo_1 : R.drawable.redo_2);
    }

    /**
     * Restores the elements of a history snapshot. Its fields are copied into the activity fields
     * that the save and load code reads, then the undo and redo buttons are swapped for a spinner
     * while LoadCardItemsTask rebuilds cardLayer from the snapshot's lists. The background bitmap
     * is not reloaded here.
     */
    public void applyTemplate(TemplateInfo templateInfo) {

        this.templateId = templateInfo.getTEMPLATE_ID();
        this.backImageUrl = templateInfo.getFRAME_NAME();
        this.backImagePath = templateInfo.getTEMP_PATH();
        this.ratioValue = templateInfo.getRATIO();
        this.backgroundPath2 = templateInfo.getPROFILE_TYPE();
        this.pageIndex = templateInfo.getTEMPLATE_ID();
        String seekBarValue = templateInfo.getSEEK_VALUE();
        this.backgroundPath = templateInfo.getTEMPCOLOR();
        this.templateOverlayName = templateInfo.getOVERLAY_NAME();
        templateInfo.getOVERLAY_OPACITY();
        templateInfo.getOVERLAY_BLUR();

        // SEEK_VALUE is written by saveTemplate as String.valueOf of an int, so it parses; a
        // non-numeric value would throw NumberFormatException.
        this.defaultRadius = Integer.parseInt(seekBarValue);

        this.textInfoList2 = templateInfo.getTextInfoArrayList();
        this.elementList = templateInfo.getElementInfoArrayList();

        this.progressUndo.setVisibility(View.VISIBLE);
        this.btnRedo.setVisibility(View.GONE);
        this.btnUndo.setVisibility(View.GONE);

        new LoadCardItemsTask().execute(new String[]{"" + this.pageIndex});
    }

    /**
     * On back, closes the innermost open thing, in a fixed order: a fragment on the back stack,
     * then effectPanel, colorPickerPanel, imagePanel, alphaLayout, layEffects, bottomToolbar2 and
     * the side panel. The leave dialog shows when nothing is open, or when effectPanel or
     * colorPickerPanel is open without its inner layout.
     */
    public void handleBackPress() {

        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {

            getSupportFragmentManager().popBackStack();

        }

        else {
            if (effectPanel.getVisibility() == View.VISIBLE) {
                // colorShow and alphaLayout are the inner layouts; while one of them shows, back
                // only closes it through the matching hide method.
                if (colorShow.getVisibility() == View.VISIBLE) {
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
                this.layoutShadow1.setBackgroundResource(R.drawable.trans);
                controlsToggleImage.setVisibility(View.VISIBLE);
            } else {
                if (alphaLayout.getVisibility() == View.VISIBLE) {
                    this.alphaLayout.startAnimation(this.slideInAnimation);
                    this.alphaLayout.setVisibility(View.GONE);

                } else {
                    if (layEffects.getVisibility() == View.VISIBLE) {
                        this.layEffects.startAnimation(this.slideInAnimation);
                        this.layEffects.setVisibility(View.GONE);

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
        // The reload in applyTemplate removes every element view, so the panels tied to the
        // current selection close first.
        if (effectPanel.getVisibility() == View.VISIBLE)
             this.effectPanel.setVisibility(View.GONE);
        if (this.colorPickerPanel.getVisibility() == View.VISIBLE)
             this.colorPickerPanel.setVisibility(View.GONE);
        // This early icon choice is replaced by updateUndoRedoIcons at the end, which looks at the
        // lists after the move.
        if (this.undoList.size() > 2)
        {
            this.btnUndo.setImageResource(R.drawable.undo);
        }
        else
        {
            this.btnUndo.setImageResource(R.drawable.undo_disable);
        }
        if (this.undoList.size() > 1)
        {
            // undoList is the undo history and its last entry is the state now on screen, so
            // undo re-applies the entry before it. With history A, B, C this applies B, moves C
            // onto the redo list and leaves the history as A, B.
            applyTemplate(this.undoList.get(this.undoList.size() - 2));
            this.redoList.add(this.undoList.get(this.undoList.size() - 1));
            this.undoList.remove(this.undoList.get(this.undoList.size() - 1));
        }
        updateUndoRedoIcons();
    }

    /**
     * Starts the camera with request 805 and asks it to write the photo into cacheFile through
     * this app's FileProvider, whose authority is the package name plus ".provider". The result
     * arrives without data, which is why onActivityResult lets 805 through and crops cacheFile.
     */
    public void launchCamera() {
        int REQUEST_CAPTURE_IMAGE = 805;
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.cacheFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(CreateInvitationCardActivity.this,
                getApplicationContext().getPackageName() + ".provider", this.cacheFile));

        startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);

    }

    /**
     * Opens a chooser for any image with ACTION_GET_CONTENT and request 809; onActivityResult then
     * crops the image locked to the card ratio.
     */
    public void openGallery() {
        int REQUEST_PICK_IMAGE = 809;
        Intent galleryIntent = new Intent();

        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent,
                getString(R.string.select_picture)), REQUEST_PICK_IMAGE);

    }

    /**
     * Opens a chooser with ACTION_PICK and request 807; onActivityResult crops the result with
     * free style and preset ratios.
     */
    public void pickImage() {
        int REQUEST_PICK_IMAGE = 807;
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(pickIntent,
                getResources().getString(R.string.select_picture)), REQUEST_PICK_IMAGE);
    }

    /**
     * Handles request 4 by showing a blank or cropped card. AllConstants.bitmap, scaled to the
     * canvas, becomes the background with "nonCreated", so the elements stay. AllConstants.bitmap
     * must be set when this runs.
     */
    public void loadTemplateFromIntent(Bundle savedInstanceState, Intent intent) {
        String selectedPosition = null;
        Bundle args1 = intent.getExtras();
        // The marker is set to "no" and tested at once, so the first branch is the one that runs.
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
            this.ratioValue = args1.getString("ratio");
            selectedPosition = args1.getString("position");
            this.backgroundPath = args1.getString("color");
            loadBackground(this.ratioValue, selectedPosition, this.backgroundPath2, "nonCreated");
        }
    }

    public void redo() {
        if (effectPanel.getVisibility() == View.VISIBLE)
             this.effectPanel.setVisibility(View.GONE);
        if (this.colorPickerPanel.getVisibility() == View.VISIBLE)
             this.colorPickerPanel.setVisibility(View.GONE);
        if (this.redoList.size() > 1)
        {
            this.btnRedo.setImageResource(R.drawable.redo_1);
        }
        else
        {
            this.btnRedo.setImageResource(R.drawable.redo_2);
        }
        if (this.redoList.size() > 0)
        {
            // Redo takes the newest entry off redoList, applies it and pushes it back
            // onto the history, so a redo right after an undo restores the same snapshot.
            applyTemplate(this.redoList.get(this.redoList.size() - 1));
            this.undoList.add(this.redoList.get(this.redoList.size() - 1));
            this.redoList.remove(this.redoList.get(this.redoList.size() - 1));
        }
        updateUndoRedoIcons();
    }

    /**
     * Clears every selection: the grid is hidden and each text and sticker loses its border. Many
     * actions call it first so they start with nothing selected.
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
        // show in the snapshot of overlayLayer.
        hideSidePanel();
        this.layEffects.setVisibility(View.GONE);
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
        // The snapshot is the card as drawn now, background and elements. overlayLayer must have a
        // nonzero size, or captureViewBitmap throws.
        this.cardSnapshot = captureViewBitmap(overlayLayer);
        this.captureLayout.setVisibility(View.VISIBLE);
        this.captureLayout.setDrawingCacheEnabled(true);
        Bitmap.createBitmap(this.captureLayout.getDrawingCache());
        this.captureLayout.setDrawingCacheEnabled(false);
        this.captureLayout.setVisibility(View.INVISIBLE);
        cardBitmap = this.cardSnapshot;
        // Saving continues only after the storage permissions are granted, and then always as PNG.
        requestStoragePermissions();
    }

    /**
     * Writes the sticker at child index stickerIndex to the database under templateId, with that
     * index as its order. The child there must be a StickerView, or the cast throws.
     */
    public void saveStickerInfo(long templateId, int stickerIndex, int stickerDepth, CardTemplate cardTemplate) {
        View view = cardLayer.getChildAt(stickerIndex);
        StickerView newSticker = (StickerView) view;
        ElementInfo stickerInfo = newSticker.getComponentInfo();
        stickerInfo.setTEMPLATE_ID((int) templateId);
        stickerInfo.setTYPE("STICKER");
        stickerInfo.setORDER(stickerIndex);

        cardTemplate.addComponent(stickerInfo);

    }

    /**
     * Marks txtTextControls and layControlsControl as the active tab and resets every other tab to
     * its normal look.
     */
    public void highlightFirstTab() {
        this.txtTextControls.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.txtFontsControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtFontsCurve.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtFontsSpacing.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtShadowControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtBgControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.layControlsControl.setBackgroundResource(R.drawable.rounded_layout);
        this.layColorsControl.setBackgroundResource(R.drawable.rounded_white);
        this.layFontsControl.setBackgroundResource(R.drawable.rounded_white);
        this.layFontsCurve.setBackgroundResource(R.drawable.rounded_white);
        this.layFontsStyle.setBackgroundResource(R.drawable.rounded_white);
        this.layFontsSpacing.setBackgroundResource(R.drawable.rounded_white);
        this.layShadowControl.setBackgroundResource(R.drawable.rounded_white);
        this.layBackgroundControl.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Element callbacks: touch, move and select refresh the panels through updateEditPanels; press
     * and release select the view; focus, tap and long press open its edit panel.
     */
    @Override
    public void onViewTouched(View view, MotionEvent motionEvent) {
        updateEditPanels(view, motionEvent);
    }

    /**
     * Marks txtFontsControl and layFontsControl as the active tab and resets every other tab to its
     * normal look.
     */
    public void highlightSecondTab() {
        this.txtTextControls.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtFontsControl.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtFontsSpacing.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtFontsCurve.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtShadowControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.txtBgControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.layControlsControl.setBackgroundResource(R.drawable.rounded_white);
        this.layColorsControl.setBackgroundResource(R.drawable.rounded_white);
        this.layFontsControl.setBackgroundResource(R.drawable.rounded_layout);
        this.layFontsCurve.setBackgroundResource(R.drawable.rounded_white);
        this.layFontsStyle.setBackgroundResource(R.drawable.rounded_white);
        this.layFontsSpacing.setBackgroundResource(R.drawable.rounded_white);
        this.layShadowControl.setBackgroundResource(R.drawable.rounded_white);
        this.layBackgroundControl.setBackgroundResource(R.drawable.rounded_white);
    }

    private RelativeLayout editLayout;
    private ImageView patternImageView;
    private ImageView imageView;
    ImageView lockedImage;
    private LinearLayout optionLayout;
    private LinearLayout firstOptionLayout;
    private LinearLayout secondOptionLayout;
    private LinearLayout thirdOptionLayout;
    private LinearLayout fourthOptionLayout;
    private LinearLayout fifthOptionLayout;
    private LinearLayout textInfoPanel;
    private RelativeLayout templateLayout;

    @Override
    public void onViewPressed(View view, MotionEvent motionEvent) {
        selectView(view, "viewboder");
    }

    @Override
    public void onViewReleased(View view, MotionEvent motionEvent) {
        selectView(view, "viewboder");
    }

    /**
     * Selecting with "hideboder" clears all borders first. The posted block runs only while
     * borderEnabled is set, which onViewLongPressed clears.
     */
    @Override
    public void onViewTouchUp(View view, MotionEvent motionEvent) {
        selectView(view, "hideboder");
        if (borderEnabled) {
            colorPickerPanel.post(new Runnable() {
                @Override
                public void run() {
                    CreateInvitationCardActivity.setLocked(CreateInvitationCardActivity.this, true);
                    CreateInvitationCardActivity.getMainHandler(CreateInvitationCardActivity.this).post(CreateInvitationCardActivity.getPendingRunnable(CreateInvitationCardActivity.this));
                }
            });
        }
    }

    @Override
    public void onViewMoved(View view, MotionEvent motionEvent) {
        updateEditPanels(view, motionEvent);
    }

    /**
     * Each select*Tab method marks exactly one label with the selected colour and one panel with
     * rounded_layout, and resets all the others. Here that is txtFontsSpacing and layFontsStyle. A
     * new tab needs a line in every one of these methods.
     */
    public void selectStyleTab() {
        txtTextControls.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsSpacing.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        txtFontsCurve.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtShadowControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtBgControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        layControlsControl.setBackgroundResource(R.drawable.rounded_white);
        layColorsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsCurve.setBackgroundResource(R.drawable.rounded_white);
        layFontsStyle.setBackgroundResource(R.drawable.rounded_layout);
        layFontsSpacing.setBackgroundResource(R.drawable.rounded_white);
        layShadowControl.setBackgroundResource(R.drawable.rounded_white);
        layBackgroundControl.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Highlights fontLabel and layFontsSpacing.
     */
    public void selectColorTab() {
        txtTextControls.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        txtFontsSpacing.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsCurve.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtShadowControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtBgControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        layControlsControl.setBackgroundResource(R.drawable.rounded_white);
        layColorsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsCurve.setBackgroundResource(R.drawable.rounded_white);
        layFontsStyle.setBackgroundResource(R.drawable.rounded_white);
        layFontsSpacing.setBackgroundResource(R.drawable.rounded_layout);
        layShadowControl.setBackgroundResource(R.drawable.rounded_white);
        layBackgroundControl.setBackgroundResource(R.drawable.rounded_white);
    }
    /**
     * Highlights txtFontsCurve and layFontsCurve.
     */
    public void selectSpacingTab() {
        txtTextControls.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsSpacing.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsCurve.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtShadowControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtBgControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        layControlsControl.setBackgroundResource(R.drawable.rounded_white);
        layColorsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsCurve.setBackgroundResource(R.drawable.rounded_layout);
        layFontsStyle.setBackgroundResource(R.drawable.rounded_white);
        layFontsSpacing.setBackgroundResource(R.drawable.rounded_white);
        layShadowControl.setBackgroundResource(R.drawable.rounded_white);
        layBackgroundControl.setBackgroundResource(R.drawable.rounded_white);
    }

    // Resets the background of the five option buttons
    void resetOptionBackgrounds() {
        firstOptionLayout.setBackgroundResource(R.drawable.round_corner_bg_white);
        secondOptionLayout.setBackgroundResource(R.drawable.round_corner_bg_white);
        thirdOptionLayout.setBackgroundResource(R.drawable.round_corner_bg_white);
        fourthOptionLayout.setBackgroundResource(R.drawable.round_corner_bg_white);
        fifthOptionLayout.setBackgroundResource(R.drawable.round_corner_bg_white);
    }

    /**
     * Highlights colorLabel and layColorsControl.
     */
    public void selectColorLabelTab() {
        txtTextControls.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsSpacing.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsCurve.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        txtShadowControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtBgControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        layControlsControl.setBackgroundResource(R.drawable.rounded_white);
        layColorsControl.setBackgroundResource(R.drawable.rounded_layout);
        layFontsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsCurve.setBackgroundResource(R.drawable.rounded_white);
        layFontsStyle.setBackgroundResource(R.drawable.rounded_white);
        layFontsSpacing.setBackgroundResource(R.drawable.rounded_white);
        layShadowControl.setBackgroundResource(R.drawable.rounded_white);
        layBackgroundControl.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Highlights txtShadowControl and layShadowControl. txtTextControls, txtFontsControl,
     * txtBgControl, layControlsControl, layFontsControl and layBackgroundControl are never selected
     * by these methods.
     */
    public void selectAlignTab() {
        txtTextControls.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsCurve.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsSpacing.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtShadowControl.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        txtBgControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        layControlsControl.setBackgroundResource(R.drawable.rounded_white);
        layColorsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsCurve.setBackgroundResource(R.drawable.rounded_white);
        layFontsStyle.setBackgroundResource(R.drawable.rounded_white);
        layFontsSpacing.setBackgroundResource(R.drawable.rounded_white);
        layShadowControl.setBackgroundResource(R.drawable.rounded_layout);
        layBackgroundControl.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Deletes the selected elements, after closing the colour and effect panels and the grid.
     */
    @Override
    public void hideEditTools() {

        if (colorPickerPanel.getVisibility() == View.VISIBLE) {
            this.colorPickerPanel.startAnimation(this.slideInAnimation);
            this.colorPickerPanel.setVisibility(View.GONE);
        }
        if (this.effectPanel.getVisibility() == View.VISIBLE) {
            this.effectPanel.startAnimation(this.slideInAnimation);
            this.effectPanel.setVisibility(View.GONE);
        }
        gridLine.setVisibility(View.GONE);
        // The child count is read once before the loop, and the loop removes text and sticker
        // elements whose border is showing, from the last one back so no removal shifts a child
        // still to be checked.
        int childCount = cardLayer.getChildCount();
        for (int index = childCount - 1; index >= 0; index--) {
            View childAt = cardLayer.getChildAt(index);
            if (childAt instanceof TextElementView && ((TextElementView) childAt).getBorderVisibility()) {
                cardLayer.removeView(childAt);
            }
            if (childAt instanceof StickerView && ((StickerView) childAt).getBorderVisibility()) {
                cardLayer.removeView(childAt);
            }
        }
        // The snapshot after removal lets undo bring the removed elements back.
        saveTemplate();
    }

    @Override
    public void onEditorReset() {
        hideBorders();
    }

    /**
     * Asks for text to add or edit. isAddingText picks the mode: when set, the typed text goes to
     * every selected element with the style copied from textInfo; otherwise a new text element is
     * added in the centre. The dialog cannot be cancelled from outside, so only its buttons close
     * it.
     */
    public void showAddTextDialog(final TextInfo textInfo) {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);

        dialog.setContentView(R.layout.add_text_popup);
        dialog.setCancelable(false);
        TextView titleView = dialog.findViewById(R.id.txtTitle);
        final FitEditText editText = dialog.findViewById(R.id.auto_fit_edit_text);
        Button cancelButton = dialog.findViewById(R.id.btnCancelDialog);
        Button confirmButton = dialog.findViewById(R.id.btnAddTextSDialog);
        // A null textInfo starts the field empty.
        editText.setText(textInfo != null ? textInfo.getTEXT() : "");
        titleView.setTypeface(getTitleTypeface());
        editText.setTypeface(getTextTypeface());
        cancelButton.setTypeface(getTextTypeface());
        confirmButton.setTypeface(getTextTypeface());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input, spaces only, shows a toast and keeps the dialog open.
                if (editText.getText().toString().trim().length() > 0) {
                    // Line breaks become spaces, so "Happy\nBirthday" is stored as "Happy
                    // Birthday".
                    String newText = editText.getText().toString().replace("\n", " ");

                    final TextInfo newTextInfo = new TextInfo();
                    boolean editingSelected = isAddingText(CreateInvitationCardActivity.this);
                    newTextInfo.setTEXT(newText);
                    if (editingSelected) {
                        // Editing: apply the new text to the selected text element
                        try {
                            if (textInfo != null) {
                                newTextInfo.setTEXT(newText);
                                newTextInfo.setFONT_NAME(textInfo.getFONT_NAME());
                                newTextInfo.setTEXT_COLOR(textInfo.getTEXT_COLOR());
                                newTextInfo.setTEXT_ALPHA(textInfo.getTEXT_ALPHA());
                                newTextInfo.setSHADOW_COLOR(textInfo.getSHADOW_COLOR());
                                newTextInfo.setSHADOW_PROG(textInfo.getSHADOW_PROG());
                                newTextInfo.setBG_COLOR(textInfo.getBG_COLOR());
                                newTextInfo.setBG_DRAWABLE(textInfo.getBG_DRAWABLE());
                                newTextInfo.setBG_ALPHA(textInfo.getBG_ALPHA());
                                newTextInfo.setROTATION(textInfo.getROTATION());
                                // FIELD_TWO is cleared and the rest of the style is copied, so
                                // position, size, rotation, alignment and spacing stay as they
                                // were.
                                newTextInfo.setFIELD_TWO("");
                                newTextInfo.setPOS_X(textInfo.getPOS_X());
                                newTextInfo.setPOS_Y(textInfo.getPOS_Y());
                                newTextInfo.setWIDTH(textInfo.getWIDTH());
                                newTextInfo.setHEIGHT(textInfo.getHEIGHT());
                                newTextInfo.setALIGNMENT(textInfo.getALIGNMENT());
                                newTextInfo.setLETTER_SPACING(textInfo.getLETTER_SPACING());
                                newTextInfo.setLINE_SPACING(textInfo.getLINE_SPACING());
                                newTextInfo.setITALIC(textInfo.getITALIC());
                            } else {
                                newTextInfo.setFONT_NAME(getDefaultFontName(CreateInvitationCardActivity.this));
                                newTextInfo.setTEXT_COLOR(-16777216);
                                newTextInfo.setTEXT_ALPHA(255);
                                newTextInfo.setSHADOW_COLOR(-16777216);
                                newTextInfo.setSHADOW_PROG(0);
                                newTextInfo.setBG_COLOR(-16777216);
                                newTextInfo.setBG_DRAWABLE("0");
                                newTextInfo.setBG_ALPHA(0);
                                newTextInfo.setROTATION(0.0f);
                                newTextInfo.setFIELD_TWO("");
                                newTextInfo.setPOS_X((cardLayer.getWidth() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                                newTextInfo.setPOS_Y((cardLayer.getHeight() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                                newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                                newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                            }
                        } catch (NullPointerException e) {
                            // A null hit while copying falls back to the same defaults.
                            e.printStackTrace();
                            newTextInfo.setFONT_NAME(getDefaultFontName(CreateInvitationCardActivity.this));
                            newTextInfo.setTEXT_COLOR(-16777216);
                            newTextInfo.setTEXT_ALPHA(255);
                            newTextInfo.setSHADOW_COLOR(-16777216);
                            newTextInfo.setSHADOW_PROG(0);
                            newTextInfo.setBG_COLOR(-16777216);
                            newTextInfo.setBG_DRAWABLE("0");
                            newTextInfo.setBG_ALPHA(0);
                            newTextInfo.setROTATION(0.0f);
                            newTextInfo.setFIELD_TWO("");
                            newTextInfo.setPOS_X((cardLayer.getWidth() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                            newTextInfo.setPOS_Y((cardLayer.getHeight() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                            newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                            newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                        }
                        // The new info goes to every selected text, and the first match also
                        // clears isAddingText.
                        int childCount = cardLayer.getChildCount();
                        for (int i2 = 0; i2 < childCount; i2++) {
                            View childAt = cardLayer.getChildAt(i2);
                            if (childAt instanceof TextElementView) {
                                TextElementView textElementView = (TextElementView) childAt;
                                if (textElementView.getBorderVisibility()) {
                                    textElementView.setTextInfo(newTextInfo, false);
                                    textElementView.setBorderVisibility(true);
                                    setAddingText(CreateInvitationCardActivity.this, false);
                                }
                            }
                        }
                    } else {
                        newTextInfo.setFONT_NAME(getDefaultFontName(CreateInvitationCardActivity.this));
                        newTextInfo.setTEXT_COLOR(-16777216);
                        newTextInfo.setTEXT_ALPHA(255);
                        newTextInfo.setSHADOW_COLOR(-16777216);
                        newTextInfo.setSHADOW_PROG(0);
                        newTextInfo.setBG_COLOR(-16777216);
                        newTextInfo.setBG_DRAWABLE("0");
                        newTextInfo.setBG_ALPHA(0);
                        newTextInfo.setROTATION(0.0f);
                        newTextInfo.setFIELD_TWO("");
                        // The box is a 200 dp square centred on cardLayer. Where dpToPx(100) is
                        // 300 and the layer is 1080 x 1620, POS_X is 240, POS_Y is 510 and each
                        // side is 600.
                        newTextInfo.setPOS_X((cardLayer.getWidth() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                        newTextInfo.setPOS_Y((cardLayer.getHeight() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                        newTextInfo.setWIDTH(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                        newTextInfo.setHEIGHT(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                        int fullProgress = 255;
                        try {
                            // These bars are set before the new view exists. A bar with a listener
                            // writes its value to the selected texts, and on the add_text path
                            // every border is already cleared, so no element changes.
                            getShadowBlurSeekBar(CreateInvitationCardActivity.this).setProgress(fullProgress);
                            getSpacingBar(CreateInvitationCardActivity.this).setProgress(0);
                            getBgAlphaBar(CreateInvitationCardActivity.this).setProgress(fullProgress);
                            TextElementView textElementView2 = new TextElementView(CreateInvitationCardActivity.this);
                            // The view joins cardLayer before setTextInfo, and it gets its border
                            // last, which makes it the selection.
                            cardLayer.addView(textElementView2);
                            textElementView2.setFromAddText(true);
                            textElementView2.setTextInfo(newTextInfo, false);
                            textElementView2.setParentSize(getOverlayLayer(CreateInvitationCardActivity.this).getWidth(), getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                            textElementView2.setId(IdGenerator.generateId() - 1);
                            textElementView2.setComponentListener(CreateInvitationCardActivity.this);
                            textElementView2.setBorderVisibility(true);

                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    // The effect panel opens for the new or edited text, then the change is
                    // snapshotted before the dialog closes.
                    if (getEffectPanel(CreateInvitationCardActivity.this).getVisibility() == View.GONE) {
                        getEffectPanel(CreateInvitationCardActivity.this).setVisibility(View.VISIBLE);
                        getEffectPanel(CreateInvitationCardActivity.this).startAnimation(getSlideOutAnimation(CreateInvitationCardActivity.this));
                    }
                    accessSaveTemplate(CreateInvitationCardActivity.this);
                    dialog.dismiss();
                    return;
                }
                Toast.makeText(CreateInvitationCardActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    private Runnable hideRunnable;

    private float scaleFactor;

    /**
     * Resets every tab label and panel to the normal look, then marks only txtBgControl and
     * layBackgroundControl as selected. Any new tab must be added here or it keeps its old
     * highlight.
     */
    public void highlightSelectedTab() {

        txtTextControls.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsCurve.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtFontsSpacing.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtShadowControl.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        txtBgControl.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));

        layControlsControl.setBackgroundResource(R.drawable.rounded_white);
        layColorsControl.setBackgroundResource(R.drawable.rounded_white);
        layFontsControl.setBackgroundResource(R.drawable.rounded_white);

        layFontsCurve.setBackgroundResource(R.drawable.rounded_white);
        layFontsStyle.setBackgroundResource(R.drawable.rounded_white);
        layFontsSpacing.setBackgroundResource(R.drawable.rounded_white);
        layShadowControl.setBackgroundResource(R.drawable.rounded_white);
        layBackgroundControl.setBackgroundResource(R.drawable.rounded_layout);

    }

    @Override
    public void onViewSelected(View view, MotionEvent event) {
        updateEditPanels(view, event);
    }

    @Override
    public void onViewFocused(View view, MotionEvent event) {
        showEditPanels(view, event);
    }

    /**
     * A long press clears borderEnabled and cancels pending runs of hideRunnable on mainHandler
     * before opening the edit panel.
     */
    @Override
    public void onViewLongPressed(View view, MotionEvent event) {
        this.borderEnabled = false;
        this.mainHandler.removeCallbacks(this.hideRunnable);
        showEditPanels(view, event);

    }

    @Override
    public void onViewTapped(View view, MotionEvent event) {
        showEditPanels(view, event);
    }

    /**
     * Dispatches results by request code: 808 returned text, 9092 a sticker, 9082 a background,
     * 807 and 805 free crops, 809 a ratio crop, UCrop.REQUEST_CROP the crop output and 4 a blank
     * card. Only RESULT_OK is used; a cancelled 808 just clears isAddingText.
     */
    @Override
    protected void onActivityResult(final int reqCode, final int resultCode, final Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadingLayout.setVisibility(View.GONE);
            // These requests are handled even when no data is returned
            if (data != null || reqCode == 805 || reqCode == 4 || reqCode == 808) {
                // bundle is filled only for 808, so loadTemplateFromIntent gets null for request
                // 4.
                Bundle bundle = null;
                if (reqCode == 808 && data != null) {
                    bundle = data.getExtras();

                    TextInfo textInfo = new TextInfo();
                    // Each key has a fallback: a missing width or height gives a 200 dp box, and a
                    // missing text colour uses #4149b6.
                    textInfo.setPOS_X(bundle.getFloat("X", 0.0f));
                    textInfo.setPOS_Y(bundle.getFloat("Y", 0.0f));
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

                    // These fields mirror the returned style for the next edit.
                    // loadedShadowProgress defaults to 0 here, while the element's shadow progress
                    // defaults to 5.
                    this.fontName = bundle.getString("font_Name", "");
                    bundle.getInt("textColor", Color.parseColor("#4149b6"));

                    bundle.getInt("textShadowColor", Color.parseColor("#7641b6"));
                    this.loadedShadowProgress = bundle.getInt("textShadowProg", 0);
                    this.alpha = bundle.getInt("textAlpha", 255);
                    this.backgroundDrawable = bundle.getString("backgroundDrawable", "0");
                    this.activeIndex = bundle.getInt("backgroundAlpha", 255);
                    bundle.getFloat("rotation", 0);
                    bundle.getInt("backgroundColor", 0);
                    // In edit mode the returned style goes to the last child of cardLayer, which
                    // must be a TextElementView for the cast to hold.
                    if (isAddingText) {
                        ((TextElementView) cardLayer.getChildAt(cardLayer.getChildCount() - 1)).setTextInfo(textInfo, false);
                        ((TextElementView) CreateInvitationCardActivity.cardLayer.getChildAt(CreateInvitationCardActivity.cardLayer.getChildCount() - 1)).setBorderVisibility(true);
                        isAddingText = false;
                    } else {
                        // Before a new text is built, the text alpha, shadow and background alpha
                        // bars reset to 255, 0 and 255; their listeners act on whatever is
                        // selected at that moment.
                        textAlphaSeekBar.setProgress(255);
                        shadowSeekBar.setProgress(0);
                        bgAlphaSeekBar.setProgress(255);
                        TextElementView textElementView = new TextElementView(this);

                        cardLayer.addView(textElementView);
                        textElementView.setFromAddText(true);
                        textElementView.setTextInfo(textInfo, false);
                        // The canvas size comes from overlayLayer as it is laid out now. A zero
                        // size is passed as is if it has not been measured yet.
                        textElementView.setParentSize(overlayLayer.getWidth(), overlayLayer.getHeight());
                        textElementView.setId(IdGenerator.generateId());
                        textElementView.setComponentListener(this);
                        textElementView.setBorderVisibility(true);
                    }

                    if (effectPanel.getVisibility() == View.GONE) {
                        effectPanel.setVisibility(View.VISIBLE);
                        effectPanel.startAnimation(slideOutAnimation);
                    }

                }
                if (reqCode == 9092 && resultCode == RESULT_OK) {
                    // An empty path means nothing was picked and is ignored; the return skips
                    // every later handler.
                    String stickerPath = data.getStringExtra("sticker");
                    if (!stickerPath.equals("")) {
                        colorType = "colored";
                        addSticker("", stickerPath, null);
                    }
                    return;
                }
                if (reqCode == 9082 && resultCode == RESULT_OK) {
                    // The picked background is loaded without a size bound and placed with type
                    // "", so nothing is tiled, and "nonCreated" keeps the elements.
                    Uri selectedImageUri = data.getData();

                    if (selectedImageUri != null) {
                        backgroundType = "1";
                        this.backgroundPath2 = "Temp_Path";
                        this.backgroundPath = "";
                        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true);
                        Glide.with(getApplicationContext()).asBitmap().apply(requestOptions).load(selectedImageUri).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                backgroundBitmap = resource;
                                accessApplyImageEffect(CreateInvitationCardActivity.this, getRatio(CreateInvitationCardActivity.this), "", resource, "nonCreated");
                            }
                        });
                    }
                }
                if (reqCode == 807) {
                    try {
                        String sampleCropImage = "SampleCropImage" + System.currentTimeMillis() + ".png";

                        Uri sourceUri = data.getData();
                        // Crops go to a PNG named SampleCropImage plus the current time in the app
                        // cache folder, so each crop gets a new file.
                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), sampleCropImage));

                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));

                        // Free-style cropping with eight preset ratios; the first argument is the
                        // index of the preset selected at start, here "3:4".
                        options.setAspectRatioOptions(4, new AspectRatio("1:1", 1, 1), new AspectRatio("3:2", 3, 2), new AspectRatio("2:3", 2, 3), new AspectRatio("4:3", 4, 3), new AspectRatio("3:4", 3, 4), new AspectRatio("16:9", 16, 9), new AspectRatio("5:4", 5, 4), new AspectRatio("4:5", 4, 5));
                        options.setFreeStyleCropEnabled(true);

                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

                        UCrop.of(sourceUri, destinationUri)
                                .withOptions(options)
                                .start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (reqCode == 805) {
                    try {
                        String sampleCropImage = "SampleCropImage" + System.currentTimeMillis() + ".png";

                        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), sampleCropImage));

                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));

                        options.setAspectRatioOptions(4, new AspectRatio("1:1", 1, 1), new AspectRatio("3:2", 3, 2), new AspectRatio("2:3", 2, 3), new AspectRatio("4:3", 4, 3), new AspectRatio("3:4", 3, 4), new AspectRatio("16:9", 16, 9), new AspectRatio("5:4", 5, 4), new AspectRatio("4:5", 4, 5));
                        options.setFreeStyleCropEnabled(true);

                        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

                        // The camera photo is read back from cacheFile through the FileProvider,
                        // since request 805 returns no data.
                        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cacheFile);

                        UCrop.of(uri, destinationUri)
                                .withOptions(options)
                                .start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (reqCode == 809) {

                    // Setting isAspectCropping makes handleCropResult treat this crop as the
                    // background.
                    isAspectCropping = true;

                    Uri sourceUri = data.getData();
                    String sampleCropImage = "SampleCropImage" + System.currentTimeMillis() + ".png";
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), sampleCropImage));

                    // The card's ratio as "width:height". For example, "16:9" gives width 16 and
                    // height 9.
                    String[] parts = cardRatio().split(":");
                    int width = Integer.parseInt(parts[0]);
                    int height = Integer.parseInt(parts[1]);

                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                    // Free style is off, so the crop keeps the card's ratio.
                    options.setFreeStyleCropEnabled(false);
                    UCrop.of(sourceUri, destinationUri)
                            .withOptions(options)
                            .withAspectRatio(width, height)
                            .start(this);
                }

                if (resultCode == RESULT_OK && reqCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }

                if (reqCode == 4) {
                    loadTemplateFromIntent(bundle, data);
                }
                return;
            }
            // Any other request that returns no data ends here with a message, and the dialog only
            // closes.
            new AlertDialog.Builder(CreateInvitationCardActivity.this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.picUpImg)).setPositiveButton(AllConstants.getSpannableString(this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        } else if (reqCode == 808) {
            isAddingText = false;
        }
    }

    /**
     * When the interstitial container is showing, back closes it and tells the ad manager;
     * otherwise handleBackPress decides what closes.
     */
    @Override
    public void onBackPressed() {
        if (this.adLoader != null && adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            adContainer.setVisibility(View.GONE);
            this.adLoader.onInterstitialClosed();
        } else {
            handleBackPress();
        }
    }

    private RelativeLayout cardgnd;
    private RelativeLayout mainlayout;
    private TextView effectTabText;
    private TextView filterTabText;
    private LinearLayout lineLayout;
    private LinearLayout panelEleven;
    private LinearLayout boldLayout;
    ImageView imageThumbEight;
    ProgressBar pb;
    private RelativeLayout topPanel;
    private LinearLayout templatePanel;
    private LinearLayout effectButtonPanel;
    private ControlsHelper controlsHelper;
    private int previousPage = 0;
    int totalPages;

    /**
     * Dispatches every click this activity listens for by view id; each branch handles one
     * control.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.select_artwork) {
            // The artwork button saves the card through captureCard.
            captureCard();
        } else if (id == R.id.rl_opacity) {
            // rl_opacity, rl_control and rl_color switch three sticker sub tabs; each shows one of
            // panelEleven, bottomToolbar and boldLayout and highlights one label and one panel.
            bottomToolbar.setVisibility(View.GONE);
            boldLayout.setVisibility(View.GONE);
            panelEleven.setVisibility(View.VISIBLE);
            headerText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            rotateLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            layerLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            layerPanel.setBackgroundResource(R.drawable.rounded_layout);
            gridPanel.setBackgroundResource(R.drawable.rounded_white);
            lineLayout.setBackgroundResource(R.drawable.rounded_white);
        } else if (id == R.id.rl_control) {
            bottomToolbar.setVisibility(View.VISIBLE);
            boldLayout.setVisibility(View.GONE);
            panelEleven.setVisibility(View.GONE);
            headerText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            rotateLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            layerLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            layerPanel.setBackgroundResource(R.drawable.rounded_white);
            gridPanel.setBackgroundResource(R.drawable.rounded_layout);
            lineLayout.setBackgroundResource(R.drawable.rounded_white);
        } else if (id == R.id.rl_color) {
            bottomToolbar.setVisibility(View.GONE);
            boldLayout.setVisibility(View.VISIBLE);
            panelEleven.setVisibility(View.GONE);
            headerText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            rotateLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            layerLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
            layerPanel.setBackgroundResource(R.drawable.rounded_white);
            gridPanel.setBackgroundResource(R.drawable.rounded_white);
            lineLayout.setBackgroundResource(R.drawable.rounded_layout);
        } else if (id == R.id.shadow_pre) {
            progressLayout.setVisibility(View.GONE);
        } else if (id == R.id.shadow_nxt) {
            progressLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.center_rel || id == R.id.lay_remove) {
            // A tap on the empty area around the card closes all panels and the selection.
            layEffects.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
            gridLine.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            bottomToolbar2.setVisibility(View.GONE);
            resetPanels();
        } else if (id == R.id.select_backgnd) {
            // A background pick replaces the card background, so crops are marked as background
            // crops first.
            isAspectCropping = true;
            hideSidePanel();
            layEffects.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            resetOptionBackgrounds();
            llEffect.setBackgroundResource(R.drawable.round_corner_bg_text);
            Intent intentBackground = new Intent(this, BackgroundForEditActivity.class);
            // The card's ratio is sent as a String under "isRatio".
            intentBackground.putExtra("isRatio", cardRatio());
            intentBackground.putExtra("isActivityResult", true);
            // The result arrives as request 9082.
            startActivityForResult(intentBackground, 9082);
        } else if (id == R.id.btnImgSticker || id == R.id.btnImgCameraSticker || id == R.id.btnTakePicture) {
            // All three buttons pick an image after the permission check, for request 807.
            requestSavePermissions();
        } else if (id == R.id.add_sticker) {
            // An image picked after this crops into a sticker, not a background.
            isAspectCropping = false;
            hideBorders();
            hideSidePanel();
            layEffects.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
            bottomToolbar2.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            resetOptionBackgrounds();
            llSticker.setBackgroundResource(R.drawable.round_corner_bg_text);
            Intent intent = new Intent(this, StickerForActivity.class);
            startActivityForResult(intent, 9092);
        } else if (id == R.id.close_effect) {
            layEffects.startAnimation(slideInAnimation);
            layEffects.setVisibility(View.GONE);
        } else if (id == R.id.select_effect) {
            hideBorders();
            hideSidePanel();
            // The effects list toggles: shown with the slide-up when hidden, hidden with the
            // slide-down when shown.
            if (layEffects.getVisibility() != View.VISIBLE) {
                layEffects.setVisibility(View.VISIBLE);
                layEffects.startAnimation(slideOutAnimation);
            } else {
                layEffects.setVisibility(View.GONE);
                layEffects.startAnimation(slideInAnimation);
            }
            colorPickerPanel.setVisibility(View.GONE);
            bottomToolbar2.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            resetOptionBackgrounds();
            effectButtonPanel.setBackgroundResource(R.drawable.round_corner_bg_text);
        } else if (id == R.id.btn_bckprass) {
            onBackPressed();
        } else if (id == R.id.btn_bck1) {
            scrollView.smoothScrollTo(0, colorIndex);
        } else if (id == R.id.btn_up_down) {
            colorPickerPanel.requestLayout();
            colorPickerPanel.postInvalidate();

            // alphaLayout's visibility decides between closing and opening the sticker panel.
            if (alphaLayout.getVisibility() == View.VISIBLE) {
                hideStickerPanel();
            } else {
                openStickerPanel();
            }
        } else if (id == R.id.btn_up_down1) {
            effectPanel.requestLayout();
            effectPanel.postInvalidate();

            // templatePanel's visibility decides between closing and opening the text edit panel.
            if (templatePanel.getVisibility() == View.VISIBLE) {
                hideTemplatePanel();
            } else {
                showTextEditPanel();
            }
        } else if (id == R.id.lay_fonts_Spacing) {
            // Each of the eight font tabs shows exactly one of fontsSpacing, fontsCurve,
            // fontsShow, colorShow, shadowShow, opacityLayout, bgShow and
            // controlsShow and hides the other seven; a new layout must be added to every branch.
            fontsSpacing.setVisibility(View.VISIBLE);
            fontsCurve.setVisibility(View.GONE);
            fontsShow.setVisibility(View.GONE);
            colorShow.setVisibility(View.GONE);
            shadowShow.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            bgShow.setVisibility(View.GONE);
            controlsShow.setVisibility(View.GONE);
            selectColorTab();
        } else if (id == R.id.lay_fonts_Curve) {
            fontsSpacing.setVisibility(View.GONE);
            fontsCurve.setVisibility(View.VISIBLE);
            fontsShow.setVisibility(View.GONE);
            colorShow.setVisibility(View.GONE);
            shadowShow.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            bgShow.setVisibility(View.GONE);
            controlsShow.setVisibility(View.GONE);
            selectSpacingTab();
        } else if (id == R.id.lay_fonts_control) {
            fontsShow.setVisibility(View.VISIBLE);
            fontsSpacing.setVisibility(View.GONE);
            fontsCurve.setVisibility(View.GONE);
            colorShow.setVisibility(View.GONE);
            shadowShow.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            bgShow.setVisibility(View.GONE);
            controlsShow.setVisibility(View.GONE);
            highlightSecondTab();
        } else if (id == R.id.lay_fonts_style) {
            fontsSpacing.setVisibility(View.GONE);
            fontsCurve.setVisibility(View.GONE);
            fontsShow.setVisibility(View.GONE);
            colorShow.setVisibility(View.GONE);
            shadowShow.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.VISIBLE);
            bgShow.setVisibility(View.GONE);
            controlsShow.setVisibility(View.GONE);
            selectStyleTab();
        } else if (id == R.id.lay_shadow_control) {
            fontsShow.setVisibility(View.GONE);
            fontsSpacing.setVisibility(View.GONE);
            fontsCurve.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            colorShow.setVisibility(View.GONE);
            shadowShow.setVisibility(View.VISIBLE);
            bgShow.setVisibility(View.GONE);
            controlsShow.setVisibility(View.GONE);
            selectAlignTab();
        } else if (id == R.id.btnImgBackground) {
            requestGalleryPermissions();
        } else if (id == R.id.btnColorBackgroundPic) {
            // The chosen colour builds a blank card through createBlankCard.
            showColorPickerDialog(false);
        } else if (id == R.id.lay_colors_control) {
            fontsShow.setVisibility(View.GONE);
            colorShow.setVisibility(View.VISIBLE);
            fontsCurve.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            fontsSpacing.setVisibility(View.GONE);
            shadowShow.setVisibility(View.GONE);
            bgShow.setVisibility(View.GONE);
            controlsShow.setVisibility(View.GONE);
            selectColorLabelTab();
        } else if (id == R.id.lay_controls_control) {
            fontsShow.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            colorShow.setVisibility(View.GONE);
            fontsCurve.setVisibility(View.GONE);
            fontsSpacing.setVisibility(View.GONE);
            shadowShow.setVisibility(View.GONE);
            bgShow.setVisibility(View.GONE);
            controlsShow.setVisibility(View.VISIBLE);
            highlightFirstTab();
        } else if (id == R.id.lay_backgnd_control) {
            fontsShow.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            colorShow.setVisibility(View.GONE);
            fontsCurve.setVisibility(View.GONE);
            fontsSpacing.setVisibility(View.GONE);
            shadowShow.setVisibility(View.GONE);
            bgShow.setVisibility(View.VISIBLE);
            controlsShow.setVisibility(View.GONE);
            highlightSelectedTab();
        } else if (id == R.id.btnBoldFont) {
            clearSelectedBorders();
        } else if (id == R.id.btnUnderlineFont) {
            deselectAllElements();
        } else if (id ==  R.id.lay_dupliStkr) {
            // Duplicate every sticker that is currently selected
            if (cardLayer != null) {
                // len is read before any copy is added, so copies are not visited. hideBorders
                // runs right after the first copy, so any later selected sticker has lost its
                // border when the loop reaches it, and only the first selected one in child order
                // is copied.
                int len = cardLayer.getChildCount();
                for (int i = 0; i < len; i++) {
                    View child = cardLayer.getChildAt(i);
                    if (child instanceof StickerView) {
                        StickerView selectedSticker = (StickerView) child;
                        if (selectedSticker.getBorderVisibility()) {
                            StickerView stickerView = new StickerView(this);
                            stickerView.setComponentInfo(selectedSticker.getComponentInfo());
                            stickerView.setId(IdGenerator.generateId());
                            // Copies are sized against overlayLayer, not cardLayer, so both
                            // layers are expected to share the card's dimensions.
                            stickerView.setParentSize(overlayLayer.getWidth(),
                                    overlayLayer.getHeight());
                            cardLayer.addView(stickerView);
                            hideBorders();
                            stickerView.setStickerListener(this);
                            stickerView.setBorderVisibility(true);
                        }
                    }
                }
            }
        } else if (id == R.id.lay_dupliText) {
            // Duplicate every text element that is currently selected
            if (cardLayer != null) {
                // As with stickers, only the first selected text in child order is copied, because
                // hideBorders runs right after that copy.
                int len = cardLayer.getChildCount();
                for (int i = 0; i < len; i++) {
                    View child = cardLayer.getChildAt(i);
                    if (child instanceof TextElementView) {
                        TextElementView selectedText = (TextElementView) child;
                        if (selectedText.getBorderVisibility()) {
                            TextElementView textElementView = new TextElementView(this);
                            cardLayer.addView(textElementView);
                            hideBorders();
                            textElementView.setTextInfo(selectedText.getTextInfo(), false);
                            textElementView.setParentSize(overlayLayer.getWidth(),
                                    overlayLayer.getHeight());
                            textElementView.setId(IdGenerator.generateId());
                            textElementView.setComponentListener(this);
                            textElementView.setBorderVisibility(true);
                        }
                    }
                }
            }
        } else if (id == R.id.edit_undo) {
            undo();
        } else if (id == R.id.edit_redo) {
            redo();
        } else if (id == R.id.lay_edit) {
            editSelectedTexts();
        }  else if (id == R.id.btnEditControlBg) {
            openOpacityPicker(false);
        } else if (id == R.id.btnEditControlColor) {
            openColorPicker(false);
        } else if (id == R.id.btnEditControlShadowColor) {
            openOverlayPicker(false);
        } else if (id == R.id.add_text) {
            hideBorders();
            hideSidePanel();
            if (alphaLayout.getVisibility() == View.VISIBLE) {

                alphaLayout.startAnimation(slideInAnimation);
                alphaLayout.setVisibility(View.GONE);
            }
            layEffects.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
            bottomToolbar2.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            resetOptionBackgrounds();
            llText.setBackgroundResource(R.drawable.round_corner_bg_text);

            // A null info opens an empty dialog; with isAddingText false it adds a new text.
            showAddTextDialog(null);
        } else if (id == R.id.btnTakeSticker) {
            requestCapturePermissions();
        } else if (id == R.id.btnShadowLeft) {
            // Left and right move the horizontal shadow, bottom and top the vertical one, by 4 per
            // tap.
            decreaseHorizontalShadow();
        } else if (id == R.id.btnShadowRight) {
            increaseHorizontalShadow();
        } else if (id == R.id.btnShadowBottom) {
            increaseVerticalShadow();
        } else if (id == R.id.btnShadowTop) {
            shrinkShadow();
        } else if (id == R.id.btnAlignMentFont) {
            alignTextLeft();
        } else if (id == R.id.btnRightFont) {
            alignTextRight();
        } else if (id == R.id.btnCenterFont) {
            alignTextCenter();
        } else if (id == R.id.btnCapitalFont) {
            toggleCapitalText();
        }  else if (id == R.id.btnItalicFont) {
            toggleItalic();
        } else if (id == R.id.btnLayoutFilter) {
            // Only one of layoutFilterView and layoutEffectView is visible at a time, and the tab
            // labels are recoloured to match.
            layoutEffectView.setVisibility(View.GONE);
            layoutFilterView.setVisibility(View.VISIBLE);
            effectTabText.setTextColor(getResources()
                    .getColor(R.color.tabtextcolor_normal));
            filterTabText.setTextColor(getResources()
                    .getColor(R.color.tabtextcolor_selected));

        } else if (id == R.id.btnLayoutEffect) {
            layoutFilterView.setVisibility(View.GONE);
            layoutEffectView.setVisibility(View.VISIBLE);
            effectTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
            filterTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        } else if (id == R.id.btn_layControls) {
            hideBorders();
            if (effectPanel.getVisibility() == View.VISIBLE) {
                effectPanel.startAnimation(slideInAnimation);
                effectPanel.setVisibility(View.GONE);
            }
            if (colorPickerPanel.getVisibility() == View.VISIBLE) {
                colorPickerPanel.startAnimation(slideInAnimation);
                colorPickerPanel.setVisibility(View.GONE);
            }
            // Opening refreshes ControlsHelper and slides the panel in; closing slides it left and
            // hides it after the 200 ms animation.
            if (controlsPanel.getVisibility() == View.GONE) {
                controlsToggleImage.setVisibility(View.GONE);
                controlsHelper.refresh();
                controlsPanel.setVisibility(View.VISIBLE);
                controlsPanel.animate().translationX(controlsPanel.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();

            } else {
                controlsPanel.setVisibility(View.VISIBLE);

                controlsPanel.animate().translationX(-controlsPanel.getLeft()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                // Hide the panel once the slide-out animation has finished
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controlsPanel.setVisibility(View.GONE);
                        controlsToggleImage.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
    }


    private LinearLayout italicLayout;

    private RelativeLayout tapLayer;

    private RelativeLayout canvasHolder;

    private int colorIndex2;

    //ImageViews
    private ImageView imageThumbTwo;
    private ImageView frameImage;

    FontGridAdapter stickerAdapter;

    /**
     * Sets up the editor screen and picks how the card starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is set before the content view is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_create_poster);
        cardDb = new AppPreferences(getApplicationContext());
        preferences = cardDb.getPreferences();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // These are first estimates: the screen width, and the screen height less 105 dp, for
        // example 2340 - 315 = 2025 where dpToPx(105) is 315. The layout listener below replaces
        // both with overlayLayer's measured size.
        canvasWidth = (float) metrics.widthPixels;
        canvasHeight = metrics.heightPixels - BitmapUtils.dpToPx(this, 105.0F);
        // initViews binds the canvas layers and bars; bindViews then binds the text tab views that
        // the tab methods use.
        initViews();
        bindViews();
        // The interstitial manager exists only when ads are on and the stored "isAdsDisabled" flag
        // is false; onBackPressed and the save step check for it.
        if (AdConfig.isAdsEnabled()) {
            if (!cardDb.getBoolean("isAdsDisabled", false)) {
                adContainer = findViewById(R.id.frameLayoutCustomAd);
                adLoader = new InterstitialAdManager(this, adContainer);
                adLoader.showInterstitialByStatus();
            }
        }
        DownloadRequestBuilder.init(getApplicationContext());
        instance = this;
        // inScaled false keeps decodes with these options at their pixel size.
        decodeOptions.inScaled = false;
        fontBold = AllConstants.getHeaderTypeface(this);
        ((TextView) findViewById(R.id.txtheader)).setTypeface(getTitleTypeface());
        catId = this.getIntent().getIntExtra("catId", 0);
        int id = this.getIntent().getIntExtra("pos_id", 0);
        this.frameIndex = id;
        ArrayList arrayList;
        // Three start modes: a nonzero catId opens a template passed in the intent,
        // "loadUserFrame" opens a photo or colour card, and otherwise a saved USER template from
        // the database at "position" opens.
        if (this.catId != 0) {
            arrayList = this.getIntent().getParcelableArrayListExtra("template");
            this.textInfoList = this.getIntent().getParcelableArrayListExtra("text");
            this.stickerInfoList = this.getIntent().getParcelableArrayListExtra("sticker");
            this.backgroundPath2 = this.getIntent().getStringExtra("profile");
            // The first PosterCo gives the back image path and URL, the template id and the ratio;
            // post_id must be numeric. The progress dialog stays up until the elements are loaded.
            PosterCo posterCo = (PosterCo) arrayList.get(0);
            String back_image = posterCo.getBack_image();
            this.backImagePath = back_image;
            PosterCo dto = posterCo;
            int parseInt = Integer.parseInt(dto.getPost_id());
            this.templateId = parseInt;
            String stringExtra = ((PosterCo) arrayList.get(0)).getBack_image();
            this.backImageUrl = stringExtra;
            String ratio = ((PosterCo) arrayList.get(0)).getRatio();
            this.ratioValue = ratio;
            this.progressDialog = new ProgressDialog(this);
            ProgressDialog progressDialog = this.progressDialog;
            progressDialog.setMessage(this.getResources().getString(R.string.plzwait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            Bundle bundle;
            String ratio;
            if (this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                bundle = this.getIntent().getExtras();
                String someString = bundle.getString("ratio");
                ratio = "cropImg";
                // A ratio other than "cropImg" takes ratio, position, profile and hex from the
                // extras. For "cropImg" the else-if condition is false, since it tests the
                // opposite, so the last branch sets the blank-card markers.
                if (!someString.equals(ratio)) {
                    ratio = bundle.getString("ratio");
                    this.ratioValue = ratio;
                    ratio = bundle.getString("position");
                    this.imagePath = ratio;
                    ratio = bundle.getString("profile");
                    this.backgroundPath2 = ratio;
                    ratio = bundle.getString("hex");
                    this.backgroundPath = ratio;
                } else if (!bundle.getString("ratio").equals(ratio)) {
                } else {
                    this.ratioValue = "";
                    this.backgroundPath = "";
                    this.imagePath = "1";
                    this.backgroundPath2 = "Temp_Path";
                }
            } else {
                this.getIntent().getExtras().getString("Temp_Type");
                CardTemplate cardTemplate = CardTemplate.getInstance(this.getApplicationContext());
                // The USER templates are read once and the database is closed; "position" indexes
                // this list.
                this.templateList = cardTemplate.getTemplates("USER");
                cardTemplate.close();
                pageIndex = this.getIntent().getIntExtra("position", 0);
                ratio = this.templateList.get(pageIndex).getRATIO();
                this.ratioValue = ratio;
            }
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.constraintRoot);
        // overlayLayer takes ratioValue as its dimension ratio and is tied to the top, start and
        // bottom of constraintRoot, which are ConstraintSet's TOP 3, START 6 and BOTTOM 4.
        constraintSet.setDimensionRatio(this.overlayLayer.getId(), this.ratioValue);
        constraintSet.connect(this.overlayLayer.getId(), 3, this.constraintRoot.getId(), 3, 0);
        constraintSet.connect(this.overlayLayer.getId(), 6, this.constraintRoot.getId(), 6, 0);
        constraintSet.connect(this.overlayLayer.getId(), 4, this.constraintRoot.getId(), 4, 0);
        constraintSet.applyTo(this.constraintRoot);
        ViewTreeObserver viewTreeObserver = this.overlayLayer.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Runs once, after the first layout, when overlayLayer has its real size; it removes
            // itself straight away.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).invalidate();
                    // The measured size replaces the estimates, so every later scale and crop uses
                    // the canvas as shown on screen.
                    CreateInvitationCardActivity.setCanvasWidth(CreateInvitationCardActivity.this, (float) CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getWidth());
                    CreateInvitationCardActivity.setCanvasHeight(CreateInvitationCardActivity.this, (float) CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                    if (CreateInvitationCardActivity.getCatId(CreateInvitationCardActivity.this) != 0) {
                        // A passed-in template loads its back image with "created", which also
                        // loads its elements.
                        CreateInvitationCardActivity.accessLoadBackImage(CreateInvitationCardActivity.this, CreateInvitationCardActivity.getRatio(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getImagePath(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getBackgroundPath2(CreateInvitationCardActivity.this), "created");
                        return;
                    } else if (CreateInvitationCardActivity.this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                        Bundle extras = CreateInvitationCardActivity.this.getIntent().getExtras();
                        if (!extras.getString("ratio").equals("cropImg")) {
                            // A photo or colour card loads its background with "nonCreated", so no
                            // elements are loaded.
                            CreateInvitationCardActivity.accessLoadBackground(CreateInvitationCardActivity.this, CreateInvitationCardActivity.getRatio(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getImagePath(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getBackgroundPath2(CreateInvitationCardActivity.this), "nonCreated");
                            return;
                        } else if (extras.getString("ratio").equals("cropImg")) {
                            // The shared crop bitmap is fitted inside the measured card size,
                            // keeping its proportions, before it is placed. It must already be set
                            // when this branch runs.
                            CreateInvitationCardActivity.loadBitmap(CreateInvitationCardActivity.this, BitmapUtils.resizeBitmap(AllConstants.bitmap, (int) CreateInvitationCardActivity.getCanvasWidth(CreateInvitationCardActivity.this), (int) CreateInvitationCardActivity.getCanvasHeight(CreateInvitationCardActivity.this)), "nonCreated");
                            return;
                        } else {
                            return;
                        }
                    } else {
                        RelativeLayout canvasRoot = CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this);
                        // A saved template loads through BackgroundLoadTask, posted so it starts
                        // after this layout pass.
                        canvasRoot.post(new Runnable() {
                            @Override
                            public void run() {
                                (new CreateInvitationCardActivity.BackgroundLoadTask()).execute(new String[]{"" + CreateInvitationCardActivity.this.pageIndex});
                            }
                        });
                    }
                }
            });
        }

        String[] colors = presetColors;
        int length = colors.length;
        // Each preset hex string becomes a colour int; the four pickers share this array.
        int[] colorInt = new int[length];
        int index = 0;

        while (index < length) {
            String color = colors[index];
            colorInt[index] = Color.parseColor(color);
            ++index;
        }

        this.colorPickerText.setColors(colorInt);
        this.shadowColorPicker.setColors(colorInt);
        this.stickerColorPicker.setColors(colorInt);
        this.colorPicker.setColors(colorInt);
        this.colorPickerText.setSelectedColor(this.textColor2);
        this.shadowColorPicker.setSelectedColor(this.textColor);
        // Index 5 of the presets is the first choice of the sticker and background pickers.
        this.stickerColorPicker.setSelectedColor(colorInt[5]);
        this.colorPicker.setSelectedColor(colorInt[5]);
        int selectedColor = this.colorPickerText.getColor();
        int shadowPickerColor = this.shadowColorPicker.getColor();
        int stickerPickerColor = this.stickerColorPicker.getColor();
        int backgroundPickerColor = this.colorPicker.getColor();
        // These calls run while cardLayer is still empty, so they change no element.
        applyTextColor(selectedColor);
        applyTextColor(shadowPickerColor);
        applyTextShadowColor(stickerPickerColor);
        this.applyBackgroundColor(backgroundPickerColor);
        // The sticker picker and the text picker both go through applyTextColor, which colours
        // whichever kind is selected.
        this.stickerColorPicker.setOnColorChangedListener(
                new OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        CreateInvitationCardActivity.accessApplyTextColor(CreateInvitationCardActivity.this, color);
                    }
                }
        );
        this.colorPickerText.setOnColorChangedListener(
                new OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        CreateInvitationCardActivity.accessApplyTextColor(CreateInvitationCardActivity.this, color);
                    }
                }
        );
        this.shadowColorPicker.setOnColorChangedListener(
                new OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        CreateInvitationCardActivity.accessApplyTextShadowColor(CreateInvitationCardActivity.this, color);
                    }
                }
        );
        this.colorPicker.setOnColorChangedListener(
                new OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        CreateInvitationCardActivity.accessApplyBackgroundColor(CreateInvitationCardActivity.this, color);
                    }
                }
        );
        this.canvasFrame = this.findViewById(R.id.viewall_layout);
        this.gridLine = this.findViewById(R.id.guidelines);
        this.contentLayout = this.findViewById(R.id.rellative);
        this.scrollView = this.findViewById(R.id.lay_scroll);
        // Any touch on the scroll view closes all panels and the selection; returning true
        // consumes it, so the scroll view does not scroll by touch.
        this.scrollView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        CreateInvitationCardActivity.hideAllPanels(CreateInvitationCardActivity.this);
                        return true;
                    }
                }
        );
        ImageView rightBtn = this.findViewById(R.id.btnRight);
        ImageView upBtn = this.findViewById(R.id.btnUp);
        ImageView downBtn = this.findViewById(R.id.btnDown);
        ImageView leftSBtn = this.findViewById(R.id.btnLeftS);
        ImageView rightSBtn = this.findViewById(R.id.btnRightS);
        ImageView upSBtn = this.findViewById(R.id.btnUpS);
        ImageView downSBtn = this.findViewById(R.id.btnDownS);
        // The plain and the S arrow sets both send the same four directions to
        // moveSelectedSticker.
        this.findViewById(R.id.btnLeft)
                .setOnTouchListener(
                        new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CreateInvitationCardActivity.accessMoveSelectedSticker(CreateInvitationCardActivity.this, "decX");
                            }
                        })
                );
        upBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.accessMoveSelectedSticker(CreateInvitationCardActivity.this, "decY");
                    }
                })
        );
        rightBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.accessMoveSelectedSticker(CreateInvitationCardActivity.this, "incrX");
                    }
                })
        );
        downBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.accessMoveSelectedSticker(CreateInvitationCardActivity.this, "incrY");
                    }
                })
        );
        leftSBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.accessMoveSelectedSticker(CreateInvitationCardActivity.this, "decX");
                    }
                })
        );
        rightSBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.accessMoveSelectedSticker(CreateInvitationCardActivity.this, "incrX");
                    }
                })
        );
        upSBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.accessMoveSelectedSticker(CreateInvitationCardActivity.this, "decY");
                    }
                })
        );
        downSBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.accessMoveSelectedSticker(CreateInvitationCardActivity.this, "incrY");
                    }
                })
        );
        this.mainHandler = new Handler();
        // When run, hideRunnable posts itself again after maxProgress ms; onViewLongPressed
        // removes it from mainHandler.
        this.hideRunnable = new Runnable() {
            @Override
            public void run() {
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                ScrollView view = activity.scrollView;
                CreateInvitationCardActivity.getMainHandler(activity).postDelayed(this, (long) CreateInvitationCardActivity.getMaxProgress(CreateInvitationCardActivity.this));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static references to this screen and its views are dropped, unless a newer editor
        // has taken them over.
        if (instance == this) {
            instance = null;
            btnLayControls = null;
            layContainer = null;
        }
        // The view and list references are dropped so they can be collected with the activity; the
        // lists are cleared in place first.
        try {
            this.stickerAdapter = null;
            this.footerLayout = null;
            this.bgLayer = null;
            this.bottomLayout2 = null;
            this.layoutShadow1 = null;
            this.captureLayout = null;
            this.canvasHolder = null;
            this.layoutEffectView = null;
            this.layoutFilterView = null;
            this.canvasLayout = null;
            this.constraintRoot = null;
            this.llSticker = null;
            this.contentLayout = null;
            this.layEffects = null;
            this.imagePanel = null;
            this.drawPanel = null;
            this.effectPanel = null;
            this.colorPickerPanel = null;
            this.slideInAnimation = null;
            this.slideOutAnimation = null;
            this.alphaBar = null;
            this.hueBar = null;
            this.alphaSeekBar2 = null;
            this.blurSeekBar = null;
            this.seekBarRotation = null;
            this.rotationSeekBar = null;
            this.alphaSeekBar3 = null;
            this.outlineSeekBar = null;
            this.colorShow = null;
            this.alphaLayout = null;
            this.heightSeekBar = null;
            this.bottomToolbar2 = null;
            this.transImg = null;
            this.gridLine = null;
            this.fontTypeface = null;
            this.fontBold = null;
            this.activeView = null;
            this.selectedView = null;
            this.presetColors = null;
            this.scrollView = null;
            if (this.componentMap != null) {
                this.componentMap.clear();
            }
            if (this.textInfoList != null) {
                this.textInfoList.clear();
            }
            if (this.stickerInfoList != null) {
                this.stickerInfoList.clear();
            }
            if (this.templateList != null) {
                this.templateList.clear();
            }
            this.fontsShow = null;
            this.fontsSpacing = null;
            this.shadowShow = null;
            this.opacityLayout = null;
            this.bgShow = null;
            this.controlsShow = null;
            this.alignPanel = null;
            this.bottomToolbar = null;
            this.lineLayout = null;
            this.gridPanel = null;
            this.italicLayout = null;
            this.bottomImage = null;
            this.imageThumbTwo = null;
            this.stickerAdapter = null;
            this.backButton = null;
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(CreateInvitationCardActivity.this).clearDiskCache();
                        Thread.sleep(100L);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        ErrorLogger.logError(throwable, "Unexpected Exception.");
                    }
                }
            })).start();
            // Glide's memory cache is cleared here on the main thread, while the disk cache is
            // cleared on the thread started just above, since Glide requires that off the main
            // thread.
            Glide.get(this).clearMemory();
            runGarbageCollection();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorLogger.logError(throwable, "InterruptedException");
        }

        runGarbageCollection();
    }

    /**
     * Centre callbacks from the elements: onMidX passes (true, false), the same as a horizontally
     * centred element in moveSelectedSticker, onMidY passes (false, true), onMidXY both and onXY
     * neither.
     */
    @Override
    public void onMidX(View view) {
        gridLine.showCenterLines(true, false);
    }

    @Override
    public void onMidXY(View view) {
        gridLine.showCenterLines(true, true);
    }

    @Override
    public void onMidY(View view) {
        gridLine.showCenterLines(false, true);
    }

    private boolean editFlag;
    private int preViewHeight;
    private float scrollViewTop;
    private ImageView textureImage;
    private ImageView colorImage;
    private TextView subtitleText;
    private float lastScale;
    private ImageView galleryImage;
    private ImageView gradientImage;
    private TextView fontText;
    private TextView colorText;
    private LinearLayout backgroundPanel;
    private String templateName;
    private String templatePath;
    private FrameLayout cardFrame;
    private RelativeLayout mainContainer;
    private SeekBar opacitySeekBar;
    private int shadowProgress = 0;
    private int selectedColor = 0;
    private String bgDrawableName = "";

    /**
     * Applies a moving bar to the canvas or to the selected elements, chosen by bar id. These
     * writes take no snapshot; onStopTrackingTouch takes one for some bars. setProgress calls from
     * code land here too whenever the value changes.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar:
                // Sticker alpha and hue go to every selected sticker; the loops reread the child
                // count on each pass.
                for (int idx = 0; idx < cardLayer.getChildCount(); idx++) {
                    View currentView = cardLayer.getChildAt(idx);
                    if (currentView instanceof StickerView) {
                        StickerView stickerView = (StickerView) currentView;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setAlphaProg(progress);
                        }
                    }
                }
                break;
            case R.id.hue_seekBar:
                for (int idx = 0; idx < cardLayer.getChildCount(); idx++) {
                    View currentView = cardLayer.getChildAt(idx);
                    if (currentView instanceof StickerView) {
                        StickerView stickerView = (StickerView) currentView;
                        if (stickerView.getBorderVisibility()) {
                            stickerView.setHueProg(progress);
                        }
                    }
                }
                break;
            case R.id.seek:
                // Overlay opacity, 0 to 255 as set in initViews, goes straight to transImg.
                this.maxSize = progress;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.transImg.setImageAlpha(progress);
                } else {
                    this.transImg.setAlpha(progress);
                }
                break;
            case R.id.seek_blur:
                // 0 hides the blurred background copy; any other value shows it with that alpha
                // and is remembered in dragMode.
                if (progress != 0) {
                    this.backgroundImage.setVisibility(View.VISIBLE);
                    this.dragMode = progress;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        this.backgroundImage.setImageAlpha(progress);
                    } else {
                        this.backgroundImage.setAlpha(progress);
                    }
                } else {
                    this.backgroundImage.setVisibility(View.GONE);
                }
                break;
            case R.id.seek_tailys:
                // The tiles value is kept in defaultRadius and the texture is tiled again at once;
                // the blurred copy stays hidden until the bar is released.
                this.backgroundImage.setVisibility(View.GONE);
                this.defaultRadius = progress;
                this.applyTexture(this.textureResId);
                break;
            case R.id.seekBar2:
                // Text alpha; overlayIndex keeps the value so showEditPanels can copy it to
                // rotationSeekBar.
                this.overlayIndex = progress;
                for (int idx = 0; idx < cardLayer.getChildCount(); idx++) {
                    View currentView = cardLayer.getChildAt(idx);
                    if (currentView instanceof TextElementView) {
                        TextElementView textView = (TextElementView) currentView;
                        if (textView.getBorderVisibility()) {
                            textView.setTextAlpha(progress);
                        }
                    }
                }
                break;
            case R.id.seekBar3:
                for (int idx = 0; idx < cardLayer.getChildCount(); idx++) {
                    View currentView = cardLayer.getChildAt(idx);
                    if (currentView instanceof TextElementView) {
                        TextElementView textView = (TextElementView) currentView;
                        if (textView.getBorderVisibility()) {
                            textView.setBgAlpha(progress);
                            this.activeIndex = progress;
                        }
                    }
                }
                break;
            case R.id.seekBar_shadow:
                for (int idx = 0; idx < cardLayer.getChildCount(); idx++) {
                    View currentView = cardLayer.getChildAt(idx);
                    if (currentView instanceof TextElementView) {
                        TextElementView textView = (TextElementView) currentView;
                        if (textView.getBorderVisibility()) {
                            textView.setTextShadowProg(progress);
                            this.shadowProgress = progress;
                        }
                    }
                }
                break;
            case R.id.seekShadowBlur:
                for (int idx = 0; idx < cardLayer.getChildCount(); idx++) {
                    View currentView = cardLayer.getChildAt(idx);
                    if (currentView instanceof TextElementView) {
                        TextElementView textView = (TextElementView) currentView;
                        if (textView.getBorderVisibility()) {
                            textView.setTextShadowOpacity(progress);
                        }
                    }
                }
                break;
            case R.id.seekTextCurve:
                // The bar is offset by 360: progress 340 gives -20, 365 gives 5, and 355 or 360
                // give -8 after the clamp below.
                this.gridSize = seekBar.getProgress() - 360;
                // values just below zero snap to the smallest curve
                if (this.gridSize <= 0 && this.gridSize >= -8) {
                    this.gridSize = -8;
                }
                for (int idx = 0; idx < cardLayer.getChildCount(); idx++) {
                    View currentView = cardLayer.getChildAt(idx);
                    if (currentView instanceof TextElementView) {
                        TextElementView textView = (TextElementView) currentView;
                        if (textView.getBorderVisibility()) {
                            textView.setCurve(this.gridSize);
                        }
                    }
                }
                break;
            case R.id.seekLetterSpacing:
                // Integer division: progress 10 gives letter spacing 3.
                this.letterSpacing = progress / 3;
                this.applyLetterSpacing();
                break;
            case R.id.seekLineSpacing:
                // Integer division: progress 7 gives line spacing 3.
                this.lineSpacing = progress / 2;
                this.applyLineSpacing();
                break;
        }
    }

    /**
     * Rebuilds cardLayer from the lists applyTemplate copied out of a history snapshot.
     */
    private class LoadCardItemsTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // The background step only files texts and then stickers under their ORDER, so a
            // sticker with the same order as a text replaces it.
            CreateInvitationCardActivity.setComponentMap(CreateInvitationCardActivity.this, new HashMap());
            for (int i = 0; i < CreateInvitationCardActivity.this.textInfoList2.size(); i++) {
                TextInfo textInfo = CreateInvitationCardActivity.this.textInfoList2.get(i);
                CreateInvitationCardActivity.getComponentMap(CreateInvitationCardActivity.this).put(textInfo.getORDER(), textInfo);
            }
            for (int j = 0; j < CreateInvitationCardActivity.this.elementList.size(); j++) {
                ElementInfo info = CreateInvitationCardActivity.this.elementList.get(j);
                CreateInvitationCardActivity.getComponentMap(CreateInvitationCardActivity.this).put(info.getORDER(), info);
            }
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(final Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // All current views are removed, then the components are added back in ascending
            // order, which restores their stacking.
            CreateInvitationCardActivity.cardLayer.removeAllViews();
            List keys = new ArrayList<>(CreateInvitationCardActivity.getComponentMap(CreateInvitationCardActivity.this).keySet());
            Collections.sort(keys);
            int itemCount = keys.size();
            for (int k = 0; k < itemCount; k++) {
                Object obj = CreateInvitationCardActivity.getComponentMap(CreateInvitationCardActivity.this).get(keys.get(k));
                itemBlock:
                {
                    if (obj instanceof ElementInfo) {
                        ElementInfo elementInfo = (ElementInfo) obj;
                        StickerView sticker;
                        String stickerPath = elementInfo.getSTKR_PATH();
                        // A sticker with a path needs its file; a sticker with an empty path is
                        // built straight from its info.
                        if (!stickerPath.equals("")) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Invitation Stickers/category1");
                            // If the sticker directory is absent and cannot be created, a toast
                            // says so and the sticker is loaded as with no directory (the else
                            // branch below), so the remaining items are still added.
                            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(CreateInvitationCardActivity.this, CreateInvitationCardActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                            }
                            if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Invitation Stickers/category1").exists()) {
                                File file = new File(stickerPath);
                                if (!file.exists()) {
                                    // For a missing file, a name under 7 characters without ".png"
                                    // is skipped and marks the load as not ready; for example
                                    // "s12.png" gives "s12", 3 characters. A longer name shows the
                                    // error dialog once, and the item is left out but still
                                    // counted.
                                    if (file.getName().replace(".png", "").length() < 7) {
                                        CreateInvitationCardActivity.setReady(CreateInvitationCardActivity.this, false);
                                        continue;
                                    } else if (CreateInvitationCardActivity.isEditable(CreateInvitationCardActivity.this)) {
                                        CreateInvitationCardActivity.setReady(CreateInvitationCardActivity.this, true);
                                        CreateInvitationCardActivity.accessShowErrorDialog(CreateInvitationCardActivity.this);
                                        CreateInvitationCardActivity.setEditable(CreateInvitationCardActivity.this, false);
                                    }
                                    break itemBlock;
                                }
                                sticker = new StickerView(CreateInvitationCardActivity.this);
                            } else {
                                File file2 = new File(stickerPath);
                                if (!file2.exists()) {
                                    if (file2.getName().replace(".png", "").length() < 7) {
                                        CreateInvitationCardActivity.setReady(CreateInvitationCardActivity.this, false);
                                        continue;
                                    } else if (CreateInvitationCardActivity.isEditable(CreateInvitationCardActivity.this)) {
                                        CreateInvitationCardActivity.setReady(CreateInvitationCardActivity.this, true);
                                        CreateInvitationCardActivity.accessShowErrorDialog(CreateInvitationCardActivity.this);
                                        CreateInvitationCardActivity.setEditable(CreateInvitationCardActivity.this, false);
                                    }
                                    break itemBlock;
                                }
                                sticker = new StickerView(CreateInvitationCardActivity.this);
                            }
                        } else {
                            sticker = new StickerView(CreateInvitationCardActivity.this);
                        }
                        CreateInvitationCardActivity.cardLayer.addView(sticker);
                        sticker.setImageSize(CreateInvitationCardActivity.getCanvasWidth(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getCanvasHeight(CreateInvitationCardActivity.this));
                        sticker.setParentSize(CreateInvitationCardActivity.getLayoutShadow2(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.getLayoutShadow2(CreateInvitationCardActivity.this).getHeight());
                        sticker.setComponentInfo(elementInfo);
                        sticker.setId(IdGenerator.generateId());
                        sticker.setParentSize(CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                        sticker.setStickerListener(CreateInvitationCardActivity.this);
                        sticker.setBorderVisibility(false);
                    } else {
                        TextElementView textView = new TextElementView(CreateInvitationCardActivity.this);
                        CreateInvitationCardActivity.cardLayer.addView(textView);
                        TextInfo textInfo = (TextInfo) obj;
                        textView.setTextInfo(textInfo, false);
                        textView.setId(IdGenerator.generateId());
                        textView.setParentSize(CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                        textView.setComponentListener(CreateInvitationCardActivity.this);
                        textView.setBorderVisibility(false);
                        // The loaded style fields are overwritten for each text, so they end with
                        // the last text's values.
                        CreateInvitationCardActivity.setFontName(CreateInvitationCardActivity.this, textInfo.getFONT_NAME());
                        CreateInvitationCardActivity.setLoadedTextColor(CreateInvitationCardActivity.this, textInfo.getTEXT_COLOR());
                        CreateInvitationCardActivity.setLoadedShadowColor(CreateInvitationCardActivity.this, textInfo.getSHADOW_COLOR());
                        CreateInvitationCardActivity.setLoadedShadowProgress(CreateInvitationCardActivity.this, textInfo.getSHADOW_PROG());
                        CreateInvitationCardActivity.setTextAlpha(CreateInvitationCardActivity.this, textInfo.getTEXT_ALPHA());
                        CreateInvitationCardActivity.setLoadedBgDrawable(CreateInvitationCardActivity.this, textInfo.getBG_DRAWABLE());
                        CreateInvitationCardActivity.setLoadedBgAlpha(CreateInvitationCardActivity.this, textInfo.getBG_ALPHA());
                        CreateInvitationCardActivity.setBaseRotation(CreateInvitationCardActivity.this, textInfo.getROTATION());
                        CreateInvitationCardActivity.setColorIndex(CreateInvitationCardActivity.this, textInfo.getBG_COLOR());
                    }
                }
                CreateInvitationCardActivity.setSelectedColorIndex(CreateInvitationCardActivity.this, CreateInvitationCardActivity.getSelectedColorIndex(CreateInvitationCardActivity.this) + 1);
            }
            // The spinner from applyTemplate is swapped back for the undo and redo buttons.
            CreateInvitationCardActivity.this.progressUndo.setVisibility(View.GONE);
            CreateInvitationCardActivity.this.btnRedo.setVisibility(View.VISIBLE);

            CreateInvitationCardActivity.this.btnUndo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Release handling. Sticker alpha, hue and text alpha take a snapshot here; the other element
     * bars do not.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar:
            case R.id.hue_seekBar:
            case R.id.seekBar2:
                this.saveTemplate();
                break;
            case R.id.seek_tailys:
                // On release the blurred copy shows again only if the blur bar was last nonzero,
                // and BitmapBlurTask rebuilds it from the current background.
                if (this.dragMode != 0) {
                    this.backgroundImage.setVisibility(View.VISIBLE);
                } else {
                    this.backgroundImage.setVisibility(View.GONE);
                }
                new BitmapBlurTask(this, this.backgroundBitmap, this.backgroundImage).execute("");
                this.saveTemplate();
                break;
            case R.id.seek_blur:
                // The blurred copy that the blur bar shows is made on release, as for the tiles
                // bar.
                new BitmapBlurTask(this, this.backgroundBitmap, this.backgroundImage).execute("");
                break;
        }
    }

    /**
     * An element has finished moving, so its new position is snapshotted.
     */
    @Override
    public void onTouchMoveUpClick(View view) {
        this.saveTemplate();
    }

    @Override
    public void onXY(View view) {
        this.gridLine.showCenterLines(false, false);
    }

    /**
     * Asks for finalization and garbage collection; onDestroy calls it twice.
     */
    public void runGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Scrolls back when the view's rotated top rises above the scroll view's screen top. The
     * view's box is rotated about its centre and its top taken, after subtracting preViewHeight,
     * the last shift made by stickerScrollView.
     */
    public void removeScrollViewPosition(View view) {
        int[] scrollViewLocation = new int[2];
        ScrollView Sview = this.scrollView;
        Sview.getLocationOnScreen(scrollViewLocation);
        float scrollViewAbsoluteYAxis = (float) scrollViewLocation[1];
        float viewWidth = (float) view.getWidth();
        float viewHeight = (float) view.getHeight();
        float viewX = view.getX();
        float viewY = (view.getY() + scrollViewAbsoluteYAxis) - ((float) this.preViewHeight);
        boolean isSticker = view instanceof StickerView;
        float rotation = view.getRotation();
        Matrix myMatrix = new Matrix();
        ScrollView scrollView = Sview;
        RectF boundingRect = new RectF(viewX, viewY, viewX + viewWidth, viewY + viewHeight);
        myMatrix.postRotate(rotation, viewX + viewWidth / 2.0f, viewY + viewHeight / 2.0f);
        myMatrix.mapRect(boundingRect);
        float viewTop = Math.min(boundingRect.top, boundingRect.bottom);

        if (scrollViewAbsoluteYAxis > viewTop) {
            float overlap = (float) ((int) (scrollViewAbsoluteYAxis - viewTop));
            try {
                float scrollY = (float) scrollView.getScrollY();
                // Only a scrolled view is moved. With scrollY 100 and an overlap of 83 the target
                // is 80, which is smoothly scrolled to while the scroll view grows by viewY / 4.
                if (scrollY > 0.0f) {
                    // "(int) overlap / 4" is integer division, so an overlap of 83 scrolls by 20.
                    float scrollTo = scrollY - ((float) ((int) overlap / 4));

                    if (scrollTo >= 0.0f) {
                        scrollView.smoothScrollTo(0, (int) scrollTo);
                        scrollView.getLayoutParams().height = (int) (((float) scrollView.getHeight()) + (viewY / 4.0f));
                        scrollView.postInvalidate();
                        scrollView.requestLayout();
                        return;
                    }
                    // A target below 0 instead clears preViewHeight and resets the scroll view to
                    // wrap its content.
                    this.preViewHeight = 0;
                    scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    scrollView.postInvalidate();
                    scrollView.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();

                ErrorLogger.logError(e, "Unexpected Exception");
            }
        }
    }

    /**
     * Pixel height of a percent range of overlayLayer: 0 to 25 on a 1600 px tall layer gives 400.
     */
    int heightPercentRange(float fromHeight, float toHeight) {
        return (int) (this.overlayLayer.getHeight() * (toHeight - fromHeight) / 100.0f);
    }

    /**
     * Shifts or shrinks the scroll view when the rotated bottom of the view would fall below the
     * top of the tool panel. The panel is llBg for stickers and colorShow for text. For
     * example: scroll view top 300 px, 50 dp = 150 px, so maxShift is 150. A bottom edge of 900
     * against a panel top of 800 overlaps by 100. Since 100 < 150, Y becomes 150 - 100 = 50.
     */
    public void stickerScrollView(View view) {

        if (view != null) {
            int[] scrollViewLocation = new int[2];
            view.getLocationOnScreen(scrollViewLocation);

            float viewWidth = (float) view.getWidth();
            float viewHeight = (float) view.getHeight();
            boolean isSticker = view instanceof StickerView;

            float rotation = view.getRotation();
            int[] coord = new int[2];

            this.scrollView.getLocationOnScreen(coord);

            this.scrollViewTop = (float) coord[1];
            float topY = this.scrollViewTop;
            float clipRight = view.getX();
            float clipY = view.getY() + topY;
            this.maxShift = this.scrollViewTop - BitmapUtils.dpToPx(this, 50.0f);
            Matrix myMatrix = new Matrix();
            RectF clipBounds = new RectF(clipRight, clipY, viewWidth + clipRight, viewHeight + clipY);
            myMatrix.postRotate(rotation, clipRight + (viewWidth / 2.0f), clipY + (viewHeight / 2.0f));
            myMatrix.mapRect(clipBounds);

            int topY2 = scrollViewLocation[1];

            // The lower edge of the rotated box is the larger of its top and bottom, in screen
            // terms, less any current scroll.
            float clipY2 = Math.max(clipBounds.top, clipBounds.bottom);

            int scrollTo = this.scrollView.getScrollY();
            if (((float) scrollTo) > 0.0f) {
                clipY2 -= (float) scrollTo;
            }

            int[] location = new int[2];
            (isSticker ? this.llBg : this.colorShow).getLocationOnScreen(location);

            float bottomY = (float) location[1];
            // The edge is capped at the scroll view's own bottom.
            if (this.scrollViewTop + ((float) this.scrollView.getHeight()) < clipY2) {
                clipY2 = this.scrollViewTop + ((float) this.scrollView.getHeight());
            }

            int scrollY2 = this.scrollView.getScrollY();
            if (clipY2 > bottomY) {
                int newHeight = (int) (clipY2 - bottomY);
                this.preViewHeight = newHeight;
                if (((float) this.preViewHeight) < this.maxShift) {
                    this.scrollView.setY((this.scrollViewTop - BitmapUtils.dpToPx(this, 50.0f)) - ((float) this.preViewHeight));
                } else {
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();

                    // When the overlap reaches maxShift the view is shrunk instead. With maxShift
                    // 150 and an overlap of 200, valInterHeight is 50, the height drops by 50 and
                    // preViewHeight becomes scrollY plus 50.
                    int valInterHeight = (int) (clipY2 - this.maxShift - bottomY);

                    int scrollHeight = this.scrollView.getHeight() - valInterHeight;
                    this.preViewHeight = scrollY2 + valInterHeight;
                    this.scrollView.getLayoutParams().height = scrollHeight;
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
                // Runs after layout so the Y clamp sees the new position. It then clicks the view
                // returned by getScrollView.
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CreateInvitationCardActivity.this.scrollView.getY() < 0.0f) {
                            CreateInvitationCardActivity.this.scrollView.setY(0.0f);
                        }
                        CreateInvitationCardActivity.getScrollView(CreateInvitationCardActivity.this).performClick();
                    }
                });
            }
        }
    }

    /**
     * Pixel width of a percent range of overlayLayer: 10 to 60 on 1080 px gives 540.
     */
    int widthPercentRange(float fromWidth, float toWidth) {
        return (int) (this.overlayLayer.getWidth() * (toWidth - fromWidth) / 100.0f);
    }

    /**
     * Passes the same x and y to updatePosition on every text and sticker, selected or not.
     */
    public void updateAllElements(int x, int y) {
        RelativeLayout layer = CreateInvitationCardActivity.cardLayer;
        if (layer != null) {
            int childCount = layer.getChildCount();
            for (int idx = 0; idx < childCount; idx++) {
                View currentView = CreateInvitationCardActivity.cardLayer.getChildAt(idx);
                if (currentView instanceof TextElementView) {
                    ((TextElementView) currentView).updatePosition(x, y);
                }
                if (currentView instanceof StickerView) {
                    ((StickerView) currentView).updatePosition(x, y);
                }
            }
        }
    }

    /**
     * Percent of overlayLayer's width in pixels: 25 on 1080 px gives 270; percentToHeight does the
     * same for the height.
     */
    float percentToWidth(float percent) {
        return this.overlayLayer.getWidth() * percent / 100.0f;
    }

    float percentToHeight(float percent) {
        return this.overlayLayer.getHeight() * percent / 100.0f;
    }

    private SeekBar rotationSeekBar1;
    private ImageView imageThumbOne;

    // Decodes a drawable sticker, saves it to the element's path and adds it to the card.
    private class StickerLoadTask extends AsyncTask<String, String, Boolean> {
        String stickerPath;
        Object element;

        public StickerLoadTask(Object componentInfo) {
            this.element = componentInfo;
        }

        /**
         * params[0] is looked up as a drawable name; an unknown name or a failed decode gives
         * false and no sticker.
         */
        protected Boolean doInBackground(String... params) {
            String assetFileName = params[0];
            this.stickerPath = ((ElementInfo) this.element).getSTKR_PATH();
            try {
                Bitmap bMap = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier(assetFileName, "drawable", getPackageName()));
                if (bMap != null) {
                    return Boolean.valueOf(AllConstants.saveBitmapObject(CreateInvitationCardActivity.this, bMap, this.stickerPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Boolean.valueOf(false);
        }

        protected void onPostExecute(Boolean isSaved) {
            super.onPostExecute(isSaved);
            // Each finished task counts one component. When the count equals the map size the load
            // is ready, and the progress dialog closes once ready.
            setSelectedColorIndex(CreateInvitationCardActivity.this, getSelectedColorIndex(CreateInvitationCardActivity.this) + 1);
            if (getComponentMap(CreateInvitationCardActivity.this).size() == getSelectedColorIndex(CreateInvitationCardActivity.this)) {
                setReady(CreateInvitationCardActivity.this, true);
            }
            if (isSaved.booleanValue()) {
                StickerView mStickerView = new StickerView(CreateInvitationCardActivity.this);
                cardLayer.addView(mStickerView);
                mStickerView.setImageSize(getCanvasWidth(CreateInvitationCardActivity.this), getCanvasHeight(CreateInvitationCardActivity.this));
                mStickerView.setParentSize(getOverlayLayer(CreateInvitationCardActivity.this).getWidth(), getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                mStickerView.setComponentInfo((ElementInfo) this.element);
                mStickerView.setId(IdGenerator.generateId());
                mStickerView.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                mStickerView.setStickerListener(CreateInvitationCardActivity.this);
                mStickerView.setBorderVisibility(false);
            }
            if (isReady(CreateInvitationCardActivity.this)) {
                getProgressDialog(CreateInvitationCardActivity.this).dismiss();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Reads the selected template's settings into the activity and then opens its card.
    private class BackgroundLoadTask extends AsyncTask<String, String, Boolean> {
        int index = 0;
        String newTempId = "1";

        protected Boolean doInBackground(String... params) {
            if (getCatId(CreateInvitationCardActivity.this) != 0) {
                // A passed-in template always uses entry 0; a saved one uses the index given.
                // SEEK_VALUE must be numeric.
                this.index = 0;
            } else {
                this.index = Integer.parseInt(params[0]);
            }
            TemplateInfo info = getTemplateList(CreateInvitationCardActivity.this).get(this.index);
            setTemplateId(CreateInvitationCardActivity.this, info.getTEMPLATE_ID());
            setFrameName(CreateInvitationCardActivity.this, info.getFRAME_NAME());
            setTemplatePath(CreateInvitationCardActivity.this, info.getTEMP_PATH());
            setBackImagePath(CreateInvitationCardActivity.this, info.getTEMP_PATH());
            setRatio(CreateInvitationCardActivity.this, info.getRATIO());
            setProfileType(CreateInvitationCardActivity.this, info.getPROFILE_TYPE());
            String strOpacity = info.getSEEK_VALUE();
            setTemplateColor(CreateInvitationCardActivity.this, info.getTEMPCOLOR());
            setOverlayName(CreateInvitationCardActivity.this, info.getOVERLAY_NAME());
            setOverlayOpacity(CreateInvitationCardActivity.this, info.getOVERLAY_OPACITY());
            setOverlayBlur(CreateInvitationCardActivity.this, info.getOVERLAY_BLUR());
            setSeekValue(CreateInvitationCardActivity.this, Integer.parseInt(strOpacity));
            return Boolean.valueOf(true);
        }

        protected void onPostExecute(Boolean isLoaded) {
            super.onPostExecute(isLoaded);
            // newTempId is never changed, so position is always "1".
            String position = String.valueOf(Integer.parseInt(this.newTempId));
            // Only USER entries load. A passed-in template goes through loadBackground and a saved
            // one through loadBackImage, both with "created", which later loads the elements.
            if (getTemplateList(CreateInvitationCardActivity.this).get(this.index).getTYPE().equals("USER")) {
                if (getCatId(CreateInvitationCardActivity.this) != 0) {
                    accessLoadBackground(CreateInvitationCardActivity.this, getRatio(CreateInvitationCardActivity.this), position, getTempPath(CreateInvitationCardActivity.this), "created");
                } else {
                    accessLoadBackImage(CreateInvitationCardActivity.this, getRatio(CreateInvitationCardActivity.this), position, getTempPath(CreateInvitationCardActivity.this), "created");
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is the one the element loaders dismiss when they finish.
            setProgressDialog(CreateInvitationCardActivity.this, new ProgressDialog(CreateInvitationCardActivity.this));
            getProgressDialog(CreateInvitationCardActivity.this).setMessage(getResources().getString(R.string.plzwait));
            getProgressDialog(CreateInvitationCardActivity.this).setCancelable(false);
            getProgressDialog(CreateInvitationCardActivity.this).show();
        }
    }

    private boolean isEditing;
    private float currentScale;
    private ImageView imageThumbThree;
    private ImageView imageThumbFour;

    /**
     * Loads the elements of the current template and adds their views to cardLayer.
     */
    private class LoadElementsTask extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // Loads the template's text and sticker info into the component map.
        @Override
        protected Boolean doInBackground(String... params) {
            CardTemplate db = CardTemplate.getInstance(getApplicationContext());
            ArrayList<TextInfo> allText = new ArrayList<>();
            ArrayList<ElementInfo> allStickers = new ArrayList<>();
            // A saved template reads its rows from the database by templateId; a passed-in one
            // converts the intent lists, whose positions and sizes are percents of overlayLayer.
            if (getCatId(CreateInvitationCardActivity.this) == 0) {
                allText = db.getTextInfoList(getTemplateId(CreateInvitationCardActivity.this));
                allStickers = db.getComponentInfoList(getTemplateId(CreateInvitationCardActivity.this), "STICKER");
            }else {
                int i;
                TextInfo textInfo;
                for (i = 0; i < getStickerInfoList(CreateInvitationCardActivity.this).size(); i++) {
                    int stickerWidth = (int) percentToWidth(Float.parseFloat(getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_width()));
                    int stickerHeight = (int) percentToHeight(Float.parseFloat(getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_height()));
                    String fieldTwo = getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_field2() != null ? getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_field2() : "";
                    float stickerRotation = getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_rotation() != null && !getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_rotation().equals("") ? Float.parseFloat(getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_rotation()) : 0.0f;
                    // Stickers from the intent keep their order and lock flag, get opacity 255 and
                    // colour type "colored", and a missing rotation gives 0.
                    allStickers.add(new ElementInfo(getFrameIndex(CreateInvitationCardActivity.this), percentToWidth(Float.parseFloat(getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_x_pos())), percentToHeight(Float.parseFloat(getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_y_pos())), stickerWidth, stickerHeight, stickerRotation, 0.0f, "", "STICKER", Integer.parseInt(getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_order()), 0, 255, 0, 0, 0, 0, getStickerInfoList(CreateInvitationCardActivity.this).get(i).getSt_image(), "colored", 1, 0, fieldTwo, "", "", null, null, Integer.parseInt(getStickerInfoList(CreateInvitationCardActivity.this).get(i).getLockUnlock())));
                }

                for (i = 0; i < getTextInfoList(CreateInvitationCardActivity.this).size(); i++) {
                    // For texts, empty fields fall back to size 0, shadow colour "#000000", shadow
                    // progress 0, line spacing 1 and letter spacing 0. Colours get a "#" prefix
                    // before parsing, so "ff0000" becomes "#ff0000".
                    textInfo = new TextInfo(getFrameIndex(CreateInvitationCardActivity.this), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getTxt_order()), getTextInfoList(CreateInvitationCardActivity.this).get(i).getText(), getTextInfoList(CreateInvitationCardActivity.this).get(i).getText_size().equals("") ? 0.0f : Float.parseFloat(getTextInfoList(CreateInvitationCardActivity.this).get(i).getText_size()), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getFontstyle()), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getBold()), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getItalic()), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getStrick()), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getUnderline()), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getLockUnlock()), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getOpacity()), percentToWidth(Float.valueOf(getTextInfoList(CreateInvitationCardActivity.this).get(i).getTxt_x_pos()).floatValue()), percentToHeight(Float.valueOf(getTextInfoList(CreateInvitationCardActivity.this).get(i).getTxt_y_pos()).floatValue()), widthPercentRange(0.0f, Float.valueOf(getTextInfoList(CreateInvitationCardActivity.this).get(i).getTxt_width()).floatValue()), heightPercentRange(0.0f, Float.valueOf(getTextInfoList(CreateInvitationCardActivity.this).get(i).getTxt_height()).floatValue()), Float.parseFloat(getTextInfoList(CreateInvitationCardActivity.this).get(i).getTxt_rotation()), getTextInfoList(CreateInvitationCardActivity.this).get(i).getFont_family(), Color.parseColor("#" + getTextInfoList(CreateInvitationCardActivity.this).get(i).getTxt_color()), Color.parseColor(getTextInfoList(CreateInvitationCardActivity.this).get(i).getShadow_color().equals("") ? "#000000" : "#" + getTextInfoList(CreateInvitationCardActivity.this).get(i).getShadow_color()), getTextInfoList(CreateInvitationCardActivity.this).get(i).getShadow_progress().equals("") ? 0 : Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getShadow_progress()), getTextInfoList(CreateInvitationCardActivity.this).get(i).getVertical_spacing().equals("") ? 1.0f : Float.parseFloat(getTextInfoList(CreateInvitationCardActivity.this).get(i).getVertical_spacing()), getTextInfoList(CreateInvitationCardActivity.this).get(i).getLetter_spacing().equals("") ? 0.0f : Float.parseFloat(getTextInfoList(CreateInvitationCardActivity.this).get(i).getLetter_spacing()), Integer.parseInt(getTextInfoList(CreateInvitationCardActivity.this).get(i).getAlignment()), 0, " ", " ", " ");
                    allText.add(textInfo);
                }
            }
            db.close();
            // Texts are filed first and stickers second, so on an equal ORDER the sticker stays.
            setComponentMap(CreateInvitationCardActivity.this, new HashMap());
            for (TextInfo info : allText) {
                getComponentMap(CreateInvitationCardActivity.this).put(Integer.valueOf(info.getORDER()), info);
            }
            for (ElementInfo info : allStickers) {
                getComponentMap(CreateInvitationCardActivity.this).put(Integer.valueOf(info.getORDER()), info);
            }
            return Boolean.TRUE;
        }

        // Adds a view for each loaded component to the card, in order.
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // The progress dialog is dismissed as soon as the views start to be built; a
                // failure there is only printed.
                getProgressDialog(CreateInvitationCardActivity.this).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<Integer> collect = new ArrayList<>(getComponentMap(CreateInvitationCardActivity.this).keySet());
            Collections.sort(collect);
            for (Integer intValue : collect) {
                ElementInfo info;
                TextInfo textInfo;
                Object obj = getComponentMap(CreateInvitationCardActivity.this).get(intValue);
                if (obj instanceof ElementInfo) {
                    info = (ElementInfo) obj;
                    String mediaPath = info.getSTKR_PATH();
                    StickerView stickerView;
                    if (mediaPath.equals("")) {
                        try {
                            stickerView = new StickerView(CreateInvitationCardActivity.this);
                            CreateInvitationCardActivity.cardLayer.addView(stickerView);
                            stickerView.setImageSize(getCanvasWidth(CreateInvitationCardActivity.this), getCanvasHeight(CreateInvitationCardActivity.this));
                            stickerView.setParentSize(CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                            stickerView.setFromAddText(false);
                            stickerView.setComponentInfo((ElementInfo) obj);
                            stickerView.setId(IdGenerator.generateId());
                            stickerView.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                            stickerView.setStickerListener(CreateInvitationCardActivity.this);
                            stickerView.setBorderVisibility(false);
                            // This sticker is counted here, and the continue skips the count at
                            // the end of the loop, so it counts once.
                            setSelectedColorIndex(CreateInvitationCardActivity.this, getSelectedColorIndex(CreateInvitationCardActivity.this) + 1);
                        } catch (ArrayIndexOutOfBoundsException e2) {
                            e2.printStackTrace();
                        }
                        continue;
                    } else {
                        // If the folder cannot be created, the toast is shown and the whole method
                        // returns. Later components are not added and accessSaveTemplate is not
                        // run.
                        File createDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".InvitationCard Maker Stickers/category1");
                        if (!createDir.exists()) {
                            if (!createDir.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(CreateInvitationCardActivity.this, CreateInvitationCardActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".InvitationCard Maker Stickers/category1").exists()) {
                            File file2 = new File(mediaPath);
                            if (!file2.exists()) {
                                // A missing file with a short name is rebuilt from a drawable by
                                // StickerLoadTask, which adds the view and counts it, and the load
                                // is not ready until then. A longer name shows the error dialog
                                // once and adds no view.
                                if (file2.getName().replace(".png", "").length() < 7) {
                                    setReady(CreateInvitationCardActivity.this, false);
                                    new StickerLoadTask(obj).execute(mediaPath);
                                    continue;
                                }
                                if (isEditable(CreateInvitationCardActivity.this)) {
                                    setReady(CreateInvitationCardActivity.this, true);
                                    accessShowErrorDialog(CreateInvitationCardActivity.this);
                                    setEditable(CreateInvitationCardActivity.this, false);
                                }
                            } else {
                                stickerView = new StickerView(CreateInvitationCardActivity.this);
                                cardLayer.addView(stickerView);
                                stickerView.setImageSize(getCanvasWidth(CreateInvitationCardActivity.this), getCanvasHeight(CreateInvitationCardActivity.this));
                                stickerView.setParentSize(CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                                stickerView.setFromAddText(false);
                                stickerView.setComponentInfo(info);
                                stickerView.setId(IdGenerator.generateId());
                                stickerView.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                                stickerView.setStickerListener(CreateInvitationCardActivity.this);
                                stickerView.setBorderVisibility(false);
                            }
                        } else {
                            File file1 = new File(mediaPath);
                            if (!file1.exists()) {
                                if (file1.getName().replace(".png", "").length() < 7) {
                                    setReady(CreateInvitationCardActivity.this, false);
                                    new StickerLoadTask(obj).execute(mediaPath);
                                    continue;
                                } else if (isEditable(CreateInvitationCardActivity.this)) {
                                    setReady(CreateInvitationCardActivity.this, true);
                                    accessShowErrorDialog(CreateInvitationCardActivity.this);
                                    setEditable(CreateInvitationCardActivity.this, false);
                                }
                            } else {
                                stickerView = new StickerView(CreateInvitationCardActivity.this);
                                cardLayer.addView(stickerView);
                                stickerView.setImageSize(getCanvasWidth(CreateInvitationCardActivity.this), getCanvasHeight(CreateInvitationCardActivity.this));
                                stickerView.setParentSize(CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                                stickerView.setFromAddText(false);
                                stickerView.setComponentInfo(info);
                                stickerView.setId(IdGenerator.generateId());
                                stickerView.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                                stickerView.setStickerListener(CreateInvitationCardActivity.this);
                                stickerView.setBorderVisibility(false);
                            }
                        }
                    }
                } else {
                    TextElementView textView = new TextElementView(CreateInvitationCardActivity.this);
                    CreateInvitationCardActivity.cardLayer.addView(textView);
                    textView.setParentSize(CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.getOverlayLayer(CreateInvitationCardActivity.this).getHeight());
                    textView.setFromAddText(false);
                    textInfo = (TextInfo) obj;
                    textView.setTextInfo(textInfo, false);
                    textView.setId(IdGenerator.generateId());
                    textView.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                    textView.setComponentListener(CreateInvitationCardActivity.this);
                    textView.setBorderVisibility(false);
                    setFontName(CreateInvitationCardActivity.this, textInfo.getFONT_NAME());
                    setLoadedTextColor(CreateInvitationCardActivity.this, textInfo.getTEXT_COLOR());
                    setLoadedShadowColor(CreateInvitationCardActivity.this, textInfo.getSHADOW_COLOR());
                    setLoadedShadowProgress(CreateInvitationCardActivity.this, textInfo.getSHADOW_PROG());
                    setTextAlpha(CreateInvitationCardActivity.this, textInfo.getTEXT_ALPHA());
                    setLoadedBgDrawable(CreateInvitationCardActivity.this, textInfo.getBG_DRAWABLE());
                    setLoadedBgAlpha(CreateInvitationCardActivity.this, textInfo.getBG_ALPHA());
                    setBaseRotation(CreateInvitationCardActivity.this, textInfo.getROTATION());
                    setColorIndex(CreateInvitationCardActivity.this, textInfo.getBG_COLOR());
                }
                setSelectedColorIndex(CreateInvitationCardActivity.this, getSelectedColorIndex(CreateInvitationCardActivity.this) + 1);
            }
            // With every component counted and no restore pending, the dialog closes and cardLayer
            // shakes once for 700 ms.
            if (getComponentMap(CreateInvitationCardActivity.this).size() == getSelectedColorIndex(CreateInvitationCardActivity.this) && isReady(CreateInvitationCardActivity.this)) {
                getProgressDialog(CreateInvitationCardActivity.this).dismiss();
                YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(CreateInvitationCardActivity.cardLayer);
            }
            // This snapshot becomes the first undo entry for the loaded card.
            accessSaveTemplate(CreateInvitationCardActivity.this);
        }
    }

    static SeekBar getShadowBlurSeekBar(CreateInvitationCardActivity activity) {
        return activity.shadowBlurSeekBar;
    }

    /** The first font of fonts_array, given to new texts. */
    static String getDefaultFontName(CreateInvitationCardActivity activity) {
        return activity.getResources().getStringArray(R.array.fonts_array)[0];
    }

    static String getFrameName(CreateInvitationCardActivity activity) {
        return activity.frameName;
    }

    static void setFrameName(CreateInvitationCardActivity activity, String name) {
        activity.frameName = name;
    }

    static String getOutputPath(CreateInvitationCardActivity activity) {
        return activity.outputPath;
    }

    static void setOutputPath(CreateInvitationCardActivity activity, String path) {
        activity.outputPath = path;
    }

    static SeekBar getOverlayOpacityBar(CreateInvitationCardActivity activity) {
        return activity.seek;
    }

    /**
     * setProgress fires onProgressChanged for seek, so the overlay alpha follows the stored
     * opacity.
     */
    static void setOverlayOpacity(CreateInvitationCardActivity activity, int opacity) {
        activity.seek.setProgress(opacity);
    }

    static SeekBar getOverlayBlurBar(CreateInvitationCardActivity activity) {
        return activity.blurSeekBar;
    }

    /**
     * This likewise runs the seek_blur case, which shows or hides the blurred copy.
     */
    static void setOverlayBlur(CreateInvitationCardActivity activity, int blur) {
        activity.blurSeekBar.setProgress(blur);
    }

    static String getOverlayName(CreateInvitationCardActivity activity) {
        return activity.overlayName;
    }

    static void setOverlayName(CreateInvitationCardActivity activity, String name) {
        activity.overlayName = name;
    }

    static String getProfileType(CreateInvitationCardActivity activity) {
        return activity.profileType;
    }

    static void setProfileType(CreateInvitationCardActivity activity, String type) {
        activity.profileType = type;
    }

    static String getRatio(CreateInvitationCardActivity activity) {
        return activity.ratioValue;
    }

    static int getSeekValue(CreateInvitationCardActivity activity) {
        return activity.seekValue;
    }

    static void setSeekValue(CreateInvitationCardActivity activity, int value) {
        activity.seekValue = value;
    }

    static String getTempColor(CreateInvitationCardActivity activity) {
        return activity.tempColor;
    }

    static void setTemplateColor(CreateInvitationCardActivity activity, String color) {
        activity.tempColor = color;
    }

    static void setTemplatePath(CreateInvitationCardActivity activity, String path) {
        activity.tempPath = path;
    }

    static boolean isImageSaved(CreateInvitationCardActivity activity) {
        return activity.imageSaved;
    }

    /** A saved design has no unsaved changes left. */
    static void setSaved(CreateInvitationCardActivity activity, boolean saved) {
        activity.hasUnsavedChanges = !saved;
    }

    static void setBaseAlpha(CreateInvitationCardActivity activity, int value) {
        activity.baseAlpha = value;
    }

    static View getScrollView(CreateInvitationCardActivity activity) {
        return activity.scrollView;
    }

    static int getMaxProgress(CreateInvitationCardActivity activity) {
        return activity.maxProgress;
    }

    static boolean isEditable(CreateInvitationCardActivity activity) {
        return activity.editable;
    }

    static void setEditable(CreateInvitationCardActivity activity, boolean editable) {
        activity.editable = editable;
    }

    static void setFontName(CreateInvitationCardActivity activity, String name) {
        activity.fontName = name;
    }

    static void setSelectedColorIndex(CreateInvitationCardActivity activity, int index) {
        activity.selectedColorIndex = index;
    }

    static void setCanvasWidth(CreateInvitationCardActivity activity, float width) {
        activity.canvasWidth = width;
    }

    private void setCanvasSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    /** The card's "w:h" ratio; a photo or colour card has none, and gives its own width:height. */
    private String cardRatio() {
        // For an empty ratio on a 1080 x 1620 canvas the result is "1080:1620".
        return ratioValue != null && ratioValue.contains(":") ? ratioValue : (int) canvasWidth + ":" + (int) canvasHeight;
    }

    /** Opens the colour dialog for the selected texts' colour. */
    private void openColorPicker(boolean opacity) {
        new AmbilWarnaDialog(this, pickerColor, opacity, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                accessApplyTextColor(CreateInvitationCardActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /** The selected texts, those whose border shows. */
    private List<TextElementView> selectedTexts() {
        List<TextElementView> texts = new ArrayList<>();
        for (int i = 0; i < cardLayer.getChildCount(); i++) {
            View child = cardLayer.getChildAt(i);
            if (child instanceof TextElementView && ((TextElementView) child).getBorderVisibility()) {
                texts.add((TextElementView) child);
            }
        }
        return texts;
    }

    /** Aligns the selected texts: 0 left, 1 centre, 2 right. */
    private void alignSelectedTexts(int alignment) {
        for (TextElementView text : selectedTexts()) {
            TextInfo info = text.getTextInfo();
            info.setALIGNMENT(alignment);
            text.setTextInfo(info, false);
        }
    }

    private void alignTextLeft() {
        alignSelectedTexts(0);
    }

    private void alignTextCenter() {
        alignSelectedTexts(1);
    }

    private void alignTextRight() {
        alignSelectedTexts(2);
    }

    /** Switches the selected texts between upper case and lower case. */
    private void toggleCapitalText() {
        for (TextElementView text : selectedTexts()) {
            TextInfo info = text.getTextInfo();
            // Text already in upper case turns lower case, and anything else turns upper case:
            // "Hello" becomes "HELLO", and "HELLO" becomes "hello".
            String upper = info.getTEXT().toUpperCase();
            info.setTEXT(info.getTEXT().equals(upper) ? info.getTEXT().toLowerCase() : upper);
            text.setTextInfo(info, false);
        }
    }

    /** Switches the selected texts' italic style. */
    private void toggleItalic() {
        for (TextElementView text : selectedTexts()) {
            TextInfo info = text.getTextInfo();
            // Italic 0 becomes 1, and any other value becomes 0.
            info.setITALIC(info.getITALIC() == 0 ? 1 : 0);
            text.setTextInfo(info, false);
        }
    }

    /**
     * Runs after a "created" background is placed: it clears cardLayer on the main thread and
     * starts LoadElementsTask for templateId.
     */
    public class ReloadTask extends AsyncTask<String, Void, String> {

        public ReloadTask(CreateInvitationCardActivity activity, Bitmap scaledBg, ImageView imageView) {
        }

        @Override
        protected String doInBackground(String... params) {
            return "yes";
        }

        @Override
        protected void onPostExecute(String string) {
            cardLayer.removeAllViews();
            // Every branch starts the same LoadElementsTask with templateId; the checks on
            // tempPath and the sticker folder only choose which branch does so.
            if (getTempPath(CreateInvitationCardActivity.this).equals("")) {
                new LoadElementsTask().execute(getTemplateId(CreateInvitationCardActivity.this) + "");
                return;
            }
            File cacheDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".InvitationCard Maker Stickers/category1");
            if (cacheDir.exists()) {
                if (cacheDir.listFiles() != null && cacheDir.listFiles().length >= 7) {
                    new LoadElementsTask().execute(getTemplateId(CreateInvitationCardActivity.this) + "");
                } else if (new File(getTempPath(CreateInvitationCardActivity.this)).exists()) {
                    new LoadElementsTask().execute(getTemplateId(CreateInvitationCardActivity.this) + "");
                } else {
                    new LoadElementsTask().execute(getTemplateId(CreateInvitationCardActivity.this) + "");
                }
            } else if (new File(getTempPath(CreateInvitationCardActivity.this)).exists()) {
                new LoadElementsTask().execute(getTemplateId(CreateInvitationCardActivity.this) + "");
            } else {
                new LoadElementsTask().execute(getTemplateId(CreateInvitationCardActivity.this) + "");
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }
}
