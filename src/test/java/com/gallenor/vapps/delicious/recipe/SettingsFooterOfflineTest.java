/*
 * Drives the settings screen, its information pages, the server-fed footer and offline behaviour
 * through real activities, reading what each screen shows or starts. Screens are reached through
 * helpers in FeedFavouritesAccountTest and BrowseTest, and each next screen is opened with
 * follow(), which builds the activity from the intent the previous screen started. Offline tests
 * first visit a screen online, then call offline() and build a fresh instance, so what they check
 * is what the app kept from the online visit.
 */
package com.gallenor.vapps.delicious.recipe;

import static com.gallenor.vapps.delicious.recipe.Screens.follow;
import static com.gallenor.vapps.delicious.recipe.Screens.screenTexts;
import static com.gallenor.vapps.delicious.recipe.Screens.showsAll;
import static com.gallenor.vapps.delicious.recipe.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenor.vapps.delicious.recipe.Activities.ApplicationVersion;
import com.gallenor.vapps.delicious.recipe.Activities.ChefDeskAct;
import com.gallenor.vapps.delicious.recipe.Activities.CollapsingTool;
import com.gallenor.vapps.delicious.recipe.Activities.DRHeals;
import com.gallenor.vapps.delicious.recipe.Activities.FavouriteActivity;
import com.gallenor.vapps.delicious.recipe.Activities.IngrNextActivity;
import com.gallenor.vapps.delicious.recipe.Activities.IngredientActivity;
import com.gallenor.vapps.delicious.recipe.Activities.LogoutActivity;
import com.gallenor.vapps.delicious.recipe.Activities.MainAct;
import com.gallenor.vapps.delicious.recipe.Activities.MyRecipes;
import com.gallenor.vapps.delicious.recipe.Activities.Post_Recipe;
import com.gallenor.vapps.delicious.recipe.Activities.PrivacyPolicy;
import com.gallenor.vapps.delicious.recipe.Activities.QickEasyAct;
import com.gallenor.vapps.delicious.recipe.Activities.RecentPostAct;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeCaloryAct;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeChoiceActivity;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeChoiceList;
import com.gallenor.vapps.delicious.recipe.Activities.RecipeHealthAct;
import com.gallenor.vapps.delicious.recipe.Activities.SettingActivity;
import com.gallenor.vapps.delicious.recipe.Activities.TermsOfUse;
import com.gallenor.vapps.delicious.recipe.Activities.UploadImageActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// Jobs 19, 20 and 21: settings and the information screens, the footer ad, and offline use.
@RunWith(RobolectricTestRunner.class)
public class SettingsFooterOfflineTest {

    /**
     * Screens.startServer keeps the server in a static field and starts it only when that field is
     * null, so every test class in the same run shares one server on port 80.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    /**
     * follow() fails the test unless the screen returned by FeedFavouritesAccountTest.menu(2) has
     * started an activity, and that activity is SettingActivity.
     */
    static SettingActivity settings() {
        return follow(FeedFavouritesAccountTest.menu(2), SettingActivity.class);
    }

