// Stand-in for the LineColorPicker library (not served here): see LineColorPicker.
package uz.shift.colorpicker;

/**
 * LineColorPicker calls this after each tap, with the colour then selected.
 */
public interface OnColorChangeListener {

    void onColorChanged(int color);
}
