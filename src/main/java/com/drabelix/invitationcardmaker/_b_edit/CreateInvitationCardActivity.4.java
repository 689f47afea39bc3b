package com.drabelix.invitationcardmaker._b_edit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._c_share.ShareImageActivity;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.Sticker_info;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.model.TextInfo;
import com.drabelix.invitationcardmaker.model.Text_info;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.InterstitialAdManager;

import l7.BitmapUtils;
import l7.CardTemplate;
import l7.IdGenerator;

import p7.StickerView;

import q7.TextElementView;

import uz.shift.colorpicker.LineColorPicker;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {
    /**
     * Read during the thumbnail save, so it must refer to the live activity by then.
     */
    public static CreateInvitationCardActivity instance;
    /**
     * Holds every text and sticker on the card; child order is the stacking order saved as ORDER.
     */
    public static RelativeLayout cardLayer;
    private int screenWidth;
    public Bitmap backgroundBitmap;
    private RelativeLayout editorLayout;
    private boolean imageSaved;
    ScrollView scrollView;
    private RelativeLayout mainLayout;
    private ImageView templateImage;
    private SeekBar textureSeekBar;
    private ImageView backgroundImage;
    private Animation slideUpAnimation;
    private RelativeLayout textPanel;
    private Typeface typeface;
    private TextView headerTitle;
    private TextView backgroundLabel;
    private float canvasHeight;
    private ImageView overlayImage;
    private TextView stickerLabel;
    private float canvasWidth;
    private LineColorPicker colorPicker;
    private ImageView previewImage;
    private TextView textLabel;
    private TextView overlayLabel;
    private int colorIndex;
    private TextView effectLabel;
    private int fontIndex;
    private int dragMode;
    private TextView colorLabel;
    private int outColor;
    private TextView fontLabel;
    private LinearLayout backgroundButton;
    FrameLayout adContainer;
    private LinearLayout stickerButton;
    InterstitialAdManager adLoader;
    private LinearLayout textButton;
    private LinearLayout overlayButton;
    private int screenHeight;
    private LinearLayout colorButton;
    private int templateId;
    private LinearLayout fontButton;
    private LinearLayout shadowButton;
    private LinearLayout opacityButton;
    private LinearLayout alignButton;
    RelativeLayout progressLayout;
    private LinearLayout spacingButton;
    ProgressBar loadingBar;
    private LinearLayout sizeButton;
    private RelativeLayout imageContainer;
    private LinearLayout rotateButton;
    private LinearLayout flipButton;
    private String colorType;
    private LinearLayout duplicateButton;
    private LinearLayout lockButton;
    private SeekBar overlayOpacityBar;
    private SeekBar textSizeBar;
    private String tempColor;
    private LinearLayout layersButton;
    private String profileType;
    private RelativeLayout stickerPanel;
    private String ratio;
    private SeekBar shadowBar;
    private RelativeLayout whiteColorPanel;
    private SeekBar stickerOpacityBar;
    private LinearLayout editButton;
    private RelativeLayout overlayLayer;
    private SeekBar hueSeekBar;
    private SeekBar overlayBlurBar;
    private RelativeLayout stickerColorPanel;
    private HashMap<Integer, Object> componentMap;
    /**
     * Starts true.
     */
    private boolean ready = true;
    private boolean addingText = false;
    /**
     * Stored as a string in every template and snapshot.
     */
    private int seekValue = 90;
    private int rotationValue = 0;
    private int shadowRadius = 0;
    private int selectedColorIndex = 0;
    private int textColor = Color.parseColor("#ffffff");
    /**
     * 255 is fully opaque.
     */
    private int alpha = 255;
    private int stickerColor = Color.parseColor("#ffffff");
    private int pickerColor = Color.parseColor("#4149b6");
    private int textureResId = 0;
    private int blurValue = 0;
    private String colorTag = "0";
    private String frameName = "";
    private String overlayName = "";
    private String tempPath = "";
    private ArrayList<Text_info> textInfoList = new ArrayList<>();
    private ArrayList<Sticker_info> stickerInfoList = new ArrayList<>();
    private List<TemplateInfo> templateList = new ArrayList<>();
    private boolean locked;
    private float canvasScale;
    private int maxProgress;
    private int currentIndex;
    ArrayList<TemplateInfo> templateHistory;
    int historyIndex;

    /**
     * Saves the card in two stages. A worker thread writes the image file. Dismissing the progress
     * dialog then runs the second stage on the main thread, which stores a thumbnail and template
     * and opens the share screen.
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
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/InvitationCard Maker");
                    if (file.exists() || file.mkdirs()) {
                        // The name is "Photo_" plus the current millis and an extension, e.g.
                        // Photo_12345.png when asPng is true.
                        String fileName = "Photo_" + System.currentTimeMillis() + (asPng ? ".png" : ".jpg");
                        // The path is stored on the activity because the share intent reads it
                        // back after the dialog closes.
                        setOutputPath(CreateInvitationCardActivity.this, file.getPath() + File.separator + fileName);
                        File outputFile = new File(getOutputPath(CreateInvitationCardActivity.this));
                        try {
                            if (!outputFile.exists()) {
                                outputFile.createNewFile();
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                            Bitmap cardBitmap = getCardBitmap(CreateInvitationCardActivity.this);
                            // Draws onto a fresh bitmap that is filled white first, so transparent
                            // areas of the card come out white in the file.
                            Bitmap createBitmap = Bitmap.createBitmap(cardBitmap.getWidth(), cardBitmap.getHeight(), cardBitmap.getConfig());
                            Canvas canvas = new Canvas(createBitmap);
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(getCardBitmap(CreateInvitationCardActivity.this), 0.0f, 0.0f, null);
                            // The compress result becomes the imageSaved flag. The dismiss
                            // listener reads it to choose between the share flow and the
                            // memory-error dialog.
                            setImageSaved(CreateInvitationCardActivity.this, createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream));
                            createBitmap.recycle();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            setSaved(CreateInvitationCardActivity.this, true);
                            MediaScannerConnection.scanFile(CreateInvitationCardActivity.this, new String[]{outputFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String str, Uri uri) {
                                }
                            });
                            // The authority must be the package name plus ".provider", matching
                            // the declared FileProvider. If it fails, the inner catch takes over
                            // after the file is already written and imageSaved is already set.
                            CreateInvitationCardActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", FileProvider.getUriForFile(CreateInvitationCardActivity.this, getApplicationContext().getPackageName() + ".provider", outputFile)));
                        } catch (Exception e) {
                            // Failures while writing still fall through to the sleep and dismiss
                            // below, and the listener then decides by imageSaved.
                            e.printStackTrace();
                        }
                        // Holds the dialog for at least one second. The dismiss listener is
                        // attached only after start(), so this delay is what normally lets it be
                        // in place before dismiss() fires.
                        Thread.sleep(1000);
                        progressDialog.dismiss();
                        return;
                    }
                    // Reached only when the folder neither exists nor can be created.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();
                } catch (Exception e2) {
                }
            }
        }).start();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isImageSaved(CreateInvitationCardActivity.this)) {
                    // The drawing cache is enabled only long enough to copy it; createBitmap makes
                    // a copy that stays valid after the cache is disabled.
                    getCanvasContainer(CreateInvitationCardActivity.this).setDrawingCacheEnabled(true);
                    Bitmap createBitmap = Bitmap.createBitmap(getCanvasContainer(CreateInvitationCardActivity.this).getDrawingCache());
                    getCanvasContainer(CreateInvitationCardActivity.this).setDrawingCacheEnabled(false);
                    CardTemplate cardTemplate = null;
                    // Store the saved card as a user template with a thumbnail
                    try {
                        if (getRatio(CreateInvitationCardActivity.this).equals("")) {
                            setCardFile(CreateInvitationCardActivity.this, AllConstants.saveBitmapObject1(backgroundBitmap));
                        }
                        setCardFile(CreateInvitationCardActivity.this, AllConstants.saveBitmapObject1(backgroundBitmap));
                        // The thumbnail is one third of the image size in each dimension, e.g.
                        // 1080x1920 becomes 360x640.
                        String saveBitmapObject = AllConstants.saveBitmapObject(CreateInvitationCardActivity.instance, BitmapUtils.scaleBitmap(createBitmap, (int) getImageWidth(CreateInvitationCardActivity.this) / 3, (int) getImageHeight(CreateInvitationCardActivity.this) / 3));
                        // A null result means no thumbnail was stored. No template row is written
                        // then, but the share screen still opens.
                        if (saveBitmapObject != null) {
                            TemplateInfo templateInfo = new TemplateInfo();
                            templateInfo.setTHUMB_URI(saveBitmapObject);
                            templateInfo.setFRAME_NAME(getFrameName(CreateInvitationCardActivity.this));
                            templateInfo.setRATIO(getRatio(CreateInvitationCardActivity.this));
                            templateInfo.setPROFILE_TYPE(getProfileType(CreateInvitationCardActivity.this));
                            templateInfo.setSEEK_VALUE(String.valueOf(getSeekValue(CreateInvitationCardActivity.this)));
                            templateInfo.setTYPE("USER");
                            templateInfo.setTEMP_PATH(getTempPath(CreateInvitationCardActivity.this));
                            templateInfo.setTEMPCOLOR(getTempColor(CreateInvitationCardActivity.this));
                            templateInfo.setOVERLAY_NAME(getOverlayName(CreateInvitationCardActivity.this));
                            templateInfo.setOVERLAY_OPACITY(getOverlayOpacityBar(CreateInvitationCardActivity.this).getProgress());
                            templateInfo.setOVERLAY_BLUR(getOverlayBlurBar(CreateInvitationCardActivity.this).getProgress());
                            cardTemplate = CardTemplate.getInstance(getApplicationContext());
                            // insertTemplate returns the new row id, and every text and sticker is
                            // written under that id.
                            accessSaveTemplateComponents(CreateInvitationCardActivity.this, cardTemplate.insertTemplate(templateInfo), cardTemplate);
                            setSaved(CreateInvitationCardActivity.this, true);
                        }
                        // cardTemplate is closed on the success path and in both catch paths.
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
                    Intent intent = new Intent(CreateInvitationCardActivity.this, ShareImageActivity.class);
                    intent.putExtra("uri", getOutputPath(CreateInvitationCardActivity.this));
                    intent.putExtra("way", "Poster");
                    // The interstitial path is taken only when both the loader and the container
                    // exist; otherwise the share screen starts directly.
                    if (adLoader != null && adContainer != null) {
                        adLoader.showInterstitial(intent);
                    } else {
                        startActivity(intent);
                    }
                    return;
                }
                // Shown when imageSaved is false.
                new AlertDialog.Builder(CreateInvitationCardActivity.this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(AllConstants.getSpannableString(CreateInvitationCardActivity.this, Typeface.DEFAULT, R.string.memoryerror)).setPositiveButton(AllConstants.getSpannableString(CreateInvitationCardActivity.this, Typeface.DEFAULT, R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    /**
     * Package-level static accessors give other classes in this package access to the activity's
     * private fields and methods.
     */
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
            // 1. templateHistory must already exist when this runs.
            historyIndex++;
            TemplateInfo templateInfo = new TemplateInfo();
            // Undo snapshots are kept in memory only, so they carry no thumbnail.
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
            templateInfo.setOVERLAY_OPACITY(overlayOpacityBar.getProgress());
            templateInfo.setOVERLAY_BLUR(overlayBlurBar.getProgress());
            ArrayList<TextInfo> arrayList = new ArrayList<>();
            ArrayList<ElementInfo> arrayList2 = new ArrayList<>();
            int childCount = cardLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = cardLayer.getChildAt(i);
                if (childAt instanceof TextElementView) {
                    TextInfo textInfo = ((TextElementView) childAt).getTextInfo();
                    // Components carry the card's templateId, while the snapshot itself carries
                    // the history index.
                    textInfo.setTEMPLATE_ID(templateId);
                    // ORDER is the child index, shared by texts and stickers, so restoring in
                    // ORDER rebuilds the same stacking.
                    textInfo.setORDER(i);
                    textInfo.setTYPE("TEXT");
                    arrayList.add(textInfo);
                } else {
                    ElementInfo componentInfoUR = ((StickerView) cardLayer.getChildAt(i)).getComponentInfoUR();
                    componentInfoUR.setTEMPLATE_ID(templateId);
                    componentInfoUR.setTYPE("STICKER");
                    componentInfoUR.setORDER(i);
                    arrayList2.add(componentInfoUR);
                }
            }
            templateInfo.setTextInfoArrayList(arrayList);
            templateInfo.setElementInfoArrayList(arrayList2);
            templateHistory.add(templateInfo);
            updateUndoRedoIcons();
        } catch (Exception e) {
            // Any failure just drops this snapshot; editing carries on.
            e.printStackTrace();
        } catch (Throwable th) {
        }
    }

    static ArrayList getStickerInfoList(CreateInvitationCardActivity activity) {
        return activity.stickerInfoList;
    }

    static void accessApplyTextFont(CreateInvitationCardActivity activity, String name) {
        activity.applyTextFont(name);
    }

    static HashMap getComponentMap(CreateInvitationCardActivity activity) {
        return activity.componentMap;
    }

    static void refreshLayout(CreateInvitationCardActivity activity) {
        activity.updateCanvasLayout();
    }

    // Writes every text and sticker on the card to the database under the given template id
    private void saveTemplateComponents(long templateRowId, CardTemplate cardTemplate) {
        int childCount = cardLayer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = cardLayer.getChildAt(i);
            if (childAt instanceof TextElementView) {
                TextInfo textInfo = ((TextElementView) childAt).getTextInfo();
                // The row id is narrowed to int, so ids beyond Integer.MAX_VALUE would wrap.
                textInfo.setTEMPLATE_ID((int) templateRowId);
                textInfo.setORDER(i);
                textInfo.setTYPE("TEXT");
                cardTemplate.insertTextInfo(textInfo);
            } else {
                // Stickers are written by saveStickerInfo with the same row id and child index as
                // texts, keeping one order across both kinds.
                saveStickerInfo(templateRowId, i, 8072, cardTemplate);
            }
        }
    }

    static String getTempPath(CreateInvitationCardActivity activity) {
        return activity.tempPath;
    }

    static void applyPickedColor(CreateInvitationCardActivity activity, int color) {
        activity.createBlankCard(color);
    }

    static int getTemplateId(CreateInvitationCardActivity activity) {
        return activity.templateId;
    }

    static void accessApplyBackgroundColor(CreateInvitationCardActivity activity, int color) {
        activity.applyBackgroundColor(color);
    }

    static List getTemplateList(CreateInvitationCardActivity activity) {
        return activity.templateList;
    }

    static void accessApplyTextColor(CreateInvitationCardActivity activity, int color) {
        activity.applyTextColor(color);
    }

    static ArrayList getTextInfoList(CreateInvitationCardActivity activity) {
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

    private void setCanvasBitmap(Bitmap bitmap, String state) {
        // The container is sized to the bitmap's pixel size before the image is shown, so the
        // canvas matches the background exactly.
        imageContainer.getLayoutParams().width = bitmap.getWidth();
        imageContainer.getLayoutParams().height = bitmap.getHeight();
        imageContainer.postInvalidate();
        imageContainer.requestLayout();
        backgroundImage.setImageBitmap(bitmap);
        backgroundBitmap = bitmap;
        setCanvasSize(bitmap.getWidth(), bitmap.getHeight());
        // Only the "created" state loads the template image; any other state only replaces the
        // background.
        if (state.equals("created")) {
            new BitmapLoadTask(this, null, templateImage).execute(new String[]{""});
        }
    }

    static void setReady(CreateInvitationCardActivity activity, boolean ready) {
        activity.ready = ready;
    }

    static void setRotationValue(CreateInvitationCardActivity activity, int value) {
        activity.rotationValue = value;
    }

    private void addSticker(String resId, String stickerPath, Bitmap bitmap) {
        // The panel animates in only when it is hidden, so adding several stickers in a row does
        // not replay the animation.
        if (stickerPanel.getVisibility() == View.GONE) {
            stickerPanel.setVisibility(View.VISIBLE);
            stickerPanel.startAnimation(slideUpAnimation);
        }
        // colorType must be non-null. "white" shows the white-color panel, and any other value
        // shows the sticker color panel.
        if (colorType.equals("white")) {
            whiteColorPanel.setVisibility(View.VISIBLE);
            stickerColorPanel.setVisibility(View.GONE);
        } else {
            whiteColorPanel.setVisibility(View.GONE);
            stickerColorPanel.setVisibility(View.VISIBLE);
        }
        hueSeekBar.setProgress(1);
        // Borders are cleared first so only the new sticker ends up selected.
        hideBorders();
        ElementInfo elementInfo = new ElementInfo();
        // Centres a 140dp square. At density 3 in a 1080px-wide layout, 70dp is 210px, so x = 540
        // - 210 = 330 and the width is 420px.
        elementInfo.setPOS_X(mainLayout.getWidth() / 2 - BitmapUtils.dpToPx(this, 70.0f));
        elementInfo.setPOS_Y(mainLayout.getHeight() / 2 - BitmapUtils.dpToPx(this, 70.0f));
        elementInfo.setWIDTH(BitmapUtils.dpToPx(this, 140.0f));
        elementInfo.setHEIGHT(BitmapUtils.dpToPx(this, 140.0f));
        elementInfo.setROTATION(0.0f);
        elementInfo.setRES_ID(resId);
        elementInfo.setBITMAP(bitmap);
        elementInfo.setCOLORTYPE(colorType);
        elementInfo.setTYPE("STICKER");
        // New stickers start fully opaque with color 0, and their hue is taken from the seek bar
        // that was just reset to 1.
        elementInfo.setSTC_OPACITY(255);
        elementInfo.setSTC_COLOR(0);
        elementInfo.setSTKR_PATH(stickerPath);
        elementInfo.setSTC_HUE(hueSeekBar.getProgress());
        elementInfo.setFIELD_ONE(1);
        elementInfo.setFIELD_TWO("0,0");
        StickerView stickerView = new StickerView(this);
        stickerView.setMainLayoutSize(canvasWidth, canvasHeight);
        stickerView.setParentSize(mainLayout.getWidth(), mainLayout.getHeight());
        stickerView.setFromAddText(true);
        stickerView.setComponentInfo(elementInfo);
        // A fresh view id keeps each sticker distinct inside cardLayer.
        stickerView.setId(IdGenerator.generateViewId());
        cardLayer.addView(stickerView);
        stickerView.setStickerListener(this);
        stickerView.setBorderVisibility(true);
    }

    static void setColorIndex(CreateInvitationCardActivity activity, int index) {
        activity.colorIndex = index;
    }

    static void setColorTag(CreateInvitationCardActivity activity, String colorTag) {
        activity.colorTag = colorTag;
    }

    private void applyTexture(int resId) {
        // A resource id of 0 means no texture, and the canvas is left unchanged.
        if (resId != 0) {
            setCanvasImage(AllConstants.getTiledBitmap(this, resId, backgroundBitmap, textureSeekBar));
        }
    }

    private void setOverlayImage(int resId) {
        overlayLayer.setVisibility(View.VISIBLE);
        overlayImage.setVisibility(View.VISIBLE);
        try {
            overlayImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Retry with a downsampled bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the bounds, giving the source size needed to pick a
            // sample size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, options);
            BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            // The sample size targets the shorter side of mainLayout, so the retry decodes no
            // larger than the visible area needs.
            sampledOptions.inSampleSize = BitmapUtils.calculateInSampleSize(options.outWidth, options.outHeight,
                    mainLayout.getWidth() < mainLayout.getHeight() ? mainLayout.getWidth() : mainLayout.getHeight());
            options.inJustDecodeBounds = false;
            overlayImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId, sampledOptions));
        }
    }

    static void setImageSaved(CreateInvitationCardActivity activity, boolean saved) {
        activity.imageSaved = saved;
    }

    private void applyImageEffect(String str, String type, Bitmap bitmap, String state) {
        // The input is scaled to the canvas size first, and any texture is tiled over the scaled
        // bitmap.
        Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap, (int) canvasWidth, (int) canvasHeight);
        // "created" is passed through so setCanvasBitmap loads the template image; any other state
        // becomes "nonCreated".
        String newState = "created";
        boolean isCreated = state.equals("created");
        boolean isTexture = type.equals("Texture");
        if (isCreated) {
            if (isTexture) {
                scaleBitmap = AllConstants.getTiledBitmap(this, textureResId, scaleBitmap, textureSeekBar);
            }
        } else {
            newState = "nonCreated";
            if (isTexture) {
                scaleBitmap = AllConstants.getTiledBitmap(this, textureResId, scaleBitmap, textureSeekBar);
            }
        }
        setCanvasBitmap(scaleBitmap, newState);
    }

    private void clearTextBorders() {
        RelativeLayout layer = CreateInvitationCardActivity.cardLayer;
        // Does nothing when cardLayer is null. Only text views lose their borders; sticker borders
        // are kept.
        if (layer != null) {
            int childCount = layer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = CreateInvitationCardActivity.cardLayer.getChildAt(i);
                if (childAt instanceof TextElementView) {
                    TextElementView textElementView = (TextElementView) childAt;
                    if (textElementView.getBorderVisibility()) {
                        textElementView.hideBorder();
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

    private void showColorPickerDialog(boolean supportsAlpha) {
        // The dialog opens on pickerColor. OK builds a blank card in the chosen color, and Cancel
        // changes nothing.
        new AmbilWarnaDialog(this, pickerColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyPickedColor(CreateInvitationCardActivity.this, color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }
}
