/*
 * Covers the account-dependent screens: the Latest feed, favourites toggled from a recipe's heart
 * button, the comment sheet, and sign-in and logout. A signed-in user is made by writing a session
 * straight through UserSessionManager; signed-out tests write none. Dialogs are reached through
 * ShadowDialog.getLatestDialog and messages through ShadowToast. BrowseTest's helpers build
 * MainAct, open tabs and wait for a recipe's title.
 */
package com.gallenor.vapps.delicious.recipe;

import static com.gallenor.vapps.delicious.recipe.Screens.clickRow;
import static com.gallenor.vapps.delicious.recipe.Screens.follow;
import static com.gallenor.vapps.delicious.recipe.Screens.rows;
import static com.gallenor.vapps.delicious.recipe.Screens.showsAll;
import static com.gallenor.vapps.delicious.recipe.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallenor.vapps.delicious.recipe.Activities.CollapsingTool;
import com.gallenor.vapps.delicious.recipe.Activities.FavouriteActivity;
import com.gallenor.vapps.delicious.recipe.Activities.FullDataActivity;
import com.gallenor.vapps.delicious.recipe.Activities.LogoutActivity;
import com.gallenor.vapps.delicious.recipe.Activities.MainAct;
import com.gallenor.vapps.delicious.recipe.Activities.SharedCollapse;
import com.gallenor.vapps.delicious.recipe.Activities.SignupActivity;
import com.gallenor.vapps.delicious.recipe.classes.AddFavShared;
import com.gallenor.vapps.delicious.recipe.classes.UserSessionManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Jobs 11, 13, 14 and 15: the Latest feed, favourites, comments, sign-in and logout.
@RunWith(RobolectricTestRunner.class)
public class FeedFavouritesAccountTest {

    /**
     * Starts the server once for this class, as BrowseTest does for its own.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    /**
     * Opens CollapsingTool by recipe id and fails unless the loaded title matches, so callers get
     * a recipe that has arrived; for example, recipe("3", "Palak Paneer").
     */
    static CollapsingTool recipe(String id, String title) {
        CollapsingTool recipe = Robolectric.buildActivity(CollapsingTool.class, new Intent().putExtra("title", id)).setup().get();
        assertEquals(title, BrowseTest.recipeTitle(recipe));
        return recipe;
    }

    /**
     * Clicks a menu item on a fresh MainAct and returns that MainAct, so follow can pick up what
     * it started. Going by the screens they follow, the tests pass 0 for favourites, 1 for My
     * Recipes and 3 for logout.
     */
    static MainAct menu(int item) {
        MainAct main = BrowseTest.main();
        shadowOf(main).clickMenuItem(item);
        return main;
    }

    @Test
    public void latestTabListsTheFeedAndOpensAnItem() {
        // The feed is loaded twice, on two MainActs. The second list must still hold exactly four
        // rows, so a repeated load may not add the items again.
        showsAll(BrowseTest.tab(3).findViewById(R.id.data), "Keto Cauliflower Fried Rice");
        MainAct main = BrowseTest.tab(3);
        ListView feed = main.findViewById(R.id.data);
        showsAll(feed, "Keto Cauliflower Fried Rice", "Zucchini Noodles with Pesto");
        assertEquals("each item once", 4, rows(feed).size());
        clickRow(feed, "Zucchini Noodles with Pesto");
        FullDataActivity item = follow(main, FullDataActivity.class);
        // The full screen's description must contain the item's text, not merely exist.
        String description = ((TextView) item.findViewById(R.id.descriptionTextViewId)).getText().toString();
        assertTrue(description, description.contains("Spiralised zucchini tossed with basil pesto"));
    }

    @Test
    public void theHeartAddsAndRemovesAFavourite() {
        CollapsingTool recipe = recipe("3", "Palak Paneer");
        // The first click on the heart adds Palak Paneer; the same button is clicked again below
        // to remove it.
        recipe.findViewById(R.id.fab).performClick();
        FavouriteActivity favourites = follow(menu(0), FavouriteActivity.class);
        ListView list = favourites.findViewById(R.id.list);
        showsAll(list, "Palak Paneer");
        clickRow(list, "Palak Paneer");
        assertEquals("Palak Paneer", BrowseTest.recipeTitle(follow(favourites, SharedCollapse.class)));

        recipe.findViewById(R.id.fab).performClick();
        // getFavorites printing "[]" shows the stored list is empty after removal, not merely
        // hidden on screen.
        assertEquals("[]", new AddFavShared(recipe).getFavorites(recipe).toString());
        FavouriteActivity none = follow(menu(0), FavouriteActivity.class);
        // An empty favourites screen shows cry_face, which is polled for rather than asserted at
        // once.
        waitUntil("the empty favourites", () -> none.findViewById(R.id.cry_face) != null);
    }

