/*
 * Shows a grid of recently posted recipes, with a rotating text ad in the footer that can be
 * tapped. When there is no connection, onCreate fills the shared RecentList from a JSON string
 * cached by DataSession. Otherwise the RecentRecipes task downloads the list, caches it for later
 * offline use and parses it into the same list. After that, the adapter is attached to the grid on
 * the UI thread. A Handler loop restarts the Ads task every 30 seconds until onDestroy removes it.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Adapters.RecentRecipeAdapter;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.Explorer;
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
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
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RecentPostAct extends AppCompatActivity {
    LinearLayout linearLayout;
    RecentRecipeAdapter Recentadapter;
    ArrayList<FestModel> RecentList;

    Snackbar snackbar;
    TextView footertext;
    /**
     * Ad frame height in pixels, computed in onCreate as 8 hundredths of the screen height.
     */
    int frameheight;
    String ExternalFontPath;
    RelativeLayout frameLayout;
    Typeface FontLoaderTypeface;
    /**
     * Raw JSON array text read from the DataSession cache when the activity starts offline.
     */
    String recentpost;
    ConnectionDetector cd;
    /**
     * Set only by checknet. The ad loop reads it on every run, but only onCreate calls checknet,
     * so the loop keeps the value found at startup.
     */
    boolean isConnected = false;
    /**
     * Filled by the Ads task from the first attribute of an HTInfo tag and shown in the footer. It
     * stays empty until a parse succeeds.
     */
    public String addtext = "";
    /**
     * Target of the footer click, taken from the second attribute of the same HTInfo tag.
     */
    public String addlink="";
    GridView Grid;
    /**
     * Theme colour from the "settings" preferences. 0 means none was saved, and
     * ConstantsColor.color is used instead.
     */
    int color;

    DataSession dataSession;

    Handler handler = new Handler();
    /**
     * Self-rescheduling ad refresh: each run starts a new Ads task if connected, then posts itself
     * again 30000 ms later. onDestroy must remove it, or it keeps running after the activity is
     * gone.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    Ads ads = new Ads(footertext, RecentPostAct.this);
                    ads.execute();
                }
                handler.postDelayed(this, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes a snapshot of whether the active network is connected or connecting. It returns false
     * when there is no active network.
     */
    public void checknet() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public Intent getParentActivityIntent() {
        // The three checks reduce to SDK above JELLY_BEAN_MR2. Older versions get
        // FLAG_ACTIVITY_CLEAR_TOP, so the activities above an existing MainAct are cleared when
        // navigating up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new Intent(this, MainAct.class);
        } else {
            Intent intent = new Intent(this, MainAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }
    }

    /**
     * Shows the no-connection dialog, styled with the same script font and theme colour as the
     * rest of the screen. Its close button only dismisses it.
     */
    public void internetcallingfun() {
        final Dialog dialog = new Dialog(RecentPostAct.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.texterror);

        Typeface font= Typeface.createFromAsset(getAssets(),"fonts/Dancing Script.ttf");
        textView.setTypeface(font);
        dialog.show();
        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);

            btnClose.setBackgroundColor(color == 0 ? ConstantsColor.color : color);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_post);
        ActionBar actionBar = getSupportActionBar();
        TextView textViewToolbarTitle = new TextView(this);
        textViewToolbarTitle.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewToolbarTitle.setText("Recently Posted");
        textViewToolbarTitle.setTextColor(Color.WHITE);
        textViewToolbarTitle.setGravity(Gravity.LEFT);
        textViewToolbarTitle.setTextSize(27);
        ExternalFontPath="fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(),ExternalFontPath);
        textViewToolbarTitle.setTypeface(FontLoaderTypeface);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textViewToolbarTitle);
        linearLayout = findViewById(R.id.line);
        Grid = (GridView) findViewById(R.id.gridView);
        dataSession = new DataSession(this);
        cd = new ConnectionDetector(this);
        frameLayout = (RelativeLayout) findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);
        // Screen height in pixels feeds both the AdMob setup and the ad frame height.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // Must run before Admob.adMob1, which receives isConnected.
        checknet();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(),getString(R.string.admob_app_id),mAdView,frameLayout,isConnected,height);
        SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        color = prefs.getInt("color", 0);
        // Both branches set the action bar background and enable the Up button. Only the
        // saved-colour branch guards against an exception.
        if (color == 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        else
        {
            try {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        frameLayout.setBackgroundDrawable(color == 0 ? new ColorDrawable(ConstantsColor.color) : new ColorDrawable(color));
        // Offline hides the ad frame entirely and never starts the ad loop.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            // Integer division truncates first. For example, with a height of 1920 you get 1920 /
            // 100 = 19, and 19 × 8 = 152 pixels.
            int phnheight = height / 100;
            frameheight = phnheight * 8;

            // Runs sendData immediately; later runs come from its own postDelayed.
            handler.post(sendData);
        }
        // The adapter wraps this same list object. Both the offline parse and the background task
        // add to it, and notifyDataSetChanged then shows the new entries.
        RecentList = new ArrayList<>();
        Recentadapter = new RecentRecipeAdapter(RecentPostAct.this, R.layout.recent_item, RecentList);
        // The connection is checked again here. Offline reads the cached list; online downloads a
        // fresh one.
        if(dataSession!=null && !cd.isConnectingToInternet()) {
            try {
            // Reads the string cached by the last successful download under "recentpost_list". Any
            // failure here, including a missing cache, falls to the catch and shows the
            // no-connection dialog.
            recentpost = dataSession.getpostlist().get("recentpost_list");
            JSONArray recipearray = null;
            try {
                recipearray = new JSONArray(recentpost);
                // A JSONException stops the loop at the bad entry. Entries parsed before it stay
                // in the list and are still shown.
                for (int i = 0; i < recipearray.length(); i++) {
                    JSONObject myobject = recipearray.getJSONObject(i);
                    FestModel festModel = new FestModel();
                    festModel.setDRId(myobject.getString("DRId"));
                    festModel.setRecipeViews(myobject.getString("RecipeViews"));
                    festModel.setTitle(myobject.getString("DRRecipeTitle"));
                    festModel.setImage(myobject.getString("UploadImg"));
                    RecentList.add(festModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Recentadapter.notifyDataSetChanged();
            Grid.setAdapter(Recentadapter);
        }
        catch (Exception e)
        {
            internetcallingfun();
        }
        }
        else {
            // Online path: the grid is populated later by RecentRecipes.onPostExecute.
            String pathrecent = Constants.Recent_Post_URL;
            RecentRecipes task = new RecentRecipes();
            task.execute(pathrecent);
        }
        Grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
               // Connectivity is checked on every tap, so going offline after loading shows the
               // dialog instead of opening the detail screen.
               if (!cd.isConnectingToInternet()) {
                    internetcallingfun();
                } else {
                    // The recipe DRId is passed under the extra key "title".
                    String id2 = Recentadapter.getItem(position).getDRId();
                    Intent newintent = new Intent(RecentPostAct.this, CollapsingTool.class);
                    newintent.putExtra("title", id2);
                    startActivity(newintent);
                }
            }
        });
    }
    /**
     * Downloads the recent-post JSON on a background thread, caches it in DataSession and parses
     * it into RecentList. A progress dialog is shown from onPreExecute until onPostExecute or
     * onCancelled ends it.
     */
    private class RecentRecipes extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        /**
         * Holds the failure message when the HTTP request fails. While it is non-null, the adapter
         * is not attached.
         */
        private String Error = null;
        ACProgressFlower dialog = new ACProgressFlower.Builder(RecentPostAct.this)
                .text("please wait...").build();


        protected Void doInBackground(String... strings) {
            try {

                // The URL comes from the first argument, which onCreate sets to
                // Constants.Recent_Post_URL.
                HttpGet getRequest = new HttpGet(strings[0]);
                BasicResponseHandler handler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws for an error
                // status, which ends up in one of the catches below.
                Content = Client.execute(getRequest, handler);
                String json_string = Content;
                // The response is missing its closing brackets
                json_string = json_string + "}]";
                // Cached before parsing, so the offline path in onCreate reads exactly this text
                // next time.
                dataSession.createpostlist(json_string);
                JSONArray recipearray = null;
                try {
                    recipearray = new JSONArray(json_string);
                    for (int i = 0; i < recipearray.length(); i++) {
                        JSONObject myobject = recipearray.getJSONObject(i);
                        FestModel festModel = new FestModel();
                        festModel.setDRId(myobject.getString("DRId"));
                        festModel.setRecipeViews(myobject.getString("RecipeViews"));
                        festModel.setTitle(myobject.getString("DRRecipeTitle"));
                        festModel.setImage(myobject.getString("UploadImg"));
                        // This adds to the list on the background thread. The adapter is only told
                        // about it in onPostExecute.
                        RecentList.add(festModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Cancelling sends the task to onCancelled instead of onPostExecute.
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
         * Always dismisses the dialog. A JSON parse error leaves Error null, so the grid still
         * gets whatever entries were added.
         */
        protected void onPostExecute(Void unused) {
            dialog.dismiss();
            if (Error == null) {
                Recentadapter.notifyDataSetChanged();
                Grid.setAdapter(Recentadapter);
            }
        }

        @Override
        protected void onPreExecute() {
            // Touching outside closes the dialog, but the download keeps running.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }


    /**
     * Fetches the ad XML from Constants.Add_URL and shows its text in the footer, where a tap
     * opens the ad link. Each run overwrites the activity's addtext and addlink fields.
     */
    public class Ads extends AsyncTask<String, Void, String> {

        TextView asynctext;
        /**
         * Cast back to RecentPostAct in onPostExecute, so it must be this activity.
         */
        Context tempcon;
        public Ads(TextView updateUI, Context context) {
            asynctext = updateUI;
            tempcon = context;
        }@Override
    protected String doInBackground(String... params)
    {try {
            URL url = new URL(Constants.Add_URL);
            XmlPullParserFactory parserFactory;
            parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(false);
            XmlPullParser parser = parserFactory.newPullParser();
            // Returns null when connecting or reading fails; parsing is then skipped, and the
            // footer shows the previous ad text.
            InputStream stream = getInputStream(url);
            if (stream != null) {
                parser.setInput(stream, "UTF-8");

                int eventType = parser.getEventType();
                // Walks every event to the end of the document. When several HTInfo tags appear,
                // the last one wins.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (parser.getName().equalsIgnoreCase("HTInfo")) {
                                // Attributes are read by position, not by name: index 0 is the
                                // text and index 1 is the link.
                                addtext = parser.getAttributeValue(0);
                                addlink=parser.getAttributeValue(1);


                            }
                            break;
                        case XmlPullParser.TEXT:
                            break;
                        case XmlPullParser.END_TAG:
                            if (parser.getName().equalsIgnoreCase("HTInfo")) {

                            }
                            break;
                    }
                    eventType = parser.next();
                }

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

        public InputStream getInputStream(URL url) {
            try {
                URLConnection urlConnection = url.openConnection();
                // Connection times out after 5 seconds and reading after 4 seconds. Both fall
                // within the 30-second refresh period.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(4000);
                return urlConnection.getInputStream();
            } catch (IOException e) {
                return null;
            } }

        protected void onPostExecute(String result) {
            ((RecentPostAct) tempcon).footertext.setText(addtext);
            super.onPostExecute(result);
            // A new listener replaces the old one on each refresh, but it reads the fields when
            // tapped, so it always uses the latest link.
            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Turns the footer blue once tapped. Any failure to parse or open the link
                        // is swallowed.
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (addtext != null) {
                            Uri uri = Uri.parse(addlink);
                            Intent addintent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(addintent);
                        }
                    }catch (Exception e)
                    {

                    }
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 30-second ad loop. A task that is already running still finishes.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }


    }
