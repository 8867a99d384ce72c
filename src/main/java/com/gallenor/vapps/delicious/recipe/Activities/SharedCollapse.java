/*
 * Shows one recipe, fetched from the server by the title passed in the intent, under a collapsing
 * toolbar, and lets the user mark it as a favourite and read or post comments in a bottom sheet.
 * onCreate reads the title extra and the saved theme color, wires the views and, when online,
 * starts GetFullData, which fills the shared festModel and then copies it into the views. Until
 * that finishes the model's id is null and showBottomSheetDialog returns at once. The sheet starts
 * ShowComment to fill commentlist behind commentAdapter, and its submit button sends a comment
 * through CommentTask, or shows the sign-in prompt when no user name is stored.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.gallenor.vapps.delicious.recipe.Adapters.CommentAdapter;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.Comments;
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.AddFavShared;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.UserSessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedCollapse extends AppCompatActivity {
    ListView listcomment;
    ConnectionDetector cd;
    LinearLayout L1, L2, L3, L4, L5, L6, L7, L8, Comment;
    private BottomSheetDialog mBottomSheetDialog;
    BottomSheetBehavior behavior;
    /**
     * Recipe text copied out of festModel in GetFullData.onPostExecute; Recipe_Id and
     * DRRecipeTitle are read again from the model each time the comment sheet opens.
     */
    String Title, Image, DRRecipeTitle, Summary, Cook_time, Pre_time, ServeFor, Req_Ingred, Recipe_Method, Serv_Method, Special_Note, Commenttext, Name, Recipe_Id;
    /**
     * The same list object is handed to commentAdapter, so clearing and refilling it changes what
     * the adapter shows without building a new adapter.
     */
    List<Comments> commentlist = new ArrayList<>();
    CommentAdapter commentAdapter;
    List<String> favorites;
    /**
     * Zero means no color was saved under "settings"; every place that themes a view then falls
     * back to ConstantsColor.color.
     */
    int color;
    AddFavShared favSession;
    TextView tvCook_time, tvPre_time, tvServeFor, tvReq_ingr, tvRecipe_method, tvServeMethod, tvSpecial, tvSum;
    TextView Ops, ok, not_int;
    ImageView Recipe_Img;
    /**
     * True while the current recipe counts as a favourite; it decides whether the next tap on the
     * heart adds or removes it, and GetFullData sets it from the stored favourites.
     */
    private boolean fabMenuOpen = false;
    FloatingActionButton floatingActionButton, floatingActionButtoncomment;
    Snackbar snackbar;
    CardView cardView;
    /**
     * One model instance shared by the tasks and click handlers; GetFullData overwrites its fields
     * for each element it parses.
     */
    FestModel festModel;
    /**
     * Loop counter for the favourites scan in GetFullData.onPostExecute, kept as a field rather
     * than a local.
     */
    int i;

    /**
     * Raw recipe response written by GetFullData; ShowComment declares its own field of the same
     * name, which hides this one inside that class.
     */
    String Content = null;
    UserSessionManager session;
    CollapsingToolbarLayout collapsingToolbarLayout;
    AppBarLayout mAppBarLayout;
    CoordinatorLayout mCoordinatorLayour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collapsing_tool);
        cd = new ConnectionDetector(this);
        favSession = new AddFavShared(this);
        festModel = new FestModel();
        favorites = new ArrayList<>();

        // This local hides the int field of the same name for the rest of onCreate.
        Intent i = getIntent();
        Title = i.getStringExtra("title");

        SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // getInt returns the given default of 0 when the key was never written.
        color = pref.getInt("color", 0);
        // The cast holds because commentlist is created as an ArrayList in its field initializer.
        commentAdapter = new CommentAdapter(this, R.layout.comment_item, (ArrayList<Comments>) commentlist);

        cardView = (CardView) findViewById(R.id.card_view1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbars);
        Recipe_Img = (ImageView) findViewById(R.id.toolbarImage);
        floatingActionButton = findViewById(R.id.fab);
        // setOnClickListener further down marks both buttons clickable again, so these calls only
        // hold until the listeners are attached.
        floatingActionButton.setClickable(false);
        floatingActionButtoncomment = findViewById(R.id.comme);
        floatingActionButtoncomment.setClickable(false);
        L1 = findViewById(R.id.l1);
        L2 = findViewById(R.id.l2);
        L3 = findViewById(R.id.l3);
        L4 = findViewById(R.id.l4);
        L5 = findViewById(R.id.l5);
        L6 = findViewById(R.id.l6);
        L7 = findViewById(R.id.l7);
        L8 = findViewById(R.id.l8);
        Comment = findViewById(R.id.lin_comm);
        tvSum = (TextView) findViewById(R.id.sum);
        tvCook_time = (TextView) findViewById(R.id.cookmin);
        tvPre_time = (TextView) findViewById(R.id.prepmin);
        tvServeFor = (TextView) findViewById(R.id.servefor);
        tvReq_ingr = (TextView) findViewById(R.id.reqingr);
        tvRecipe_method = (TextView) findViewById(R.id.prepmethod);
        tvServeMethod = (TextView) findViewById(R.id.servMethod);
        tvSpecial = (TextView) findViewById(R.id.note);
        session = new UserSessionManager(this);
        // Behavior of the sheet view in this activity's layout; showBottomSheetDialog collapses it
        // when expanded before opening its own dialog sheet.
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));

