/* Stand-in for an outside colour picker library that is not served: a small working replacement. */
package com.flask.colorpicker;

/** Told of each colour picked. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
