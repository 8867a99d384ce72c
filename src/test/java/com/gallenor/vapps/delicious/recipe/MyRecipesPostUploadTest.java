/*
 * Exercises the screens of a signed-in recipe owner: My Recipes (reached through MainAct's menu
 * after a session is written), the Post_Recipe form, and UploadImageActivity, whose image goes
 * through UploadService. MediaProvider, registered under the media authority, answers the picker's
 * content URIs with a file path. get reads the server directly, so a test can check what was
 * stored. Server-down runs check that failures close wait dialogs and start nothing.
 */
package com.gallenor.vapps.delicious.recipe;

import static com.gallenor.vapps.delicious.recipe.Screens.clickRow;
import static com.gallenor.vapps.delicious.recipe.Screens.follow;
import static com.gallenor.vapps.delicious.recipe.Screens.showsAll;
import static com.gallenor.vapps.delicious.recipe.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.gallenor.vapps.delicious.recipe.Activities.CollapsingTool;
import com.gallenor.vapps.delicious.recipe.Activities.MyRecipes;
import com.gallenor.vapps.delicious.recipe.Activities.Post_Recipe;
import com.gallenor.vapps.delicious.recipe.Activities.SignupActivity;
import com.gallenor.vapps.delicious.recipe.Activities.UploadImageActivity;
import com.gallenor.vapps.delicious.recipe.classes.UserSessionManager;

import net.gotev.uploadservice.UploadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

// Jobs 16, 17 and 18: My Recipes, posting a recipe and uploading its image.
@RunWith(RobolectricTestRunner.class)
public class MyRecipesPostUploadTest {

    /**
     * Starts the server once for this class.
     */
    @BeforeClass
    public static void server() throws Exception {
        Screens.startServer();
    }

    /**
     * Writes the session on the application context, so any screen opened later sees it, then
     * opens My Recipes through menu item 1.
     */
    static MyRecipes myRecipes(String name, String email) {
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(name, email, "");
        return follow(FeedFavouritesAccountTest.menu(1), MyRecipes.class);
    }

    @Test
    public void withNoRecipesMyRecipesOffersToPostOne() {
        MyRecipes mine = myRecipes("Nila", "nila@example.com");
        // findViewById stays null until post appears, so the click waits for it.
        waitUntil("the post one screen", () -> mine.findViewById(R.id.post) != null);
        mine.findViewById(R.id.post).performClick();
        Post_Recipe post = follow(mine, Post_Recipe.class);
        // Post_Recipe must receive the session's email as its email extra.
        assertEquals("nila@example.com", post.getIntent().getStringExtra("email"));
    }

