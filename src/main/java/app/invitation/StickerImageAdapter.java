/*
 * Backs a paged RecyclerView of sticker thumbnails; tapping one hands a local file path to the
 * hosting StickerForActivity, downloading the file first when needed. Pages come in through
 * addItem or addItems. A trailing placeholder added by addProgressItem shows as a spinner row
 * while showProgress is set. removeProgressItem drops the last element, so it must be called
 * before the next page is appended. One loadable flag, shared by every row, limits downloads to
 * one at a time. The click handler clears it, and either download callback sets it back.
 */
package app.invitation;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabelix.invitationcardmaker.InvitationApplication;
import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.StickerForActivity;
import com.drabelix.invitationcardmaker.model.CategoryList;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.io.File;
import java.util.ArrayList;

import networking.DownloadCallback;
import prefs.AppPreferences;
import adconfig.NetworkUtils;
import networking.DownloadRequestBuilder;
import networking.DownloadException;

public class StickerImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<CategoryList> stickers;
    private boolean loadable = true;
    private boolean showProgress = false;
    private AppPreferences storageHelper;

    public StickerImageAdapter(Context c) {
        this.context = c;
        this.stickers = new ArrayList<>();
        this.storageHelper = new AppPreferences(context);
    }

    /**
     * Takes the text after the last '/' and drops anything from '?' or '#'. For example,
     * "x/y/star.png?v=2" becomes "star.png". A URL with no slash keeps its full text, because -1 +
     * 1 is 0.
     */
    public static String fileNameFromUrl(String url) {

        String name = url.substring(url.lastIndexOf('/') + 1);

        String name2 = name.split("\\?")[0];

        String name3 = name2.split("#")[0];

        return name3;
    }

    private RecyclerView.ViewHolder createImageViewHolder(ViewGroup parent, LayoutInflater inflater){

        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.item_st_image, parent, false);
        viewHolder = new StickerViewHolder(v1);
        return viewHolder;
    }

    /**
     * Announces just the appended position, so earlier rows are left as they are.
     */
    public void addItem(final CategoryList sticker) {
        stickers.add(sticker);
        notifyItemInserted(stickers.size() - 1);
    }

    public void addItems(ArrayList<CategoryList> stickers) {
        for (CategoryList sticker : stickers) {
            addItem(sticker);
        }
    }

    /**
     * An empty CategoryList acts as the spinner row. onBindViewHolder fetches it but has no case
     * for type 1, so its fields are not used.
     */
    public void addProgressItem() {
        showProgress = true;
        addItem(new CategoryList());
    }

    /**
     * Requires the Context given to the constructor to be a StickerForActivity; otherwise the cast
     * throws ClassCastException.
     */
    public void openSticker(String path) {

        ((StickerForActivity) context).setStickerPath(path);
    }



    /**
     * Both outcomes reset loadable and hide the row's spinner. On completion the sticker is added
     * only if the file now exists at filePath; otherwise nothing happens.
     */
    public void downloadFile(String downloadUrl, String path, String fName, File filePath, ProgressBar progressBar) {

        DownloadRequestBuilder.create(downloadUrl, path, fName).build()
                .enqueue(
                        new DownloadCallback() {
                            @Override
                            public void onError(DownloadException e) {
                                loadable = true;
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {
                                loadable = true;
                                progressBar.setVisibility(View.GONE);

                                if (filePath.exists()) {
                                    openSticker(filePath.getPath());
                                }

                            }
                        });
    }

    /**
     * Returns null for negative positions. With an empty list, removeProgressItem passes -1 and
     * therefore removes nothing.
     */
    public CategoryList getItem(int position) {

        try {
            if (position >= 0) {
                return stickers.get(position);
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Takes out the final element without checking that it is the placeholder. showProgress is
     * reset first, so the row that is now last renders as a sticker.
     */
    public void removeProgressItem() {
        showProgress = false;
        int position = stickers.size() - 1;

        CategoryList item = getItem(position);

        if (item != null) {
            stickers.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be a spinner, and only while showProgress is set. For
        // example, with 3 items, position 2 is type 1 and positions 0 and 1 are type 0.
        return (position == stickers.size() - 1 && showProgress) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CategoryList category = stickers.get(position);
        int viewType = getItemViewType(position);

        // Only type 0 has a case; a type 1 row is left as inflated.
        switch (viewType) {
            case 0:
                final StickerViewHolder holder1 = (StickerViewHolder) holder;
                // a recycled row drops the spinner of the row it showed before
                holder1.progressBar.setVisibility(View.GONE);

                // The image address is the prefix decoded from the application's Base64 value,
                // joined to the sticker's thumbnail path.
                Glide
                        .with(context)
                        .load(new String(Base64.decode(InvitationApplication.getInstance().getNative4(), Base64.DEFAULT)) + category.getStikerThumb())
                        .into(holder1.thumbView);


                holder1.cardView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The file is expected at sdcardPath/cat/<id>/<name>, built from
                                // the same parts as _path and _name below. A completed download
                                // therefore lands where this check looks.
                                File filePath = new File(storageHelper.getString(AllConstants.sdcardPath)+"/cat/" + category.getId() +  "/" + StickerImageAdapter.fileNameFromUrl(category.getStikerImage()));

                                // A local copy wins even offline. Without one, no network shows a
                                // message; otherwise loadable decides between starting a download
                                // and asking the user to wait.
                                if (filePath.exists()) {
                                    openSticker(filePath.getPath());
                                } else if (!NetworkUtils.isNetworkAvailable()) {
                                    Toast.makeText(context, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                                } else if (loadable) {
                                    // Set false before enqueueing, so a tap on any row during the
                                    // download reaches the "Please wait.." branch.
                                    loadable = false;
                                    holder1.progressBar.setVisibility(View.VISIBLE);

                                    String downloadUrl = new String(Base64.decode(InvitationApplication.getInstance().getNative4(), Base64.DEFAULT))+category.getStikerImage();
                                    String _path = storageHelper.getString(AllConstants.sdcardPath)+"/cat/"+category.getId() + "/";
                                    String _name = StickerImageAdapter.fileNameFromUrl(category.getStikerImage());

                                    // The spinner of the tapped row and the expected file travel
                                    // with the request, so the callbacks hide that spinner and
                                    // check that file.
                                    downloadFile(downloadUrl, new File(_path).getPath(), _name, filePath, holder1.progressBar);
                                } else {
                                    Toast.makeText(context, "Please wait..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 builds a sticker holder and type 1 a spinner holder; any other type leaves
        // viewHolder null.
        switch (viewType) {
            case 0:
                viewHolder = createImageViewHolder(parent, inflater);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new StickerProgressViewHolder(v2);
                break;
        }
        return viewHolder;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {


        public ProgressBar progressBar;

        ImageView thumbView;
        /**
         * Runs after super(itemView), when itemView is already set, so the card is looked up in
         * this holder's own layout.
         */
        CardView cardView = itemView.findViewById(R.id.cv_category);

        public StickerViewHolder(View itemView) {
            super(itemView);

            this.thumbView = itemView.findViewById(R.id.img_thumb_st);
            this.progressBar = itemView.findViewById(R.id.progressBar1);

        }
    }

    protected class StickerProgressViewHolder extends RecyclerView.ViewHolder {
        public StickerProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
