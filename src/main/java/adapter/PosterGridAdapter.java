/*
 * Binds a flat list in which null is a progress row, "Ads" an ad frame and every other item a
 * PosterThumbFull. Each poster loads its thumbnail through PosterImageLoader and, when tapped,
 * asks HomeActivity to open it with this adapter's catId. The trailing loading placeholder works
 * as in HomeAdapter: addLoadingItem posts a null append, and removeLoadingItem drops the last
 * element.
 */
package adapter;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._a_home.HomeActivity;
import com.drabelix.invitationcardmaker.handler.PosterImageLoader;
import com.drabelix.invitationcardmaker.model.PosterThumbFull;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.util.ArrayList;
import java.util.List;

import ads.AdLoader;
import prefs.AppPreferences;

public class PosterGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed with every poster opened from this list.
     */
    int catId;
    /**
     * Shared with the caller by reference; items must be null, "Ads" or PosterThumbFull, because
     * binding casts the last kind.
     */
    private ArrayList<Object> items;
    private Activity activity;
    /**
     * Preference store that onBindViewHolder writes the isRated key into.
     */
    private AppPreferences rateHelper;

    public PosterGridAdapter(int catId, ArrayList<Object> items, String ratio, Activity activity, RecyclerView recyclerView) {
        this.items = items;
        this.activity = activity;
        this.catId = catId;
        this.rateHelper = new AppPreferences(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate;
        // getItemViewType yields only 0, 1 or 2, so the null return for other types is never
        // reached from it.
        if (viewType == 0) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_view, viewGroup, false);
            return new ProgressViewHolder(inflate);
        } else if (viewType == 1) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_poster, viewGroup, false);
            return new PosterViewHolder(inflate);
        } else {
            if (viewType != 2) {
                return null;
            }
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.framelayout, viewGroup, false);
            return new FrameViewHolder(inflate);
        }
    }

    public void setItems(List<Object> list) {
    }

    /**
     * Posts the append to the calling thread's looper; the null becomes a type 0 progress row.
     */
    public void addLoadingItem() {
        new Handler().post(new Runnable() {
            public void run() {
                PosterGridAdapter.this.items.add(null);
                PosterGridAdapter.this.notifyItemInserted(PosterGridAdapter.this.items.size() - 1);
            }
        });
    }

    /**
     * Assumes the last item is the placeholder; on an empty list remove(-1) throws, and the notify
     * index is the old last position.
     */
    public void removeLoadingItem() {
        this.items.remove(this.items.size() - 1);
        notifyItemRemoved(this.items.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) == null)
            return 0;
        if (items.get(position).equals("Ads"))
            return 2;
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != 1) {
            if (viewType == 2) {
                FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
                if (this.items.get(position) == "Ads") {
                    new AdLoader(this.activity, frameViewHolder.frameLayout);
                }
            }
            return;
        }
        PosterViewHolder posterViewHolder = (PosterViewHolder) holder;
        final PosterThumbFull posterThumbFull = (PosterThumbFull) this.items.get(position);
        // fitCenter scales the whole poster into the view without cropping, unlike the centerCrop
        // used for home row thumbnails.
        RequestOptions options = new RequestOptions().fitCenter().priority(Priority.HIGH);
        new PosterImageLoader(posterViewHolder.posterImage, posterViewHolder.progressBar).load(posterThumbFull.getPost_thumb(), options);
        // Each bind of a position above 4 writes 0 under isRated: position 5 writes it, position 4
        // does not.
        if (position > 4) {
            this.rateHelper.putInt(AllConstants.isRated, 0);
        }
        // The lock icon is hidden on every bind, so recycled holders never show it.
        posterViewHolder.rateIcon.setVisibility(View.GONE);
        posterViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((HomeActivity) PosterGridAdapter.this.activity).openPoster(posterThumbFull.getPost_id(), PosterGridAdapter.this.catId);
            }
        });
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Static, so it holds no reference to the adapter; only the views it looks up are kept.
     */
    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView posterImage, rateIcon;
        ProgressBar progressBar;

        public PosterViewHolder(View view) {
            super(view);
            this.posterImage = view.findViewById(R.id.iv_image);
            this.rateIcon = view.findViewById(R.id.iv_lock);
            this.cardView = view.findViewById(R.id.cv_image);
            this.progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;

        FrameViewHolder(View view) {
            super(view);
            this.frameLayout = view.findViewById(R.id.frameLayout);
        }
    }
}
