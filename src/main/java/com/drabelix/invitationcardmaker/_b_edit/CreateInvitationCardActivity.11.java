package com.drabelix.invitationcardmaker._b_edit;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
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
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.view.GridLine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import data.AppPreferences;

import sticker.StickerView;

import textview.TextElementView;

import utils.BitmapBlurTask;
import utils.BitmapUtils;
import utils.ErrorLogger;
import utils.IdGenerator;

public class CreateInvitationCardActivity
        extends BaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    /**
     * Static, so every instance shares one layer. The loading task and the seek handlers reach it
     * through the class.
     */
    public static RelativeLayout cardLayer;
    public Bitmap backgroundBitmap;
    private RelativeLayout rootLayout;
    private boolean editFlag;
    ScrollView scrollView;
    private int gridSize;
    private ImageView backgroundImage;
    private SeekBar alphaSeekBar;
    private SharedPreferences preferences;
    private RelativeLayout contentLayout;
    private AppPreferences cardDb;
    private float startScale;
    private int preViewHeight;
    private float extractVideo;
    private ImageView textureImage;
    private TextView titleText;
    private ImageView colorImage;
    private TextView subtitleText;
    private ImageView backgroundView;
    private float lastScale;
    private ImageView galleryImage;
    private ImageView gradientImage;
    private ImageView overlayImage;
    private TextView fontText;
    private int overlayIndex;
    private TextView colorText;
    private LinearLayout fontPanel;
    private LinearLayout colorPanel;
    private LinearLayout shadowPanel;
    ImageView closeIcon;
    RelativeLayout backgroundLayout;
    ImageView redoButton;
    private LinearLayout backgroundPanel;
    ProgressBar loadingBar;
    private RelativeLayout overlayLayer;
    private LinearLayout editPanel;
    private LinearLayout bottomPanel2;
    private LinearLayout alignPanel;
    private String templateName;
    private LinearLayout layerPanel;
    private SeekBar hueSeekBar;
    private String templatePath;
    private LinearLayout opacityPanel;
    private ProgressDialog progressDialog;
    private GridLine gridLine;
    private FrameLayout cardFrame;
    private RelativeLayout mainContainer;
    private SeekBar opacitySeekBar;
    private Bitmap cardSnapshot;
    private boolean editable = true;
    private boolean imageSaved = false;
    private int defaultRadius = 90;
    private int maxSize = 80;
    private int activeIndex = 0;
    private int shadowProgress = 0;
    private int alpha = 255;
    private int textColor2 = Color.parseColor("#ffffff");
    private int accentColor = Color.parseColor("#4149b6");
    private int backgroundColor = 0;
    private int selectedColor = 0;
    private String fontName = "";
    private String bgDrawableName = "";
    private float endX;
    private float endY;
    private int dragMode;
    ArrayList<ElementInfo> elementList;
    ArrayList<TextInfo> textInfoList2;
    int templateId;

    /**
     * fromUser is not checked, so a setProgress call from code applies to the selected items just
     * as a drag does.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar:
                // Only stickers with a visible border, meaning the selected ones, take the new
                // value. Progress is passed through unchanged.
                for (int idx = 0; idx < cardLayer.getChildCount(); idx++) {
                    View currentView = cardLayer.getChildAt(idx);
                    if (currentView instanceof StickerView) {
                        StickerView stickerView = (StickerView) currentView;
                        if (stickerView.getBorderVisbilty()) {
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
                        if (stickerView.getBorderVisbilty()) {
                            stickerView.setHueProg(progress);
                        }
                    }
                }
                break;
            case R.id.seek:
                this.maxSize = progress;
                // setImageAlpha exists from Jelly Bean on. Older versions fall back to
                // ImageView.setAlpha(int), and both take progress as the alpha.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.backgroundView.setImageAlpha(progress);
                } else {
                    this.backgroundView.setAlpha(progress);
                }
                break;
            case R.id.seek_blur:
                // Progress 0 hides the blur image instead of drawing it fully transparent.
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
                // Tiling hides the blur image, then reapplies the texture with the new radius.
                this.backgroundImage.setVisibility(View.GONE);
                this.defaultRadius = progress;
                this.applyTiledTexture(this.backgroundColor);
                break;
            case R.id.seekBar2:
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
                            // activeIndex is updated only when at least one selected text view
                            // exists.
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
                // The bar is offset by 360, so progress 360 means 0. Progress 300 gives -60 and
                // 370 gives 10. Progress 355 gives -5, which the check below raises to -8.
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
                            textView.refreshCurve();
                        }
                    }
                }
                break;
            case R.id.seekLetterSpacing:
                // Integer division happens before the float store, so the fraction is lost.
                // Progress 10 gives 3.0, not 3.33.
                this.endX = progress / 3;
                this.applyLetterSpacing();
                break;
            case R.id.seekLineSpacing:
                // Integer division, so progress 7 gives 3.0.
                this.endY = progress / 2;
                this.applyLineSpacing();
                break;
        }
    }

    /**
     * The order map is built off the UI thread. The views are created in onPostExecute because
     * they must be added on the UI thread.
     */
    private class LoadCardItemsTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // The map is rebuilt from scratch on each run, keyed by ORDER. Texts go in first and
            // elements second, so an element overwrites a text that shares its ORDER. Both lists
            // are read on the background thread and must not change until this returns.
            CreateInvitationCardActivity.setItemMap(CreateInvitationCardActivity.this, new HashMap());
            for (int i = 0; i < CreateInvitationCardActivity.this.textInfoList2.size(); i++) {
                TextInfo textInfo = CreateInvitationCardActivity.this.textInfoList2.get(i);
                CreateInvitationCardActivity.getItemMap(CreateInvitationCardActivity.this).put(textInfo.getORDER(), textInfo);
            }
            for (int j = 0; j < CreateInvitationCardActivity.this.elementList.size(); j++) {
                ElementInfo info = CreateInvitationCardActivity.this.elementList.get(j);
                CreateInvitationCardActivity.getItemMap(CreateInvitationCardActivity.this).put(info.getORDER(), info);
            }
            return Boolean.TRUE;
        }

        @Override
        protected void onPostExecute(final Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Clearing first keeps a repeated load from duplicating views on the shared layer.
            CreateInvitationCardActivity.cardLayer.removeAllViews();
            // Keys are sorted so views are added in ORDER. A later addView draws above earlier
            // ones, so a higher ORDER stacks on top. The raw sort needs keys of one mutually
            // comparable type, or it throws ClassCastException.
            List keys = new ArrayList<>(CreateInvitationCardActivity.getItemMap(CreateInvitationCardActivity.this).keySet());
            Collections.sort(keys);
            int itemCount = keys.size();
            for (int k = 0; k < itemCount; k++) {
                Object obj = CreateInvitationCardActivity.getItemMap(CreateInvitationCardActivity.this).get(keys.get(k));
                // The labelled block matters for counting. Leaving it with "break itemBlock" skips
                // creating a view but still reaches the counter update below it. "continue" skips
                // both the view and the counter.
                itemBlock:
                {
                    if (obj instanceof ElementInfo) {
                        ElementInfo elementInfo = (ElementInfo) obj;
                        StickerView sticker;
                        String stickerPath = elementInfo.getSTKR_PATH();
                        if (!stickerPath.equals("")) {
                            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Invitation Stickers/category1");
                            // If the sticker directory is absent and cannot be created, this
                            // returns out of onPostExecute. Remaining items are never added, and
                            // the loading bar, redo button and close icon keep their earlier
                            // visibility.
                            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                                Log.d("", "Can't create directory to save image.");
                                Toast.makeText(CreateInvitationCardActivity.this, CreateInvitationCardActivity.this.getResources().getString(R.string.create_dir_err), Toast.LENGTH_SHORT).show();
                                return;
                            } else if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Invitation Stickers/category1").exists()) {
                                File file = new File(stickerPath);
                                if (!file.exists()) {
                                    // A missing sticker whose file name, minus ".png", is shorter
                                    // than 7 characters is dropped quietly and not counted. For
                                    // example, "a12.png" becomes "a12", which is 3 characters. A
                                    // longer missing name resets the background only while the
                                    // card is still editable. Editable is then switched off, so
                                    // only the first such sticker triggers the reset.
                                    if (file.getName().replace(".png", "").length() < 7) {
                                        CreateInvitationCardActivity.setStickerMissing(CreateInvitationCardActivity.this, false);
                                        continue;
                                    } else if (CreateInvitationCardActivity.isEditable(CreateInvitationCardActivity.this)) {
                                        CreateInvitationCardActivity.setStickerMissing(CreateInvitationCardActivity.this, true);
                                        CreateInvitationCardActivity.resetBackground(CreateInvitationCardActivity.this);
                                        CreateInvitationCardActivity.setEditable(CreateInvitationCardActivity.this, false);
                                    }
                                    break itemBlock;
                                }
                                sticker = new StickerView(CreateInvitationCardActivity.this, true);
                            } else {
                                File file2 = new File(stickerPath);
                                if (!file2.exists()) {
                                    if (file2.getName().replace(".png", "").length() < 7) {
                                        CreateInvitationCardActivity.setStickerMissing(CreateInvitationCardActivity.this, false);
                                        continue;
                                    } else if (CreateInvitationCardActivity.isEditable(CreateInvitationCardActivity.this)) {
                                        CreateInvitationCardActivity.setStickerMissing(CreateInvitationCardActivity.this, true);
                                        CreateInvitationCardActivity.resetBackground(CreateInvitationCardActivity.this);
                                        CreateInvitationCardActivity.setEditable(CreateInvitationCardActivity.this, false);
                                    }
                                    break itemBlock;
                                }
                                sticker = new StickerView(CreateInvitationCardActivity.this, true);
                            }
                        } else {
                            sticker = new StickerView(CreateInvitationCardActivity.this, true);
                        }
                        CreateInvitationCardActivity.cardLayer.addView(sticker);
                        sticker.setImageSize(CreateInvitationCardActivity.getImageWidth(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getImageHeight(CreateInvitationCardActivity.this));
                        sticker.setLayoutSize(CreateInvitationCardActivity.getBottomLayout(CreateInvitationCardActivity.this).getWidth(), CreateInvitationCardActivity.getBottomLayout(CreateInvitationCardActivity.this).getHeight());
                        sticker.setComponentInfo(elementInfo);
                        sticker.setId(IdGenerator.generateId());
                        sticker.setParentSize(CreateInvitationCardActivity.getParentWidth(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getParentHeight(CreateInvitationCardActivity.this));
                        sticker.setOnTouchCallbackListener(CreateInvitationCardActivity.this);
                        // Loaded items start with the border hidden. The seek handlers only touch
                        // views whose border is visible, so none of them change until one is
                        // selected.
                        sticker.setBorderVisibility(false);
                    } else {
                        TextElementView textView = new TextElementView(CreateInvitationCardActivity.this, true);
                        CreateInvitationCardActivity.cardLayer.addView(textView);
                        TextInfo textInfo = (TextInfo) obj;
                        textView.setTextInfo(textInfo, false);
                        textView.setId(IdGenerator.generateId());
                        textView.setParentSize(CreateInvitationCardActivity.getParentWidth(CreateInvitationCardActivity.this), CreateInvitationCardActivity.getParentHeight(CreateInvitationCardActivity.this));
                        textView.setOnTouchCallbackListener(CreateInvitationCardActivity.this);
                        textView.setBorderVisibility(false);
                        // Each text overwrites these activity fields. After the loop they hold the
                        // values of the highest-ORDER text item.
                        CreateInvitationCardActivity.setFontName(CreateInvitationCardActivity.this, textInfo.getFONT_NAME());
                        CreateInvitationCardActivity.setFontIndex(CreateInvitationCardActivity.this, textInfo.getTEXT_COLOR());
                        CreateInvitationCardActivity.setTextAlignMode(CreateInvitationCardActivity.this, textInfo.getSHADOW_COLOR());
                        CreateInvitationCardActivity.setGridMode(CreateInvitationCardActivity.this, textInfo.getSHADOW_PROG());
                        CreateInvitationCardActivity.setBgAlpha(CreateInvitationCardActivity.this, textInfo.getTEXT_ALPHA());
                        CreateInvitationCardActivity.setColorTag(CreateInvitationCardActivity.this, textInfo.getBG_DRAWABLE());
                        CreateInvitationCardActivity.setRotation(CreateInvitationCardActivity.this, textInfo.getBG_ALPHA());
                        CreateInvitationCardActivity.setLastTouchX(CreateInvitationCardActivity.this, textInfo.getROTATION());
                        CreateInvitationCardActivity.setScrollPosition(CreateInvitationCardActivity.this, textInfo.getBG_COLOR());
                    }
                }
                // Runs once per item, including stickers skipped with "break itemBlock", but not
                // items skipped with "continue".
                CreateInvitationCardActivity.setSelectedColorIndex(CreateInvitationCardActivity.this, CreateInvitationCardActivity.getSelectedIndex(CreateInvitationCardActivity.this) + 1);
            }
            CreateInvitationCardActivity.this.loadingBar.setVisibility(View.GONE);
            CreateInvitationCardActivity.this.redoButton.setVisibility(View.VISIBLE);

            CreateInvitationCardActivity.this.closeIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only these bars save on release. Other bars change the card without saving here.
        switch (seekBar.getId()) {
            case R.id.alpha_seekBar:
            case R.id.hue_seekBar:
            case R.id.seekBar2:
                this.saveTemplate();
                break;
            case R.id.seek_tailys:
                // dragMode keeps the last non-zero blur progress. seek_blur never writes 0 to it,
                // so it is 0 only until blur has first been moved.
                if (this.dragMode != 0) {
                    this.backgroundImage.setVisibility(View.VISIBLE);
                } else {
                    this.backgroundImage.setVisibility(View.GONE);
                }
                // The blur is recomputed from backgroundBitmap once, on release, rather than on
                // every progress tick.
                new BitmapBlurTask(this, this.backgroundBitmap, this.backgroundImage).execute("");
                this.saveTemplate();
                break;
        }
    }

    @Override
    public void onTouchMoveUpClick(View view) {
        this.saveTemplate();
    }


    @Override
    public void onXY(View view) {
        // Hides both grid lines when an element reports its position.
        this.gridLine.setLinesVisible(false, false);
    }


    /**
     * runFinalization runs before gc. Both gc calls are only requests to the runtime.
     */
    public void runGarbageCollection() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Handles the reverse case: the rotated top of the view has risen above the scroll view's top.
     * The scroll moves up by a quarter of the overlap, and only while scrollY > 0. Example: scroll
     * view at y=200 and bounds top at 120 give an overlap of 80. With scrollY 300, it scrolls to
     * 280.
     */
    public void removeScrollViewPosition(View view) {
        View gvb = view;
        int[] scrollViewLocation = new int[2];
        ScrollView Sview = this.scrollView;
        Sview.getLocationOnScreen(scrollViewLocation);
        float scrollViewAbsoluteYAxis = (float) scrollViewLocation[1];
        float gvbWidth = (float) gvb.getWidth();
        float gvbHeight = (float) gvb.getHeight();
        float gvbX = gvb.getX();
        float gvbY = (gvb.getY() + scrollViewAbsoluteYAxis) - ((float) this.preViewHeight);
        boolean isSticker = gvb instanceof StickerView;
        float rotation = gvb.getRotation();
        Matrix myMatrix = new Matrix();
        ScrollView scrollView = Sview;
        RectF boundingRect = new RectF(gvbX, gvbY, gvbX + gvbWidth, gvbY + gvbHeight);
        // Rotates about the centre so mapRect yields screen-aligned bounds of the rotated view.
        myMatrix.postRotate(rotation, gvbX + gvbWidth / 2.0f, gvbY + gvbHeight / 2.0f);
        myMatrix.mapRect(boundingRect);
        float log = Math.min(boundingRect.top, boundingRect.bottom);
        float s = scrollViewAbsoluteYAxis;

        if (scrollViewAbsoluteYAxis > log) {
            // The int cast drops the fraction, so 80.7 becomes 80.
            float log2 = (float) ((int) (s - log));
            try {
                float scrollY = (float) scrollView.getScrollY();
                if (scrollY > 0.0f) {
                    // "(int) log2 / 4" is integer division, so an overlap of 83 scrolls by 20.
                    float scrollTo = scrollY - ((float) ((int) log2 / 4));

                    if (scrollTo >= 0.0f) {
                        scrollView.smoothScrollTo(0, (int) scrollTo);
                        scrollView.getLayoutParams().height = (int) (((float) scrollView.getHeight()) + (gvbY / 4.0f));
                        scrollView.postInvalidate();
                        scrollView.requestLayout();
                        return;
                    }
                    // If the target would be negative, the stored offset is cleared and the height
                    // returns to WRAP_CONTENT.
                    this.preViewHeight = 0;
                    scrollView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                    scrollView.postInvalidate();
                    scrollView.requestLayout();
                }
            } catch (Exception e) {
                e.printStackTrace();

                ErrorLogger.log(e, "Unexpected Exception");
            }
        }
    }

    /**
     * Converts a span of percentages into pixels of overlayLayer's height, truncated. Height 1000,
     * from 10 to 35, gives 250.
     */
    int heightPercentRange(float fromHeight, float toHeight) {
        return (int) (this.overlayLayer.getHeight() * (toHeight - fromHeight) / 100.0f);
    }


    /**
     * Shifts or shrinks the scroll view when the rotated bottom of the view would fall below the
     * top of the tool panel. The panel is opacityPanel for stickers and bottomPanel2 for text. For
     * example: scroll view top 300 px, 50 dp = 150 px, so startScale is 150. A bottom edge of 900
     * against a panel top of 800 overlaps by 100. Since 100 < 150, Y becomes 150 - 100 = 50.
     */
    public void stickerScrollView(View view) {
        View gvb = view;

        if (gvb != null) {
            int[] scrollViewLocation = new int[2];
            gvb.getLocationOnScreen(scrollViewLocation);

            float gvbWidth = (float) gvb.getWidth();
            float gvbHeight = (float) gvb.getHeight();
            boolean isSticker = gvb instanceof StickerView;

            float rotation = gvb.getRotation();
            int[] coord = new int[2];

            this.scrollView.getLocationOnScreen(coord);

            this.extractVideo = (float) coord[1];
            float topY = this.extractVideo;
            float clipRight = gvb.getX();
            float clipY = gvb.getY() + topY;
            this.startScale = this.extractVideo - BitmapUtils.dpToPx(this, 50.0f);
            Matrix myMatrix = new Matrix();
            RectF clipBounds = new RectF(clipRight, clipY, gvbWidth + clipRight, gvbHeight + clipY);
            // Rotating the rectangle about the view's centre and mapping it gives the axis-aligned
            // bounds of the rotated view. A 100x40 view at 90 degrees covers 40x100.
            myMatrix.postRotate(rotation, clipRight + (gvbWidth / 2.0f), clipY + (gvbHeight / 2.0f));
            myMatrix.mapRect(clipBounds);

            int topY2 = scrollViewLocation[1];

            float clipY2 = Math.max(clipBounds.top, clipBounds.bottom);

            int scrollTo = this.scrollView.getScrollY();
            // getY is relative to the scrolled content, so the scroll offset is removed to reach
            // screen space.
            if (((float) scrollTo) > 0.0f) {
                clipY2 -= (float) scrollTo;
            }

            int[] location = new int[2];
            (isSticker ? this.opacityPanel : this.bottomPanel2).getLocationOnScreen(location);

            float bottomY = (float) location[1];
            // The bottom edge is clamped to the scroll view's own bottom on screen.
            if (this.extractVideo + ((float) this.scrollView.getHeight()) < clipY2) {
                clipY2 = this.extractVideo + ((float) this.scrollView.getHeight());
            }

            int scrollY2 = this.scrollView.getScrollY();
            if (clipY2 > bottomY) {
                int newHeight = (int) (clipY2 - bottomY);
                this.preViewHeight = newHeight;
                if (((float) this.preViewHeight) < this.startScale) {
                    this.scrollView.setY((this.extractVideo - BitmapUtils.dpToPx(this, 50.0f)) - ((float) this.preViewHeight));
                } else {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The height is reset before the
                    // remaining overlap is taken off it.
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();

                    int valInterHeight = (int) (clipY2 - this.startScale - bottomY);

                    int scrollHeight = this.scrollView.getHeight() - valInterHeight;
                    this.preViewHeight = scrollY2 + valInterHeight;
                    this.scrollView.getLayoutParams().height = scrollHeight;
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
                // Runs after layout so the Y clamp sees the new position. It then clicks the view
                // returned by getCropButton.
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CreateInvitationCardActivity.this.scrollView.getY() < 0.0f) {
                            CreateInvitationCardActivity.this.scrollView.setY(0.0f);
                        }
                        CreateInvitationCardActivity.getCropButton(CreateInvitationCardActivity.this).performClick();
                    }
                });
            }
        }
    }

    /**
     * Same as heightPercentRange, using width. Width 720, from 0 to 50, gives 360.
     */
    int widthPercentRange(float fromWidth, float toWidth) {
        return (int) (this.overlayLayer.getWidth() * (toWidth - fromWidth) / 100.0f);
    }

    /**
     * Passes the same x and y to every text and sticker view. Does nothing while cardLayer is
     * null.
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
     * Percentage of overlayLayer's width, without truncation. Width 720 at 25 gives 180.0.
     */
    float percentToWidth(float percent) {
        return this.overlayLayer.getWidth() * percent / 100.0f;
    }

    /**
     * Percentage of overlayLayer's height, without truncation.
     */
    float percentToHeight(float percent) {
        return this.overlayLayer.getHeight() * percent / 100.0f;
    }

}
