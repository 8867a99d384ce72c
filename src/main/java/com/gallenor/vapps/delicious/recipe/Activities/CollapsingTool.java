/*
 * Shows one recipe fetched from the server, lets the user mark it as a favourite, and reads and
 * posts its comments. onCreate takes the recipe key from the "title" intent extra and starts
 * GetFullData. That task fills festModel in the background, then in onPostExecute copies it into
 * the String fields, fills or hides each section and sets the heart button from the saved
 * favourites. The comment button and comment row open a bottom-sheet dialog that depends on
 * festModel's DRId, so it does nothing until the recipe has loaded. ShowComment fills the shared
 * commentlist and CommentTask sends a new comment. The theme colour comes from the "settings"
 * preferences, where 0 means the default colour from ConstantsColor.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollapsingTool extends AppCompatActivity {
    TextView tvSum, tvCook_time, tvPre_time, tvServeFor, tvReq_ingr, tvRecipe_method, tvServeMethod, tvSpecial;
    /**
     * True while the shown recipe is in the saved favourites. The favourites scan in
     * GetFullData.onPostExecute sets it, and toggleFabMenu flips it to choose between adding and
     * removing.
     */
    private boolean fabMenuOpen = false;
    Snackbar snackbar;
    ImageView Recipe_Img;
    LinearLayout L1, L2, L3, L4, L5, L6, L7, L8, Comment;
    /**
     * Content holds the raw server reply for the recipe. The other Strings are copied from
     * festModel in GetFullData.onPostExecute before the views are filled.
     */
    String Content, Id, Title, Image, Summary, Cook_time, Pre_time, ServeFor, Req_Ingred, Recipe_Method, Serv_Method, Special_Note, Name,
            Commenttext;
    CardView cardView;
    ConnectionDetector cd;
    AddFavShared favSession;
    UserSessionManager session;
    List<String> favorites;
    /**
     * Written on GetFullData's background thread and read later on the UI thread, by onPostExecute
     * and by showBottomSheetDialog for the recipe id and title.
     */
    FestModel festModel;
    int i;
    TextView tvName;
    String Recipe_Id, DRRecipeTitle;
    /**
     * Shared by ShowComment, which clears it and appends to it, and by commentAdapter, which shows
     * it. The adapter is built over this same list object, so the list must be changed in place
     * and never replaced.
     */
    List<Comments> commentlist = new ArrayList<>();
    CommentAdapter commentAdapter;
    Comments commentmodel;
    /**
     * Reassigned to the ListView of the newest sheet each time the sheet opens. ShowComment
     * attaches the adapter to whichever list this field holds when it finishes.
     */
    ListView listcomment;
    String Commentq, Names;
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * 0 means no colour is saved. Every place that colours a view then uses ConstantsColor.color
     * instead.
     */
    int color;
    CoordinatorLayout mCoordinatorLayour;
    FloatingActionButton floatingActionButton, floatingActionButtoncomment;
    TextView Ops;
    TextView ok;
    TextView not_int;
    BottomSheetBehavior behavior;
    TextView tvComment;
    AppBarLayout mAppBarLayout;
    /**
     * Set to null by the dismiss listener, so CommentTask can tell whether the sheet is still on
     * screen before it closes it.
     */
    private BottomSheetDialog mBottomSheetDialog;


    /**
     * Collapses the app bar by up to offsetPx pixels. It sends the bar's own AppBarLayout.Behavior
     * a fake nested pre-scroll of that many pixels, and the array is only a throwaway
     * out-parameter for the consumed amount. The behaviour is read from the CoordinatorLayout
     * params, so this needs the bar to be laid out inside mCoordinatorLayour.
     */
    private void setAppBarOffset(int offsetPx) {
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) p.getBehavior();
        behavior.onNestedPreScroll(mCoordinatorLayour, mAppBarLayout, null, 0, offsetPx, new int[]{0, 0});
    }

    private void showBottomSheetDialog() {
        // These come from festModel, so they are only set after GetFullData has parsed a recipe.
        Recipe_Id = festModel.getDRId();
        DRRecipeTitle = festModel.getTitle();
        if (Recipe_Id == null) {
            return; // the recipe has not arrived yet
        }
        // This changes the bottom sheet inside the activity layout, not the dialog built below. An
        // expanded in-layout sheet is collapsed first.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.sheet, null);
        final EditText edit = (EditText) sheetView.findViewById(R.id.bottomSheetHeading);
        listcomment = (ListView) sheetView.findViewById(R.id.commentlist);
        Button commit = (Button) sheetView.findViewById(R.id.submit);
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        // The 300 px peek height goes to the layout's own sheet behaviour, not to the dialog just
        // shown.
        behavior.setPeekHeight(300);
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

        // The comments request is the ShowComments URL with the URL-encoded recipe id appended.
        // ShowComment clears and refills commentlist, then binds it to the listcomment found
        // above.
        String urlq = Constants.ShowComments_URL + URLEncoder.encode(Recipe_Id);
        ShowComment task = new ShowComment();
        task.execute(urlq);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read when the button is pressed, not when the sheet opens, so the text typed at
                // that moment is sent.
                Commenttext = edit.getText().toString();
                HashMap<String, String> user = session.getUserDetails();
                try {
                    Name = user.get("name");
                    // No user name counts as not signed in. A null name makes equals throw, and
                    // the catch below treats that the same way and shows the sign-in dialog.
                    if (Name.equals("")) {
                        plzsignin();
                    } else {
                        // Builds a GET query with four URL-encoded parameters: the comment text,
                        // the recipe id, the sender's name and the recipe title. The sheet is
                        // closed by CommentTask on success and stays open on failure.
                        String url = Constants.Recipe_comment_URL + "CommentText=" + URLEncoder.encode(Commenttext) + "&DRId=" + URLEncoder.encode(Recipe_Id) + "&RecipeSendersName=" + URLEncoder.encode(Name) + "&DRRecipeTitle=" + URLEncoder.encode(DRRecipeTitle);
                        new CommentTask().execute(url);

                    }
                } catch (Exception e) {
                    plzsignin();
                }
            }
        });

    }

    /**
     * Favourites are stored by recipe title, not by id, so two recipes with the same title share
     * one favourite entry. The rotate animation plays only when adding.
     */
    private void toggleFabMenu() {
        if (!fabMenuOpen) {
            floatingActionButton.setImageDrawable(this.getResources().getDrawable(R.drawable.red));
            rotate();
            favSession.addFavorite(CollapsingTool.this, festModel.getTitle());
            snackbar = Snackbar.make(mCoordinatorLayour, "Add Favorite", Snackbar.LENGTH_LONG);
            snackbar.show();
            fabMenuOpen = true;
        } else {


            favSession.removeFavorite(CollapsingTool.this, festModel.getTitle());
            floatingActionButton.setImageDrawable(this.getResources().getDrawable(R.drawable.whiteheart));
            snackbar = Snackbar.make(mCoordinatorLayour, "Remove From Favorite", Snackbar.LENGTH_LONG);
            snackbar.show();
            fabMenuOpen = false;
        }

    }

    /**
     * Shown from onCreate when there is no connection, and in that case no recipe request is made.
     * The close button uses the saved theme colour, or the default when none is saved.
     */
    public void internetcallingfun() {

        final Dialog dialog = new Dialog(CollapsingTool.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);

        TextView tex=(TextView)dialog.findViewById(R.id.texterror);
        Typeface t= Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        tex.setTypeface(t);
        dialog.show();

        // This local button hides the field of the same name, which plzsignin uses.
        final Button ok = (Button) dialog.findViewById(R.id.btnClose);

        if (color == 0) {
            ok.setBackgroundColor(ConstantsColor.color);
        } else {
            ok.setBackgroundColor(color);
        }
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collapsing_tool);
        // These helpers and the comment adapter are created before any task starts, because the
        // tasks' callbacks use them.
        cd = new ConnectionDetector(this);
        favSession = new AddFavShared(this);
        festModel = new FestModel();
        favorites = new ArrayList<>();
        Id = getIntent().getStringExtra("title");
        SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);
        color = pref.getInt("color", 0);
        // The adapter wraps commentlist itself, so ShowComment's later changes appear once
        // notifyDataSetChanged is called.
        commentAdapter = new CommentAdapter(this, R.layout.comment_item, (ArrayList<Comments>) commentlist);

        cardView = (CardView) findViewById(R.id.card_view1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbars);
        Recipe_Img = (ImageView) findViewById(R.id.toolbarImage);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        // setOnClickListener further down makes the button clickable again, so this only matters
        // until the listener is attached.
        floatingActionButton.setClickable(false);


        floatingActionButtoncomment = (FloatingActionButton) findViewById(R.id.comme);
        floatingActionButtoncomment.setClickable(false);

        L1 = (LinearLayout) findViewById(R.id.l1);
        L2 = (LinearLayout) findViewById(R.id.l2);
        L3 = (LinearLayout) findViewById(R.id.l3);
        L4 = (LinearLayout) findViewById(R.id.l4);
        L5 = (LinearLayout) findViewById(R.id.l5);
        L6 = (LinearLayout) findViewById(R.id.l6);
        L7 = (LinearLayout) findViewById(R.id.l7);
        L8 = (LinearLayout) findViewById(R.id.l8);
        Comment = (LinearLayout) findViewById(R.id.lin_comm);

        tvSum = (TextView) findViewById(R.id.sum);
        tvCook_time = (TextView) findViewById(R.id.cookmin);
        tvPre_time = (TextView) findViewById(R.id.prepmin);
        tvServeFor = (TextView) findViewById(R.id.servefor);
        tvReq_ingr = (TextView) findViewById(R.id.reqingr);
        tvRecipe_method = (TextView) findViewById(R.id.prepmethod);
        tvServeMethod = (TextView) findViewById(R.id.servMethod);
        tvSpecial = (TextView) findViewById(R.id.note);
        session = new UserSessionManager(CollapsingTool.this);
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        mCoordinatorLayour = (CoordinatorLayout) findViewById(R.id.root_coordinator);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        // Posted so it runs after the first layout pass, when the app bar has its size and its
        // behaviour is attached. It collapses the bar by 200 px.
        mAppBarLayout.post(new Runnable() {
            @Override
            public void run() {
                setAppBarOffset(200);
            }
        });
        // The themed getDrawable overload exists only from Lollipop on, so older devices use the
        // deprecated single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart, getApplicationContext().getTheme()));
            floatingActionButtoncomment.setImageDrawable(getResources().getDrawable(R.drawable.addc, getApplicationContext().getTheme()));

        } else {
            floatingActionButton.setImageDrawable(this.getResources().getDrawable(R.drawable.whiteheart));
            floatingActionButtoncomment.setImageDrawable(this.getResources().getDrawable(R.drawable.addc));

        }
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu();
            }
        });
        floatingActionButtoncomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();


            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back starts MainAct again with a "collaps" extra, instead of finishing
                // this activity.
                Intent i = new Intent(CollapsingTool.this, MainAct.class);
                i.putExtra("collaps", "collaps");
                startActivity(i);
            }
        });
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);

        Typeface t = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        collapsingToolbarLayout.setCollapsedTitleTypeface(t);
        collapsingToolbarLayout.setExpandedTitleTypeface(t);

        // Same colour rule as the dialogs: the saved colour, or ConstantsColor.color when none is
        // saved. It is applied to the toolbar background, its collapsed scrim and both buttons'
        // tints.
        if (color == 0) {
            if (collapsingToolbarLayout != null) {
                collapsingToolbarLayout.setBackgroundColor(ConstantsColor.color);
                collapsingToolbarLayout.setContentScrimColor(ConstantsColor.color);
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ConstantsColor.color));
                floatingActionButtoncomment.setBackgroundTintList(ColorStateList.valueOf(ConstantsColor.color));

            }

        } else {
            if (collapsingToolbarLayout != null) {
                collapsingToolbarLayout.setBackgroundColor(color);
                collapsingToolbarLayout.setContentScrimColor(color);
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(color));
                floatingActionButtoncomment.setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }
        if (!cd.isConnectingToInternet()) {
            internetcallingfun();

        } else {

            // The recipe request is the detail URL with the URL-encoded "title" extra appended.
            // All views above are already looked up, which GetFullData.onPostExecute needs.
            String msg = Constants.Collapsing_Tool_URL + URLEncoder.encode(Id);
            new GetFullData().execute(msg);
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Asks the runtime for a garbage collection once the activity has been torn down. This is
        // only a hint; the runtime may ignore it.
        Runtime runtime = Runtime.getRuntime();
        runtime.gc();

    }

    /**
     * Shown when a comment is sent with no signed-in user name. Its views go into the fields Ops,
     * ok and not_int, which are overwritten each time the dialog is shown.
     */
    public void plzsignin() {

        final Dialog dialog = new Dialog(CollapsingTool.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.first_login);

        Ops = (TextView) dialog.findViewById(R.id.ops);
        ok = (TextView) dialog.findViewById(R.id.login);
        not_int = (TextView) dialog.findViewById(R.id.nothnks);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        Ops.setTypeface(typeface);

        dialog.show();
        if (color == 0) {
            ok.setBackgroundColor(ConstantsColor.color);
        } else {
            ok.setBackgroundColor(color);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sign-up screen and leaves this dialog open behind it.
                Intent i = new Intent(CollapsingTool.this, SignupActivity.class);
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

    public void rotate() {

        Animation rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise);


        //start the animation on the favorite button
        floatingActionButton.startAnimation(rotateAnimation);
    }

    /**
     * Sends one comment with a GET request to the URL built in showBottomSheetDialog. A new
     * instance is made for each send, because an AsyncTask runs only once.
     */
    class CommentTask extends AsyncTask<String, Void, String> {
        ACProgressFlower dialog = new ACProgressFlower.Builder(CollapsingTool.this).text("please wait...").build();
        String result = "";

        @Override
        protected String doInBackground(String... params) {
            String path = params[0];
            HttpGet httpGet = new HttpGet(path);

            try {
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                int indata;

                // Reads the reply one byte at a time and turns each byte into one char. The text
                // is only drained: onPostExecute never reads it, so any completed reply counts as
                // success.
                while ((indata = is.read()) != -1) {
                    result = result + (char) indata;
                }
            } catch (Exception e) {
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the
                // failure toast shows and not the thanks.
                result = e.toString();
                cancel(true);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();

            // the sheet may already have been closed by the user
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.dismiss();
            }

            Toast.makeText(getApplicationContext(), "Thanks For giving your valuable Comment", Toast.LENGTH_SHORT).show();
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
            // Touching outside only hides the spinner; the request keeps running and its callbacks
            // still fire.
            dialog.setCanceledOnTouchOutside(true);

            dialog.show();
        }
    }


    /**
     * Loads one recipe into festModel on a background thread, then fills the screen in
     * onPostExecute on the UI thread. Error being non-null is the only failure signal
     * onPostExecute checks.
     */
    class GetFullData extends AsyncTask<String, Void, Void> {
        ACProgressFlower dialog = new ACProgressFlower.Builder(CollapsingTool.this).text("please wait...").build();

        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;

        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            //Start Progress Dialog (Message)
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }


        @Override
        protected Void doInBackground(String... params) {

            try {
                // Call long running operations here (perform background computation)
                // NOTE: Don't call UI Element here.

                HttpGet get = new HttpGet(params[0]);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                Content = Client.execute(get, responseHandler);

                // Removes bold tags from the raw reply before parsing. The closing tags are
                // matched in their JSON-escaped form, with a backslash before the slash, because
                // that is how they appear in the JSON text.
                Content = Content.replace('^', ' ');
                Content = Content.replace(("<strong>"), "");
                Content = Content.replace(("<\\/strong>"), "");
                Content = Content.replace(("<b>"), "");
                Content = Content.replace(("<\\/b>"), "");
                Log.d("contentsswa" , Content);
                try {
                    JSONArray data = new JSONArray(Content);
                    // Every array element overwrites the same festModel, so with several recipes
                    // the last one is shown. If there are none, festModel keeps its initial
                    // values.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        festModel.setDRId(jsonObject.getString("DRId"));
                        festModel.setTitle(jsonObject.getString("DRRecipeTitle"));
                        festModel.setImage(jsonObject.getString("UploadImg"));
                        festModel.setDRRecipeSummary(jsonObject.getString("DRRecipeSummary"));
                        festModel.setCookTimeMin(jsonObject.getString("CookTimeMin"));
                        festModel.setDRPreparationTime(jsonObject.getString("DRPreparationTime"));
                        festModel.setDRServes(jsonObject.getString("DRServes"));
                        festModel.setDRReqIngredients(jsonObject.getString("DRReqIngredients"));
                        festModel.setDRRecipeMethod(jsonObject.getString("DRRecipeMethod"));
                        festModel.setDRServingMethod(jsonObject.getString("DRServingMethod"));
                        festModel.setRecipeSpecialNote(jsonObject.getString("RecipeSpecialNote"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("expp", "" + e);
                }

            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            }
            return null;
        }

        // doInBackground cancels the task when the request fails: end it as onPostExecute does
        @Override
        protected void onCancelled() {
            onPostExecute(null);
        }

        protected void onPostExecute(Void unused) {
            // NOTE: You can call UI Element here.
            int currentapiVersion = Build.VERSION.SDK_INT;
            dialog.dismiss();
            // A failed request only logs here and leaves every view in its initial state. The
            // comment row gets no listener in that case.
            if (Error != null) {
                Log.d("error", Error);


            } else {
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


                    // A JSON null read with getString becomes the text "null", so both that text
                    // and the empty string mean a missing value. A missing image loads the bundled
                    // placeholder.
                    if (!Image.equals("null") && !Image.equals("")) {
                        String IMG_URL;


                        IMG_URL = Constants.Image_Get_URL.concat(Image);


                        Picasso.with(getApplicationContext()).load(IMG_URL).into(Recipe_Img);
                    } else {

                        Picasso.with(getApplicationContext()).load(R.drawable.imagenotaviltest).into(Recipe_Img);

                        snackbar = Snackbar.make(mCoordinatorLayour, "Image Not Available", Snackbar.LENGTH_LONG);
                        snackbar.show();

                    }
                    if (!Title.equals("null") && !Title.equals("")) {
                        collapsingToolbarLayout.setTitle(Title);

                    } else {
                        snackbar = Snackbar.make(mCoordinatorLayour, "Title Not Available", Snackbar.LENGTH_LONG);
                        snackbar.show();

                    }
                    // Each section is hidden when its value is missing. The cook and prep times
                    // are also hidden when they hold the unselected values "Select Min" and
                    // "Select Hour".
                    if (!Summary.equals("null") && !Summary.equals("")) {
                        tvSum.setText(Summary);
                    } else {

                        L1.setVisibility(View.GONE);
                    }
                    if (Cook_time.equals("null") || Cook_time.equals("") || Cook_time.equals("Select Min")) {

                        L2.setVisibility(View.GONE);
                    } else {
                        tvCook_time.setText(Cook_time);
                    }
                    if (Pre_time.equals("null") || Pre_time.equals("") || Pre_time.equals("Select Hour")) {

                        L3.setVisibility(View.GONE);
                    } else {
                        tvPre_time.setText(Pre_time);
                    }
                    if (ServeFor.equals("null") || ServeFor.equals("")) {

                        L4.setVisibility(View.GONE);
                    } else {
                        tvServeFor.setText(ServeFor);
                    }
                    if (Req_Ingred.equals("null") || Req_Ingred.equals("")) {

                        L5.setVisibility(View.GONE);
                    } else {
                        tvReq_ingr.setText(Req_Ingred);
                    }
                    if (Recipe_Method.equals("null") || Recipe_Method.equals("")) {

                        L6.setVisibility(View.GONE);
                    } else {
                        tvRecipe_method.setText(Recipe_Method);
                    }
                    if (Serv_Method.equals("null") || Serv_Method.equals("")) {
                        L7.setVisibility(View.GONE);
                    } else {
                        tvServeMethod.setText(Serv_Method);
                    }
                    if (Special_Note.equals("null") || Special_Note.equals("")) {

                        L8.setVisibility(View.GONE);
                    } else {
                        tvSpecial.setText(Special_Note);
                    }

                    // The whole card is hidden only when summary, prep time, cook time and
                    // servings are all "null" or empty. The "Select" values don't count here. For
                    // example, Cook_time "Select Min" hides its own row, but with a summary of ""
                    // and everything else "null" the card still stays.
                    if ((Summary.equals("null") || Summary.equals("")) && (Pre_time.equals("null") || Pre_time.equals("")) && (Cook_time.equals("null") || Cook_time.equals("")) && (ServeFor.equals("null") || ServeFor.equals(""))) {
                        cardView.setVisibility( View.GONE );

                    }
                } catch (Exception e) {
                }

                try {

                    favorites = favSession.getFavorites( CollapsingTool.this );
                    // If Title is null, trim throws. The catch below then skips both the
                    // favourites scan and the comment row listener.
                    Title=Title.trim();
                    if(favorites!=null){
                        // Every title that doesn't match resets the heart to white and the flag to
                        // false. A match sets red and true and stops the loop. The end result is
                        // red only if some trimmed favourite equals the trimmed title. With a null
                        // list, the heart keeps its onCreate icon.
                        for (i = 0; i < favorites.size(); i++) {
                            Log.d( "list is=", Title.trim() + "----------" + favorites.get(i).trim() );
                            if (Title.equals( favorites.get( i ).trim() )) {

                                if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {

                                    floatingActionButton.setImageDrawable( getResources().getDrawable( R.drawable.red, getApplicationContext().getTheme() ) );

                                } else {
                                    Log.d("Msg is 2:", "data is matched else");
                                    floatingActionButton.setImageDrawable( getResources().getDrawable( R.drawable.red ) );

                                }


                                fabMenuOpen = true;

                                break;
                            } else {
                                if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                    floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart, getApplicationContext().getTheme()));

                                } else {
                                    floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart));
                                }

                                fabMenuOpen = false;
                            }

                        }

                    }

                    // Attached only after a successful load, so the comment row does nothing
                    // before the recipe arrives.
                    Comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showBottomSheetDialog();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the comments for the recipe whose sheet was just opened. It appends to the shared
     * commentlist from the background thread and tells the adapter only in onPostExecute.
     */
    private class ShowComment extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();
        private String ContentComment;
        private String Error = null;

        protected void onPreExecute() {
            // Runs on the UI thread before the request, so a reopened sheet starts from an empty
            // list, not from the previous load.
            commentlist.clear();


        }


        @Override
        protected Void doInBackground(String... params) {
            try {
                // Call long running operations here (perform background computation)
                // NOTE: Don't call UI Element here.
                HttpGet get = new HttpGet(params[0]);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                ContentComment = Client.execute(get, responseHandler);


                try {
                    JSONArray data = new JSONArray(ContentComment);

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);

                        Comments comments = new Comments();
                        comments.setComment(jsonObject.getString("CommentText"));
                        comments.setName(jsonObject.getString("Name"));


                        // Items are added in the order the server sends them. Each needs both
                        // CommentText and Name, or getString throws and parsing stops at that
                        // item.
                        commentlist.add(comments);


                    }


                } catch (JSONException e) {

                    // A parse error sets Error without cancelling, so onPostExecute runs but
                    // leaves the list unrefreshed. Any items parsed before the error stay in
                    // commentlist.
                    Error = e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // After cancel(true), onPostExecute is not called, so the sheet keeps an empty
                // list.
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            }
            return null;
        }

        protected void onPostExecute(Void unused) {

            // NOTE: You can call UI Element here.

            if (Error == null) {

                // Binds to listcomment as it is at this moment, which is the ListView of the most
                // recently opened sheet.
                commentAdapter.notifyDataSetChanged();

                listcomment.setAdapter(commentAdapter);

            }
        }
    }


}
