/*
 * Drives the browsing screens under Robolectric. Each test builds a fresh MainAct, or opens a
 * screen directly with intent extras, and then clicks a tile, tab, row or button. It hands the
 * launching screen to Screens.follow along with the class it expects to be started next. Content
 * that arrives after a screen opens is awaited with waitUntil, either directly or inside
 * recipeTitle and choose, before anything is clicked or asserted. The other test classes also
 * reuse these helpers.
 */
package com.gallenor.vapps.delicious.recipe;

import static com.gallenor.vapps.delicious.recipe.Screens.clickRow;
import static com.gallenor.vapps.delicious.recipe.Screens.follow;
import static com.gallenor.vapps.delicious.recipe.Screens.showsAll;
import static com.gallenor.vapps.delicious.recipe.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.gallenor.vapps.delicious.recipe.Activities.ChefDeskAct;
import com.gallenor.vapps.delicious.recipe.Activities.CollapsingTool;
import com.gallenor.vapps.delicious.recipe.Activities.DRHeals;
import com.gallenor.vapps.delicious.recipe.Activities.IngrNextActivity;
import com.gallenor.vapps.delicious.recipe.Activities.IngredientActivity;
import com.gallenor.vapps.delicious.recipe.Activities.MainAct;
import com.gallenor.vapps.delicious.recipe.Activities.QickEasyAct;
import com.gallenor.vapps.delicious.recipe.Activities.RecentPostAct;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeCaloryAct;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeChoiceActivity;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeChoiceList;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeHealthAct;
import com.gallenor.vapps.delicious.recipe.Activities.SharedCollapse;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Jobs 2 to 10 and 12: from MainAct's Explorer tiles and tabs to the lists and the recipe screen.
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Runs once, before the first test of this class, so every test starts with the server from
     * Screens.startServer running.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    /**
     * Robolectric's setup takes the activity through create, start and resume. Each call therefore
     * yields a new, visible MainAct, and no two tests share one.
     */
    static MainAct main() {
        return Robolectric.buildActivity(MainAct.class).setup().get();
    }

    /**
     * Clicks one Explorer tile on a fresh MainAct and returns the screen it started, typed as the
     * class the caller expects. For example, tile(R.id.f2, QickEasyAct.class) returns the
     * quick-and-easy list.
     */
    static <T extends Activity> T tile(int tile, Class<T> screen) {
        MainAct main = main();
        main.findViewById(tile).performClick();
        return follow(main, screen);
    }

    /**
     * Returns the loaded recipe's name from the collapsing toolbar; for example, a CollapsingTool
     * opened with title "4" gives "Dal Palak". The null check covers a toolbar that has no title
     * set at all.
     */
    static String recipeTitle(Activity recipe) {
        CollapsingToolbarLayout toolbar = recipe.findViewById(R.id.collapsingToolbar);
        // until the recipe arrives the toolbar shows the screen's label
        waitUntil("the recipe", () -> toolbar.getTitle() != null && !toolbar.getTitle().equals(recipe.getTitle()));
        return toolbar.getTitle().toString();
    }

    @Test
    public void explorerTilesOpenTheirScreens() {
        int[] tiles = {R.id.f1, R.id.f2, R.id.f3, R.id.f4, R.id.f5, R.id.f6};
        Class<?>[] screens = {ChefDeskAct.class, QickEasyAct.class, IngredientActivity.class, DRHeals.class,
                RecipeChoiceActivity.class, RecentPostAct.class};
        MainAct main = main();
        // tiles[i] must open screens[i], so the two arrays stay in the same order.
        // getNextStartedActivity removes the intent it returns, so one MainAct can be clicked six
        // times and each assertion sees only its own click's intent.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upFromEachExplorerScreenLeadsToMainAct() {
        Class<?>[] screens = {ChefDeskAct.class, QickEasyAct.class, IngredientActivity.class, DRHeals.class,
                RecipeChoiceActivity.class, RecentPostAct.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            // Reads the parent intent the screen reports instead of pressing up. The simple name
            // is the assertion message, so a failure names the screen.
            Intent up = activity.getParentActivityIntent();
            assertEquals(screen.getSimpleName(), MainAct.class.getName(), up.getComponent().getClassName());
        }
    }

    @Test
    public void chefDeskListsItsRecipesAndOpensOne() {
        ChefDeskAct chefDesk = tile(R.id.f1, ChefDeskAct.class);
        showsAll(chefDesk.findViewById(R.id.recycler_view), "Puran Poli", "Pudina Chicken", "Spanish Omelette");
        RecyclerView list = chefDesk.findViewById(R.id.recycler_view);
        // getChildAt counts laid-out children, so with the list at its top, index 1 is the second
        // row, expected to be Pudina Chicken.
        View row = list.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // The row's left and top are relative to the list, so x and y give the row's centre in the
        // list's own coordinates, which is what dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A real DOWN then UP, 50 ms apart and well inside the long-press timeout, reaches any
        // item touch listener as a single tap. performClick on the row would bypass such a
        // listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("Pudina Chicken", recipeTitle(follow(chefDesk, CollapsingTool.class)));
    }

    @Test
    public void quickAndEasyListsItsRecipesAndOpensOne() {
        QickEasyAct quick = tile(R.id.f2, QickEasyAct.class);
        showsAll(quick.findViewById(R.id.listvalue), "Dal Palak", "Masoor Dal Tadka", "Pudina Paratha", "Egg Bhurji Pav");
        clickRow(quick.findViewById(R.id.listvalue), "Egg Bhurji Pav");
        assertEquals("Egg Bhurji Pav", recipeTitle(follow(quick, CollapsingTool.class)));
    }

    @Test
    public void anIngredientListsTheRecipesThatUseIt() {
        IngredientActivity ingredients = tile(R.id.f3, IngredientActivity.class);
        clickRow(ingredients.findViewById(R.id.list_item), "Spinach");
        IngrNextActivity spinach = follow(ingredients, IngrNextActivity.class);
        showsAll(spinach.findViewById(R.id.data), "Palak Paneer", "Dal Palak");
        // Exactly two rows: the spinach list must hold these two recipes and no others.
        assertEquals(2, ((AdapterView<?>) spinach.findViewById(R.id.data)).getCount());
        clickRow(spinach.findViewById(R.id.data), "Dal Palak");
        assertEquals("Dal Palak", recipeTitle(follow(spinach, CollapsingTool.class)));
    }

    @Test
    public void drHealsOpensTheHealthAndCalorieLists() {
        DRHeals heals = tile(R.id.f4, DRHeals.class);
        clickRow(heals.findViewById(R.id.tv), "Health");
        RecipeHealthAct health = follow(heals, RecipeHealthAct.class);
        showsAll(health.findViewById(R.id.data), "Palak Paneer", "Dal Palak", "Cream of Mushroom Soup");
        clickRow(health.findViewById(R.id.data), "Palak Paneer");
        assertEquals("Palak Paneer", recipeTitle(follow(health, CollapsingTool.class)));

        // Reuses the DRHeals screen from the first half; its Calorie row must start
        // RecipeCaloryAct.
        clickRow(heals.findViewById(R.id.tv), "Calorie");
        RecipeCaloryAct calory = follow(heals, RecipeCaloryAct.class);
        showsAll(calory.findViewById(R.id.data), "Dal Palak", "Masoor Dal Tadka", "Cream of Mushroom Soup");
        clickRow(calory.findViewById(R.id.data), "Masoor Dal Tadka");
        assertEquals("Masoor Dal Tadka", recipeTitle(follow(calory, CollapsingTool.class)));
    }

    @Test
    public void recipeChoiceNarrowsDownAndListsTheMatchingTitles() {
        RecipeChoiceActivity choice = tile(R.id.f5, RecipeChoiceActivity.class);
        // choose waits for each value to be offered before selecting it, since the spinners'
        // options may not be there when the screen opens.
        choose(choice, R.id.spinner, "Breads");
        choose(choice, R.id.spinner1, "Veg");
        choose(choice, R.id.spinner2, "North");
        choice.findViewById(R.id.Go).performClick();
        RecipeChoiceList list = follow(choice, RecipeChoiceList.class);
        showsAll(list.findViewById(R.id.listview), "Pudina Paratha");
        clickRow(list.findViewById(R.id.listview), "Pudina Paratha");
        // Rows of this list open SharedCollapse, which is given a title rather than an id.
        SharedCollapse recipe = follow(list, SharedCollapse.class);
        assertEquals("Pudina Paratha", recipeTitle(recipe));
    }

    @Test
    public void recipeChoiceWithNoMatchShowsNodataThatOpensNothing() {
        // Builds the list with item, item2 and item3 extras for Breads, Non-Veg and South, a
        // combination with no recipe. The list must then show a single nodata row, and clicking it
        // must start nothing.
        Intent intent = new Intent().putExtra("item", "Breads").putExtra("item2", "Non-Veg").putExtra("item3", "South");
        RecipeChoiceList list = Robolectric.buildActivity(RecipeChoiceList.class, intent).setup().get();
        showsAll(list.findViewById(R.id.listview), "nodata");
        clickRow(list.findViewById(R.id.listview), "nodata");
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void goWhileARegionIsStillToBeChosenOpensNothing() {
        RecipeChoiceActivity choice = tile(R.id.f5, RecipeChoiceActivity.class);
        choose(choice, R.id.spinner, "Breads");
        choose(choice, R.id.spinner1, "Veg");
        // Waits for North to be offered, so the region spinner is loaded but still unchosen when
        // Go is pressed.
        waitUntil("the regions", () -> indexOf(choice.findViewById(R.id.spinner2), "North") >= 0);
        choice.findViewById(R.id.Go).performClick();
        assertNull(shadowOf(choice).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownEachScreenClosesItsWaitDialog() throws Exception {
        // All nine screens get this same intent carrying title, item, item2 and item3 extras; the
        // recipe screens see title "4".
        Intent extras = new Intent().putExtra("title", "4").putExtra("item", "Spinach").putExtra("item2", "Veg").putExtra("item3", "North");
        Class<?>[] screens = {CollapsingTool.class, SharedCollapse.class, QickEasyAct.class, IngrNextActivity.class,
                RecipeHealthAct.class, RecentPostAct.class, RecipeChoiceActivity.class, RecipeChoiceList.class, MainAct.class};
        Screens.withServerDown(() -> {
            for (Class<?> screen : screens) {
                Robolectric.buildActivity(screen.asSubclass(Activity.class), extras).setup();
                // Screens are checked one at a time, and the next is built only after the previous
                // one's wait dialog is gone. A dialog left open is therefore blamed on the right
                // screen.
                waitUntil(screen.getSimpleName() + " to close its wait dialog", () -> !Screens.aDialogIsShowing());
            }
        });
    }

    /**
     * Selects value once the spinner offers it; for example, choose(choice, R.id.spinner,
     * "Breads"). idle() then runs everything queued on the main looper, including the layout pass
     * that reports the new selection, so the screen has reacted before the caller goes on.
     */
    static void choose(Activity screen, int spinnerId, String value) {
        Spinner spinner = screen.findViewById(spinnerId);
        waitUntil(value + " in the spinner", () -> indexOf(spinner, value) >= 0);
        spinner.setSelection(indexOf(spinner, value));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Linear scan over the adapter's items. Calling value.equals keeps a null item from throwing.
     * Returns -1 when the value is absent, e.g. North before the regions load, and choose's wait
     * relies on that -1.
     */
    static int indexOf(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(spinner.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void recentPostsShowsTheNewestRecipesAndOpensOne() {
        RecentPostAct recent = tile(R.id.f6, RecentPostAct.class);
        showsAll(recent.findViewById(R.id.gridView), "Spanish Omelette", "Cream of Mushroom Soup");
        clickRow(recent.findViewById(R.id.gridView), "Cream of Mushroom Soup");
        assertEquals("Cream of Mushroom Soup", recipeTitle(follow(recent, CollapsingTool.class)));
    }

    /**
     * Selects a tab on a fresh MainAct. Positions follow the tab order MainActTest checks:
     * Explorer 0, Festive 1, Just You 2, Latest 3.
     */
    static MainAct tab(int position) {
        MainAct main = main();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        return main;
    }

    @Test
    public void festiveTabListsFestiveRecipesAndOpensOne() {
        MainAct main = tab(1);
        // The festive list must show a recipe's description text as well as the titles.
        showsAll(main.findViewById(R.id.list_item), "Gud Til Ladoo", "Puran Poli", "Soft flatbread stuffed with sweet chana dal and gud.");
        clickRow(main.findViewById(R.id.list_item), "Gud Til Ladoo");
        assertEquals("Gud Til Ladoo", recipeTitle(follow(main, CollapsingTool.class)));
    }

    @Test
    public void justYouTabShowsTheTopSliderAndTheMonthList() {
        MainAct main = tab(2);
        showsAll(main.findViewById(R.id.list), "Chicken Chettinad");
        clickRow(main.findViewById(R.id.list), "Chicken Chettinad");
        assertEquals("Chicken Chettinad", recipeTitle(follow(main, CollapsingTool.class)));
        View slider = main.findViewById(R.id.slider);
        // After the month list has been used, the slider's texts are polled through Screens.texts
        // until they include Palak Paneer.
        waitUntil("the most viewed recipe on the slider", () -> Screens.texts(slider).contains("Palak Paneer"));
    }

    @Test
    public void recipeScreenShowsTheFieldsAndHidesTheEmptyRows() {
        // The title extra is an id for CollapsingTool ("4" gives Dal Palak, "9" gives Egg Bhurji
        // Pav) but a name for SharedCollapse. The leading space in " Pudina Paratha" must still
        // give the toolbar title "Pudina Paratha".
        Intent byId = new Intent().putExtra("title", "4");
        CollapsingTool recipe = Robolectric.buildActivity(CollapsingTool.class, byId).setup().get();
        assertEquals("Dal Palak", recipeTitle(recipe));
        // Visibility depends on the recipe: l8 is gone and l7 visible for Dal Palak, and the
        // reverse for Pudina Paratha.
        assertEquals(View.GONE, recipe.findViewById(R.id.l8).getVisibility());
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.l7).getVisibility());
        // The toolbar image is awaited on its own, since its drawable may be set after the title.
        waitUntil("the image", () -> ((android.widget.ImageView) recipe.findViewById(R.id.toolbarImage)).getDrawable() != null);

        CollapsingTool noServes = Robolectric.buildActivity(CollapsingTool.class, new Intent().putExtra("title", "9")).setup().get();
        assertEquals("Egg Bhurji Pav", recipeTitle(noServes));
        // For recipe 9, l4 must be gone while card_view1 stays visible.
        assertEquals(View.GONE, noServes.findViewById(R.id.l4).getVisibility());
        assertEquals("the card still shows the summary", View.VISIBLE, noServes.findViewById(R.id.card_view1).getVisibility());

        Intent byTitle = new Intent().putExtra("title", " Pudina Paratha");
        SharedCollapse shared = Robolectric.buildActivity(SharedCollapse.class, byTitle).setup().get();
        assertEquals("Pudina Paratha", recipeTitle(shared));
        assertEquals(View.GONE, shared.findViewById(R.id.l7).getVisibility());
        assertEquals(View.VISIBLE, shared.findViewById(R.id.l8).getVisibility());
    }
}
