package com.drabelix.invitationcardmaker._b_edit;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker.baseclass.BaseActivity;
import com.drabelix.invitationcardmaker.model.ElementInfo;
import com.drabelix.invitationcardmaker.model.TemplateInfo;
import com.drabelix.invitationcardmaker.utils.AllConstants;
import viewid.IdGenerator;
import stickerview.StickerView;
import textview.TextElementView;

public class CreateInvitationCardActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, StickerView.StickerListener, TextElementView.ComponentListener {

    private RelativeLayout bottomLayout;
    private ImageView confirmButton;

    private int gridSize;

    /**
     * StickerLoadTask adds each saved sticker to this layer.
     */
    public static RelativeLayout cardLayer;

    private TextView counterLabel;

    private LinearLayout fontPanel2;

    private RelativeLayout fontPanel;
    private Typeface fontTypeface;

    private float canvasHeight;

    private ImageView bottomImage;
    private TextView colorLabel;
    private LinearLayout colorPanel;
    private RelativeLayout colorPickerPanel;

    private float baseRotation;
    private TextView dateText;
    private LinearLayout editPanel;
    private LinearLayout gridPanel;
    private RelativeLayout drawPanel;
    private SeekBar rotationSeekBar,hueBar,blurSeekBar,rotationSeekBar1,heightSeekBar,outlineSeekBar;
    private SeekBar seekBarRotation;
    private ImageView imageThumbOne, imageThumbTwo;
    private ImageView imageThumbEight;

    private boolean isAspectCropping = false;
    private boolean hasImage = false;
    private boolean isAddingText = false;

    private int textColor = Color.parseColor("#ffffff");

    /**
     * 255 is fully opaque.
     */
    private int alpha = 255;
    private LinearLayout opacityPanel;
    private TextView labelThree;

    private int textColor2 = Color.parseColor("#ffffff");

    private LinearLayout panelTwelve;
    private LinearLayout panelTwentyFive;

    // Decodes a drawable sticker, saves it to the element's path and adds it to the card.
    private class StickerLoadTask extends AsyncTask<String, String, Boolean> {
        String stickerPath;
        Object element;

        public StickerLoadTask(Object componentInfo) {
            this.element = componentInfo;
        }

