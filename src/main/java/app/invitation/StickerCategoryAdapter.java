/*
 * Lists sticker category names in a RecyclerView and marks one as selected. A tap records its
 * position in selectedPosition and calls notifyDataSetChanged. Every visible row then rebinds and
 * picks its colors by comparing its own position with that field. When type is 0, the tap also
 * hands the category's sticker list to the hosting StickerForActivity; the cast there requires the
 * activity to be of that class.
 */
package app.invitation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.StickerForActivity;
import com.drabelix.invitationcardmaker.model.ThumbnailStiker;

import java.util.ArrayList;

public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.StickerCategoryViewHolder> {

    Activity activity;
    ArrayList<ThumbnailStiker> categories;
    int type;

    /**
     * Starts at 0 as an int field, so the first category is highlighted on first display.
     */
    int selectedPosition;

    public StickerCategoryAdapter(Activity activity, ArrayList<ThumbnailStiker> categories, int type) {
        this.activity = activity;
        this.categories = categories;
        this.type = type;
    }

    @Override
    public StickerCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_name, parent, false);
        return new StickerCategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(StickerCategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final ThumbnailStiker category = categories.get(position);

        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        holder.titleView.setText(""+category.getCategoryName());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is stored before the rebind so that every row compares against the
                // new selection while it binds.
                selectedPosition = position;
                notifyDataSetChanged();
                // With any type other than 0, the tap changes only which row is highlighted.
                if (type == 0) {

                    ((StickerForActivity) activity).setupImageList(category.getCategoryList());

                }

            }
        });

        // Colors are set in both branches so a reused holder never keeps a highlight from the row
        // it showed before.
        if (selectedPosition == position) {
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.color_selected));
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));

        } else {
            holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.black));
        }

    }

    public class StickerCategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * This runs after the super(itemView) call, so itemView already refers to the inflated
         * row.
         */
        CardView cardView = itemView.findViewById(R.id.cv_category);
        TextView titleView;

        public StickerCategoryViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.txt_cat_name);

        }

    }

}
