/*
 * Feeds a RecyclerView of background thumbnails for a paged list and, on tap, opens the full image
 * from local storage or downloads it first. Items arrive through addItem or addItems.
 * addProgressItem appends a placeholder and sets showProgress, so the last position binds as a
 * spinner row (view type 1). removeProgressItem assumes that placeholder is still the last
 * element, so it must run before the next page is added. The loadable flag is shared by all rows
 * and allows one download at a time. The click handler clears it and downloadFile's callbacks set
 * it again. The context must be a BackgroundForEditActivity, which receives the chosen file path.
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
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.drabelix.invitationcardmaker.model.BackgroundImage;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.io.File;
import java.util.ArrayList;

import networking.DownloadCallback;
import prefs.AppPreferences;
import adconfig.NetworkUtils;
import networking.DownloadRequestBuilder;
import networking.DownloadException;

public class BackgroundImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private ArrayList<BackgroundImage> backgrounds;
  private boolean loadable = true;
  private boolean showProgress = false;
  private AppPreferences storageHelper;

  public BackgroundImageAdapter(Context c) {
    this.context = c;
    this.backgrounds = new ArrayList<>();
    this.storageHelper = new AppPreferences(this.context);
  }

  /**
   * Keeps what follows the last slash, then cuts any query and fragment. For example,
   * "a/b/pic.jpg?x=1#t" becomes "pic.jpg?x=1#t", then "pic.jpg". With no slash, lastIndexOf gives
   * -1, so the start is 0 and the whole string is kept.
   */
  public static String fileNameFromUrl(String url) {
    String name = url.substring(url.lastIndexOf('/') + 1);
    String name2 = name.split("\\?")[0];
    String name3 = name2.split("#")[0];
    return name3;
  }

  private RecyclerView.ViewHolder createImageViewHolder(ViewGroup parent, LayoutInflater inflater){
    RecyclerView.ViewHolder viewHolder;
    View v1 = inflater.inflate(R.layout.item_bg_image, parent, false);
    viewHolder = new BackgroundViewHolder(v1);
    return viewHolder;
  }

  /**
   * Only the new last position is announced, so existing rows are not rebound.
   */
  public void addItem(final BackgroundImage background) {
    backgrounds.add(background);
    notifyItemInserted(backgrounds.size() - 1);
  }

  public void addItems(ArrayList<BackgroundImage> backgrounds) {
    for (BackgroundImage background : backgrounds) {
      addItem(background);
    }
  }

  /**
   * The placeholder is an empty BackgroundImage whose fields are never read, since getItemViewType
   * sends it to the progress row, which binds nothing.
   */
  public void addProgressItem() {
    showProgress = true;
    addItem(new BackgroundImage());
  }

  /**
   * The cast throws ClassCastException if the adapter was built with any other kind of Context.
   */
  public void openBackground(String path) {

    ((BackgroundForEditActivity)context).cropImageFromPath(path);

  }

  /**
   * Both callbacks reset loadable so that another download can start, and hide the row's spinner.
   * The file is opened only if it exists once the download completes.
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
                  openBackground(filePath.getPath());
                }

              }
            });
  }

  /**
   * Negative positions return null. This is how removeProgressItem copes with an empty list, where
   * it asks for position -1.
   */
  public BackgroundImage getItem(int position) {

    try {
      if (position >= 0) {
        return backgrounds.get(position);
      }

    } catch (ArrayIndexOutOfBoundsException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Removes whatever element is last. showProgress is cleared first so that any rebind treats the
   * new last row as an image.
   */
  public void removeProgressItem() {
    showProgress = false;
    int position = backgrounds.size() - 1;

    BackgroundImage item = getItem(position);

    if (item != null) {
      backgrounds.remove(position);
      notifyItemRemoved(position);
    }
  }

  @Override
  public int getItemCount() {
    return backgrounds == null ? 0 : backgrounds.size();
  }

  @Override
  public int getItemViewType(int position) {
    // For example, with 5 items and showProgress true, position 4 is type 1 and positions 0 to 3
    // are type 0.
    return (position == backgrounds.size() - 1 && showProgress) ? 1 : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // Type 1 has no case below, so the progress row gets no binding.
    final BackgroundImage background = backgrounds.get(position);
    int viewType = getItemViewType(position);

    switch (viewType) {
      case 0:
        final BackgroundViewHolder holder1 = (BackgroundViewHolder) holder;
        // a recycled row drops the spinner of the row it showed before
        holder1.progressBar.setVisibility(View.GONE);

        // The thumbnail address is a prefix, decoded from the application's Base64 value, followed
        // by the item's thumb_url.
        Glide
            .with(context)
            .load(new String(Base64.decode(InvitationApplication.getInstance().getNative4(), Base64.DEFAULT)) + background.getThumb_url())
            .into(holder1.thumbView);

        holder1.cardView.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                File filePath = new File(storageHelper.getString(AllConstants.sdcardPath)+"/bg/" + background.getId() +  "/" + BackgroundImageAdapter.fileNameFromUrl(background.getImage_url()));

                // A file already on disk opens first, even offline. Next comes the network check,
                // and then loadable blocks a second concurrent download.
                if (filePath.exists()) {
                  openBackground(filePath.getPath());
                } else if (!NetworkUtils.isNetworkAvailable()) {
                  Toast.makeText(context, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
                } else if (loadable) {
                  // Cleared before the request starts, so another tap during the download shows
                  // "Please wait.." instead of starting a second one.
                  loadable = false;
                  holder1.progressBar.setVisibility(View.VISIBLE);

                  String downloadUrl = new String(Base64.decode(InvitationApplication.getInstance().getNative4(), Base64.DEFAULT))+background.getImage_url();
                  String _path = storageHelper.getString(AllConstants.sdcardPath)+"/bg/"+background.getId() + "/";
                  String _name = BackgroundImageAdapter.fileNameFromUrl(background.getImage_url());

                  // filePath is passed along so that onComplete checks the exact file the click
                  // handler looked for.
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
    // Type 0 gets an image holder and type 1 a progress holder; any other value returns null.
    switch (viewType) {
      case 0:
        viewHolder = createImageViewHolder(parent, inflater);
        break;
      case 1:
        View v2 = inflater.inflate(R.layout.item_progress, parent, false);
        viewHolder = new BackgroundProgressViewHolder(v2);
        break;
    }
    return viewHolder;
  }

  public class BackgroundViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbView;
    public ProgressBar progressBar;

    /**
     * Field initializers run after super(itemView) has set itemView, so this lookup sees the
     * inflated row.
     */
    CardView cardView = itemView.findViewById(R.id.cv_category);

    public BackgroundViewHolder(View itemView) {
      super(itemView);

      this.thumbView = itemView.findViewById(R.id.img_thumb_st);
      this.progressBar = itemView.findViewById(R.id.progressBar1);

    }
  }

  protected class BackgroundProgressViewHolder extends RecyclerView.ViewHolder {
    public BackgroundProgressViewHolder(View itemView) {
      super(itemView);
    }
  }
}
