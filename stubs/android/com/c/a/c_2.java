/* Stand-in for an outside colour picker library that is not served: a small working replacement. */
package com.c.a;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** The picker view: a row of colour swatches; a tap picks one. */
public class c_2 extends LinearLayout {
    public enum a {
        FLOWER
    }

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800,
            Color.YELLOW, 0xFF4CAF50, Color.BLUE, 0xFF9C27B0};

    private int selectedColor = COLORS[0];

    public c_2(Context context, final e listener) {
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
                        listener.a(color);
                    }
                }
            });
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