        protected Boolean doInBackground(String... params) {
            String assetFileName = params[0];
            // The element must be an ElementInfo. This cast is outside the try block, so any other
            // type fails the task rather than returning false.
            this.stickerPath = ((ElementInfo) this.element).getSTKR_PATH();
            try {
                // params[0] is a drawable resource name in this package, looked up by name.
                Bitmap bMap = BitmapFactory.decodeResource(getResources(),
                        getResources().getIdentifier(assetFileName, "drawable", getPackageName()));
                if (bMap != null) {
                    return Boolean.valueOf(AllConstants.saveBitmapObject(CreateInvitationCardActivity.this, bMap, this.stickerPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null bitmap or any exception from decoding or saving ends here as false, and no
            // sticker view is added.
            return Boolean.valueOf(false);
        }

        protected void onPostExecute(Boolean isSaved) {
            super.onPostExecute(isSaved);
            // The counter advances whether or not the save succeeded, so a failed sticker still
            // counts toward completion and cannot keep the progress dialog open.
            setSelectedColorIndex(CreateInvitationCardActivity.this, getSelectedIndex(CreateInvitationCardActivity.this) + 1);
            // Loading is complete once the counter equals the number of components. For example,
            // with 3 components, the third finished task sets the flag.
            if (getComponentMap(CreateInvitationCardActivity.this).size() == getSelectedIndex(CreateInvitationCardActivity.this)) {
                setLoadComplete(CreateInvitationCardActivity.this, true);
            }
            if (isSaved.booleanValue()) {
                StickerView mStickerView = new StickerView(CreateInvitationCardActivity.this);
                cardLayer.addView(mStickerView);
                mStickerView.setImageSize(getImageWidth(CreateInvitationCardActivity.this), getImageHeight(CreateInvitationCardActivity.this));
                mStickerView.setParentSize(getMainLayout(CreateInvitationCardActivity.this).getWidth(), getMainLayout(CreateInvitationCardActivity.this).getHeight());
                mStickerView.setComponentInfo((ElementInfo) this.element);
                // Each sticker gets a freshly generated view id.
                mStickerView.setId(IdGenerator.generateViewId());
                mStickerView.setScaleFactors(getCanvasScale(CreateInvitationCardActivity.this), getBaseScale(CreateInvitationCardActivity.this));
                mStickerView.setStickerListener(CreateInvitationCardActivity.this);
                mStickerView.setBorderVisibility(false);
            }
            // Only the task that completes the set dismisses the dialog created by
            // BackgroundLoadTask.
            if (isLoadComplete(CreateInvitationCardActivity.this)) {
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
            // Any open mode other than 0 always loads the first template, and params is then
            // ignored. In mode 0, params[0] must be a numeric index within the template list.
            if (getOpenMode(CreateInvitationCardActivity.this) != 0) {
                this.index = 0;
            } else {
                this.index = Integer.parseInt(params[0]);
            }
            TemplateInfo info = (TemplateInfo) getTemplateList(CreateInvitationCardActivity.this).get(this.index);
            setTemplateId(CreateInvitationCardActivity.this, info.getTEMPLATE_ID());
            setFrameName(CreateInvitationCardActivity.this, info.getFRAME_NAME());
            setTemplatePath(CreateInvitationCardActivity.this, info.getTEMP_PATH());
            setRatio(CreateInvitationCardActivity.this, info.getRATIO());
            setProfileType(CreateInvitationCardActivity.this, info.getPROFILE_TYPE());
            String strOpacity = info.getSEEK_VALUE();
            setTemplateColor(CreateInvitationCardActivity.this, info.getTEMPCOLOR());
            setOverlayName(CreateInvitationCardActivity.this, info.getOVERLAY_NAME());
            setOverlayOpacity(CreateInvitationCardActivity.this, info.getOVERLAY_OPACITY());
            setOverlayBlur(CreateInvitationCardActivity.this, info.getOVERLAY_BLUR());
            // SEEK_VALUE must parse as an int, or the background step throws. It feeds the overlay
            // alpha, separately from OVERLAY_OPACITY.
            setOverlayAlpha(CreateInvitationCardActivity.this, Integer.parseInt(strOpacity));
            return Boolean.valueOf(true);
        }

        protected void onPostExecute(Boolean isLoaded) {
            super.onPostExecute(isLoaded);
            // newTempId is never changed, so str is always "1".
            String str = String.valueOf(Integer.parseInt(this.newTempId));
            // Only templates of type "USER" are opened here. Other types do nothing further after
            // their settings are stored.
            if (((TemplateInfo) getTemplateList(CreateInvitationCardActivity.this).get(this.index)).getTYPE().equals("USER")) {
                // The open mode chosen in doInBackground also selects export from the source path
                // or import from the temp path.
                if (getOpenMode(CreateInvitationCardActivity.this) != 0) {
                    exportCard(CreateInvitationCardActivity.this, getCurrentFile(CreateInvitationCardActivity.this), str, getSourcePath(CreateInvitationCardActivity.this), "created");
                } else {
                    importCardFile(CreateInvitationCardActivity.this, getCurrentFile(CreateInvitationCardActivity.this), str, getTempPath(CreateInvitationCardActivity.this), "created");
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            setProgressDialog(CreateInvitationCardActivity.this, new ProgressDialog(CreateInvitationCardActivity.this));
            getProgressDialog(CreateInvitationCardActivity.this).setMessage(getResources().getString(R.string.plzwait));
            // The dialog cannot be cancelled by the user. StickerLoadTask dismisses it once every
            // component has loaded.
            getProgressDialog(CreateInvitationCardActivity.this).setCancelable(false);
            getProgressDialog(CreateInvitationCardActivity.this).show();
        }
    }
}
