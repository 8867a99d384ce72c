/*
 * Lays out the colour list as a grid of tappable swatches, five per row, each tagged with its
 * colour, and passes the tapped colour to the registered ColorListener after dismissing.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

// The theme colours the app knows (Methods.setColorTheme); a tap on one reports it and closes.
public class ColorChooserDialog extends Dialog implements View.OnClickListener {

    /**
     * Opaque ARGB values; with ten of them the grid has two full rows.
     */
    private static final int[] COLORS = {0xff009688, 0xff3f51b5, 0xffe91e63, 0xff4caf50, 0xff9e9e9e,
            0xfff44336, 0xff673ab7, 0xff795548, 0xff9c27b0, 0xff03a9f4};

    private ColorListener listener;

    public ColorChooserDialog(Context context) {
        super(context);
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 48 dp in pixels: at density 2.0 this is 96 px, and each margin below is 24 px.
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            // Starts a new row at 0, 5 and so on; index 0 always starts one, so row is never null
            // when a swatch is added.
            if (i % 5 == 0) {
                row = new LinearLayout(getContext());
                rows.addView(row);
            }
            View swatch = new View(getContext());
            swatch.setBackgroundColor(COLORS[i]);
            swatch.setTag(COLORS[i]);
            swatch.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            row.addView(swatch, params);
        }
        setContentView(rows);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first; with no listener set, a tap only closes the dialog.
        dismiss();
        if (listener != null) {
            listener.OnColorClick(v, (Integer) v.getTag());
        }
    }
}
