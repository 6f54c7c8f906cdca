/* Stand-in for an outside colour picker library that is not served: a small working replacement. */
package com.c.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.c.a.c_2;
import com.c.a.e;

/** Builds the colour picker dialog. */
public class b {
    private final AlertDialog.Builder builder;
    private e listener;
    private c_2 picker;

    private b(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static b a(Context context) {
        return new b(context);
    }

    /** The title. */
    public b a(String title) {
        builder.setTitle(title);
        return this;
    }

    /** The wheel type; the swatch row stands for every type. */
    public b a(c_2.a type) {
        return this;
    }

    public b a(e listener) {
        this.listener = listener;
        return this;
    }

    public b a(String text, final a positive) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = picker.getSelectedColor();
                positive.a(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public b a(String text, DialogInterface.OnClickListener negative) {
        builder.setNegativeButton(text, negative);
        return this;
    }

    public AlertDialog a() {
        picker = new c_2(builder.getContext(), listener);
        builder.setView(picker);
        return builder.create();
    }
}
