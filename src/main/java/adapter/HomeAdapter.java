/*
 * Drives the home feed list, where each item's value picks its row: null shows a progress spinner,
 * the string "Ads" an ad frame, "first" a header of shortcut buttons, and anything else a Snap
 * row. getItemViewType maps items to types 0 to 3, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder by that same type. Each Snap row holds a nested
 * horizontal RecyclerView backed by a new PosterThumbAdapter. All header and row clicks cast the
 * activity to HomeActivity. addLoadingItem and removeLoadingItem append and drop a trailing null
 * placeholder, so callers must pair them.
 */
package adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._a_home.HomeActivity;
import com.drabelix.invitationcardmaker.model.PosterThumbFull;
import com.drabelix.invitationcardmaker.model.Snap;
import com.drabelix.invitationcardmaker.utils.Configure;

import java.util.ArrayList;
import java.util.List;

import ads.AdLoader;
import listener.OnMoreClickListener;

/**
 * Home feed adapter. Items mix Snap category rows, "Ads" slots, a "first" header entry and null
 * loading placeholders.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to HomeActivity on every header and row click, so any other Activity throws
     * ClassCastException when one of them is tapped.
     */
    Activity activity;
    /**
     * Holds the caller's ArrayList by reference, so a change the caller makes shows up only after
     * a matching notify call.
     */
    private ArrayList<Object> items;

    public HomeAdapter(Activity activity, ArrayList<Object> arrayList) {
        // Created but never attached to a view
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        };
        items = arrayList;
        this.activity = activity;
    }

    /**
     * Only refreshes every row from the list already held; the argument is not stored.
     */
    public void setItems(List<Object> list) {
        notifyDataSetChanged();
    }

    /**
     * The append is posted to the calling thread's looper, so it runs after the current callback
     * returns. The null it adds makes getItemViewType return 0, which shows progress_view.
     */
    public void addLoadingItem() {
        new Handler().post(new Runnable() {
            public void run() {
                HomeAdapter.this.items.add(null);
                HomeAdapter.this.notifyItemInserted(HomeAdapter.this.items.size() - 1);
            }
        });
    }

    /**
     * Removes the last element unconditionally, so it must run after the posted append has taken
     * effect, or it drops a real item; on an empty list remove(-1) throws
     * IndexOutOfBoundsException. The notify uses the size after removal, which is the old last
     * index: with 8 items, index 7 is removed, size becomes 7 and position 7 is reported.
     */
    public void removeLoadingItem() {
        this.items.remove(this.items.size() - 1);
        notifyItemRemoved(this.items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 gives a Snap row, 2 the ad frame, 3 the header, and anything else (type 0, the
        // null placeholder) the progress view.
        if (viewType != 1) {
            View inflate;
            if (viewType == 2) {
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.framelayout, viewGroup, false);
                return new FrameViewHolder(inflate);
            } else if (viewType != 3) {
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progress_view, viewGroup, false);
                return new ProgressViewHolder(inflate);
            } else {
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.first_layout, viewGroup, false);
                return new FirstViewHolder(inflate);
            }
        }
        return new SnapViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_snap, viewGroup, false));
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;

        FrameViewHolder(View view) {
            super(view);
            this.frameLayout = view.findViewById(R.id.frameLayout);
        }
    }

    public class FirstViewHolder extends RecyclerView.ViewHolder {
        ImageView createImage, editImage, saveImage;
        LinearLayout rateAppLayout, shareAppLayout, moreAppLayout;
        TextView privacyText;

        FirstViewHolder(View view) {
            super(view);
            this.createImage = view.findViewById(R.id.img_create);
            this.editImage = view.findViewById(R.id.img_edit);
            this.saveImage = view.findViewById(R.id.img_save);

            this.moreAppLayout = view.findViewById(R.id.ll_moreapp);
            this.shareAppLayout = view.findViewById(R.id.ll_shareapp);
            this.rateAppLayout = view.findViewById(R.id.ll_rateapp);
            this.privacyText = view.findViewById(R.id.txtPrivacy);
        }
    }

    public class SnapViewHolder extends RecyclerView.ViewHolder {
        ImageView moreImage;
        public RecyclerView postersRecycler;
        public TextView snapTitle;
        LinearLayout itemLayout;

        SnapViewHolder(View view) {
            super(view);
            this.snapTitle = view.findViewById(R.id.snapTextView);
            this.moreImage = view.findViewById(R.id.img_more);
            this.postersRecycler = view.findViewById(R.id.recyclerView);
            itemLayout = view.findViewById(R.id.ll_item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null is checked first because calling equals on a null placeholder would throw. Any item
        // that is not null, "Ads" or "first" maps to type 1 and must be a Snap, since binding
        // casts it.
        if (items.get(position) == null)
            return 0;
        if (items.get(position).equals("Ads"))
            return 2;
        if (items.get(position).equals("first"))
            return 3;
        return 1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View.OnClickListener listener;
        // The type is recomputed from items, so the holder cast below matches what
        // onCreateViewHolder built for that position.
        int viewType = getItemViewType(position);
        if (viewType != 1) {
            if (viewType == 2) {
                FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
                if (this.items.get(position) == "Ads") {
                    // Every bind builds a new AdLoader with the holder's frame, including when a
                    // recycled ad holder scrolls back into view.
                    new AdLoader(this.activity, frameViewHolder.frameLayout);
                }
            } else if (viewType == 3) {
                FirstViewHolder firstViewHolder = (FirstViewHolder) holder;
                // The header requires the activity to be a HomeActivity, because every listener
                // below calls its methods.
                final HomeActivity homeActivity = (HomeActivity) this.activity;
                // The create, edit and save images pass 1, 2 and 3 to openHomeOption.
                firstViewHolder.createImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeActivity.openHomeOption(1);
                    }
                });
                firstViewHolder.editImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeActivity.openHomeOption(2);
                    }
                });
                firstViewHolder.saveImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeActivity.openHomeOption(3);
                    }
                });

                // Opens a store developer page through HomeActivity.openUrl.
                firstViewHolder.moreAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeActivity.openUrl("https://play.google.com/store/apps/developer?id=Sample+Studio");
                    }
                });
                firstViewHolder.shareAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeActivity.shareApp();
                    }
                });
                firstViewHolder.rateAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeActivity.rateApp();
                    }
                });

                firstViewHolder.privacyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        homeActivity.openPrivacyPolicy();
                    }
                });
            }
            return;
        }
        final SnapViewHolder snapViewHolder = (SnapViewHolder) holder;
        final Snap snap = (Snap) this.items.get(position);
        // Holders are recycled, so visibility is set on both branches; a row whose Snap has no
        // posters hides its whole item layout, and the next bind shows it again.
        if (snap.getPosterThumbFulls().size() == 0)
            snapViewHolder.itemLayout.setVisibility(View.GONE);
        else
            snapViewHolder.itemLayout.setVisibility(View.VISIBLE);
        snapViewHolder.snapTitle.setText(Configure.capitalize(snap.getText()));
        // Clears any fling listener left on a recycled inner list before its adapter and layout
        // manager are replaced.
        snapViewHolder.postersRecycler.setOnFlingListener(null);
        // Only the first 6 posters are copied into the row. For example, 10 posters give 6 items: 5
        // images plus the see-more tile. Shorter lists are passed unchanged. Gravity START, END or
        // CENTER_HORIZONTAL selects the horizontal layout, and CENTER selects the paged layout. The
        // see-more click passes the full list, not the trimmed one.
        PosterThumbAdapter posterThumbAdapter = new PosterThumbAdapter(this.activity, snap.getCat_id(), snap.getGravity() == Gravity.START || snap.getGravity() == Gravity.END || snap.getGravity() == Gravity.CENTER_HORIZONTAL, snap.getGravity() == Gravity.CENTER, snap.getPosterThumbFulls().size() >= 6 ? new ArrayList<PosterThumbFull>(snap.getPosterThumbFulls().subList(0, 6)) : snap.getPosterThumbFulls(), snap.getRatio(), new OnMoreClickListener(){
            // The tapped position is ignored; the category opens with the Snap's data.
            @Override
            public void onMoreClick(int position) {
                ((HomeActivity) HomeAdapter.this.activity).openCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
            }
        });
        // The orientation is horizontal, not reversed, for every row, whichever item layout the
        // gravity picked.
        snapViewHolder.postersRecycler.setLayoutManager(new LinearLayoutManager(snapViewHolder.postersRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new inner adapter is attached on each bind, so the nested list never keeps posters
        // from the Snap it showed before.
        snapViewHolder.postersRecycler.setAdapter(posterThumbAdapter);
        // The more icon, the title and the see-more tile all call openCategory with the same four
        // arguments.
        snapViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((HomeActivity) HomeAdapter.this.activity).openCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
            }
        });
        listener = new View.OnClickListener() {
            public void onClick(View view) {
                ((HomeActivity) HomeAdapter.this.activity).openCategory(snap.getPosterThumbFulls(), snap.getCat_id(), snap.getText(), snap.getRatio());
            }
        };
        snapViewHolder.snapTitle.setOnClickListener(listener);
    }
}
