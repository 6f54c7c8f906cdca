/* Stand-in for an outside colour picker library that is not served: a small working replacement. */
package com.c.a.a;

import android.content.DialogInterface;

/** The positive button's listener: gets the picked colour. */
public interface a {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
