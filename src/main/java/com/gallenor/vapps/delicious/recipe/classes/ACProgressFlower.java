/*
 * Builds the wait dialog's layout in code, with a spinner followed by the given text; instances
 * come only from Builder, which passes its text to the private constructor.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// The "please wait" dialog shown while a screen loads from the server.
public class ACProgressFlower extends Dialog {

    private final String text;

    private ACProgressFlower(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // before the layout is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A LinearLayout is horizontal by default, so the text sits to the right of the spinner;
        // these paddings are raw pixels, not dp.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(getContext()));
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setPadding(30, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
    }

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, text);
        }
    }
}