    @Test
    public void aSignedInUsersCommentIsListedNextTime() {
        // Signs a user in by writing the session directly, with an empty photo string, instead of
        // going through SignupActivity.
        new UserSessionManager(BrowseTest.main()).createUserLoginSession("Ravi", "ravi@example.com", "");
        CollapsingTool recipe = recipe("5", "Pudina Chicken");
        ListView comments = openComments(recipe);
        showsAll(comments, "The mint flavour is lovely.", "Meera Kulkarni");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.bottomSheetHeading)).setText("Needs more mint");
        sheet.findViewById(R.id.submit).performClick();
        // After a successful submit, the sheet must close by itself.
        waitUntil("the sheet to close", () -> !sheet.isShowing());

        ListView again = openComments(recipe);
        // A newly opened sheet lists the new comment, with the session's name as its author.
        showsAll(again, "Needs more mint", "Ravi");
        Dialog closedEarly = ShadowDialog.getLatestDialog();
        ((EditText) closedEarly.findViewById(R.id.bottomSheetHeading)).setText("Mint from the garden works best");
        ShadowToast.reset();
        closedEarly.findViewById(R.id.submit).performClick();
        // Dismissing the sheet straight after submit must not stop the comment: the thanks toast
        // has to appear anyway.
        closedEarly.dismiss();
        waitUntil("the thanks", () -> "Thanks For giving your valuable Comment".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCommentThatCannotBeSentIsNotThankedAndItsSheetStays() throws Exception {
        new UserSessionManager(BrowseTest.main()).createUserLoginSession("Ravi", "ravi@example.com", "");
        // The same check runs on CollapsingTool, opened by id, and on SharedCollapse, opened by
        // the name Pudina Chicken.
        Activity[] screens = {recipe("5", "Pudina Chicken"), Robolectric.buildActivity(SharedCollapse.class,
                new Intent().putExtra("title", "Pudina Chicken")).setup().get()};
        for (Activity screen : screens) {
            // recipe() waited only for the first screen, so each screen's recipe is awaited again
            // here.
            BrowseTest.recipeTitle(screen);
            showsAll(openComments(screen), "The mint flavour is lovely.");
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.bottomSheetHeading)).setText("Needs more mint");
            ShadowToast.reset();
            // Only the submit runs with the server down; the sheet is opened while the server is
            // up, so the existing comment loads.
            Screens.withServerDown(() -> {
                sheet.findViewById(R.id.submit).performClick();
                waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
            });
            // A failed send must show Server Unavailable instead of the thanks, and leave the
            // sheet open.
            assertEquals("Server Unavailable", ShadowToast.getTextOfLatestToast());
            assertTrue(sheet.isShowing());
        }
    }

    @Test
    public void theCommentButtonDoesNothingBeforeTheRecipeArrives() {
        // Both screens are built after SettingsFooterOfflineTest.offline() without waiting for
        // their recipes, and comme must open no bottom sheet. getLatestDialog may return null, and
        // instanceof is false for null too.
        SettingsFooterOfflineTest.offline();
        Activity[] screens = {Robolectric.buildActivity(CollapsingTool.class, new Intent().putExtra("title", "5")).setup().get(),
                Robolectric.buildActivity(SharedCollapse.class, new Intent().putExtra("title", "Pudina Chicken")).setup().get()};
        for (Activity screen : screens) {
            screen.findViewById(R.id.comme).performClick();
            assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        }
    }

    /**
     * Clicks comme and reads the comment list from the latest dialog, which relies on the sheet
     * being shown during the click itself.
     */
    static ListView openComments(Activity recipe) {
        recipe.findViewById(R.id.comme).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.commentlist);
    }

    @Test
    public void aSignedOutUserIsAskedToSignIn() {
        // No session is written, and Robolectric gives each test a fresh application, so
        // submitting must bring up a sign-in dialog.
        CollapsingTool recipe = recipe("5", "Pudina Chicken");
        openComments(recipe);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn.isShowing());
        signIn.findViewById(R.id.login).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(recipe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInStoresTheAccountAndLogoutClearsIt() {
        SignupActivity backedOut = Robolectric.buildActivity(SignupActivity.class).setup().get();
        // Backing out of the chooser returns RESULT_CANCELED with no data, and the screen must
        // still finish.
        shadowOf(backedOut).receiveResult(shadowOf(backedOut).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(backedOut.isFinishing());

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        Intent chooser = shadowOf(signup).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, chooser.getAction());
        // A successful result carrying a display name and an email must be saved into the session
        // and lead to MainAct.
        shadowOf(signup).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Asha")
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "asha.cook@example.com"));
        UserSessionManager session = new UserSessionManager(signup);
        assertEquals("Asha", session.getUserDetails().get("name"));
        assertEquals("asha.cook@example.com", session.getUserDetails().get("email"));
        follow(signup, MainAct.class);

        LogoutActivity logout = follow(menu(3), LogoutActivity.class);
        assertEquals(View.GONE, logout.findViewById(R.id.logout_fb).getVisibility());
        logout.findViewById(R.id.logout_gp).performClick();
        // Logout starts two screens, MainAct and then SignupActivity; each getNextStartedActivity
        // call takes the next one in that order.
        assertEquals(MainAct.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
        Intent toSignIn = shadowOf(logout).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), toSignIn.getComponent().getClassName());
        // CLEAR_TOP is tested as a single bit, since other flags may be set alongside it.
        assertTrue("back does not return to signed-in screens", (toSignIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Checked through the session object made before logout: the email must be gone and the
        // user must no longer be logged in.
        assertNull(session.getUserDetails().get("email"));
        assertTrue(!session.isUserLoggedIn());
    }
}
