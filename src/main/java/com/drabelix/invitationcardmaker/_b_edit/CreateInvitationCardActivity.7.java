package com.drabelix.invitationcardmaker._b_edit;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.view.FitEditText;
import com.drabelix.invitationcardmaker.view.GridLine;
import java.util.ArrayList;

import util.BitmapUtils;
import util.IdGenerator;

import sticker.StickerView;
import text.TextElementView;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    /**
     * Static, so a single layer is shared by every instance of this activity and outlives any one
     * of them.
     */
    public static RelativeLayout cardLayer;
    private RelativeLayout editLayout;
    private ConstraintLayout constraintRoot;
    private RelativeLayout canvasLayout;
    private ImageView patternImageView;
    private Animation slideInAnimation;
    private RelativeLayout bottomLayout;
    private RelativeLayout opacityPanel;
    private TextView colorLabel;
    private TextView labelThree;
    private TextView alignLabel;
    private TextView labelFive;
    private ImageView imageView;
    private TextView fontLabel;
    private TextView captionView;
    private TextView labelEight;
    private int pageIndex;
    private TextView counterLabel;
    private LinearLayout colorPanel;
    private LinearLayout panelFour;
    private LinearLayout fontPanel2;
    private LinearLayout panelEight;
    private LinearLayout panelTen;
    private LinearLayout panelTwelve;
    private LinearLayout bottomBar;
    private LinearLayout panelFourteen;
    private LinearLayout panelSixteen;
    ImageView lockedImage;
    private LinearLayout optionLayout;
    private LinearLayout firstOptionLayout;
    private LinearLayout secondOptionLayout;
    private LinearLayout thirdOptionLayout;
    private LinearLayout fontPanel;
    private LinearLayout fourthOptionLayout;
    private LinearLayout fifthOptionLayout;
    private SeekBar alphaSeekBar;
    private RelativeLayout colorPickerPanel;
    private RelativeLayout effectPanel;
    private SeekBar rotationSeekBar;
    private LinearLayout textInfoPanel;
    private GridLine gridLine;
    private RelativeLayout templateLayout;
    private int lastPanelId = 0;
    private int textColor2 = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#4149b6");
    private int overlayIndex = 0;
    private int gridOpacity = 0;
    private String fontName = "";
    private boolean borderEnabled;
    ArrayList<TextInfo> textInfoList2;
    ArrayList<TemplateInfo> templateList2;
    ArrayList<TemplateInfo> filteredTemplateList;
    int selectedPosition;

    @Override
    public void onViewPressed(View view, MotionEvent motionEvent) {
        // Pressing and releasing both show the border ("viewboder"). Only touch-up hides it.
        updateBorder(view, "viewboder");
    }

    @Override
    public void onViewReleased(View view, MotionEvent motionEvent) {
        updateBorder(view, "viewboder");
    }

    @Override
    public void onViewTouchUp(View view, MotionEvent motionEvent) {
        updateBorder(view, "hideboder");
        // The posted work runs only when borderEnabled is set, and it runs after the current touch
        // event finishes, because it is posted to colorPickerPanel's queue rather than run here.
        if (borderEnabled) {
            colorPickerPanel.post(new Runnable() {
                @Override
                public void run() {
                    // Locks first, then queues the pending runnable on the UI handler, so that
                    // runnable always sees the locked state.
                    CreateInvitationCardActivity.setLocked(CreateInvitationCardActivity.this, true);
                    CreateInvitationCardActivity.getUiHandler(CreateInvitationCardActivity.this).post(CreateInvitationCardActivity.getPendingRunnable(CreateInvitationCardActivity.this));
                }
            });
        }
    }

    @Override
    public void onViewMoved(View view, MotionEvent motionEvent) {
        // Each move re-syncs the edit panels with the view being dragged.
        updateEditPanels(view, motionEvent);
    }

    /**
     * Each select*Tab method marks exactly one label with the selected colour and one panel with
     * rounded_layout, and resets all the others. Here that is labelFive and panelTen. A new tab
     * needs a line in every one of these methods.
     */
    public void selectStyleTab() {
        counterLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelThree.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelFive.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        alignLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        captionView.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelEight.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        colorPanel.setBackgroundResource(R.drawable.rounded_white);
        panelFour.setBackgroundResource(R.drawable.rounded_white);
        fontPanel2.setBackgroundResource(R.drawable.rounded_white);
        panelEight.setBackgroundResource(R.drawable.rounded_white);
        panelTen.setBackgroundResource(R.drawable.rounded_layout);
        panelTwelve.setBackgroundResource(R.drawable.rounded_white);
        panelFourteen.setBackgroundResource(R.drawable.rounded_white);
        panelSixteen.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Highlights fontLabel and panelTwelve.
     */
    public void selectColorTab() {
        counterLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelThree.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        labelFive.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        alignLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        captionView.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelEight.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        colorPanel.setBackgroundResource(R.drawable.rounded_white);
        panelFour.setBackgroundResource(R.drawable.rounded_white);
        fontPanel2.setBackgroundResource(R.drawable.rounded_white);
        panelEight.setBackgroundResource(R.drawable.rounded_white);
        panelTen.setBackgroundResource(R.drawable.rounded_white);
        panelTwelve.setBackgroundResource(R.drawable.rounded_layout);
        panelFourteen.setBackgroundResource(R.drawable.rounded_white);
        panelSixteen.setBackgroundResource(R.drawable.rounded_white);
    }
    /**
     * Highlights alignLabel and panelEight.
     */
    public void selectSpacingTab() {
        counterLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelThree.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelFive.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        alignLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        captionView.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelEight.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        colorPanel.setBackgroundResource(R.drawable.rounded_white);
        panelFour.setBackgroundResource(R.drawable.rounded_white);
        fontPanel2.setBackgroundResource(R.drawable.rounded_white);
        panelEight.setBackgroundResource(R.drawable.rounded_layout);
        panelTen.setBackgroundResource(R.drawable.rounded_white);
        panelTwelve.setBackgroundResource(R.drawable.rounded_white);
        panelFourteen.setBackgroundResource(R.drawable.rounded_white);
        panelSixteen.setBackgroundResource(R.drawable.rounded_white);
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
     * Highlights colorLabel and panelFour.
     */
    public void selectColorLabelTab() {
        counterLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelThree.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelFive.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        alignLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        captionView.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelEight.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        colorPanel.setBackgroundResource(R.drawable.rounded_white);
        panelFour.setBackgroundResource(R.drawable.rounded_layout);
        fontPanel2.setBackgroundResource(R.drawable.rounded_white);
        panelEight.setBackgroundResource(R.drawable.rounded_white);
        panelTen.setBackgroundResource(R.drawable.rounded_white);
        panelTwelve.setBackgroundResource(R.drawable.rounded_white);
        panelFourteen.setBackgroundResource(R.drawable.rounded_white);
        panelSixteen.setBackgroundResource(R.drawable.rounded_white);
    }

    /**
     * Highlights captionView and panelFourteen. counterLabel, labelThree, labelEight, colorPanel,
     * fontPanel2 and panelSixteen are never selected by these methods.
     */
    public void selectAlignTab() {
        counterLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelThree.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        fontLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        alignLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        labelFive.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        colorLabel.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        captionView.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        labelEight.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));

        colorPanel.setBackgroundResource(R.drawable.rounded_white);
        panelFour.setBackgroundResource(R.drawable.rounded_white);
        fontPanel2.setBackgroundResource(R.drawable.rounded_white);
        panelEight.setBackgroundResource(R.drawable.rounded_white);
        panelTen.setBackgroundResource(R.drawable.rounded_white);
        panelTwelve.setBackgroundResource(R.drawable.rounded_white);
        panelFourteen.setBackgroundResource(R.drawable.rounded_layout);
        panelSixteen.setBackgroundResource(R.drawable.rounded_white);
    }

    @Override
    public void hideEditTools() {

        if (colorPickerPanel.getVisibility() == View.VISIBLE) {
            // The animation starts before the view goes GONE, so the slide still plays on the
            // disappearing panel.
            this.colorPickerPanel.startAnimation(this.slideInAnimation);
            this.colorPickerPanel.setVisibility(View.GONE);
        }
        if (this.effectPanel.getVisibility() == View.GONE) {
            this.effectPanel.startAnimation(this.slideInAnimation);
            this.effectPanel.setVisibility(View.GONE);
        }
        // The grid is hidden every time, whatever the panels' state.
        gridLine.setVisibility(View.GONE);
        // The child count is read once before the loop, and the loop removes text and sticker
        // elements whose border is showing.
        int childCount = cardLayer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = cardLayer.getChildAt(index);
            if (childAt instanceof TextElementView && ((TextElementView) childAt).getBorderVisibility()) {
                cardLayer.removeView(childAt);
            }
            if (childAt instanceof StickerView && ((StickerView) childAt).getBorderVisbilty()) {
                cardLayer.removeView(childAt);
            }
        }
        // The template is saved only after those elements have been removed from cardLayer.
        saveTemplate();
    }

    @Override
    public void onEditorReset() {
        // Resetting the editor just clears the current selection.
        resetSelection();
    }

    /**
     * Add/edit text dialog. A null textInfo opens it with an empty field. Whether confirm edits or
     * adds depends on the editing flag, not on textInfo.
     */
    public void showAddTextDialog(final TextInfo textInfo) {
        final Dialog dialog = new Dialog(this, R.style.ThemeWithCorners);

        dialog.setContentView(R.layout.add_text_popup);
        // Back and outside taps cannot close the dialog. Only the cancel and confirm buttons
        // dismiss it.
        dialog.setCancelable(false);
        TextView titleView = (TextView) dialog.findViewById(R.id.txtTitle);
        final FitEditText editText = (FitEditText) dialog.findViewById(R.id.auto_fit_edit_text);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancelDialog);
        Button confirmButton = (Button) dialog.findViewById(R.id.btnAddTextSDialog);
        editText.setText(textInfo != null ? textInfo.getTEXT() : "");
        titleView.setTypeface(getTitleTypeface());
        editText.setTypeface(getTextTypeface());
        cancelButton.setTypeface(getTextTypeface());
        confirmButton.setTypeface(getTextTypeface());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the card and the editing flag unchanged.
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text made only of whitespace is rejected here. The trim is used only for this
                // check, so the saved text keeps its leading and trailing spaces.
                if (editText.getText().toString().trim().length() > 0) {
                    // Line breaks become spaces, so the element always gets a single line of text.
                    String newText = editText.getText().toString().replace("\n", " ");

                    final TextInfo textInfo2 = new TextInfo();
                    // This decides between editing the selected element (true) and adding a new
                    // one (false).
                    boolean isEffectsPanelVisibleForBlur = isTextEditing(CreateInvitationCardActivity.this);
                    textInfo2.setTEXT(newText);
                    if (isEffectsPanelVisibleForBlur) {
                        // Editing: apply the new text to the selected text element
                        try {
                            // A null textInfo in edit mode falls through to the same defaults used
                            // for a new element.
                            if (textInfo != null) {
                                textInfo2.setTEXT(newText);
                                textInfo2.setFONT_NAME(textInfo.getFONT_NAME());
                                textInfo2.setTEXT_COLOR(textInfo.getTEXT_COLOR());
                                textInfo2.setTEXT_ALPHA(textInfo.getTEXT_ALPHA());
                                textInfo2.setSHADOW_COLOR(textInfo.getSHADOW_COLOR());
                                textInfo2.setSHADOW_PROG(textInfo.getSHADOW_PROG());
                                textInfo2.setBG_COLOR(textInfo.getBG_COLOR());
                                textInfo2.setBG_DRAWABLE(textInfo.getBG_DRAWABLE());
                                textInfo2.setBG_ALPHA(textInfo.getBG_ALPHA());
                                textInfo2.setROTATION(textInfo.getROTATION());
                                // FIELD_TWO is cleared even when every other property is copied
                                // from the old element.
                                textInfo2.setFIELD_TWO("");
                                textInfo2.setPOS_X(textInfo.getPOS_X());
                                textInfo2.setPOS_Y(textInfo.getPOS_Y());
                                textInfo2.setWIDTH(textInfo.getWIDTH());
                                textInfo2.setHEIGHT(textInfo.getHEIGHT());
                            } else {
                                textInfo2.setFONT_NAME(getDefaultFontName(CreateInvitationCardActivity.this));
                                // -16777216 is 0xFF000000 as a signed ARGB int, which is opaque
                                // black. Text, shadow and background all default to it.
                                textInfo2.setTEXT_COLOR(-16777216);
                                textInfo2.setTEXT_ALPHA(255);
                                textInfo2.setSHADOW_COLOR(-16777216);
                                textInfo2.setSHADOW_PROG(0);
                                textInfo2.setBG_COLOR(-16777216);
                                textInfo2.setBG_DRAWABLE("0");
                                // A background alpha of 0 makes the black background invisible
                                // until the user changes it.
                                textInfo2.setBG_ALPHA(0);
                                textInfo2.setROTATION(0.0f);
                                textInfo2.setFIELD_TWO("");
                                // Centres a 200dp square on the card. For a 1080px-wide card where
                                // dpToPx gives 300 for 100dp, POS_X = 540 - 300 = 240, so the box
                                // spans 240..840. Integer division drops the half pixel on odd
                                // widths, so 1081 also gives 540.
                                textInfo2.setPOS_X((cardLayer.getWidth() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                                textInfo2.setPOS_Y((cardLayer.getHeight() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                                textInfo2.setWIDTH(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                                textInfo2.setHEIGHT(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                            }
                        } catch (NullPointerException e) {
                            // Any NullPointerException during the copy discards the partial copy.
                            // Every field is then overwritten with the new-element defaults.
                            e.printStackTrace();
                            textInfo2.setFONT_NAME(getDefaultFontName(CreateInvitationCardActivity.this));
                            textInfo2.setTEXT_COLOR(-16777216);
                            textInfo2.setTEXT_ALPHA(255);
                            textInfo2.setSHADOW_COLOR(-16777216);
                            textInfo2.setSHADOW_PROG(0);
                            textInfo2.setBG_COLOR(-16777216);
                            textInfo2.setBG_DRAWABLE("0");
                            textInfo2.setBG_ALPHA(0);
                            textInfo2.setROTATION(0.0f);
                            textInfo2.setFIELD_TWO("");
                            textInfo2.setPOS_X((cardLayer.getWidth() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                            textInfo2.setPOS_Y((cardLayer.getHeight() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                            textInfo2.setWIDTH(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                            textInfo2.setHEIGHT(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                        }
                        int childCount = cardLayer.getChildCount();
                        for (int i2 = 0; i2 < childCount; i2++) {
                            View childAt = cardLayer.getChildAt(i2);
                            if (childAt instanceof TextElementView) {
                                TextElementView textElementView = (TextElementView) childAt;
                                // Every text element whose border is showing gets the new info,
                                // not just the first one found.
                                if (textElementView.getBorderVisibility()) {
                                    textElementView.setTextInfo(textInfo2, false);
                                    textElementView.setBorderVisibility(true);
                                    // Editing mode ends once a selected element is updated, so the
                                    // next confirm adds a new element unless editing is set again.
                                    setTextEditing(CreateInvitationCardActivity.this, false);
                                }
                            }
                        }
                    } else {
                        textInfo2.setFONT_NAME(getDefaultFontName(CreateInvitationCardActivity.this));
                        textInfo2.setTEXT_COLOR(-16777216);
                        textInfo2.setTEXT_ALPHA(255);
                        textInfo2.setSHADOW_COLOR(-16777216);
                        textInfo2.setSHADOW_PROG(0);
                        textInfo2.setBG_COLOR(-16777216);
                        textInfo2.setBG_DRAWABLE("0");
                        textInfo2.setBG_ALPHA(0);
                        textInfo2.setROTATION(0.0f);
                        textInfo2.setFIELD_TWO("");
                        textInfo2.setPOS_X((cardLayer.getWidth() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                        textInfo2.setPOS_Y((cardLayer.getHeight() / 2) - BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 100.0f));
                        textInfo2.setWIDTH(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                        textInfo2.setHEIGHT(BitmapUtils.dpToPx(CreateInvitationCardActivity.this, 200.0f));
                        // The blur and background-alpha bars both start at 255 and spacing starts
                        // at 0 for a new element.
                        int i3 = 255;
                        try {
                            getBlurSeekBar(CreateInvitationCardActivity.this).setProgress(i3);
                            getSpacingBar(CreateInvitationCardActivity.this).setProgress(0);
                            getBgAlphaBar(CreateInvitationCardActivity.this).setProgress(i3);
                            TextElementView textElementView2 = new TextElementView(CreateInvitationCardActivity.this);
                            // The view is attached to cardLayer before its text info and container
                            // size are set.
                            cardLayer.addView(textElementView2);
                            textElementView2.setFromAddText(true);
                            textElementView2.setTextInfo(textInfo2, false);
                            // The container size comes from the canvas layout, not from cardLayer.
                            textElementView2.setContainerSize(getCanvasLayout(CreateInvitationCardActivity.this).getWidth(), getCanvasLayout(CreateInvitationCardActivity.this).getHeight());
                            textElementView2.setId(IdGenerator.generateId() - 1);
                            textElementView2.setComponentListener(CreateInvitationCardActivity.this);
                            textElementView2.setBorderVisibility(true);

                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    // The template panel is shown again, with its show animation, if it was
                    // hidden.
                    if (getTemplateLayout(CreateInvitationCardActivity.this).getVisibility() == View.GONE) {
                        getTemplateLayout(CreateInvitationCardActivity.this).setVisibility(View.VISIBLE);
                        getTemplateLayout(CreateInvitationCardActivity.this).startAnimation(getShowAnimation(CreateInvitationCardActivity.this));
                    }
                    // The canvas is refreshed before the dialog closes, in both the add path and
                    // the edit path.
                    refreshCanvas(CreateInvitationCardActivity.this);
                    dialog.dismiss();
                    // Returning here keeps the empty-text toast for rejected input only.
                    return;
                }
                // The dialog stays open after this toast, so the user can correct the text.
                Toast.makeText(CreateInvitationCardActivity.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }
}
