/* Stand-in for an outside colour picker library that is not served: a small working replacement. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** The picker view: a row of colour swatches; a tap picks one. */
public class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE {
        FLOWER
    }

    /**
     * Eight fixed swatches stand in for the library's colour wheel, so only these colours can be
     * picked.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800,
            Color.YELLOW, 0xFF4CAF50, Color.BLUE, 0xFF9C27B0};

    private int selectedColor = COLORS[0];

    public ColorPickerView(Context context, final OnColorSelectedListener listener) {
        super(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            addView(swatch, params);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
            });
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
