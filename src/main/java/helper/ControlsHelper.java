/*
 * refresh walks the card layer's children in order and writes the first selected ElementView's
 * position, rounded, into the label; for example x 120.6 and y 40.2 show as "121, 40". With
 * nothing selected the label is emptied. It does not watch for changes, so it has to be called
 * again after each selection or move.
 */
package helper;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabelix.invitationcardmaker.view.ElementView;

/**
 * Keeps the controls panel's label on the selected element's place, so the panel opens showing
 * current values.
 */
public class ControlsHelper {

    private final RelativeLayout cardLayer;
    private final TextView label;

    public ControlsHelper(RelativeLayout cardLayer, TextView label) {
        this.cardLayer = cardLayer;
        this.label = label;
    }

    public void refresh() {
        for (int i = 0; i < cardLayer.getChildCount(); i++) {
            View child = cardLayer.getChildAt(i);
            if (child instanceof ElementView && ((ElementView) child).isSelectedElement()) {
                label.setText(Math.round(child.getX()) + ", " + Math.round(child.getY()));
                return;
            }
        }
        label.setText("");
    }
}