//      bottom sheet

        Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                showBottomSheetDialog();

            }

        });

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        mCoordinatorLayour = (CoordinatorLayout) findViewById(R.id.root_coordinator);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBar);

        // Posted so it runs after the app bar has been laid out; the toolbar then starts 200 px
        // into its collapse instead of fully expanded.
        mAppBarLayout.post(new Runnable() {
            @Override
            public void run() {
                setAppBarOffset(200);

            }
        });
        // The getDrawable overload taking a Theme exists from API 21; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart, getApplicationContext()
                    .getTheme()));
            floatingActionButtoncomment.setImageDrawable(getResources().getDrawable(R.drawable.addc, getApplicationContext()
                    .getTheme()));
        } else {
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart));
            floatingActionButtoncomment.setImageDrawable(getResources().getDrawable(R.drawable.addc));
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu();
            }
        });

        floatingActionButtoncomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        collapsingToolbarLayout.setCollapsedTitleTypeface(font3);
        collapsingToolbarLayout.setExpandedTitleTypeface(font3);

        // A zero color takes the default from ConstantsColor; otherwise the saved color tints the
        // toolbar, its scrim and both buttons.
        if (color == 0 && collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setBackgroundColor(ConstantsColor.color);
            collapsingToolbarLayout.setContentScrimColor(ConstantsColor.color);

            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ConstantsColor.color));
            floatingActionButtoncomment.setBackgroundTintList(ColorStateList.valueOf(ConstantsColor.color));
        } else if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setBackgroundColor(color);
            collapsingToolbarLayout.setContentScrimColor(color);

            floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(color));
            floatingActionButtoncomment.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        // Offline, only the error dialog appears and no request is made, so festModel and the
        // views keep their initial state.
        if (!cd.isConnectingToInternet()) {

            internetcallingfun();

        } else {
            // The one-argument encode turns the title into query text, for example "Apple Pie"
            // becomes "Apple+Pie" appended to the base URL.
            String Url = Constants.Shared_Collapsing_URL + URLEncoder.encode(Title);
            new GetFullData().execute(Url);
        }
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runtime.gc only asks the VM to collect; it does not force memory to be freed.
        Runtime.getRuntime().gc();
    }


    /**
     * Prompts for sign-in with a dialog themed like the rest of the screen; the login text opens
     * SignupActivity while leaving the dialog open, and the other text only dismisses it.
     */
    public void plzsignin()

    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.first_login);
        Ops = (TextView) dialog.findViewById(R.id.ops);
        ok = (TextView) dialog.findViewById(R.id.login);
        not_int = (TextView) dialog.findViewById(R.id.nothnks);
        Typeface font3 = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        Ops.setTypeface(font3);

        dialog.show();
        if (color == 0) {
            ok.setBackgroundColor(ConstantsColor.color);
        } else {
            ok.setBackgroundColor(color);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SharedCollapse.this, SignupActivity.class);
                startActivity(i);
            }
        });
        not_int.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Simulates a nested pre-scroll of offsetPx on the app bar's behavior, which collapses the bar
     * by that many pixels; the consumed-distance array is discarded. It needs CoordinatorLayout
     * params carrying an AppBarLayout.Behavior, otherwise the cast or the call throws.
     */
    private void setAppBarOffset(int offsetPx) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.onNestedPreScroll(mCoordinatorLayour, mAppBarLayout, null, 0, offsetPx, new int[]{0, 0});
    }

    //  bottom sheet

    private void showBottomSheetDialog() {

        // Read at each opening, so the sheet always uses the recipe GetFullData parsed last.
        Recipe_Id = festModel.getDRId();
        DRRecipeTitle = festModel.getTitle();
        if (Recipe_Id == null) {
            return; // the recipe has not arrived yet
        }
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // A new dialog and view are built on every opening; listcomment is repointed at the new
        // list view, which is the one ShowComment binds when it completes.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet, null);
        final EditText edit = (EditText) view.findViewById(R.id.bottomSheetHeading);
        listcomment = (ListView) view.findViewById(R.id.commentlist);
        // Cleared before the request starts, so reopening the sheet does not show each comment
        // twice.
        commentlist.clear();
        Button commit = (Button) view.findViewById(R.id.submit);

        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        // Clearing the field on dismiss lets CommentTask tell whether the sheet is still open when
        // it finishes.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;

            }
        });
        // The recipe id is encoded and appended to the comments endpoint; the response fills
        // commentlist through ShowComment.
        String Get_URL = Constants.ShowComments_URL + URLEncoder.encode(Recipe_Id);
        // Calling async task to get json
        new ShowComment().execute(Get_URL);

        // Reads the text, the model's id and title and the stored user name at click time. An
        // empty name shows the sign-in prompt; a missing name makes Name null so equals throws,
        // and the catch shows the same prompt.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s1 = edit.getText().toString();
                String ids = festModel.getDRId();
                String rt = festModel.getTitle();
                HashMap<String, String> user = session.getUserDetails();
                String Name = "";
                try {
                    Name = user.get("name");
                    if (Name.equals("")) {
                        plzsignin();
                    } else {
                        // Builds the query by hand, each value encoded, for example
                        // CommentText=Nice+dish&DRId=…&RecipeSendersName=…&DRRecipeTitle=… after
                        // the base URL.
                        String URL2 = Constants.Recipe_comment_URL + "CommentText=" + URLEncoder.encode(s1) +
                                "&DRId=" + URLEncoder.encode(ids) + "&RecipeSendersName=" + URLEncoder.encode(Name) + "&DRRecipeTitle=" + URLEncoder.encode(rt) + "";
                        new CommentTask().execute(URL2);
                    }
                } catch (Exception exception) {
                    plzsignin();
                }


            }
        });
    }

    /**
     * Flips between favourite and not: adding shows the red heart, plays the rotation and stores
     * the title; removing restores the white heart. Either way a snackbar confirms and fabMenuOpen
     * is flipped to match.
     */
    private void toggleFabMenu() {
        if (!fabMenuOpen) {
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.red));
            rotate();
            // Favourites are stored by recipe title, which is what GetFullData compares against
            // when it restores the heart state.
            favSession.addFavorite(this, festModel.getTitle());
            snackbar = Snackbar.make(mCoordinatorLayour, "Add Favorite", Snackbar.LENGTH_SHORT);
            snackbar.show();
            fabMenuOpen = true;
        } else {
            favSession.removeFavorite(this, festModel.getTitle());
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart));
            snackbar = Snackbar.make(mCoordinatorLayour, "Remove From Favorite", Snackbar.LENGTH_SHORT);
            snackbar.show();
            fabMenuOpen = false;

        }
    }

    /**
     * Plays the clockwise animation resource on the favourite button, used when a recipe is added.
     */
    public void rotate() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise);
        floatingActionButton.startAnimation(animation);
    }

    /**
     * Shows the no-connection dialog with its close button tinted by the saved color, or the
     * default when none is saved; closing only dismisses it.
     */
    public void internetcallingfun() {
        final Dialog dialog = new Dialog(SharedCollapse.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);
        TextView txt = (TextView) dialog.findViewById(R.id.texterror);
        Typeface typecustom_font = Typeface.createFromAsset(this.getAssets(), "fonts/Dancing Script.ttf");
        txt.setTypeface(typecustom_font);
        dialog.show();
        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        if (color == 0) {
            btnClose.setBackgroundColor(ConstantsColor.color);
        } else {
            btnClose.setBackgroundColor(color);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the comments for one recipe, parses a JSON array of objects with CommentText and
     * Name into commentlist in the background, then binds the adapter on the UI thread.
     */
    private class ShowComment extends AsyncTask<String, Void, Void> {

        /**
         * A fresh client per task instance; an AsyncTask can run only once, so each opening of the
         * sheet creates a new task.
         */
        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;

        protected void onPreExecute() {

        }

        protected Void doInBackground(String... urls) {
            try {
                HttpGet get = new HttpGet(urls[0]);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                Content = Client.execute(get, responseHandler);
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Cancelling means onPostExecute is not called; with no onCancelled override the
                // sheet simply keeps an empty list.
                cancel(true);
                return null;
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
                return null;
            }
            try {
                // A parse error stops the loop part way: comments already added stay in the list,
                // but Error is set so onPostExecute skips refreshing the view.
                JSONArray jArray = new JSONArray(Content);

                // looping through All
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject c = jArray.getJSONObject(i);
                    Comments comments = new Comments();
                    comments.setComment(c.getString("CommentText"));
                    comments.setName(c.getString("Name"));
                    commentlist.add(comments);

                }

            } catch (JSONException e) {
                Error = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Binds the adapter to the list view of the sheet opened most recently, after telling it
         * that commentlist changed.
         */
        protected void onPostExecute(Void unused) {
            if (Error != null) {

            } else {
                commentAdapter.notifyDataSetChanged();
                listcomment.setAdapter(commentAdapter);

            }
        }
    }

    /**
     * Sends one comment with a GET request and reads the response body into result; success closes
     * the sheet, failure keeps it open with a toast.
     */
    class CommentTask extends AsyncTask<String, Void, String> {
        String result = "";
        /**
         * Built when the task object is created and shown in onPreExecute; both completion paths
         * dismiss it.
         */
        ACProgressFlower dialog = new ACProgressFlower.Builder(SharedCollapse.this)
                .text("please wait...")
                .build();


        @Override
        protected String doInBackground(String... params) {
            String url = params[0];


            HttpGet request = new HttpGet(url);
            try {
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(request);
                InputStream is = response.getEntity().getContent();

                int i = -1;
                // Reads one byte at a time and appends each as a single char until the stream
                // reports end of input.
                while ((i = is.read()) != -1) {
                    result = result + ((char) i);
                }
            } catch (Exception ex) {
                // Any failure, including a missing entity, stores the exception text and cancels,
                // so onCancelled runs instead of onPostExecute.
                result = ex.toString();
                cancel(true);
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Shown whenever the request completed, whatever the returned body says.
            Toast.makeText(getApplicationContext(), "Thanks For giving your valuable Comment", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            // the sheet may already have been closed by the user
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.dismiss();
            }

        }

        // doInBackground cancels the task when the comment can't be sent: the sheet stays open
        @Override
        protected void onCancelled() {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Server Unavailable", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }


//  bottom sheet


    class GetFullData extends AsyncTask<String, Void, Void> {

        /**
         * Downloads the recipe named in the URL, strips markup from the raw text, parses it into
         * festModel in the background, then fills the views and restores the favourite state on
         * the UI thread.
         */
        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;
        ACProgressFlower dialog = new ACProgressFlower.Builder(SharedCollapse.this)
                .text("please wait...")
                .build();

        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

        }

        protected Void doInBackground(String... urls) {
            try {
                HttpGet get = new HttpGet(urls[0]);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                Content = Client.execute(get, responseHandler);
                // Removes carets and bold markup before parsing; the escaped forms match the
                // JSON-escaped slash as it appears in the raw text, so "<b>Salt<\/b>" becomes
                // "Salt".
                Content = Content.replace('^', ' ');
                Content = Content.replace("<strong>", "");
                Content = Content.replace("<\\/strong>", "");
                Content = Content.replace("<b>", "");
                Content = Content.replace("<\\/b>", "");
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                cancel(true);
                return null;
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
                return null;
            }
            try {
                // Every element overwrites the same model, so with several recipes the last one
                // wins; an empty array leaves festModel untouched and its id null.
                JSONArray jArray = new JSONArray(Content);

                // looping through all recipes
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject c = jArray.getJSONObject(i);

                    festModel.setDRId(c.getString("DRId"));
                    festModel.setTitle(c.getString("DRRecipeTitle"));
                    festModel.setImage(c.getString("UploadImg"));
                    festModel.setDRRecipeSummary(c.getString("DRRecipeSummary"));
                    festModel.setCookTimeMin(c.getString("CookTimeMin"));
                    festModel.setDRPreparationTime(c.getString("DRPreparationTime"));
                    festModel.setDRServes(c.getString("DRServes"));
                    festModel.setDRReqIngredients(c.getString("DRReqIngredients"));
                    festModel.setDRRecipeMethod(c.getString("DRRecipeMethod"));
                    festModel.setDRServingMethod(c.getString("DRServingMethod"));
                    festModel.setRecipeSpecialNote(c.getString("RecipeSpecialNote"));
                }

            } catch (JSONException e) {
                // Fields set before the failing key keep their values, but Error makes
                // onPostExecute hide the heart and report the server as unavailable.
                Error = e.getMessage();
            }
            return null;
        }

        // doInBackground cancels the task when the request fails: end it as onPostExecute does
        @Override
        protected void onCancelled() {
            // Both catch blocks set Error before cancelling, so this path dismisses the progress
            // dialog, hides the heart and shows the toast, like a failed parse.
            onPostExecute(null);
        }

        protected void onPostExecute(Void unused) {
            int currentapiVersion = Build.VERSION.SDK_INT;

            dialog.dismiss();
            if (Error != null) {
                floatingActionButton.setVisibility(View.GONE);
                Toast.makeText(SharedCollapse.this, "Server Unavailable", Toast.LENGTH_SHORT).show();
            }
            else
                {
                // Any exception while filling the views is swallowed, leaving the remaining
                // sections as laid out.
                try {

                    Title = festModel.getTitle();
                    Image = festModel.getImage();
                    Summary = festModel.getDRRecipeSummary();
                    Cook_time = festModel.getCookTimeMin();
                    Pre_time = festModel.getDRPreparationTime();
                    ServeFor = festModel.getDRServes();
                    Req_Ingred = festModel.getDRReqIngredients();
                    Recipe_Method = festModel.getDRRecipeMethod();
                    Serv_Method = festModel.getDRServingMethod();
                    Special_Note = festModel.getRecipeSpecialNote();

                    // Android's JSONObject.getString returns the text "null" for a JSON null, so
                    // both that text and the empty string count as missing; a missing image shows
                    // the placeholder drawable and a snackbar.
                    if (Image.equals("null")||Image.equals(""))
                    {
                        Picasso.with(getApplicationContext()).load(R.drawable.imagenotaviltest).into(Recipe_Img);
                        snackbar = Snackbar.make(mCoordinatorLayour, "Image Not Available", Snackbar.LENGTH_SHORT);
                        snackbar.show();

                    }
                       else {
                        String Image_Url = Constants.Image_Get_URL.concat(Image);
                        Picasso.with(getApplicationContext()).load(Image_Url).into(Recipe_Img);

                    }
                    if (Title.equals("null")||Title.equals("")) {
                        snackbar = Snackbar.make(mCoordinatorLayour, "Title Not Available", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else {

                        collapsingToolbarLayout.setTitle(Title);
                    }
                    // Each missing section hides its own row, L1 through L8 in the order summary,
                    // cook time, preparation time, serves, ingredients, method, serving method and
                    // note.
                    if (Summary.equals("null")||Summary.equals("")) {
                        L1.setVisibility(View.GONE);
                    } else {
                        tvSum.setText(Summary);
                    }
                    if (Cook_time.equals("null")||Cook_time.equals("")) {
                        L2.setVisibility(View.GONE);
                    } else {
                        tvCook_time.setText(Cook_time);
                    }
                    if (Pre_time.equals("null")||Pre_time.equals("")) {
                        L3.setVisibility(View.GONE);
                    } else {
                        tvPre_time.setText(Pre_time);
                    }
                    if (ServeFor.equals("null")||ServeFor.equals("")) {
                        L4.setVisibility(View.GONE);
                    } else {
                        tvServeFor.setText(ServeFor);
                    }
                    if (Req_Ingred.equals("null")||Req_Ingred.equals("")) {
                        L5.setVisibility(View.GONE);
                    } else {
                        tvReq_ingr.setText(Req_Ingred);
                    }
                    if (Recipe_Method.equals("null")||Recipe_Method.equals("")) {
                        L6.setVisibility(View.GONE);
                    } else {
                        tvRecipe_method.setText(Recipe_Method);
                    }
                    if (Serv_Method.equals("null")||Serv_Method.equals("")) {
                        L7.setVisibility(View.GONE);
                    } else {
                        tvServeMethod.setText(Serv_Method);
                    }
                    if (Special_Note.equals("null")||Special_Note.equals("")) {
                        L8.setVisibility(View.GONE);
                    } else {
                        tvSpecial.setText(Special_Note);
                    }

                    // The card is hidden only when all four of summary, preparation time, cook
                    // time and serves are missing; any one present keeps it.
                    if ((Summary.equals("null")||Summary.equals(""))&& (Pre_time.equals("null")||Pre_time.equals(""))
                        && (Cook_time.equals("null")||Cook_time.equals(""))&&(ServeFor.equals("null")||ServeFor.equals("")))
                        {
                        cardView.setVisibility(View.GONE);
                    }


                } catch (Exception exception) {

                }
                try {
                    favorites = favSession.getFavorites(SharedCollapse.this);
                    // Trimmed so titles stored with stray spaces still match; a null title throws
                    // here and is caught below.
                    Title = Title.trim();
                    if (favorites != null) {
                        // Each non-matching entry sets the white heart and each match sets the red
                        // one and stops, so the result is red if any entry matches. For ["Soup",
                        // "Apple Pie"] and title "Apple Pie", the first pass sets white, the
                        // second red, then breaks. An empty list keeps the white heart from
                        // onCreate.
                        for (i = 0; i < favorites.size(); i++) {
                            Log.d("list is=", Title.trim() + "----------" + favorites.get(i).trim());
                            if (Title.equals(favorites.get(i).trim())) {

                                if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                    floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.red, getApplicationContext()
                                            .getTheme()));
                                } else {
                                    Log.d("Msg is 2:", "data is matched else");
                                    floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.red));
                                }
                                fabMenuOpen = true;
                                break;
                            } else {
                                if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                    floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart, getApplicationContext()
                                            .getTheme()));

                                } else {
                                    floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart));
                                }
                                fabMenuOpen = false;
                            }

                        }
                    }
                    // Registers the same sheet-opening listener again, now that festModel carries
                    // a recipe id.
                    Comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showBottomSheetDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            }
    }
}
