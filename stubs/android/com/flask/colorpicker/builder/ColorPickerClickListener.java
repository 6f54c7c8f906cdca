/* Stand-in for an outside colour picker library that is not served: a small working replacement. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** The positive button's listener: gets the picked colour. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
