/*
 * Shows a list of category names with one row highlighted as selected. Tapping a row moves the
 * highlight and, when type is 0, passes that category's item list to the hosting
 * BackgroundForEditActivity. The selection is kept only in selectedPosition and applied during
 * binding. notifyDataSetChanged then rebinds every row, so both the old and the new highlight
 * repaint.
 */
package app.invitation;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.invitationcardmaker.R;
import com.drabelix.invitationcardmaker._b_edit.st_and_bg.BackgroundForEditActivity;
import com.drabelix.invitationcardmaker.model.MainBG;

import java.util.ArrayList;

public class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.CategoryViewHolder> {

  Activity activity;
  ArrayList<MainBG> categories;
  int type;

  /**
   * An int field starts at 0, so the first category shows as selected before any tap.
   */
  int selectedPosition;

  public MainCategoryAdapter(Activity activity, ArrayList<MainBG> categories, int type) {
    this.activity = activity;
    this.categories = categories;
    this.type = type;

  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_category_name, parent, false);
    return new CategoryViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  @Override
  public void onBindViewHolder(CategoryViewHolder holder, final int position) {

    final MainBG category = categories.get(position);

    holder.titleView.setText("" + category.getCategory_name());
    holder.cardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        selectedPosition = position;
        notifyDataSetChanged();
        // For any other type, a tap only moves the highlight.
        if (type == 0) {

          ((BackgroundForEditActivity) activity).setupImageList(category.getCategory_list());

        }

      }
    });

    // Both branches set the card and text colors because a recycled holder keeps the colors of the
    // row it last showed.
    if (selectedPosition == position) {
      holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.color_selected));
      holder.titleView.setTextColor(Color.parseColor("#ffffff"));
    } else {
      holder.cardView.setBackgroundColor(activity.getResources().getColor(R.color.white));
      holder.titleView.setTextColor(activity.getResources().getColor(R.color.black));
    }

  }

  public class CategoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Initialized after super(itemView) has assigned itemView, so the card is found in this row's
     * layout.
     */
    CardView cardView = itemView.findViewById(R.id.cv_category);
    TextView titleView;

    public CategoryViewHolder(View itemView) {
      super(itemView);

      titleView = itemView.findViewById(R.id.txt_cat_name);

    }

  }

}