    @Test
    public void signedOutMyRecipesAsksToSignIn() {
        // No session is written, so opening My Recipes must show a sign-in dialog straight away.
        MyRecipes mine = follow(FeedFavouritesAccountTest.menu(1), MyRecipes.class);
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertTrue(signIn.isShowing());
        signIn.findViewById(R.id.login).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anApprovedRecipeOpensAndAWaitingOneSaysSo() {
        MyRecipes mine = myRecipes("Asha", "asha.cook@example.com");
        waitUntil("the list", () -> mine.findViewById(R.id.list) != null);
        ListView list = mine.findViewById(R.id.list);
        showsAll(list, "Spanish Omelette", "Gud Kheer");
        clickRow(list, "Gud Kheer");
        // A recipe still waiting for approval only shows a toast, while an approved one opens its
        // recipe screen.
        assertEquals("Recipe not approved...", ShadowToast.getTextOfLatestToast());
        clickRow(list, "Spanish Omelette");
        assertEquals("Spanish Omelette", BrowseTest.recipeTitle(follow(mine, CollapsingTool.class)));
    }

    @Test
    public void aPostedRecipeWaitsForApprovalAndItsImageIsUploaded() throws Exception {
        Post_Recipe post = Robolectric.buildActivity(Post_Recipe.class,
                new Intent().putExtra("name", "Tara").putExtra("email", "tara@example.com")).setup().get();
        // fill sets the spinners and text fields, then btn2 sends the recipe.
        fill(post).findViewById(R.id.btn2).performClick();
        // peekNextStartedActivity leaves the intent in place, so follow can still take it once the
        // upload screen has been started.
        waitUntil("the upload screen", () -> shadowOf(post).peekNextStartedActivity() != null);
        UploadImageActivity upload = follow(post, UploadImageActivity.class);
        // The id the upload screen receives must match the DRId that the stored listing reports
        // for the new recipe.
        String id = upload.getIntent().getStringExtra("id");

        MyRecipes mine = myRecipes("Tara", "tara@example.com");
        waitUntil("the list", () -> mine.findViewById(R.id.list) != null);
        // The new recipe is listed for its sender before any image is uploaded.
        showsAll(mine.findViewById(R.id.list), "Lemon Rice");

        File picture = File.createTempFile("lemon-rice", ".png");
        // Copies a seed PNG to a temp file, so the uploaded bytes can be compared with a known
        // file.
        Files.copy(new File("stubs/server/seed/images/recipe1.png").toPath(), picture.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Registers MediaProvider for the media authority and points it at the copy, so its
        // queries report that file's path.
        Robolectric.setupContentProvider(MediaProvider.class, "media").path = picture.getPath();
        upload.findViewById(R.id.buttonChoose).performClick();
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The chooser answers with a media URI ending in 7, which MediaProvider's document lookup
        // turns into image:7.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        upload.findViewById(R.id.buttonUpload).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the started service, so the test builds UploadService from that
        // intent and runs startCommand itself.
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
        // Polls the stored listing until UploadImg is no longer empty.
        waitUntil("the uploaded image", () -> !get("myrecipes.php?SendersEmail=tara@example.com").contains("\"UploadImg\":\"\""));
        String listed = get("myrecipes.php?SendersEmail=tara@example.com");
        // (?s) lets .* cross newlines, and the group captures the UploadImg value. If the pattern
        // never matched, replaceAll would return the whole listing.
        String image = listed.replaceAll("(?s).*\"UploadImg\":\"([^\"]+)\".*", "$1");
        assertTrue(listed, listed.contains("\"DRId\":\"" + id + "\""));
        // ISO-8859-1 maps every byte to one char, so comparing the strings compares the files byte
        // for byte.
        assertEquals(new String(Files.readAllBytes(picture.toPath()), "ISO-8859-1"), get("images/" + image));
    }

    @Test
    public void withTheServerDownMyRecipesClosesItsWaitDialogAndAPostIsNotTakenForSent() throws Exception {
        Screens.withServerDown(() -> {
            myRecipes("Asha", "asha.cook@example.com");
            // My Recipes must close its wait dialog even though its load failed.
            waitUntil("the wait dialog to close", () -> !Screens.aDialogIsShowing());

            Post_Recipe post = fill(Robolectric.buildActivity(Post_Recipe.class,
                    new Intent().putExtra("name", "Tara").putExtra("email", "tara@example.com")).setup().get());
            ShadowToast.reset();
            post.findViewById(R.id.btn2).performClick();
            waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Server Unavailable", ShadowToast.getTextOfLatestToast());
            // A failed post must not move on to the upload screen.
            assertNull(shadowOf(post).getNextStartedActivity());
        });
    }

    @Test
    public void anUploadWithNoPictureFoundSendsNothing() throws Exception {
        UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class, new Intent().putExtra("id", "4")).setup().get();
        upload.findViewById(R.id.buttonChoose).performClick();
        // A cancelled chooser leaves no picture, so Upload only asks for one.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        upload.findViewById(R.id.buttonUpload).performClick();
        assertEquals("Please Select an Image", ShadowToast.getTextOfLatestToast());

        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // An empty temp file is enough, because the test only checks that a service starts, not
        // what it sends.
        media.path = File.createTempFile("first", ".png").getPath();
        pick(upload, 7);
        upload.findViewById(R.id.buttonUpload).performClick();
        // getNextStartedService removes what it returns, so the later assertNull sees only starts
        // caused by the second upload.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // With path null, the media query for picture 8 comes back empty. The second upload then
        // finds no file and must start nothing, rather than reuse the first picture.
        media.path = null;
        pick(upload, 8);
        upload.findViewById(R.id.buttonUpload).performClick();
        assertNull("the first picture is not sent again for the second", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Clicks Choose and answers the chooser with a media URI that ends in the given number.
     */
    static void pick(UploadImageActivity upload, int picture) {
        upload.findViewById(R.id.buttonChoose).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/" + picture)));
    }

    /**
     * Selects the four spinners in order, each after its value is offered, then fills four text
     * fields. Returns the same screen so calls can be chained.
     */
    static Post_Recipe fill(Post_Recipe post) {
        BrowseTest.choose(post, R.id.spinner1, "Regular Recipe");
        BrowseTest.choose(post, R.id.spinner2, "Rice");
        BrowseTest.choose(post, R.id.spinner3, "Veg");
        BrowseTest.choose(post, R.id.spinner4, "South");
        ((EditText) post.findViewById(R.id.edit1)).setText("Lemon Rice");
        ((EditText) post.findViewById(R.id.edit2)).setText("Tangy rice for lunch boxes.");
        ((EditText) post.findViewById(R.id.edit5)).setText("2 cups cooked rice\n1 lemon");
        ((EditText) post.findViewById(R.id.edit6)).setText("Temper, add the rice and the lemon juice.");
        return post;
    }

    /**
     * Reads a server path over HTTP as ISO-8859-1 text, one char per byte. Any failure is rethrown
     * as an AssertionError, so the test fails with the cause attached.
     */
    static String get(String path) {
        try (InputStream in = new URL("http://localhost/" + path).openStream()) {
            return new String(in.readAllBytes(), "ISO-8859-1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // The device's media store, holding the one picture the picker hands back.
    public static class MediaProvider extends ContentProvider {
        /**
         * File path reported for the picture; null makes the images query return no rows.
         */
        String path;

        /**
         * Answers two kinds of query. The external images URI gets _ID and DATA columns, with one
         * row echoing args[0] and path when path is set. Any other URI gets a single document_id
         * of image: plus its last segment, e.g. media/7 gives image:7. An images query with path
         * set needs at least one selection argument.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
                if (path != null) {
                    cursor.addRow(new Object[]{args[0], path});
                }
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"document_id"});
            cursor.addRow(new Object[]{"image:" + uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as image/png.
            return "image/png";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
