/*
 * Fills one home row with poster thumbnails. Positions 0 to 4 load a centerCrop image and open
 * that poster in HomeActivity when tapped. Positions from 5 onward hide the image and show a
 * see-more tile that calls clickListener. With HomeAdapter's list trimmed to at most 6, index 5 is
 * the only see-more tile. The item layout is chosen once per holder from the paged and horizontal
 * flags.
 */
package adapter;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._a_home.HomeActivity;
import com.drabelix.invitationcardmaker.handler.PosterImageLoader;
import com.drabelix.invitationcardmaker.model.PosterThumbFull;
import com.drabelix.invitationcardmaker.utils.AllConstants;

import java.util.ArrayList;

import listener.OnMoreClickListener;
import prefs.AppPreferences;

public class PosterThumbAdapter extends RecyclerView.Adapter<PosterThumbAdapter.PosterViewHolder> {
    Context context;
    int catId;
    private AppPreferences rateHelper;
    /**
     * Selects the adapter layout when paged is false; when both flags are false, adapter_vertical
     * is used.
     */
    private boolean horizontal;
    private ArrayList<PosterThumbFull> posterThumbs;
    private boolean paged;
    /**
     * May be null; the see-more click checks it before calling.
     */
    OnMoreClickListener clickListener;

    public PosterThumbAdapter(Context context, int catId, boolean horizontal, boolean paged, ArrayList<PosterThumbFull> posterThumbs, String ratio, OnMoreClickListener clickListener) {
        this.horizontal = horizontal;
        this.posterThumbs = posterThumbs;
        this.paged = paged;
        this.context = context;
        this.catId = catId;
        // Only written to in a branch that is never entered, because the else branch below covers
        // positions 0 to 4 only.
        this.rateHelper = new AppPreferences(context);
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // paged is checked before horizontal, so when both are true the pager layout wins.
        if (this.paged) {
            return new PosterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pager, viewGroup, false));
        }
        if (this.horizontal) {
            return new PosterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter, viewGroup, false));
        }
        return new PosterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_vertical, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder posterViewHolder, final int position) {
        // With 6 items, index 5 takes this branch and indexes 0 to 4 show posters.
        if (position > 4) {
            posterViewHolder.lockIcon.setVisibility(View.GONE);
            // INVISIBLE keeps the image's layout space, so the see-more tile sits in a cell the
            // same size as a poster.
            posterViewHolder.posterImage.setVisibility(View.INVISIBLE);
            posterViewHolder.seeMoreLayout.setVisibility(View.VISIBLE);
            posterViewHolder.seeMoreLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (PosterThumbAdapter.this.clickListener != null) {
                        // Passes the tile's bind-time position; HomeAdapter's listener ignores it.
                        PosterThumbAdapter.this.clickListener.onMoreClick(position);
                    }
                }
            });
        } else {
            if (position > 4) {
                this.rateHelper.putInt(AllConstants.isRated, 0);
            }
            posterViewHolder.lockIcon.setVisibility(View.GONE);
            // A holder that showed the see-more tile shows the poster again.
            posterViewHolder.posterImage.setVisibility(View.VISIBLE);
            posterViewHolder.seeMoreLayout.setVisibility(View.GONE);
            PosterImageLoader imageLoader = new PosterImageLoader(posterViewHolder.posterImage, posterViewHolder.progressBar);
            RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
            imageLoader.load(this.posterThumbs.get(position).getPost_thumb(), options);
            // The listener reads posterThumbs at the captured position when tapped, so the list
            // must still hold that index at click time.
            posterViewHolder.posterImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ((HomeActivity) PosterThumbAdapter.this.context).openPoster(PosterThumbAdapter.this.posterThumbs.get(position).getPost_id(), PosterThumbAdapter.this.catId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.posterThumbs.size();
    }

    /**
     * The holder registers itself on the root view, but its onClick is empty; taps are handled by
     * the listeners set on posterImage and seeMoreLayout.
     */
    public class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView posterImage;
        public ProgressBar progressBar;
        public RelativeLayout seeMoreLayout;
        ImageView lockIcon;

        @Override
        public void onClick(View view) {
        }

        public PosterViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.posterImage = view.findViewById(R.id.imageView);
            this.lockIcon = view.findViewById(R.id.iv_lock);
            this.progressBar = view.findViewById(R.id.progressBar1);
            this.seeMoreLayout = view.findViewById(R.id.rl_see_more);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every holder shares one view type and the layout comes only from
        // the flags.
        return super.getItemViewType(position);
    }
}
