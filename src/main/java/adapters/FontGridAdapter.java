/*
 * Grid adapter that shows the sample "Abc" in each font, one cell per entry of the array of font
 * file names it is given. getView builds a TextView or reuses one, then loads the typeface from
 * assets on every bind. The cell at selectedPosition gets the highlight colours. A tap hands the
 * listener a fresh list of all names, the position, that font's name and the activity. A tap does
 * not move the highlight, so the owner has to call setSelectedPosition.
 */
package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import callbacks.CardModel;

/** The fonts of fonts_array, each cell a sample in its font; a tap reports the font's name. */
public class FontGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final String[] fonts;
    /**
     * Starts at 0 as an int field, so the first font shows as selected until setSelectedPosition
     * is called.
     */
    private int selectedPosition;
    private CardModel<ArrayList<String>, Integer, String, Activity> listener;

    public FontGridAdapter(Activity activity, String[] fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnFontSelectedListener(CardModel<ArrayList<String>, Integer, String, Activity> listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell still carries the previous font's typeface, colours and click handler,
        // which is why every attribute below is set again.
        TextView cell = convertView == null ? new TextView(activity) : (TextView) convertView;
        cell.setText("Abc");
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        // Entries are file names relative to the assets' fonts folder; for example, an entry
        // "a.ttf" loads "fonts/a.ttf".
        cell.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/" + fonts[position]));
        cell.setTextColor(position == selectedPosition ? Color.WHITE : Color.BLACK);
        cell.setBackgroundColor(position == selectedPosition ? Color.parseColor("#C2185B") : Color.TRANSPARENT);
        cell.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (listener != null) {
                listener.onResult(new ArrayList<>(Arrays.asList(fonts)), position, fonts[position], activity);
            }
        });
        return cell;
    }
}
