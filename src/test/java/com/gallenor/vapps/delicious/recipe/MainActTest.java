/*
 * Checks that MainAct opens with exactly four tabs, titled Explorer, Festive, Just You and Latest
 * in that order. It then prints the texts Screens.screenTexts collects from the screen.
 */
package com.gallenor.vapps.delicious.recipe;

import static org.junit.Assert.assertEquals;

import com.gallenor.vapps.delicious.recipe.Activities.MainAct;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    /**
     * Starts the server once for the class, like the other screen tests.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    @Test
    public void startsWithItsFourTabs() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Explorer", "Festive", "Just You", "Latest"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // Printed for reading only; nothing is asserted on this output.
        System.out.println(Screens.screenTexts(main));
    }
}
