/*
 * RecyclerView adapter over an array of drawable resource ids, each shown as a square ImageView
 * built in code. setSelected stores one position and redraws every row, so only that row gets the
 * coloured background. No click handling is wired here, so the owner decides the position and
 * calls setSelected.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of drawable thumbnails (text textures); the selected one is framed. */
public class TextBackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final int[] drawables;
    /**
     * -1 matches no position, so nothing is framed until setSelected is called.
     */
    private int selected = -1;

    public TextBackgroundAdapter(Activity activity, int[] drawables) {
        this.activity = activity;
        this.drawables = drawables;
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 56 dp converted to pixels and rounded; on a density of 3.0 the square is 168 px.
        int size = Math.round(56 * activity.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 4 px padding leaves a border where the background colour shows around the image as
        // the frame.
        image.setPadding(4, 4, 4, 4);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        image.setImageResource(drawables[position]);
        image.setBackgroundColor(position == selected ? Color.parseColor("#C2185B") : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }
}