    @Test
    public void aChosenColourIsSavedAndMainActComesBackInIt() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.theme).performClick();
        // The colour picker is taken to be the dialog shown last, and each swatch is looked up by
        // its tag; findViewWithTag compares with equals, so the int literal, autoboxed to Integer,
        // matches an Integer tag of the same ARGB value.
        ViewGroup swatches = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View pink = swatches.findViewWithTag(0xffe91e63);
        pink.performClick();
        // Both reads default to 0, so a missing "color" or "theme" key fails the asserts instead
        // of passing by accident.
        SharedPreferences saved = settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals(0xffe91e63, saved.getInt("color", 0));
        assertEquals(R.style.AppTheme_pink, saved.getInt("theme", 0));

        // Calling follow here means that picking a swatch must itself start MainAct, or the test
        // fails with "no activity started".
        MainAct main = follow(settings, MainAct.class);
        TypedValue primary = new TypedValue();
        // resolveRefs is true, so a colour that the theme gives by reference is resolved, and data
        // holds the colour value itself.
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(0xffe91e63, primary.data);
        assertEquals(0xffe91e63, ((ColorDrawable) main.findViewById(R.id.tabs).getBackground()).getColor());
    }

    @Test
    public void theSupportRowOpensTheSupportDialog() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.email).performClick();
        Dialog support = ShadowDialog.getLatestDialog();
        assertTrue(support.isShowing());
        // submit3 is the dialog's button; after one click the dialog must no longer be showing.
        support.findViewById(R.id.submit3).performClick();
        assertFalse(support.isShowing());
    }

    @Test
    public void theInformationRowsOpenTheirPages() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.privacy).performClick();
        // Each row click starts its page, and follow builds that page from the same intent; the
        // shadow WebView records the content of the last loadData call, which is what the contains
        // checks read.
        PrivacyPolicy privacy = follow(settings, PrivacyPolicy.class);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.head1)).getLastLoadData().data.contains("Terms of Service - Delicious Recipes"));
        settings.findViewById(R.id.Terms).performClick();
        TermsOfUse terms = follow(settings, TermsOfUse.class);
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.Desc)).getLastLoadData().data.contains("Passwords"));
        settings.findViewById(R.id.application).performClick();
        // screenTexts skips views outside the window, so the version text has to be on screen, not
        // only in the layout.
        assertTrue(screenTexts(follow(settings, ApplicationVersion.class)).contains("Version 1.8"));
    }

    @Test
    public void theFooterShowsTheServersAdAndOpensItsLink() {
        ChefDeskAct screen = BrowseTest.tile(R.id.f1, ChefDeskAct.class);
        TextView footer = screen.findViewById(R.id.ads);
        // waitUntil pumps the main looper in 20 ms steps for up to 15 s while the footer text is
        // fetched in the background.
        waitUntil("the footer ad", () -> footer.getText().toString().equals("Get the Delicious Recipes cookbook"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frame).getVisibility());
        // The ads library's AdView never fills: loadAd only posts onAdFailedToLoad with
        // ERROR_CODE_NO_FILL. So the banner is expected to be gone and the footer frame to be
        // shown in its place.
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        footer.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue; if the click started
        // nothing, it returns null and the next line throws.
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/delicious-recipes-cookbook", link.getDataString());
    }

    @Test
    public void leavingAScreenStopsItsFooterRefresh() {
        // One intent carries every extra that any of these screens reads, so each screen can be
        // built with it without a lookup of its own.
        Intent extras = new Intent().putExtra("item", "Spinach").putExtra("item2", "Veg").putExtra("item3", "North")
                .putExtra("id", "4").putExtra("name", "Asha").putExtra("email", "asha.cook@example.com");
        Class<?>[] screens = {MainAct.class, ChefDeskAct.class, QickEasyAct.class, IngredientActivity.class, IngrNextActivity.class,
                DRHeals.class, RecipeHealthAct.class, RecipeCaloryAct.class, RecipeChoiceActivity.class, RecipeChoiceList.class,
                RecentPostAct.class, FavouriteActivity.class, MyRecipes.class, Post_Recipe.class, UploadImageActivity.class,
                SettingActivity.class, PrivacyPolicy.class, TermsOfUse.class, ApplicationVersion.class, LogoutActivity.class};
        for (Class<?> screen : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class), extras).setup();
            if (controller.get() instanceof MainAct) { // so that JustYou's page is made too
                ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(2).select();
            }
            // Going through pause, stop and destroy runs the screen's teardown, and idle() then
            // runs every main-looper task already due. After that, only delayed tasks are left on
            // the queue.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            // a footer refresh waits 30 seconds for its next turn
            long waiting = shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            assertTrue(screen.getSimpleName() + " still refreshes its footer", waiting < 20000);
        }
    }

    static void offline() {
        // With a null active network, getActiveNetworkInfo on the application's
        // ConnectivityManager returns null for the rest of the test, which the screens take as
        // having no connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineRecipeChoiceAsksTheServerNothingAndANeverCachedListOpensEmpty() {
        // The online visit loads the category, type and region lists. It never opens a recipe
        // list, so no list for Breads, Veg and North is fetched.
        RecipeChoiceActivity online = BrowseTest.tile(R.id.f5, RecipeChoiceActivity.class);
        BrowseTest.choose(online, R.id.spinner, "Breads");
        BrowseTest.choose(online, R.id.spinner1, "Veg");
        // This waits until spinner2 lists "North", so the region request has finished before the
        // connection is dropped.
        waitUntil("the regions", () -> BrowseTest.indexOf(online.findViewById(R.id.spinner2), "North") >= 0);

        offline();
        // The count taken before the offline screen is built catches any dialog the screen opens,
        // such as a wait dialog for a request. An equal count afterwards means none was shown.
        int shown = ShadowDialog.getShownDialogs().size();
        RecipeChoiceActivity choice = Robolectric.buildActivity(RecipeChoiceActivity.class).setup().get();
        BrowseTest.choose(choice, R.id.spinner, "Breads");
        BrowseTest.choose(choice, R.id.spinner1, "Veg");
        assertEquals("dialogs shown offline", shown, ShadowDialog.getShownDialogs().size());

        Intent chosen = new Intent().putExtra("item", "Breads").putExtra("item2", "Veg").putExtra("item3", "North");
        RecipeChoiceList list = Robolectric.buildActivity(RecipeChoiceList.class, chosen).setup().get();
        // The list for this choice was never fetched online, so offline it must open with zero
        // rows.
        assertEquals(0, ((ListView) list.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void offlineACachedListShowsItsLastAnswerAndOtherScreensSayNoInternet() {
        ChefDeskAct online = BrowseTest.tile(R.id.f1, ChefDeskAct.class);
        // Waiting for one row proves the online answer has arrived and could be kept before going
        // offline.
        showsAll(online.findViewById(R.id.recycler_view), "Spanish Omelette");

        offline();
        ChefDeskAct offline = Robolectric.buildActivity(ChefDeskAct.class).setup().get();
        // A new instance with no network must still show these rows from the last answer; showsAll
        // waits for each text in turn.
        showsAll(offline.findViewById(R.id.recycler_view), "Puran Poli", "Pudina Chicken", "Spanish Omelette");

        // With no connection, CollapsingTool is expected to show a dialog with an error text and a
        // close button. The dialog must be showing, and clicking close must dismiss it.
        Robolectric.buildActivity(CollapsingTool.class, new Intent().putExtra("title", "2")).setup();
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        assertTrue(noInternet.findViewById(R.id.texterror).isShown());
        noInternet.findViewById(R.id.btnClose).performClick();
        assertFalse(noInternet.isShowing());
    }
}
