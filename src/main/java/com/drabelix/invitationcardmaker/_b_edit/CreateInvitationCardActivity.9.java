package com.drabelix.invitationcardmaker._b_edit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.StickerForActivity;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.view.GridLine;
import java.util.ArrayList;
import java.util.HashMap;
import util.IdGenerator;

import adapter.CardAdapter;
import helper.ControlsHelper;
import sticker.StickerView;
import text.TextElementView;

import uz.shift.colorpicker.LineColorPicker;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    public static Bitmap cardBitmap;
    public static ImageView controlsToggleImage;
    public static FrameLayout controlsPanel;
    public static RelativeLayout cardLayer;
    private Runnable hideRunnable;
    ScrollView scrollView;
    private RelativeLayout canvasLayout2;
    private ImageView backgroundImage;
    private Animation slideInAnimation;
    private SharedPreferences preferences;
    private Animation slideOutAnimation;
    private RelativeLayout cardgnd;
    private RelativeLayout mainlayout;
    private int colorIndex;
    private TextView headerText;
    private String imagePath;
    private LineColorPicker colorPickerText;
    private LineColorPicker shadowColorPicker;
    private ImageView confirmButton;
    private ImageView addSticker;
    private ImageView addText;
    private TextView rotateLabel;
    private LinearLayout colorTabLayout;
    private TextView layerLabel;
    private LinearLayout bottomPanel2;
    private TextView effectTabText;
    private LinearLayout sizeTabLayout;
    private TextView filterTabText;
    private Handler mainHandler;
    private LinearLayout bottomToolbar;
    private LinearLayout panelOne;
    private LinearLayout alignLayout;
    CardAdapter cardAdapter;
    private LinearLayout fontTabLayout;
    private LinearLayout bottomToolbar2;
    private LinearLayout lineLayout;
    private LinearLayout panelEleven;
    private LinearLayout boldLayout;
    ImageView imageThumbEight;
    private LinearLayout imagePanel;
    RelativeLayout progressLayout;
    ImageView selectArtwork;
    private LinearLayout bottomBar;
    private LinearLayout panelNineteen;
    ProgressBar pb;
    private LinearLayout opacityLayout;
    private LinearLayout panelTwentyOne;
    private RelativeLayout topPanel;
    private LinearLayout backgroundType;
    private String categoryName;
    private LinearLayout templatePanel;
    private LinearLayout effectButtonPanel;
    RelativeLayout watermarkLayout;
    private LinearLayout panelTwentySix;
    private LinearLayout panelTwentyFive;
    RelativeLayout editLayout;
    private LinearLayout cropLayout;
    private LinearLayout alphaLayout;
    private RelativeLayout colorPickerPanel;
    private String ratioValue;
    private RelativeLayout effectPanel;
    private LinearLayout layerPanel;
    private GridLine gridLine;
    private LinearLayout gridPanel;
    private ControlsHelper controlsHelper;
    private HashMap<Integer, Object> cacheMap;
    private boolean isAspectCropping = false;
    private int accentColor = Color.parseColor("#4149b6");
    private int previousPage = 0;
    private String fontName = "";
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private boolean borderEnabled;
    private float baseZoom;
    private float baseScale;
    private float endX;
    ArrayList<ElementInfo> elementList;
    ArrayList<TextInfo> textInfoList;
    ArrayList<TemplateInfo> templateList;
    ArrayList<TemplateInfo> filteredTemplateList;
    int pageIndex;
    int totalPages;

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.select_artwork) {
            captureCard();
        } else if (id == R.id.rl_opacity) {
            // These three tabs each show exactly one of bottomToolbar, boldLayout and panelEleven,
            // mark one label as selected and give one pane the rounded_layout background; a new
            // tab must update all three branches.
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
            // shadow_pre hides progressLayout and shadow_nxt shows it.
            progressLayout.setVisibility(View.GONE);
        } else if (id == R.id.shadow_nxt) {
            progressLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.center_rel || id == R.id.lay_remove) {
            backgroundType.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
            gridLine.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            bottomToolbar2.setVisibility(View.GONE);
            resetPanels();
        } else if (id == R.id.select_backgnd) {
            // Set before the picker is launched, so the pending result is marked as a background
            // pick; the sticker branch clears it.
            isAspectCropping = true;
            hideSidePanel();
            backgroundType.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            resetShapeBackgrounds();
            panelTwentyFive.setBackgroundResource(R.drawable.round_corner_bg_text);
            Intent intentBackground = new Intent(this, BackgroundForEditActivity.class);
            // ratioValue is sent as a String under "isRatio" and may still be null if no ratio was
            // set.
            intentBackground.putExtra("isRatio", ratioValue);
            intentBackground.putExtra("isActivityResult", true);
            // 9082 identifies a background pick when the result comes back; it must stay distinct
            // from the sticker code 9092.
            startActivityForResult(intentBackground, 9082);
        } else if (id == R.id.btnImgSticker || id == R.id.btnImgCameraSticker || id == R.id.btnTakePicture) {
            requestSavePermissions();
        } else if (id == R.id.add_sticker) {
            isAspectCropping = false;
            hideBorders();
            hideSidePanel();
            backgroundType.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
            bottomToolbar2.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            resetShapeBackgrounds();
            panelTwentyOne.setBackgroundResource(R.drawable.round_corner_bg_text);
            Intent intent = new Intent(this, StickerForActivity.class);
            // 9092 identifies a sticker pick when the result comes back.
            startActivityForResult(intent, 9092);
        } else if (id == R.id.close_effect) {
            backgroundType.startAnimation(slideInAnimation);
            backgroundType.setVisibility(View.GONE);
        } else if (id == R.id.select_effect) {
            hideBorders();
            hideSidePanel();
            // slideOutAnimation plays when the panel is shown and slideInAnimation when it is
            // hidden; the same pairing is used throughout this handler.
            if (backgroundType.getVisibility() != View.VISIBLE) {
                backgroundType.setVisibility(View.VISIBLE);
                backgroundType.startAnimation(slideOutAnimation);
            } else {
                backgroundType.setVisibility(View.GONE);
                backgroundType.startAnimation(slideInAnimation);
            }
            colorPickerPanel.setVisibility(View.GONE);
            bottomToolbar2.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            resetShapeBackgrounds();
            effectButtonPanel.setBackgroundResource(R.drawable.round_corner_bg_text);
        } else if (id == R.id.btn_bckprass) {
            onBackPressed();
        } else if (id == R.id.btn_bck1) {
            // colorIndex is used here as a vertical scroll offset in pixels, with x held at 0.
            scrollView.smoothScrollTo(0, colorIndex);
        } else if (id == R.id.btn_up_down) {
            // The layout pass and redraw are requested before the toggle, so the panel is measured
            // again before it is shown or hidden.
            colorPickerPanel.requestLayout();
            colorPickerPanel.postInvalidate();

            // alphaLayout's visibility decides the direction: visible hides the sticker panel,
            // otherwise it is shown.
            if (alphaLayout.getVisibility() == View.VISIBLE) {
                hideStickerPanel();
            } else {
                showStickerPanel();
            }
        } else if (id == R.id.btn_up_down1) {
            effectPanel.requestLayout();
            effectPanel.postInvalidate();

            // templatePanel's visibility decides whether the template panel is hidden or shown.
            if (templatePanel.getVisibility() == View.VISIBLE) {
                hideTemplatePanel();
            } else {
                showTemplatePanel();
            }
        } else if (id == R.id.lay_fonts_Spacing) {
            // Each of the eight font tabs shows exactly one of fontTabLayout, panelOne,
            // alignLayout, bottomPanel2, bottomBar, opacityLayout, colorTabLayout and
            // sizeTabLayout and hides the other seven; a new layout must be added to every branch.
            fontTabLayout.setVisibility(View.VISIBLE);
            panelOne.setVisibility(View.GONE);
            alignLayout.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            colorTabLayout.setVisibility(View.GONE);
            sizeTabLayout.setVisibility(View.GONE);
            // Each tab calls its own highlight helper; the pairing between tab and helper is fixed
            // by these branches, not by the helper names.
            selectColorTab();
        } else if (id == R.id.lay_fonts_Curve) {
            fontTabLayout.setVisibility(View.GONE);
            panelOne.setVisibility(View.VISIBLE);
            alignLayout.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            colorTabLayout.setVisibility(View.GONE);
            sizeTabLayout.setVisibility(View.GONE);
            selectSpacingTab();
        } else if (id == R.id.lay_fonts_control) {
            alignLayout.setVisibility(View.VISIBLE);
            fontTabLayout.setVisibility(View.GONE);
            panelOne.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            colorTabLayout.setVisibility(View.GONE);
            sizeTabLayout.setVisibility(View.GONE);
            highlightSecondTab();
        } else if (id == R.id.lay_fonts_style) {
            fontTabLayout.setVisibility(View.GONE);
            panelOne.setVisibility(View.GONE);
            alignLayout.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.VISIBLE);
            colorTabLayout.setVisibility(View.GONE);
            sizeTabLayout.setVisibility(View.GONE);
            selectStyleTab();
        } else if (id == R.id.lay_shadow_control) {
            alignLayout.setVisibility(View.GONE);
            fontTabLayout.setVisibility(View.GONE);
            panelOne.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            colorTabLayout.setVisibility(View.GONE);
            sizeTabLayout.setVisibility(View.GONE);
            selectAlignTab();
        } else if (id == R.id.btnImgBackground) {
            requestGalleryPermissions();
        } else if (id == R.id.btnColorBackgroundPic) {
            openColorPicker2(false);
        } else if (id == R.id.lay_colors_control) {
            alignLayout.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.VISIBLE);
            panelOne.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            fontTabLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            colorTabLayout.setVisibility(View.GONE);
            sizeTabLayout.setVisibility(View.GONE);
            selectFontTab();
        } else if (id == R.id.lay_controls_control) {
            alignLayout.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            panelOne.setVisibility(View.GONE);
            fontTabLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            colorTabLayout.setVisibility(View.GONE);
            sizeTabLayout.setVisibility(View.VISIBLE);
            highlightFirstTab();
        } else if (id == R.id.lay_backgnd_control) {
            alignLayout.setVisibility(View.GONE);
            opacityLayout.setVisibility(View.GONE);
            bottomPanel2.setVisibility(View.GONE);
            panelOne.setVisibility(View.GONE);
            fontTabLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            colorTabLayout.setVisibility(View.VISIBLE);
            sizeTabLayout.setVisibility(View.GONE);
            highlightSelectedTab();
        } else if (id == R.id.btnBoldFont) {
            clearBorders();
        } else if (id == R.id.btnUnderlineFont) {
            deselectAllElements();
        } else if (id ==  R.id.lay_dupliStkr) {
            // Duplicate every sticker that is currently selected
            if (cardLayer != null) {
                // The child count is read once, so copies appended to the end of cardLayer during
                // this loop fall outside the range and are never duplicated again.
                int len = cardLayer.getChildCount();
                for (int i = 0; i < len; i++) {
                    View view1 = cardLayer.getChildAt(i);
                    if (view1 instanceof StickerView) {
                        StickerView view12 = (StickerView) view1;
                        if (view12.getBorderVisbilty()) {
                            StickerView stickerView = new StickerView(this);
                            stickerView.setComponentInfo(view12.getComponentInfo());
                            // Each copy gets a fresh id from IdGenerator instead of keeping the
                            // original's id.
                            stickerView.setId(IdGenerator.generateId());
                            // Copies are sized against canvasLayout2, not cardLayer, so both
                            // layers are expected to share the card's dimensions.
                            stickerView.setParentSize(canvasLayout2.getWidth(),
                                    canvasLayout2.getHeight());
                            cardLayer.addView(stickerView);
                            // hideBorders runs after the copy is added, and only then is the
                            // copy's border turned on, so the new sticker ends up as the one shown
                            // selected.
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
                // As with stickers, the count is fixed before copies are appended, so a copied
                // text element is not copied again in the same pass.
                int len = cardLayer.getChildCount();
                for (int i = 0; i < len; i++) {
                    View view1 = cardLayer.getChildAt(i);
                    if (view1 instanceof TextElementView) {
                        TextElementView view12 = (TextElementView) view1;
                        if (view12.getBorderVisibility()) {
                            TextElementView textElementView = new TextElementView(this);
                            // Unlike the sticker branch, the copy is attached to cardLayer before
                            // its text info and parent size are set.
                            cardLayer.addView(textElementView);
                            hideBorders();
                            textElementView.setTextInfo(view12.getTextInfo(), false);
                            textElementView.setParentSize(canvasLayout2.getWidth(),
                                    canvasLayout2.getHeight());
                            textElementView.setId(IdGenerator.generateId());
                            textElementView.setComponentListener(this);
                            // The border is turned on after hideBorders so the new copy is the one
                            // left selected.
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
            editSelectedElement();
        }  else if (id == R.id.btnEditControlBg) {
            openTextBackgroundColorPicker(false);
        } else if (id == R.id.btnEditControlColor) {
            openColorPicker(false);
        } else if (id == R.id.btnEditControlShadowColor) {
            openShadowColorPicker(false);
        } else if (id == R.id.add_text) {
            hideBorders();
            hideSidePanel();
            // The slide-out animation runs only if the panel is showing, so an already hidden
            // panel is not animated.
            if (alphaLayout.getVisibility() == View.VISIBLE) {

                alphaLayout.startAnimation(slideInAnimation);
                alphaLayout.setVisibility(View.GONE);
            }
            backgroundType.setVisibility(View.GONE);
            colorPickerPanel.setVisibility(View.GONE);
            bottomToolbar2.setVisibility(View.GONE);
            effectPanel.setVisibility(View.GONE);
            imagePanel.setVisibility(View.GONE);
            resetShapeBackgrounds();
            panelNineteen.setBackgroundResource(R.drawable.round_corner_bg_text);

            // Null is passed, so the dialog opens without an existing text element.
            showAddTextDialog(null);
        } else if (id == R.id.btnTakeSticker) {
            requestCapturePermissions();
        } else if (id == R.id.btnShadowLeft) {
            moveShadowLeft();
        } else if (id == R.id.btnShadowRight) {
            moveShadowRight();
        } else if (id == R.id.btnShadowBottom) {
            moveShadowDown();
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
            // Only one of cropLayout and panelTwentySix is visible at a time, and the tab labels
            // are recoloured to match.
            panelTwentySix.setVisibility(View.GONE);
            cropLayout.setVisibility(View.VISIBLE);
            effectTabText.setTextColor(getResources()
                    .getColor(R.color.tabtextcolor_normal));
            filterTabText.setTextColor(getResources()
                    .getColor(R.color.tabtextcolor_selected));

        } else if (id == R.id.btnLayoutEffect) {
            cropLayout.setVisibility(View.GONE);
            panelTwentySix.setVisibility(View.VISIBLE);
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
            // Only GONE counts as closed; an INVISIBLE panel takes the closing branch.
            if (controlsPanel.getVisibility() == View.GONE) {
                controlsToggleImage.setVisibility(View.GONE);
                // The helper is refreshed before the panel becomes visible, so it opens showing
                // current values.
                controlsHelper.refresh();
                controlsPanel.setVisibility(View.VISIBLE);
                // The slide-in and slide-out both run for 200 ms, matching the delay used to hide
                // the panel below; change them together.
                controlsPanel.animate().translationX(controlsPanel.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();

            } else {
                // The panel stays visible during the slide-out so the animation can be seen; it is
                // set to GONE only after the delay.
                controlsPanel.setVisibility(View.VISIBLE);

                controlsPanel.animate().translationX(-controlsPanel.getLeft()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                // Hide the panel once the slide-out animation has finished
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controlsPanel.setVisibility(View.GONE);
                        // The toggle image hidden when the panel opened is brought back only after
                        // the panel is gone.
                        controlsToggleImage.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
    }

}
