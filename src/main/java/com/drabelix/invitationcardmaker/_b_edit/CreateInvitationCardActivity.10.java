package com.drabelix.invitationcardmaker._b_edit;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import androidx.constraintlayout.widget.ConstraintSet;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.PosterCo;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.Text_info;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.drabelix.invitationcardmaker.view.GridLine;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import e7.FontGridAdapter;
import f7.DatabaseHelper;
import i9.OnColorChangeListener;
import app.ads.InterstitialAdManager;
import l7.BitmapUtils;
import l7.CardTemplate;
import l7.ErrorLogger;
import l7.RepeatTouchListener;
import m7.AppPreferences;
import o7.AdConfig;
import p7.StickerView;
import q7.TextElementView;
import v1.DownloadRequestBuilder;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Card editor screen. It picks one of three load paths from the launching intent: a downloaded
 * template, a user frame (cropped image or saved ratio), or a stored USER template. It then sizes
 * the card area to the chosen aspect ratio and loads content only after layout has run.
 */
public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    private int catId;
    private ImageView backgroundView;
    private String backgroundPath, backgroundPath2, imagePath, ratioValue;
    private ProgressDialog progressDialog;

    private LinearLayout panelTwentyOne;
    private LinearLayout panelTwentySix;

    //Layouts
    private LinearLayout opacityLayout;
    private LinearLayout alignLayout;
    private LinearLayout fontTabLayout;
    private LinearLayout bottomBar;
    private LinearLayout colorTabLayout;
    private LinearLayout sizeTabLayout;
    private LinearLayout bottomToolbar;
    private LinearLayout lineLayout;
    private LinearLayout gridPanel;
    private LinearLayout italicLayout;
    private LinearLayout boldLayout;
    private LinearLayout colorPanel2;
    private LinearLayout imagePanel;
    private LinearLayout alphaLayout;
    private LinearLayout bottomPanel2;
    private LinearLayout captureLayout;
    private LinearLayout cropLayout;

    //Relative Layouts
    private RelativeLayout alignPanel;
    private RelativeLayout drawPanel;
    private RelativeLayout effectPanel;
    private RelativeLayout colorPickerPanel;
    private RelativeLayout contentLayout;
    private RelativeLayout canvasLayout;
    private RelativeLayout overlayLayer;
    private RelativeLayout backgroundLayout;
    private RelativeLayout bottomLayout2;
    private RelativeLayout footerLayout;
    private RelativeLayout tapLayer;
    private RelativeLayout bgLayer;


    private ConstraintLayout constraintRoot;
    private LinearLayout bottomToolbar2;

    //Color Pickers
    private LineColorPicker colorPicker;
    private LineColorPicker colorPickerText;
    private LineColorPicker shadowColorPicker;
    private LineColorPicker colorPickerBorder;

    //Seek Bars
    private SeekBar alphaBar;
    private SeekBar hueBar;
    private SeekBar alphaSeekBar2;
    private SeekBar blurSeekBar;
    private SeekBar heightSeekBar;
    private SeekBar seekBarRotation;
    private SeekBar rotationSeekBar;
    private SeekBar alphaSeekBar3;
    private SeekBar outlineSeekBar;

    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    private GridLine gridLine;
    private RelativeLayout canvasHolder;
    /**
     * Assigned this activity in onCreate, giving other classes a static reference to the current
     * editor.
     */
    public static CreateInvitationCardActivity instance;
    private HashMap<Integer, Object> cacheMap;
    private int defaultRadius = 90;

    //Color
    private int textColor = Color.parseColor("#ffffff");
    private int textColor2 = Color.parseColor("#ffffff");
    private int alpha = 255;
    private int colorIndex, colorIndex2;

    //TextView
    private TextView headerText;
    private TextView colorLabel;
    private TextView labelThree;

    //Array Lists
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();
    private List<TemplateInfo> templateList = new ArrayList<>();

    private int templateId;


    //ImageViews
    private ImageView imageThumbTwo;
    private ImageView cardPreview;
    private ImageView frameImage;
    private ImageView bottomImage;

    //Animations
    private Animation slideInAnimation, slideOutAnimation;
    FontGridAdapter stickerAdapter;
    private Typeface fontBold, fontTypeface;
    private DatabaseHelper dbHelper;
    private View activeView;
    private View selectedView;
    private float baseRotation;
    private FrameLayout canvasFrame;
    private ImageButton backButton;
    private Runnable hideRunnable;
    private Handler mainHandler;
    ProgressBar loadingBar;

    //Ads
    InterstitialAdManager adLoader;
    FrameLayout adContainer;
    int pageIndex;
    private AppPreferences cardDb;

    //Strings
    private String backImagePath = "";
    private String backImageUrl = "";

    private int frameIndex;
    private boolean editable = true;
    private SharedPreferences preferences;
    ScrollView scrollView;
    /**
     * Screen-based until the layout callback supplies the measured frame size.
     */
    private float canvasWidth, canvasHeight;
    private boolean hasUnsavedChanges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is measured without the status bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_create_poster);
        cardDb = new AppPreferences(getApplicationContext());
        preferences = cardDb.getPreferences();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        canvasWidth = (float) metrics.widthPixels;
        // Space left for the card below the fixed 105 dp of chrome. For example, 1920 px tall at
        // density 3.0 gives 1920 - 315 = 1605 px.
        canvasHeight = metrics.heightPixels - BitmapUtils.dpToPx(this, 105.0F);
        setupViews();
        setupListeners();
        // Ads need both the global switch and the user's stored isAdsDisabled preference to be
        // false before the interstitial manager is created.
        if (AdConfig.isAdsEnabled()) {
            if (!cardDb.getBoolean("isAdsDisabled", false)) {
                adContainer = findViewById(R.id.frameLayoutCustomAd);
                adLoader = new InterstitialAdManager(this, adContainer);
                adLoader.showInterstitialByStatus();
            }
        }
        DownloadRequestBuilder.init(getApplicationContext());
        instance = this;
        // Decode bitmaps at their stored pixel size, without density scaling, so the sizes match
        // the card's pixel dimensions.
        decodeOptions.inScaled = false;
        fontBold = AllConstants.getHeaderTypeface(this);
        ((TextView) findViewById(R.id.txtheader)).setTypeface(getTitleTypeface());
        // A missing catId defaults to 0 and so falls through to the non-template paths.
        catId = this.getIntent().getIntExtra("catId", 0);
        int id = this.getIntent().getIntExtra("pos_id", 0);
        this.frameIndex = id;
        ArrayList arrayList;
        // A non-zero catId selects the template path. The "template" extra must be a non-empty
        // list whose first item is a PosterCo. Its post_id must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        if (this.catId != 0) {
            arrayList = this.getIntent().getParcelableArrayListExtra("template");
            this.textInfoList = this.getIntent().getParcelableArrayListExtra("text");
            this.stickerInfoList = this.getIntent().getParcelableArrayListExtra("sticker");
            this.backgroundPath2 = this.getIntent().getStringExtra("profile");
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
            // Non-cancelable, so the user cannot leave the wait state by pressing back while the
            // template loads.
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
                // "cropImg" is a marker value for ratio, not a real aspect ratio. The "ratio"
                // extra must be present, because calling equals on a null string throws
                // NullPointerException.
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
                    // On the crop path the card has no stored ratio or background. The image comes
                    // from AllConstants.bitmap once layout is done.
                    this.ratioValue = "";
                    this.backgroundPath = "";
                    this.imagePath = "1";
                    this.backgroundPath2 = "Temp_Path";
                }
            } else {
                this.getIntent().getExtras().getString("Temp_Type");
                CardTemplate cardTemplate = CardTemplate.getInstance(this.getApplicationContext());
                // The list is read fully before close(), so indexing it after closing is fine.
                // "position" must be a valid index, or get throws IndexOutOfBoundsException.
                this.templateList = cardTemplate.getTemplates("USER");
                cardTemplate.close();
                pageIndex = this.getIntent().getIntExtra("position", 0);
                ratio = this.templateList.get(pageIndex).getRATIO();
                this.ratioValue = ratio;
            }
        }
        // ratioValue must be set on every branch above before this point, because the overlay's
        // dimension ratio comes from it. constraintRoot and overlayLayer come from setupViews,
        // which therefore has to run first.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.constraintRoot);
        constraintSet.setDimensionRatio(this.overlayLayer.getId(), this.ratioValue);
        // The ints are ConstraintSet side constants: 3 = TOP, 6 = START, 4 = BOTTOM. This pins the
        // overlay to the parent's top, start and bottom, and the ratio then decides its width.
        constraintSet.connect(this.overlayLayer.getId(), 3, this.constraintRoot.getId(), 3, 0);
        constraintSet.connect(this.overlayLayer.getId(), 6, this.constraintRoot.getId(), 6, 0);
        constraintSet.connect(this.overlayLayer.getId(), 4, this.constraintRoot.getId(), 4, 0);
        constraintSet.applyTo(this.constraintRoot);
        ViewTreeObserver viewTreeObserver = this.overlayLayer.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Width and height are 0 until the first layout pass. The card size and the content
            // loading therefore wait for this callback instead of running in onCreate.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        CreateInvitationCardActivity.getCardFrame(CreateInvitationCardActivity.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        CreateInvitationCardActivity.getCardFrame(CreateInvitationCardActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    CreateInvitationCardActivity.getCardContainer(CreateInvitationCardActivity.this).invalidate();
                    // The measured frame size replaces the screen-based estimate from above. The
                    // content that follows is scaled to it.
                    CreateInvitationCardActivity.setOpacityLevel(CreateInvitationCardActivity.this, (float) CreateInvitationCardActivity.getCardFrame(CreateInvitationCardActivity.this).getWidth());
                    CreateInvitationCardActivity.setCanvasHeight(CreateInvitationCardActivity.this, (float) CreateInvitationCardActivity.getCardFrame(CreateInvitationCardActivity.this).getHeight());
                    // Same order of precedence as the extras read above: template first, then a
                    // user frame, then a stored template by pageIndex.
                    if (CreateInvitationCardActivity.getTemplateType(CreateInvitationCardActivity.this) != 0) {
                        CreateInvitationCardActivity.importCardFile(CreateInvitationCardActivity.this, CreateInvitationCardActivity.getCurrentFile(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getImagePath(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getTempFileName(CreateInvitationCardActivity.this), "created");
                        return;
                    } else if (CreateInvitationCardActivity.this.getIntent().getBooleanExtra("loadUserFrame", false)) {
                        Bundle extras = CreateInvitationCardActivity.this.getIntent().getExtras();
                        if (!extras.getString("ratio").equals("cropImg")) {
                            CreateInvitationCardActivity.exportCard(CreateInvitationCardActivity.this, CreateInvitationCardActivity.getCurrentFile(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getImagePath(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getTempFileName(CreateInvitationCardActivity.this), "nonCreated");
                            return;
                        } else if (extras.getString("ratio").equals("cropImg")) {
                            // The shared crop bitmap is resized to the measured card size before
                            // it is placed. It must already be set when this branch runs.
                            CreateInvitationCardActivity.loadBitmap(CreateInvitationCardActivity.this, BitmapUtils.resizeBitmap(AllConstants.bitmap, (int) CreateInvitationCardActivity.getImageWidth(CreateInvitationCardActivity.this), (int) CreateInvitationCardActivity.getImageHeight(CreateInvitationCardActivity.this)), "nonCreated");
                            return;
                        } else {
                            return;
                        }
                    } else {
                        RelativeLayout canvasRoot = CreateInvitationCardActivity.getCanvasRoot(CreateInvitationCardActivity.this);
                        // Posted so the background task starts after the current layout callback
                        // returns, not from inside it.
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

        // Every preset must be a colour string Color.parseColor accepts, or it throws
        // IllegalArgumentException. The picker defaults below read colorInt[5], so there must be
        // at least six presets.
        String[] colors = presetColors;
        int length = colors.length;
        int[] colorInt = new int[length];
        int index = 0;

        while (index < length) {
            String color = colors[index];
            colorInt[index] = Color.parseColor(color);
            ++index;
        }

        this.colorPickerText.setColors(colorInt);
        this.shadowColorPicker.setColors(colorInt);
        this.colorPickerBorder.setColors(colorInt);
        this.colorPicker.setColors(colorInt);
        this.colorPickerText.setSelectedColor(this.textColor2);
        this.shadowColorPicker.setSelectedColor(this.textColor);
        this.colorPickerBorder.setSelectedColor(colorInt[5]);
        this.colorPicker.setSelectedColor(colorInt[5]);
        int selectedColor = this.colorPickerText.getColor();
        int selectedColor2 = this.shadowColorPicker.getColor();
        int selectedColor3 = this.colorPickerBorder.getColor();
        int selectedColor4 = this.colorPicker.getColor();
        // The starting selections are applied directly, because the change listeners are only
        // attached afterwards.
        applyTextColor(selectedColor);
        applyTextColor(selectedColor2);
        applyBorderColor(selectedColor3);
        this.applyBackgroundColor(selectedColor4);
        this.shadowColorPicker.setOnColorChangedListener(
                new OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        CreateInvitationCardActivity.applyBlur(CreateInvitationCardActivity.this, color);
                    }
                }
        );
        this.colorPickerText.setOnColorChangedListener(
                new OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        CreateInvitationCardActivity.applyBlur(CreateInvitationCardActivity.this, color);
                    }
                }
        );
        this.colorPickerBorder.setOnColorChangedListener(
                new OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        CreateInvitationCardActivity.applyOverlayOpacity(CreateInvitationCardActivity.this, color);
                    }
                }
        );
        this.colorPicker.setOnColorChangedListener(
                new OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                        CreateInvitationCardActivity.applyOpacity(CreateInvitationCardActivity.this, color);
                    }
                }
        );
        this.canvasFrame = (FrameLayout) this.findViewById(R.id.viewall_layout);
        this.gridLine = (GridLine) this.findViewById(R.id.guidelines);
        this.contentLayout = (RelativeLayout) this.findViewById(R.id.rellative);
        this.scrollView = (ScrollView) this.findViewById(R.id.lay_scroll);
        // Returning true consumes every touch. The scroll view never scrolls by finger, and any
        // tap on it closes the open panels.
        this.scrollView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        CreateInvitationCardActivity.hideAllPanels(CreateInvitationCardActivity.this);
                        return true;
                    }
                }
        );
        ImageView rightBtn = (ImageView) this.findViewById(R.id.btnRight);
        ImageView upBtn = (ImageView) this.findViewById(R.id.btnUp);
        ImageView downBtn = (ImageView) this.findViewById(R.id.btnDown);
        ImageView leftSBtn = (ImageView) this.findViewById(R.id.btnLeftS);
        ImageView rightSBtn = (ImageView) this.findViewById(R.id.btnRightS);
        ImageView upSBtn = (ImageView) this.findViewById(R.id.btnUpS);
        ImageView downSBtn = (ImageView) this.findViewById(R.id.btnDownS);
        // The arrow buttons and their "S" counterparts send the same four commands, decX, incrX,
        // decY and incrY, so the two button sets move the selection the same way.
        this.findViewById(R.id.btnLeft)
                .setOnTouchListener(
                        new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CreateInvitationCardActivity.applyFontName(CreateInvitationCardActivity.this, "decX");
                            }
                        })
                );
        upBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.applyFontName(CreateInvitationCardActivity.this, "incrX");
                    }
                })
        );
        rightBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.applyFontName(CreateInvitationCardActivity.this, "decY");
                    }
                })
        );
        downBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.applyFontName(CreateInvitationCardActivity.this, "incrY");
                    }
                })
        );
        leftSBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.applyFontName(CreateInvitationCardActivity.this, "decX");
                    }
                })
        );
        rightSBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.applyFontName(CreateInvitationCardActivity.this, "incrX");
                    }
                })
        );
        upSBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.applyFontName(CreateInvitationCardActivity.this, "decY");
                    }
                })
        );
        downSBtn.setOnTouchListener(
                new RepeatTouchListener(200, 100, this.gridLine, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CreateInvitationCardActivity.applyFontName(CreateInvitationCardActivity.this, "incrY");
                    }
                })
        );
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // in onCreate.
        this.mainHandler = new Handler();
        // Once posted, this reschedules itself on every run with a delay from getMaxProgress, so
        // it keeps repeating until it is removed from mainHandler.
        this.hideRunnable = new Runnable() {
            @Override
            public void run() {
                CreateInvitationCardActivity activity = CreateInvitationCardActivity.this;
                ScrollView view = activity.scrollView;
                CreateInvitationCardActivity.getUiHandler(activity).postDelayed(this, (long) CreateInvitationCardActivity.getMaxProgress(CreateInvitationCardActivity.this));
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            this.stickerAdapter = null;
            this.footerLayout = null;
            this.bgLayer = null;
            this.bottomLayout2 = null;
            this.backgroundLayout = null;
            this.captureLayout = null;
            this.canvasHolder = null;
            this.panelTwentySix = null;
            this.cropLayout = null;
            this.canvasLayout = null;
            this.constraintRoot = null;
            this.panelTwentyOne = null;
            this.contentLayout = null;
            this.colorPanel2 = null;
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
            this.bottomPanel2 = null;
            this.alphaLayout = null;
            this.heightSeekBar = null;
            this.bottomToolbar2 = null;
            this.backgroundView = null;
            this.gridLine = null;
            this.fontTypeface = null;
            this.fontBold = null;
            this.activeView = null;
            this.selectedView = null;
            this.presetColors = null;
            this.scrollView = null;
            // cacheMap is never assigned in this class's shown code, so it may be null here.
            if (this.cacheMap != null) {
                this.cacheMap.clear();
            }
            // These lists may be the ones taken from the intent, and clearing them empties those
            // instances.
            if (this.textInfoList != null) {
                this.textInfoList.clear();
            }
            if (this.stickerInfoList != null) {
                this.stickerInfoList.clear();
            }
            if (this.templateList != null) {
                this.templateList.clear();
            }
            this.alignLayout = null;
            this.fontTabLayout = null;
            this.bottomBar = null;
            this.opacityLayout = null;
            this.colorTabLayout = null;
            this.sizeTabLayout = null;
            this.alignPanel = null;
            this.bottomToolbar = null;
            this.lineLayout = null;
            this.gridPanel = null;
            this.italicLayout = null;
            this.bottomImage = null;
            this.imageThumbTwo = null;
            this.stickerAdapter = null;
            this.backButton = null;
            this.dbHelper = null;
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.bumptech.glide.c_2.d(CreateInvitationCardActivity.this).b();
                        Thread.sleep(100L);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        ErrorLogger.logError(throwable, "Unexpected Exception.");
                    }
                }
            })).start();
            com.bumptech.glide.c_2.d(this).c();
            releaseResources();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorLogger.logError(throwable, "InterruptedException");
        }


        releaseResources();
    }

    /**
     * Horizontal centre reached: show only the first guide.
     */
    @Override
    public void onMidX(View view) {
        gridLine.setGuideVisibility(true, false);
    }

    /**
     * Centred on both axes: show both guides.
     */
    @Override
    public void onMidXY(View view) {
        gridLine.setGuideVisibility(true, true);
    }

    /**
     * Vertical centre reached: show only the second guide.
     */
    @Override
    public void onMidY(View view) {
        gridLine.setGuideVisibility(false, true);
    }


}
