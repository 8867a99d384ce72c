/*
 * Lets the user narrow a recipe search through three chained spinners, then opens RecipeChoiceList
 * with the three picks as extras "item", "item2" and "item3". Online, GetData fetches a
 * comma-separated list for the first spinner. Picking an entry there runs GetData1 for the second
 * list, and picking in the second runs GetData2 for the third; each task caches its raw response
 * through DataSession. Offline, the three lists are rebuilt from those cached strings instead. The
 * tasks, the spinner listeners and the Go button share the category lists that back the adapters
 * and the item, item2 and item3 fields, while a Handler reposts sendData every 30 seconds so the
 * Ads task refreshes the footer text.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.Explorer;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.DataSession;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RecipeChoiceActivity extends AppCompatActivity {

    /**
     * Chained selectors: spinner holds the categories, spinner1 their subcategories and spinner2
     * the third level, each filled only after the level above has a pick.
     */
    Spinner spinner, spinner1, spinner2;
    /**
     * Backing list of dataAdapter; ArrayAdapter keeps this list itself, so adding here changes
     * what the spinner shows. Index 0 is the "Select Category" placeholder.
     */
    List<String> categories;
    List<String> categories1;
    List<String> categories2;
    /**
     * dataAdapter pairs with categories, dataAdapter1 with categories1 and dataAdapter3 with
     * categories2; clearing an adapter empties its backing list.
     */
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> dataAdapter1;
    ArrayAdapter<String> dataAdapter3;
    /**
     * Current picks; each stays null until its spinner reports a selection, a case the Go button
     * handles through its catch.
     */
    String item, item2, item3;
    /**
     * Comma-separated lists read back from DataSession on the offline path.
     */
    String recipechoice, recipechoice1, recipechoice2;
    DataSession dataSession;
    Button btnGo;
    ConnectionDetector cd;
    Snackbar snackbar;
    /**
     * Raw response bodies of GetData, GetData1 and GetData2, written on a background thread and
     * tokenized later in onPostExecute.
     */
    private String Content, Content1, Content2;
    RelativeLayout frameLayout;
    /**
     * Set only by checknet; sendData reads it to decide whether to fetch the footer text.
     */
    boolean isConnected = false;
    /**
     * Derived in onCreate as roughly 8 percent of the screen height, using integer division.
     */
    int frameheight;
    TextView footertext;
    /**
     * Written by the Ads task in the background and read when its onPostExecute sets the footer
     * text and its click target.
     */
    public String addtext = "", addlink = "";
    LinearLayout linearLayout;
    Typeface FontLoaderTypeface;
    Handler handler = new Handler();
    String ExternalFontPath;
    /**
     * Color saved under "color" in the "settings" preferences; 0 means none was saved, and
     * ConstantsColor.color is used in its place.
     */
    int color;

    /**
     * isConnected becomes false when there is no active network, and true while the active one is
     * connected or connecting.
     */
    public void checknet() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * The three tests reduce to SDK_INT above JELLY_BEAN_MR2, which gets a plain intent. Older
     * levels add FLAG_ACTIVITY_CLEAR_TOP so an existing MainAct is brought forward with the
     * activities above it cleared. The activity finishes itself before the intent is returned.
     */
    @Override
    public Intent getParentActivityIntent() {
        Intent intent;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)

        {
            intent = new Intent(this, MainAct.class);
        } else {
            intent = new Intent(this, MainAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        finish();
        return intent;
    }

    /**
     * Shows the connection-error dialog from activity_con__dialog without a title bar, with its
     * message in the Dancing Script font and its close button in the theme color; the button only
     * dismisses the dialog.
     */
    public void internetcallingfun() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);
        TextView text = (TextView) dialog.findViewById(R.id.texterror);
        Typeface EF = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        text.setTypeface(EF);
        dialog.show();
        Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
        // A stored color of 0 means unset, so the default ConstantsColor.color is used instead.
        dialogButton.setBackgroundColor(color == 0 ? ConstantsColor.color : color);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the custom action bar title and themes the bars and button from the saved color. It
     * starts the footer refresh when online, then fills the spinners either from the cache when
     * offline or by starting GetData when online.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_choice);

        ActionBar mActionBar = getSupportActionBar();
        TextView textView = new TextView(this);
        ActionBar.LayoutParams actionBarTextParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(actionBarTextParams);
        textView.setText("Recipe of my Choice");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        textView.setTypeface(FontLoaderTypeface);
        // DISPLAY_SHOW_CUSTOM alone replaces the default title with textView;
        // setDisplayHomeAsUpEnabled below adds the up arrow back.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(textView);

        spinner = (Spinner) findViewById(R.id.spinner);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);

        btnGo = (Button) findViewById(R.id.Go);
        linearLayout = (LinearLayout) findViewById(R.id.lin);

        dataSession = new DataSession(this);
        cd = new ConnectionDetector(this);
        frameLayout = (RelativeLayout) findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);
        SharedPreferences mPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // 0 is returned when no color has been saved, which selects the ConstantsColor.color
        // branch.
        color = mPrefs.getInt("color", 0);
        if (color == 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            try {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int height = size.y;

        // isConnected must be current before adMob1 is called, because its value is passed in.
        checknet();
        AdView adView = (AdView) findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(), getString(R.string.admob_app_id), adView, frameLayout, isConnected, height);
        // The frame gets the same color fallback as the action bar.
        frameLayout.setBackgroundDrawable(color == 0 ? new ColorDrawable(ConstantsColor.color) : new ColorDrawable(color));
        // Offline, the ad frame is hidden and sendData is never posted, so the footer is not
        // refreshed.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            // The division runs first: a 1920-pixel-high screen gives 1920 / 100 = 19, then 19 * 8
            // = 152.
            frameheight = height / 100 * 8;
            // Starts the footer loop at once; sendData reposts itself until onDestroy removes it.
            handler.post(sendData);
        }
        // Eight radii, an x and a y value for each of the four corners, give every corner a
        // 75-pixel round.
        float[] outerR = new float[]{75, 75, 75, 75, 75, 75, 75, 75};
        float[] innerR = new float[]{75, 75, 75, 75, 75, 75, 75, 75};
        ShapeDrawable buttonBackShape = new ShapeDrawable(new RoundRectShape(outerR, null, innerR));
        buttonBackShape.getPaint().setColor(color);
        buttonBackShape.getPaint().setStyle(Paint.Style.FILL);
        buttonBackShape.setPadding(10, 10, 10, 10);
        ShapeDrawable buttonShape = new ShapeDrawable(new RoundRectShape(outerR, null, innerR));
        buttonShape.getPaint().setColor(color == 0 ? ConstantsColor.color : color);
        buttonShape.getPaint().setStyle(Paint.Style.FILL);
        buttonShape.getPaint().setAntiAlias(true);
        // LayerDrawable draws the array in order, so buttonBackShape lies under buttonShape.
        final Drawable[] drawables1 = new Drawable[]{buttonBackShape, buttonShape};
        buttonShape.setPadding(20, 20, 20, 20);
        LayerDrawable drawable = new LayerDrawable(drawables1);
        btnGo.setBackground(drawable);

        // Each list starts with the "Select Category" placeholder, so position 0 of each spinner
        // means no pick yet.
        categories = new ArrayList<String>();
        categories.add("Select Category");
        categories1 = new ArrayList<String>();
        categories1.add("Select Category");
        categories2 = new ArrayList<String>();
        categories2.add("Select Category");

        // Offline: fill the spinners from the cached lists
        if (!(dataSession == null) && !cd.isConnectingToInternet()) {
            // Each cached value is a comma-separated list stored by an earlier online run. Any
            // exception here, such as a null handed to StringTokenizer when nothing was cached,
            // drops to the catch that shows the connection dialog.
            try {
                recipechoice = dataSession.getrecipechoice().get("choice_contents");
                // StringTokenizer skips empty tokens: "Soups,,Salads" adds "Soups" and "Salads"
                // after the placeholder.
                StringTokenizer tokens = new StringTokenizer(recipechoice, ",");
                while (tokens.hasMoreTokens()) {
                    categories.add(tokens.nextToken());
                }
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        item = parent.getItemAtPosition(position).toString();
                        // Fetches the next level only once the connection has come back; the
                        // placeholder pick never fetches.
                        if (!item.equals("Select Category") && cd.isConnectingToInternet()) {
                            // URLEncoder.encode form-encodes the pick, so "Main Course" is sent as
                            // "Main+Course".
                            String url = Constants.Recipe_Choice_URL_One + URLEncoder.encode(item);
                            new GetData1().execute(url);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                recipechoice1 = dataSession.getrecipechoice1().get("choice_contents1");
                StringTokenizer tokens1 = new StringTokenizer(recipechoice1, ",");
                while (tokens1.hasMoreTokens()) {
                    categories1.add(tokens1.nextToken());
                }
                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        item2 = parent.getItemAtPosition(position).toString();
                        // An empty pick shows the connection dialog instead of fetching.
                        if (item2.equals("")) {
                            internetcallingfun();
                        } else if (cd.isConnectingToInternet()) {
                            // The third list depends on both picks: item follows
                            // Recipe_Choice_URL_Two, and item2 is sent as DRSubCategory.
                            String url = Constants.Recipe_Choice_URL_Two + URLEncoder.encode(item) + "&DRSubCategory=" + URLEncoder.encode(item2);
                            new GetData2().execute(url);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Runs when the spinner has no selection, for instance when its adapter
                        // becomes empty.
                        snackbar = Snackbar.make(linearLayout, "Please Select the Category", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                });

                recipechoice2 = dataSession.getrecipechoice2().get("choice_contents2");

                StringTokenizer tokens2 = new StringTokenizer(recipechoice2, ",");
                while (tokens2.hasMoreTokens()) {
                    categories2.add(tokens2.nextToken());
                }

                spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        item3 = parent.getItemAtPosition(position).toString();
                        // Only an empty pick reacts here; the chosen value stays in item3 for the
                        // Go button.
                        if (item3.equals("")) {
                            internetcallingfun();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (Exception e) {
                internetcallingfun();
            }

        } else {
            // GetData's onPostExecute runs on the main thread after onCreate returns, so the
            // adapters created below already exist when it adds to categories.
            String url = Constants.Recipe_Choice_URL_Main;
            new GetData().execute(url);
        }
        // The adapters wrap the lists built above, so the entries the tasks add later are the
        // adapters' own items.
        dataAdapter = new ArrayAdapter<String>(RecipeChoiceActivity.this,
                android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter.notifyDataSetChanged();
        spinner.setAdapter(dataAdapter);

        dataAdapter1 = new ArrayAdapter<String>(RecipeChoiceActivity.this,
                android.R.layout.simple_spinner_item, categories1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapter1);

        dataAdapter3 = new ArrayAdapter<String>(RecipeChoiceActivity.this,
                android.R.layout.simple_spinner_item, categories2);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapter3);

        // Checks the three picks in order and shows the same snackbar for the first missing one. A
        // pick that is still null throws in equals and lands in the catch with the same message.
        // The tests ignore case, so the lowercase "select category" added by GetData1 and GetData2
        // also counts as no pick.
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (item.equals("") || item.equalsIgnoreCase("Select Category")) {
                        snackbar = Snackbar.make(linearLayout, "First Select the Category", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else if (item2.equals("") || item2.equalsIgnoreCase("Select Category")) {
                        snackbar = Snackbar.make(linearLayout, "First Select the Category", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else if (item3.equals("") || item3.equalsIgnoreCase("Select Category")) {
                        snackbar = Snackbar.make(linearLayout, "First Select the Category", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    } else {
                        // Even with all three picks, nothing opens while cd reports no connection;
                        // the dialog is shown instead.
                        if (!cd.isConnectingToInternet()) {
                            internetcallingfun();
                        } else {
                            Intent i = new Intent(RecipeChoiceActivity.this, RecipeChoiceList.class);
                            i.putExtra("item", item);
                            i.putExtra("item2", item2);
                            i.putExtra("item3", item3);
                            startActivity(i);
                            // finish removes this screen from the back stack, so going back from
                            // RecipeChoiceList does not return here.
                            finish();
                        }
                    }

                } catch (Exception e) {
                    snackbar = Snackbar.make(linearLayout, "First Select the Category", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        });

    }

    // Refreshes the footer text every 30 seconds
    private final Runnable sendData = new Runnable() {
        // The Ads task runs only when isConnected, which checknet last set in onCreate. The
        // 30-second repost happens either way until onDestroy removes the callback.
        public void run() {
            try {
                if (isConnected) {
                    Ads fb = new Ads(footertext, RecipeChoiceActivity.this);
                    fb.execute();
                }
                // 1000 * 30 = 30000 ms between runs.
                handler.postDelayed(this, 1000 * 30);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing sendData ends the repost loop, so the handler stops starting Ads tasks after
        // the activity is destroyed.
        handler.removeCallbacks(sendData);
        // Only requests a garbage collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    /**
     * Fetches the footer text and link as XML from Constants.Add_URL in the background and shows
     * the text when done. tempcon must be a RecipeChoiceActivity, because onPostExecute casts it
     * to one.
     */
    public class Ads extends AsyncTask<String, Void, String> {

        TextView juststrip;
        Context tempcon;

        public Ads(TextView juststrip, Context tempcon) {
            this.juststrip = juststrip;
            this.tempcon = tempcon;
        }

        /**
         * Walks the pull-parser events up to END_DOCUMENT. Each HTInfo start tag sets addtext from
         * its first attribute and addlink from its second, so with several HTInfo elements the
         * last one wins. The return value is null; the results travel through the outer fields.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(Constants.Add_URL);
                XmlPullParserFactory pullParserFactory;
                try {
                    pullParserFactory = XmlPullParserFactory.newInstance();
                    pullParserFactory.setNamespaceAware(false);
                    XmlPullParser parser = pullParserFactory.newPullParser();
                    // A null stream, from any IOException while connecting, skips parsing and
                    // leaves the earlier addtext and addlink in place.
                    InputStream in_s = getInputStream(url);
                    if (in_s != null) {
                        parser.setInput(in_s, "UTF-8");
                        int eventType = parser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                if (parser.getName().equalsIgnoreCase("HTInfo")) {
                                    addtext = parser.getAttributeValue(0);
                                    addlink = parser.getAttributeValue(1);
                                }
                            } else if (eventType == XmlPullParser.END_TAG) {
                                if (parser.getName().equalsIgnoreCase("HTInfo")) {
                                }
                            }
                            eventType = parser.next();
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Opens the connection with a 5000 ms connect timeout and a 4000 ms read timeout; any
         * IOException becomes a null return, which doInBackground checks for.
         */
        public InputStream getInputStream(URL url) {
            try {
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Runs on the main thread, so the footer view can be updated here. The click listener
         * turns the text blue and opens addlink with ACTION_VIEW; any exception there, such as no
         * app for the link, is dropped.
         */
        @Override
        protected void onPostExecute(String s) {
            ((RecipeChoiceActivity) tempcon).footertext.setText(addtext);
            super.onPostExecute(s);
            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (addtext != null) {
                            Uri uri = Uri.parse(addlink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Loads the first-level list from the URL passed in, caches it through createrecipechoice on
     * the background thread, and fills categories afterward. Touching outside its progress dialog
     * closes the dialog, but the request keeps running.
     */
    private class GetData extends AsyncTask<String, Void, Void> {

        /**
         * Each task instance has its own client; an AsyncTask can execute only once, so every
         * request creates a new task.
         */
        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;
        ACProgressFlower dialog = new ACProgressFlower.Builder(RecipeChoiceActivity.this).text("please wait...").build();

        @Override
        protected void onPreExecute() {
            // Display progress bar
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        /**
         * BasicResponseHandler returns the body as a String for a 2xx status and throws
         * HttpResponseException, a ClientProtocolException, for other statuses. Either failure
         * records Error and cancels, so onCancelled runs in place of onPostExecute.
         */
        protected Void doInBackground(final String... args) {
            try {
                HttpGet httpget = new HttpGet(args[0]);
                // Execute HTTP Get Request
                BasicResponseHandler handler = new BasicResponseHandler();

                Content = Client.execute(httpget, handler);
                // Cached only after a successful read, so a failed request keeps the previously
                // cached list.
                dataSession.createrecipechoice(Content);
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

        /**
         * With Error set, only the dialog is closed and the spinner keeps whatever it held.
         */
        protected void onPostExecute(Void unused) {
            dialog.dismiss();

            if (Error != null) {
            } else {
                StringTokenizer tokens = new StringTokenizer(Content, ",");

                while (tokens.hasMoreTokens()) {
                    categories.add(tokens.nextToken());
                }

                // Replaces any listener set earlier. The placeholder pick, including the one
                // Spinner reports when first laid out, starts no fetch. Any other pick empties the
                // second list through dataAdapter1.clear() before GetData1 refills it.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        item = parent.getItemAtPosition(position).toString();
                        if (!item.equals("Select Category")) {
                            dataAdapter1.clear();
                            String url = Constants.Recipe_Choice_URL_One + URLEncoder.encode(item);
                            new GetData1().execute(url);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        }
    }

    /**
     * Same pattern for the second level: the response is cached through createrecipechoice1 and
     * tokenized into categories1. Its progress dialog cannot be closed by an outside touch.
     */
    private class GetData1 extends AsyncTask<String, Void, Void> {

        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;
        ACProgressFlower dialog = new ACProgressFlower.Builder(RecipeChoiceActivity.this).text("please wait...").build();

        @Override
        protected void onPreExecute() {
            // Display progress bar
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        protected Void doInBackground(final String... args) {
            try {
                HttpGet httpget = new HttpGet(args[0]);
                // Execute HTTP Get Request
                BasicResponseHandler handler = new BasicResponseHandler();

                Content1 = Client.execute(httpget, handler);
                dataSession.createrecipechoice1(Content1);

            } catch (ClientProtocolException e) {

                Error = e.getMessage();
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            } catch (Exception e) {

            }
            return null;
        }

        // doInBackground cancels the task when the request fails: end it as onPostExecute does
        @Override
        protected void onCancelled() {
            onPostExecute(null);
        }

        /**
         * Runs for both success and cancellation; Error tells them apart.
         */
        protected void onPostExecute(Void unused) {
            dialog.dismiss();

            if (Error != null) {
            } else {
                StringTokenizer tokens1 = new StringTokenizer(Content1, ",");

                // After the clear in GetData's listener, the list restarts with a lowercase
                // "select category" entry. For example, the response "Veg,Non Veg" gives ["select
                // category", "Veg", "Non Veg"].
                dataAdapter1.add("select category");
                while (tokens1.hasMoreTokens()) {
                    categories1.add(tokens1.nextToken());
                }
                // Needed because categories1 was changed directly rather than through the adapter.
                dataAdapter1.notifyDataSetChanged();

                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        item2 = parent.getItemAtPosition(position).toString();
                        // Needs both picks; the case-insensitive test also treats the lowercase
                        // placeholder as no pick.
                        if (!item.equals("Select Category") && !item2.equalsIgnoreCase("Select Category")) {
                            // Empties the third list before GetData2 refills it.
                            dataAdapter3.clear();
                            String url = Constants.Recipe_Choice_URL_Two + URLEncoder.encode(item) + "&DRSubCategory=" + URLEncoder.encode(item2);
                            new GetData2().execute(url);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Runs when spinner1 has no selection, such as while its list is empty.
                        snackbar = Snackbar.make(linearLayout, "First Select the Category", Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }
                });
            }
        }
    }

    /**
     * Third level: the response is cached through createrecipechoice2 and tokenized into
     * categories2. Touching outside its progress dialog closes the dialog.
     */
    private class GetData2 extends AsyncTask<String, Void, Void> {

        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;
        ACProgressFlower dialog = new ACProgressFlower.Builder(RecipeChoiceActivity.this).text("please wait...").build();

        @Override
        protected void onPreExecute() {
            // Display progress bar
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

        }

        protected Void doInBackground(final String... args) {
            try {
                HttpGet httpget = new HttpGet(args[0]);
                // Execute HTTP Get Request

                BasicResponseHandler handler = new BasicResponseHandler();
                Content2 = Client.execute(httpget, handler);
                dataSession.createrecipechoice2(Content2);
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
            dialog.dismiss();


            if (Error != null) {
            } else {

                StringTokenizer tokens = new StringTokenizer(Content2, ",");
                // Same lowercase placeholder as in GetData1, followed by the new tokens.
                dataAdapter3.add("select category");
                while (tokens.hasMoreTokens()) {
                    categories2.add(tokens.nextToken());
                }
                dataAdapter3.notifyDataSetChanged();
                // The third pick only updates item3; nothing more is fetched, and the Go button
                // reads the value.
                spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        item3 = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    }
}
