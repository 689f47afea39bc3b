package com.drabelix.invitationcardmaker._b_edit;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.model.Text_info;
import com.drabelix.invitationcardmaker.view.GridLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import utils.CardTemplate;
import utils.IdGenerator;

import text.TextElementView;

import data.AppPreferences;

import sticker.StickerView;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    public static RelativeLayout cardLayer;
    private RelativeLayout drawPanel;
    private boolean isEditing;
    private RelativeLayout colorPickerPanel;
    ScrollView scrollView;
    private ImageView confirmButton;
    private SeekBar brightnessSeekBar;
    private RelativeLayout editLayout;
    private SharedPreferences preferences;
    private RelativeLayout bottomPanel;
    private AppPreferences cardDb;
    private float currentScale;
    private RelativeLayout fontPanel;
    private ImageView bottomImage;
    private TextView hintLabel;
    private ImageView imageThumbOne;
    private TextView dateText;
    private float baseScale;
    private ImageView imageThumbTwo;
    private ImageView imageThumbThree;
    private ImageView imageThumbFour;
    private TextView labelThree;
    private TextView counterLabel;
    private TextView colorLabel;
    private LinearLayout editPanel;
    private LinearLayout colorPanel2;
    private LinearLayout opacityPanel;
    private LinearLayout panelTwelve;
    private LinearLayout colorPanel;
    private LinearLayout panelFourteen;
    private LinearLayout panelSixteen;
    RelativeLayout progressLayout;
    private LinearLayout panelNineteen;
    ProgressBar loadingBar;
    private LinearLayout panelEight;
    private LinearLayout panelFour;
    private String backgroundPath;
    private SeekBar rotationSeekBar;
    private LinearLayout lineLayout;
    private RelativeLayout bottomLayout;
    private SeekBar alphaSeekBar;
    private ProgressDialog progressDialog;
    private GridLine gridLine;
    private FrameLayout canvasFrame;
    private RelativeLayout bottomLayout2;
    private Bitmap cardSnapshot;
    private boolean hasImage = false;
    private int gridOpacity = 0;
    private int textAlpha = 255;
    private int textColor2 = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#4149b6");
    private int activeIndex = 0;
    private String fontName = "";
    private String backImagePath = "";

    /**
     * Builds the component map off the main thread, then creates one view per component on the
     * main thread in ascending ORDER.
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
            // Mode 0 reads the saved components of the current template from CardTemplate. Any
            // other mode converts the Sticker_info and Text_info lists, mapping their stored
            // positions and sizes onto the canvas with toCanvasWidth and toCanvasHeight.
            if (getSourceMode(CreateInvitationCardActivity.this) == 0) {
                allText = db.getTextInfoList(getTemplateId(CreateInvitationCardActivity.this));
                allStickers = db.getComponentInfoList(getTemplateId(CreateInvitationCardActivity.this), "STICKER");
            }else {
                int i;
                TextInfo textInfo;
                for (i = 0; i < getStickerInfos(CreateInvitationCardActivity.this).size(); i++) {
                    // Scaled sizes are truncated to int, so a scaled width of 149.8 becomes 149.
                    int val11 = (int) toCanvasWidth(Float.parseFloat(((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_width()));
                    int val12 = (int) toCanvasHeight(Float.parseFloat(((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_height()));
                    // A null St_field2 is stored as an empty string.
                    String colorStr7 = ((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_field2() != null ? ((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_field2() : "";
                    // A null or empty rotation means no rotation. Any other value must parse as a
                    // float, or NumberFormatException ends the task.
                    float stickerRotation = ((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_rotation() != null && !((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_rotation().equals("") ? Float.parseFloat(((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_rotation()) : 0.0f;
                    // Order and lock flag must be integer strings, because Integer.parseInt throws
                    // on anything else.
                    allStickers.add(new ElementInfo(getFrameIndex(CreateInvitationCardActivity.this), toCanvasWidth(Float.parseFloat(((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_x_pos())), toCanvasHeight(Float.parseFloat(((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_y_pos())), val11, val12, stickerRotation, 0.0f, "", "STICKER", Integer.parseInt(((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_order()), 0, 255, 0, 0, 0, 0, ((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getSt_image(), "colored", 1, 0, colorStr7, "", "", null, null, Integer.parseInt(((Sticker_info) getStickerInfos(CreateInvitationCardActivity.this).get(i)).getLockUnlock())));
                }

                for (i = 0; i < getTextInfos(CreateInvitationCardActivity.this).size(); i++) {
                    // Empty optional fields get defaults: text size 0, shadow color black, shadow
                    // progress 0, vertical spacing 1.0 and letter spacing 0. Stored colors have no
                    // leading '#', so "ff0000" is parsed as "#ff0000". The text color has no empty
                    // default, and Color.parseColor throws IllegalArgumentException on a bare "#".
                    textInfo = new TextInfo(getFrameIndex(CreateInvitationCardActivity.this), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getTxt_order()), ((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getText(), ((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getText_size().equals("") ? 0.0f : Float.parseFloat(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getText_size()), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getFontstyle()), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getBold()), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getItalic()), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getStrick()), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getUnderline()), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getLockUnlock()), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getOpacity()), toCanvasWidth(Float.valueOf(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getTxt_x_pos()).floatValue()), toCanvasHeight(Float.valueOf(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getTxt_y_pos()).floatValue()), getTextHeight(0.0f, Float.valueOf(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getTxt_width()).floatValue()), getStickerHeight(0.0f, Float.valueOf(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getTxt_height()).floatValue()), Float.parseFloat(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getTxt_rotation()), ((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getFont_family(), Color.parseColor("#" + ((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getTxt_color()), Color.parseColor(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getShadow_color().equals("") ? "#000000" : "#" + ((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getShadow_color()), ((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getShadow_progress().equals("") ? 0 : Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getShadow_progress()), ((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getVertical_spacing().equals("") ? 1.0f : Float.parseFloat(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getVertical_spacing()), ((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getLetter_spacing().equals("") ? 0.0f : Float.parseFloat(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getLetter_spacing()), Integer.parseInt(((Text_info) getTextInfos(CreateInvitationCardActivity.this).get(i)).getAlignment()), 0, " ", " ", " ");
                    allText.add(textInfo);
                }
            }
            // The database handle is closed in both modes, after the last read that needs it.
            db.close();
            isTextEditing(CreateInvitationCardActivity.this, new HashMap());
            // Components are keyed by ORDER, and stickers are put after texts. A sticker sharing
            // an ORDER with a text therefore replaces it, and of two stickers with the same ORDER
            // the later one wins.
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
                // A failed dismiss is only logged, so the views below are still added.
                getProgressDialog(CreateInvitationCardActivity.this).dismiss();
            } catch (Exception e) {
                ((Exception) e).printStackTrace();
            }
            List<Integer> collect = new ArrayList<>(getComponentMap(CreateInvitationCardActivity.this).keySet());
            // Sorting the keys adds lower ORDER values first. RelativeLayout draws children in the
            // order they were added, so components with a higher ORDER end up on top.
            Collections.sort(collect);
            for (Integer intValue : collect) {
                ElementInfo info;
                TextInfo info2;
                Object obj = getComponentMap(CreateInvitationCardActivity.this).get(intValue);
                if (obj instanceof ElementInfo) {
                    info = (ElementInfo) obj;
                    String mediaPath = info.getSTKR_PATH();
                    StickerView textView1;
                    // A sticker with an empty path is built straight from its info, with no file
                    // check. If the view throws ArrayIndexOutOfBoundsException before the counter
                    // update, that component is not counted.
                    if (mediaPath.equals("")) {
                        try {
                            textView1 = new StickerView(CreateInvitationCardActivity.this);
                            CreateInvitationCardActivity.cardLayer.addView(textView1);
                            textView1.setImageSize(getImageWidth(CreateInvitationCardActivity.this), getImageHeight(CreateInvitationCardActivity.this));
                            textView1.setParentSize(CreateInvitationCardActivity.canvasContainer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.canvasContainer(CreateInvitationCardActivity.this).getHeight());
                            textView1.setFromAddText(false);
                            textView1.setComponentInfo((ElementInfo) obj);
                            textView1.setId(IdGenerator.generateId());
                            textView1.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                            textView1.setStickerListener(CreateInvitationCardActivity.this);
                            textView1.setBorderVisibility(false);
                            setSelectedColorIndex(CreateInvitationCardActivity.this, getSelectedIndex(CreateInvitationCardActivity.this) + 1);
                        } catch (ArrayIndexOutOfBoundsException e2) {
                            e2.printStackTrace();
                        }
                        // Skips the counter update at the end of the loop, which this branch has
                        // already done.
                        continue;
                    } else {
                        // If the folder cannot be created, the toast is shown and the whole method
                        // returns. Later components are not added and refreshCanvas is not run.
                        File createDir = new File(Environment.getExternalStoragePublicDirectory("DCIM"), ".InvitationCard Maker Stickers/category1");
                        if (!createDir.exists()) {
                            if (!createDir.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(CreateInvitationCardActivity.this, CreateInvitationCardActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        if (new File(Environment.getExternalStoragePublicDirectory("DCIM"), ".InvitationCard Maker Stickers/category1").exists()) {
                            File file2 = new File(mediaPath);
                            if (!file2.exists()) {
                                // A missing file whose name without ".png" is shorter than 7
                                // characters goes to StickerLoadTask and is not counted here;
                                // "12.png" gives "12", length 2. A longer missing name adds no
                                // view. The first such file seen while editable sets the loading
                                // state, resets the background and turns editing off, so later
                                // ones change nothing further.
                                if (file2.getName().replace(".png", "").length() < 7) {
                                    setLoadingState(CreateInvitationCardActivity.this, false);
                                    new StickerLoadTask(obj).execute(mediaPath);
                                    continue;
                                }
                                if (isEditable(CreateInvitationCardActivity.this)) {
                                    setLoadingState(CreateInvitationCardActivity.this, true);
                                    resetBackground(CreateInvitationCardActivity.this);
                                    setEditable(CreateInvitationCardActivity.this, false);
                                }
                            } else {
                                textView1 = new StickerView(CreateInvitationCardActivity.this);
                                cardLayer.addView(textView1);
                                textView1.setImageSize(getImageWidth(CreateInvitationCardActivity.this), getImageHeight(CreateInvitationCardActivity.this));
                                textView1.setParentSize(CreateInvitationCardActivity.canvasContainer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.canvasContainer(CreateInvitationCardActivity.this).getHeight());
                                textView1.setFromAddText(false);
                                textView1.setComponentInfo(info);
                                textView1.setId(IdGenerator.generateId());
                                textView1.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                                textView1.setStickerListener(CreateInvitationCardActivity.this);
                                textView1.setBorderVisibility(false);
                            }
                        } else {
                            // Same handling as when the folder exists.
                            File file1 = new File(mediaPath);
                            if (!file1.exists()) {
                                if (file1.getName().replace(".png", "").length() < 7) {
                                    setLoadingState(CreateInvitationCardActivity.this, false);
                                    new StickerLoadTask(obj).execute(mediaPath);
                                    continue;
                                } else if (isEditable(CreateInvitationCardActivity.this)) {
                                    setLoadingState(CreateInvitationCardActivity.this, true);
                                    resetBackground(CreateInvitationCardActivity.this);
                                    setEditable(CreateInvitationCardActivity.this, false);
                                }
                            } else {
                                textView1 = new StickerView(CreateInvitationCardActivity.this);
                                cardLayer.addView(textView1);
                                textView1.setImageSize(getImageWidth(CreateInvitationCardActivity.this), getImageHeight(CreateInvitationCardActivity.this));
                                textView1.setParentSize(CreateInvitationCardActivity.canvasContainer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.canvasContainer(CreateInvitationCardActivity.this).getHeight());
                                textView1.setFromAddText(false);
                                textView1.setComponentInfo(info);
                                textView1.setId(IdGenerator.generateId());
                                textView1.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                                textView1.setStickerListener(CreateInvitationCardActivity.this);
                                textView1.setBorderVisibility(false);
                            }
                        }
                    }
                } else {
                    // Text components are always added, with no file lookup.
                    TextElementView textView = new TextElementView(CreateInvitationCardActivity.this);
                    CreateInvitationCardActivity.cardLayer.addView(textView);
                    textView.setParentSize(CreateInvitationCardActivity.canvasContainer(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.canvasContainer(CreateInvitationCardActivity.this).getHeight());
                    textView.setFromAddText(false);
                    info2 = (TextInfo) obj;
                    textView.setTextInfo(info2, false);
                    textView.setId(IdGenerator.generateId());
                    textView.setScaleValues(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                    textView.setComponentListener(CreateInvitationCardActivity.this);
                    textView.setBorderVisibility(false);
                    // These activity-wide settings are overwritten for every text component. After
                    // the loop they hold the values of the text with the highest ORDER.
                    setFontName(CreateInvitationCardActivity.this, info2.getFONT_NAME());
                    setColorTag(CreateInvitationCardActivity.this, info2.getTEXT_COLOR());
                    setTextAlignMode(CreateInvitationCardActivity.this, info2.getSHADOW_COLOR());
                    setGridMode(CreateInvitationCardActivity.this, info2.getSHADOW_PROG());
                    setBgAlpha(CreateInvitationCardActivity.this, info2.getTEXT_ALPHA());
                    setFontIndex(CreateInvitationCardActivity.this, info2.getBG_DRAWABLE());
                    setRotation(CreateInvitationCardActivity.this, info2.getBG_ALPHA());
                    setLastTouchX(CreateInvitationCardActivity.this, info2.getROTATION());
                    setScrollPosition(CreateInvitationCardActivity.this, info2.getBG_COLOR());
                }
                // Counts each component handled in this pass, with or without a view. The
                // empty-path branch has already counted itself, and items handed to
                // StickerLoadTask are not counted.
                setSelectedColorIndex(CreateInvitationCardActivity.this, getSelectedIndex(CreateInvitationCardActivity.this) + 1);
            }
            // The shake plays only when every map entry has been counted and the card is ready.
            // Any sticker still pending in StickerLoadTask keeps it from playing in this pass.
            if (getComponentMap(CreateInvitationCardActivity.this).size() == getSelectedIndex(CreateInvitationCardActivity.this) && isCardReady(CreateInvitationCardActivity.this)) {
                getProgressDialog(CreateInvitationCardActivity.this).dismiss();
                // The shake runs for 700 ms and is repeated once.
                YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(CreateInvitationCardActivity.cardLayer);
            }
            refreshCanvas(CreateInvitationCardActivity.this);
        }
    }

    /**
     * The background step only returns a marker value. All the work happens in onPostExecute on
     * the main thread.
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
            // Existing views are removed first, so a reload does not add a second copy of every
            // component.
            cardLayer.removeAllViews();
            // Every branch below starts the same LoadElementsTask with the template id. The file
            // and folder checks do not change what is loaded.
            if (getTempPath(CreateInvitationCardActivity.this).equals("")) {
                new LoadElementsTask().execute(getTemplateId(CreateInvitationCardActivity.this) + "");
                return;
            }
            File cacheDir = new File(Environment.getExternalStoragePublicDirectory("DCIM"), ".InvitationCard Maker Stickers/category1");
            if (cacheDir.exists()) {
                if (cacheDir.listFiles().length >= 7) {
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
