package com.drabelix.invitationcardmaker._b_edit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.model.Text_info;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.drabelix.invitationcardmaker.view.GridLine;

import ads.AdPlaceholderLoader;
import app.ads.InterstitialAdManager;
import adapters.FontGridAdapter;
import adapters.OverlayAdapter;
import adapters.TextBackgroundAdapter;
import config.AdConfig;
import fragments.OverlayFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import listeners.RecyclerItemClickListener;
import prefs.AppPreferences;
import stickers.StickerView;
import texts.TextElementView;

import uz.shift.colorpicker.LineColorPicker;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    /**
     * These statics outlive any single activity and stay reachable until reassigned, so readers
     * elsewhere may see values left by an earlier screen.
     */
    public static CreateInvitationCardActivity instance;
    public static Bitmap cardBitmap;
    public static ImageView controlsToggleImage;
    public static FrameLayout overlayFrame;
    public static RelativeLayout canvasLayout3;
    private RelativeLayout drawPanel;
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
    private boolean hasImage;
    TextBackgroundAdapter textBackgroundAdapter;
    private RelativeLayout backgroundLayout;
    private Runnable pendingRunnable;
    ScrollView scrollView;
    private RelativeLayout blackColorPanel;
    private int selectedPosition;
    private ImageView confirmButton;
    private RelativeLayout shadowPanel;
    private SeekBar heightSeekBar;
    private Animation slideDownAnimation;
    private ImageView controlsToggleImage2;
    private RelativeLayout watermarkLayout;
    private SharedPreferences preferences;
    private Animation slideUpAnimation;
    private RelativeLayout backgroundLayer;
    private RelativeLayout opacityPanel;
    private AppPreferences cardDb;
    private RelativeLayout canvasLayout;
    private Typeface defaultTypeface;
    private float startScale;
    private View selectedView;
    private RelativeLayout canvasLayout2;
    private Typeface selectedTypeface;
    private int lastPanelId;
    private File cacheFile;
    private ImageView stickerControlX;
    private TextView headerText;
    private float canvasWidth;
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
    private LineColorPicker colorPickerBorder;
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
    private int gridSize;
    private LinearLayout bottomToolbar;
    private TextView shadowLabel;
    private int gridMode;
    private LinearLayout bottomToolbar2;
    private TextView colorLabel;
    private int gridOpacity;
    private int keyboardHeight;
    private LinearLayout bottomImage;
    private TextView sizeLabel;
    private int maxSize;
    private Handler mainHandler;
    private LinearLayout bottomPanel2;
    private TextView alignLabel;
    private LinearLayout colorPanel;
    private LinearLayout fontTab;
    FrameLayout adContainer;
    private LinearLayout colorPanel2;
    private LinearLayout colorTab;
    InterstitialAdManager adLoader;
    private LinearLayout controlsPanel;
    private LinearLayout shadowTab;
    private LinearLayout alignLayout;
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
    private String backgroundPath;
    private LinearLayout stickerMenuLayout;
    private SeekBar blurSeekBar;
    private String fontName;
    private LinearLayout effectMenuLayout;
    private SeekBar outlineSeekBar;
    private String textFontName;
    private RelativeLayout stickerPanel;
    private SeekBar rotationSeekBar;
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
    private RelativeLayout cropLayout;
    private Bitmap cardSnapshot;
    private RelativeLayout alignPanel;
    private HashMap<Integer, Object> cacheMap;
    /**
     * Defaults for a fresh card: elements start editable and grid snapping starts on.
     */
    private boolean editable = true;
    private boolean isAddingText = false;
    private boolean isSnapEnabled = true;
    private boolean imageSaved = false;
    private boolean isAspectCropping = false;
    /**
     * Starting text values: opacity 90, rotation 0, size progress 80 and no shadow, which are
     * presumably the initial seek bar positions.
     */
    private int textOpacity = 90;
    private int textRotation = 0;
    private int textSizeProgress = 80;
    private int textShadowProgress = 0;
    private int lastScreenHeight = 0;
    private int lastKeyboardHeight = 0;
    private int textColor = Color.parseColor("#ffffff");
    /**
     * 255 is fully opaque on the 0–255 alpha scale.
     */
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
     * 29 hex presets, so valid indexes run 0 to 28. Index 0 is "#ffffff", the same white as the
     * textColor and backgroundColor defaults.
     */
    private String[] presetColors = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90", "#ffd700",
            "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
            "#ff3333", "#ff0033", "#cc0033"};
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();
    private List<TemplateInfo> templateList = new ArrayList<>();
    private boolean borderEnabled;
    private View currentView;
    private float baseScale;
    private float baseZoom;
    private float endX;
    private float endY;
    private int dragMode;
    private int blurProgress;
    ArrayList<ElementInfo> elementList;
    ArrayList<TextInfo> textInfoList2;
    ArrayList<TemplateInfo> templateList2;
    ArrayList<TemplateInfo> filteredTemplateList;
    int requestCode;
    int pageIndex;

    /**
     * Sets the starting edit state. Blur progress starts at 50 and the page index at 0.
     */
    public CreateInvitationCardActivity() {
        new ArrayList<>();
        borderEnabled = false;
        currentView = null;
        baseScale = 1.0F;
        baseZoom = 1.0F;
        endX = 0.0F;
        endY = 0.0F;
        dragMode = 0;
        blurProgress = 50;
        elementList = new ArrayList<>();
        textInfoList2 = new ArrayList<>();
        templateList2 = new ArrayList<>();
        filteredTemplateList = new ArrayList<>();
        // 1001 is the default request code kept in this field.
        requestCode = 1001;
        pageIndex = 0;
    }

    /**
     * Package-level static accessors like this one expose private fields to other code in the
     * package without making the fields public.
     */
    static RelativeLayout getBackgroundLayout(CreateInvitationCardActivity activity) {
        return activity.backgroundLayout;
    }

    static void setLastY(CreateInvitationCardActivity activity, float value) {
        activity.lastY = value;
    }

    /**
     * Confirms leaving the editor. Yes closes the activity and No only closes the dialog. The
     * dialog is cancelable, so back or an outside tap dismisses it without leaving.
     */
    private void showLeaveDialog() {
        final Dialog dialog = new Dialog(CreateInvitationCardActivity.this, R.style.ThemeWithCorners);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.leave_popup);

        TextView txt_free = (TextView) dialog.findViewById(R.id.txt_free);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        RelativeLayout rv_lay = (RelativeLayout) dialog.findViewById(R.id.rv_lay);

        TextView tv_loading = (TextView) dialog.findViewById(R.id.tv_loading);
        tv_loading.setTypeface(getAppTypeface());

        // preferences must be set before this runs or the lookup throws. The ad slot loads only
        // when ads are enabled globally and the "isAdsDisabled" preference is absent or false.
        // Otherwise the whole ad row is hidden.
        if (AdConfig.isAdsEnabled() && !preferences.getBoolean("isAdsDisabled", false)) {
            new AdPlaceholderLoader(CreateInvitationCardActivity.this, (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder));
        } else {
            rv_lay.setVisibility(View.GONE);
        }
        TextView txterorr = (TextView) dialog.findViewById(R.id.txterorr);
        txterorr.setTypeface(getAppTypeface());

        txt_free.setTypeface(getAppTypeface());
        btn_yes.setTypeface(getAppTypeface());
        btn_no.setTypeface(getAppTypeface());
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish() first and then dismissing the dialog ensures the dialog window
                // is closed together with the activity.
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

    /**
     * Returns the handler field as stored, so it is null until assigned.
     */
    static Handler getMainHandler(CreateInvitationCardActivity activity) {
        return activity.mainHandler;
    }

    static void setTextOpacity(CreateInvitationCardActivity activity, int value) {
        activity.textOpacity = value;
    }

    /**
     * Creates a new fragment on each call and places it in lay_container under the tag "fragment".
     */
    private void loadOverlayFragment() {
        overlayFragment = new OverlayFragment();
        J().l().o(R.id.lay_container, overlayFragment, "fragment").g();
    }

    static int getBlurProgress(CreateInvitationCardActivity activity) {
        return activity.blurProgress;
    }

    static void setTextRotation(CreateInvitationCardActivity activity, int value) {
        activity.textRotation = value;
    }

    // Overlay picker: a tap stores the overlay name ("o1", "o2", ...) and applies its drawable.
    private void initOverlayRecycler() {
        overlayAdapter = new OverlayAdapter(this, AllConstants.overlayArr);
        RecyclerView view = (RecyclerView) findViewById(R.id.overlay_recylr);
        // The list scrolls horizontally. Fixed size is declared because item changes do not resize
        // the list itself.
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        view.setHasFixedSize(true);
        view.setAdapter(overlayAdapter);
        view.l(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Positions are zero-based, so position 0 becomes "o1". The name is stored first
                // because the lookup below reads it back through the getter.
                CreateInvitationCardActivity.setOverlayName(CreateInvitationCardActivity.this, "o" + (position + 1));
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                // getIdentifier returns 0 when no drawable has that name, so each entry in
                // overlayArr must line up with a drawable named o1, o2, and so on in the same
                // order.
                CreateInvitationCardActivity.applyOverlay(activity,
                        activity.getResources()
                        .getIdentifier(CreateInvitationCardActivity.getOverlayName(CreateInvitationCardActivity.this), "drawable",
                        CreateInvitationCardActivity.this.getPackageName()));
            }
        }));
    }

    /**
     * Shows the sticker menu and slides its panel up.
     */
    private void openStickerPanel() {
        panelArrow.animate().setDuration(500L).start();
        // The menu becomes visible before the animation starts so the slide-up is actually seen.
        stickerMenuLayout.setVisibility(View.VISIBLE);
        stickerPanel.startAnimation(slideUpAnimation);
        stickerPanel.requestLayout();
        stickerPanel.postInvalidate();
        // Posting the scroll delays it until after the layout pass requested above, when the
        // target view has measured positions to scroll to.
        stickerPanel.post(new Runnable() {
            @Override
            public void run() {
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                activity.stickerScrollView(CreateInvitationCardActivity.getScrollTargetView(activity));
            }
        });
    }

    /**
     * May be null when nothing is pending, so callers removing it from a handler should check
     * first.
     */
    static Runnable getPendingRunnable(CreateInvitationCardActivity activity) {
        return activity.pendingRunnable;
    }

    static void setLastKeyboardHeight(CreateInvitationCardActivity activity, int value) {
        activity.lastKeyboardHeight = value;
    }

}
