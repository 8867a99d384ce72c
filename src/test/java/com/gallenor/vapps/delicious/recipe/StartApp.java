/*
 * Starts the recipe server, opens MainAct and waits until the footer ad has text. It then prints
 * each tab's title, marking the selected one, and every text visible in the window. Finally it
 * draws the window's decor view into an ARGB bitmap and writes it as a PNG. NATIVE graphics mode
 * has Robolectric draw real pixels, so the picture shows the screen as rendered.
 */
package com.gallenor.vapps.delicious.recipe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.gallenor.vapps.delicious.recipe.Activities.MainAct;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The README's start command: the recipe server stand-in, then MainAct under Robolectric; prints what
// the main screen shows and writes a picture of it to target/main-screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.startServer();
        // visible() attaches and lays out the window, which gives the decor view the nonzero size
        // that createBitmap needs and the on-screen rectangles that screenTexts checks.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().visible().get();
        final TextView footer = main.findViewById(R.id.ads);
        Screens.waitUntil("the footer ad", () -> footer.getText().length() > 0);
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (shown)" : ""));
        }
        for (String text : Screens.screenTexts(main)) {
            System.out.println("shows: " + text);
        }
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if the target directory does not exist, so
        // the run must start from a directory that has one.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/main-screen.png");
    }
}
