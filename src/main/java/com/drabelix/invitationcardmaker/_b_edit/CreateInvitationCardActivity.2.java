package com.drabelix.invitationcardmaker._b_edit;

import adapters.FontGridAdapter;
import adapters.TextBackgroundAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.Text_info;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import com.drabelix.invitationcardmaker.view.GridLine;
import java.util.ArrayList;
import java.util.HashMap;
import listeners.RecyclerItemClickListener;

import callbacks.CardModel;

import stickers.StickerView;

import texts.TextElementView;

import uz.shift.colorpicker.LineColorPicker;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CreateInvitationCardActivity extends BaseActivity
        implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        StickerView.StickerListener, TextElementView.ComponentListener {
    /**
     * These static fields are shared by every instance. Each call to initViews overwrites them
     * with the views of the newest activity.
     */
    public static ImageView btnLayControls;
    public static FrameLayout layContainer;
    public static RelativeLayout txtStickerRel;
    private RelativeLayout addSticker;
    private int catId;
    private RelativeLayout addText;
    private RelativeLayout centerRel;
    FontGridAdapter fontAdapter;
    private ConstraintLayout layRemove;
    private RelativeLayout optionPanel;
    private boolean stateFlag;
    TextBackgroundAdapter textBgAdapter;
    private RelativeLayout toolPanel;
    private Runnable pendingTask;
    private RelativeLayout mainRel;
    private int storedValue;
    private ImageView backgroundBlur;
    private RelativeLayout selectBackground;
    private SeekBar seekTails;
    private Animation animDown;
    private ImageView backgroundImg;
    private RelativeLayout selectEffect;
    private Animation animUp;
    private RelativeLayout btnColorBackground;
    private RelativeLayout selectArtwork;
    private RelativeLayout btnTakePicture;
    private Typeface textTypeface;
    private View activeView;
    private RelativeLayout btnImgBackground;
    private ImageView btnCameraSticker;
    private TextView txtControlText;
    private ImageView layDuplicateText;
    private LineColorPicker bgColorPicker;
    private ImageView layEdit;
    private LineColorPicker shadowColorPicker;
    private ImageView transImg;
    private LineColorPicker textColorPicker;
    private LineColorPicker stickerColorPicker;
    private ImageView btnUpDown;
    private ImageView btnUpDownSecond;
    private ImageView closeEffect;
    private TextView txtColorOpacity;
    private LinearLayout bgShow;
    private TextView txtStickerOpacity;
    private LinearLayout colorShow;
    private int cachedValue;
    private LinearLayout controlsShow;
    private int cachedIndex;
    private LinearLayout showStickerControl;
    private LinearLayout fontsCurve;
    private LinearLayout layControlsControl;
    private LinearLayout fontsShow;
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
    private LinearLayout layEffects;
    private LinearLayout layTextEdit;
    RelativeLayout editUndo;
    RelativeLayout editRedo;
    private SeekBar seek;
    private LinearLayout logoLayout;
    private SeekBar bgAlphaSeekBar;
    private LinearLayout seekbarContainer;
    private SeekBar shadowSeekBar;
    private String extraText;
    private LinearLayout seekbarHandle;
    private SeekBar letterSpacingSeekBar;
    private RelativeLayout layStickerMain;
    private SeekBar lineSpacingSeekBar;
    private RelativeLayout layTextMain;
    private SeekBar shadowBlurSeekBar;
    private RelativeLayout layColor;
    private SeekBar textCurveSeekBar;
    private LinearLayout rlOpacity;
    private SeekBar textAlphaSeekBar;
    private GridLine gridLine;
    private LinearLayout rlControl;
    private SeekBar alphaSeekBar;
    private RelativeLayout layFilter;
    private SeekBar hueSeekBar;
    private RelativeLayout layHandleTails;
    private SeekBar blurSeekBar;
    private RelativeLayout layHue;
    private HashMap<Integer, Object> cacheMap;
    private boolean toggleFlag = false;
    private int counter = 0;
    /**
     * Kept in step with the initial progress of seek, which is also 80. Both use a 0..255 scale.
     */
    private int transAlpha = 80;
    private int textBgAlpha = 0;
    private int textShadowProgress = 0;
    private int stickerColor = Color.parseColor("#ffffff");
    private int textAlpha = 255;
    private int textColor = Color.parseColor("#ffffff");
    private int pickerColor = Color.parseColor("#4149b6");
    private int lastPanelId = 0;
    private int gridOpacity = 0;
    /**
     * "0" marks a text with no background drawable. selectView compares against this exact string
     * before parsing an index.
     */
    private String bgDrawable = "0";
    private String fontName = "";
    private String textValue = "";
    private String backImagePath = "";
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();
    private boolean pendingFlag;
    private int blurProgress;

    /**
     * Every lookup here uses findViewById, so this must run after the layout has been inflated.
     * Otherwise the listener calls below would hit null views.
     */
    private void initViews() {
        textTypeface = AllConstants.getTextTypeface(this);
        rootLayout = findViewById(R.id.relativeLayout);
        layContainer = findViewById(R.id.lay_container);
        centerRel = findViewById(R.id.center_rel);
        btnCameraSticker = findViewById(R.id.btnImgCameraSticker);
        btnImgBackground = findViewById(R.id.btnImgBackground);
        btnTakePicture = findViewById(R.id.btnTakePicture);
        btnColorBackground = findViewById(R.id.btnColorBackgroundPic);
        layRemove = findViewById(R.id.lay_remove);
        layTextMain = findViewById(R.id.lay_TextMain);
        layStickerMain = findViewById(R.id.lay_StkrMain);
        btnUpDown = findViewById(R.id.btn_up_down);
        closeEffect = findViewById(R.id.close_effect);
        btnUpDownSecond = findViewById(R.id.btn_up_down1);
        mainRel = findViewById(R.id.main_rel);
        backgroundImg = findViewById(R.id.background_img);
        backgroundBlur = findViewById(R.id.background_blur);
        txtStickerRel = findViewById(R.id.txt_stkr_rel);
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
        transImg = findViewById(R.id.trans_img);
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
        textColorPicker = findViewById(R.id.picker);
        stickerColorPicker = findViewById(R.id.picker1);
        shadowColorPicker = findViewById(R.id.pickerShadow);
        bgColorPicker = findViewById(R.id.pickerBg);
        layColor = findViewById(R.id.lay_color);
        layHue = findViewById(R.id.lay_hue);
        txtControlText = findViewById(R.id.txtControlText);
        txtColorOpacity = findViewById(R.id.txtColorOpacity);
        txtStickerOpacity = findViewById(R.id.txt_st_opacity);
        letterSpacingSeekBar = findViewById(R.id.seekLetterSpacing);
        lineSpacingSeekBar = findViewById(R.id.seekLineSpacing);
        layControlsControl = findViewById(R.id.lay_controls_control);
        layColorsControl = findViewById(R.id.lay_colors_control);
        layFontsControl = findViewById(R.id.lay_fonts_control);
        layFontsCurve = findViewById(R.id.lay_fonts_Curve);
        layFontsStyle = findViewById(R.id.lay_fonts_style);
        rlShadowSecond = findViewById(R.id.rl_shadow_second);
        layFontsSpacing = findViewById(R.id.lay_fonts_Spacing);
        layShadowControl = findViewById(R.id.lay_shadow_control);
        layBackgroundControl = findViewById(R.id.lay_backgnd_control);
        // The hue and background-alpha bars already have their listeners here, so these initial
        // values reach onProgressChanged. The seek and blur bars only get listeners further down,
        // so their starting values do not. shadowSeekBar already sits at 0, so that call fires
        // nothing.
        hueSeekBar.setProgress(1);
        // The range 0..255 matches a bitmap alpha. The starting value of 80 equals transAlpha,
        // which is applied to transImg just below.
        seek.setMax(255);
        seek.setProgress(80);
        blurSeekBar.setMax(255);
        shadowSeekBar.setProgress(0);
        bgAlphaSeekBar.setProgress(255);
        blurSeekBar.setProgress(blurProgress);
        // setImageAlpha only exists from API 16. Older devices fall back to the int setAlpha
        // overload with the same 0..255 value.
        if (Build.VERSION.SDK_INT >= 16) {
            transImg.setImageAlpha(transAlpha);
        } else {
            transImg.setAlpha(transAlpha);
        }
        // Progress runs from 0 to 290 and starts at 90. Any code that reads this bar has to expect
        // that range.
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
        layRemove.setOnClickListener(this);
        centerRel.setOnClickListener(this);
        animUp = AllConstants.getAnimUp(this);
        animDown = AllConstants.getAnimDown(this);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        btnCameraSticker.setOnClickListener(this);
        btnImgBackground.setOnClickListener(this);
        btnColorBackground.setOnClickListener(this);
        btnTakePicture.setOnClickListener(this);
        closeEffect.setOnClickListener(this);
        setupOverlayList();
        setupTextPanels();
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        textCurveSeekBar.setOnSeekBarChangeListener(this);
        shadowBlurSeekBar.setOnSeekBarChangeListener(this);
        fontsShow = findViewById(R.id.fontsShow);
        fontsSpacing = findViewById(R.id.fontsSpacing);
        fontsCurve = findViewById(R.id.fontsCurve);
        colorShow = findViewById(R.id.colorShow);
        shadowShow = findViewById(R.id.sadowShow);
        textSpaceLayout = findViewById(R.id.ll_text_space);
        bgShow = findViewById(R.id.bgShow);
        controlsShow = findViewById(R.id.controlsShow);
        // The grid is built from the fonts_array resource. Selected positions index into that
        // array.
        fontAdapter = new FontGridAdapter(this, getResources().getStringArray(R.array.fonts_array));
        // Position 0 is highlighted at start, before the user has chosen any font.
        fontAdapter.setSelectedPosition(0);
        GridView font = findViewById(R.id.font_gridview);
        font.setAdapter(fontAdapter);
        fontAdapter.setOnFontSelectedListener(new CardModel<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onResult(ArrayList<String> arrayList, Integer integer, String o, Activity activity) {
                // The font is applied before the highlight moves. The grid then marks the position
                // the user just picked.
                applyFont(CreateInvitationCardActivity.this, o);
                fontAdapter.setSelectedPosition(integer);
            }
        });
        textBgAdapter = new TextBackgroundAdapter(this, AllConstants.imageId);
        RecyclerView textBgRecycler = findViewById(R.id.txtBg_recylr);
        textBgRecycler.setLayoutManager(new

                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Item changes in the adapter do not resize the horizontal list. This lets RecyclerView
        // skip re-measuring the list itself on updates.
        textBgRecycler.setHasFixedSize(true);
        textBgRecycler.setAdapter(textBgAdapter);
        // The touch listener reports only a position. The texture to apply is derived from that
        // index rather than read from the adapter.
        textBgRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // The texture name is "btxt" plus the clicked position, so position 0 gives
                // "btxt0". selectView parses this format back into an index, so both places must
                // keep the same prefix.
                applyTexture(CreateInvitationCardActivity.this, "btxt" + i);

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
        progressUndo = findViewById(R.id.progress_undo);
        btnUndo = findViewById(R.id.btn_undo);
        btnRedo = findViewById(R.id.btn_redo);
        editUndo = findViewById(R.id.edit_undo);
        editRedo = findViewById(R.id.edit_redo);
        editUndo.setOnClickListener(this);
        editRedo.setOnClickListener(this);
        addOverlayFragment();
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The dialog is cancelled before the settings screen opens, so it is already gone when the
        // user returns.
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

    /**
     * These package-level static accessors take the activity explicitly. Other classes in this
     * package can read or set private fields through them without new public members.
     */
    static RelativeLayout getMainRel(CreateInvitationCardActivity fourthActivity) {
        return fourthActivity.mainRel;
    }

    static void setCacheMap(CreateInvitationCardActivity fourthActivity, HashMap<Integer, Object> hashMap) {
        fourthActivity.cacheMap = hashMap;
    }

    private void showTextEditPanel() {
        btnUpDownSecond.animate().setDuration(500).start();
        layTextEdit.setVisibility(View.VISIBLE);
        layTextMain.startAnimation(animUp);
        layTextMain.requestLayout();
        layTextMain.postInvalidate();
        // Posting defers the scroll until after the layout request above has been processed. The
        // scroll then works from the panel's updated position rather than its position before the
        // animation.
        layTextMain.post(new Runnable() {
            @Override
            public void run() {
                stickerScrollView(getActiveView(CreateInvitationCardActivity.this));
            }
        });
    }

    static int getCatId(CreateInvitationCardActivity fourthActivity) {
        return fourthActivity.catId;
    }

    static void setBackImagePath(CreateInvitationCardActivity fourthActivity, String str) {
        fourthActivity.backImagePath = str;
    }

    /**
     * The opacity flag is passed to AmbilWarnaDialog to decide whether an alpha slider is offered.
     * The dialog opens on pickerColor. Cancel leaves every colour unchanged.
     */
    private void openOpacityPicker(boolean opacity) {
        new AmbilWarnaDialog(this, pickerColor, opacity, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyOpacity(CreateInvitationCardActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Makes view the active element and syncs the shared pickers and seek bars to its stored
     * values. Borders are hidden only for the exact tag "hideboder". Every panel is collapsed
     * whatever the view type. A view that is neither a sticker nor a text still shows the grid.
     */
    private void selectView(View view, String tag) {
        activeView = view;
        if (tag.equals("hideboder")) {
            hideBorders();
        }
        // Resetting these means the next panel opened after a selection starts from a cleared
        // state.
        gridOpacity = 0;
        lastPanelId = 0;
        hideSidePanel();
        if (view instanceof StickerView) {
            layEffects.setVisibility(View.GONE);
            layTextMain.setVisibility(View.GONE);
            layStickerMain.setVisibility(View.GONE);
            StickerView stickerView = (StickerView) view;
            stickerColor = stickerView.getColor();
            stickerColorPicker.setSelectedColor(stickerColor);
            // These setProgress calls fire onProgressChanged with fromUser false whenever the
            // value differs. The handler then runs against the sticker that was just selected.
            alphaSeekBar.setProgress(stickerView.getAlphaProg());
            hueSeekBar.setProgress(stickerView.getHueProg());
        }
        if (view instanceof TextElementView) {
            layEffects.setVisibility(View.GONE);
            layStickerMain.setVisibility(View.GONE);
            layTextMain.setVisibility(View.GONE);
            TextElementView textElementView = (TextElementView) view;
            textColor = textElementView.getTextColor();
            textColorPicker.setSelectedColor(textColor);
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
            int i = 500;
            // The selected index is recovered by stripping the "btxt" prefix that the texture list
            // adds, so "btxt3" gives 3. This runs only when a drawable is set and its alpha is
            // above zero. Any other suffix makes parseInt throw NumberFormatException.
            if (!bgDrawable.equals("0")) {
                int i2 = textBgAlpha;
                if (i2 != 0) {
                    i = Integer.parseInt(bgDrawable.replace("btxt", ""));
                }
            }
            textBgAdapter.setSelected(i);
            // Each setProgress that changes a value calls this activity's onProgressChanged with
            // fromUser false. The selected view's own values are therefore passed back through the
            // seek bar handler.
            textAlphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(textShadowProgress);
            bgAlphaSeekBar.setProgress(textBgAlpha);
        }
        if (gridLine.getVisibility() == View.GONE) {
            gridLine.setVisibility(View.VISIBLE);
        }
    }

    static String getTextValue(CreateInvitationCardActivity fourthActivity) {
        return fourthActivity.textValue;
    }

    static void setTemplateId(CreateInvitationCardActivity fourthActivity, int i) {
        fourthActivity.templateId = i;
    }

    /**
     * This follows the same pattern as openOpacityPicker, but the chosen colour goes to the
     * overlay instead. Cancel does nothing.
     */
    private void openOverlayPicker(boolean opacity) {
        new AmbilWarnaDialog(this, pickerColor, opacity, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyOverlayOpacity(CreateInvitationCardActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }
}
