/* Stand-in for an outside colour picker library that is not served: a small working replacement. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/** Builds the colour picker dialog. */
public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private OnColorSelectedListener listener;
    private ColorPickerView picker;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** The title. */
    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** The wheel type; the swatch row stands for every type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        // The chosen type is ignored in this stub, unlike the colour picker library, where it sets
        // which kind of wheel is drawn.
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener positive) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = picker.getSelectedColor();
                positive.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener negative) {
        builder.setNegativeButton(text, negative);
        return this;
    }

    public AlertDialog build() {
        picker = new ColorPickerView(builder.getContext(), listener);
        builder.setView(picker);
        return builder.create();
    }
}
