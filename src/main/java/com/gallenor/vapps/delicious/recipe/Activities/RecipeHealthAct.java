/*
 * Shows a list of health recipe titles fetched as JSON, with a rotating text ad in the footer,
 * both tinted with the colour saved in the "settings" preferences. onCreate builds the custom
 * action bar title and checks connectivity. It starts the sendData loop, which launches an Ads
 * task every 30 seconds, and then either shows the no-connection dialog or runs GetData on
 * Constants.Recipe_Health_URL. GetData fills CaloryList, which IngredientAdapter wraps as the same
 * list object, then attaches the adapter and a click handler that opens CollapsingTool with the
 * chosen recipe's DRId. Ads parses an XML feed into the shared addtext and addlink fields that the
 * footer shows and opens.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.DataModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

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

public class RecipeHealthAct extends AppCompatActivity {
    TextView footertext;
    Typeface FontLoaderTypeface;
    RelativeLayout frameLayout;
    ListView tex;
    String ExternalFontPath;
    ConnectionDetector cd;
    /**
     * Set only by checknet; sendData reads it on every tick, so it keeps whatever value the last
     * checknet call in onCreate produced.
     */
    boolean isConnected = false;
    /**
     * Footer ad text and link, written by Ads.doInBackground on a worker thread and read in its
     * onPostExecute; both start empty, so the footer shows nothing before the first feed arrives.
     */
    public String addtext = "";
    public String addlink = "";
    LinearLayout linear;
    int frameheight;
    /**
     * Shared with dataAdapter2: the adapter holds this same list, so rows that GetData appends
     * appear once notifyDataSetChanged runs.
     */
    List<DataModel> CaloryList = new ArrayList<>();
    Snackbar snackbar;
    /**
     * Colour saved under "color" in "settings"; 0 is the getInt default and selects
     * ConstantsColor.color instead.
     */
    int color;
    IngredientAdapter dataAdapter2;
    DataModel model;

    /*
        Function Check Internet
    */
    public void checknet() {
        // A missing active network gives a null NetworkInfo, which counts as offline; a network
        // that is still connecting already counts as connected.
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    /**
     * Shows a titleless dialog about the missing connection; its button only dismisses the dialog,
     * and nothing is fetched again.
     */
    public void internetcallingfun() {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);
        TextView error_text = (TextView) dialog.findViewById(R.id.texterror);
        error_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf"));
        dialog.show();
        Button retry_btn =(Button)dialog.findViewById(R.id.btnClose);
        // Falls back to the app default colour when no colour has been saved.
        retry_btn.setBackgroundColor(color==0?ConstantsColor.color:color);
        retry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_health);
        ActionBar ab=getSupportActionBar();
        TextView view=new TextView(this);
        ActionBar.LayoutParams layoutparams=new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutparams);
        view.setText("Health Recipes");
        view.setTextColor(Color.WHITE);

        view.setGravity(Gravity.LEFT);
        view.setTextSize(27);

        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        view.setTypeface(FontLoaderTypeface);

        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(view);
        linear = (LinearLayout) findViewById(R.id.linear);
        cd = new ConnectionDetector(this);
        frameLayout=(RelativeLayout)findViewById(R.id.frame);
        footertext=(TextView)findViewById(R.id.ads);
        tex=(ListView)findViewById(R.id.data);
        // The cast holds because CaloryList is created as an ArrayList; the adapter keeps a
        // reference to this same list rather than its own.
        dataAdapter2=new IngredientAdapter(this,R.layout.health_item,(ArrayList<DataModel>) CaloryList);
        SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        color = sharedPreferences.getInt("color", 0);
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

        // Screen height in pixels, used below for frameheight and passed to Admob.adMob1.
        final int height = size.y;

        // isConnected must be set here, before Admob.adMob1 reads it and before sendData first
        // runs.
        checknet();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(), getString(R.string.admob_app_id), mAdView, frameLayout, isConnected, height);
        if (color == 0)
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        else
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        // Offline: the footer frame is hidden and the ad loop is never started.
        if (!cd.isConnectingToInternet()) {
            //internet connection is not present
            frameLayout.setVisibility(View.GONE);

        } else {
            checknet();
            // Division runs first on ints: a 1920-pixel screen gives 1920 / 100 = 19, times 8 =
            // 152.
            frameheight = height / 100 * 8;
            // Runs sendData at once; it then reschedules itself every 30 seconds until onDestroy
            // removes it.
            handler.post(sendData);
        }

        getIntent().getStringExtra("item");

        // Connectivity is checked again here; when offline the list stays empty and only the
        // dialog appears.
        if (!cd.isConnectingToInternet()) {
            internetcallingfun();
        }
        else {
            new GetData().execute(Constants.Recipe_Health_URL);
        }
    }
    Handler handler = new Handler();
    /**
     * Each tick starts a new Ads task if isConnected was true, then re-posts itself 30000 ms
     * later; the re-post happens even when offline, so the loop keeps ticking.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, RecipeHealthAct.this).execute();
                }
                handler.postDelayed(this, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops sendData from re-posting itself after the activity is gone.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }
    /**
     * Renders each DataModel as one row showing only its DRRecipeTitle, read from the list passed
     * to the constructor.
     */
    public class IngredientAdapter extends ArrayAdapter<DataModel> {
        LayoutInflater vi;
        int Resource;
        ViewHolder holder;
        ArrayList<DataModel> CaloryList;

        public IngredientAdapter(Context context, int resource,
                                 ArrayList<DataModel> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            CaloryList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A new row is inflated and its TextView cached in a ViewHolder stored as the view's
            // tag; recycled rows reuse that holder, so findViewById runs once per row view.
            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.tvtitle = (TextView) v.findViewById(R.id.tvdata);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.tvtitle.setText(CaloryList.get(position).getDRRecipeTitle());
            return v;
        }

        class ViewHolder {
            public TextView tvtitle;
        }
    }
    /**
     * Downloads the recipe JSON on a worker thread, then hands the filled list to the UI thread;
     * the progress dialog is built when the task object is created in onCreate.
     */
    private class GetData extends AsyncTask<String, Void, Void> {

        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;
        ACProgressFlower dialog = new ACProgressFlower.Builder(RecipeHealthAct.this)
                .text("please wait...")
                .build();

        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            // Start Progress Dialog (Message)
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            try {
                HttpGet httpget = new HttpGet(urls[0]);
                BasicResponseHandler responseHandler = new BasicResponseHandler();

                // Execute HTTP GET request
                Content = Client.execute(httpget, responseHandler);
                try {
                    // Expects a top-level JSON array of objects, each with DRId and DRRecipeTitle
                    // strings; a missing key or malformed element ends the loop, and rows added
                    // before it are kept.
                    JSONArray jsonArray = new JSONArray(Content);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // model is the activity field and is reassigned for each element; each new
                        // object is appended to CaloryList.
                        model = new DataModel();

                        model.setDRId(jsonObject.getString("DRId"));

                        model.setDRRecipeTitle(jsonObject.getString("DRRecipeTitle"));

                        CaloryList.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (ClientProtocolException e) {
                // Error marks the failure so that onPostExecute, reached through onCancelled,
                // skips attaching the list.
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

            // Close progress dialog
            dialog.dismiss();

            // On a recorded error the progress dialog is closed and the list is left without an
            // adapter.
            if (Error != null) {

            }
            else {
                // The adapter is attached only after the worker thread has finished appending,
                // then told to redraw from the shared list.
                tex.setAdapter(dataAdapter2);
                dataAdapter2.notifyDataSetChanged();

                tex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row's DRId, not its title, is passed under the "title" extra to
                        // CollapsingTool.
                        DataModel item = dataAdapter2.getItem(position);
                        String selectedItem = item.getDRId();

                        Intent in = new Intent(RecipeHealthAct.this, CollapsingTool.class);
                        in.putExtra("title", selectedItem);
                        startActivity(in);
                    }
                });
            }
        }
    }
    /**
     * Fetches the ad feed at Constants.Add_URL and writes the outer activity's addtext and
     * addlink, which onPostExecute then shows in footertext.
     */
    public class Ads extends AsyncTask<String, Void, String> {

        TextView asynctext;
        Context tempcon;

        public Ads(TextView asynctext, Context tempcon) {

            this.asynctext = asynctext;
            this.tempcon = tempcon;

        }

        @Override
        protected String doInBackground(String... urls) {

            try {
                int event;
                String currentTag = null;

                URL url = new URL(Constants.Add_URL);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();

                InputStream inputstream = getInputStream(url);

                // A null stream means opening the connection failed; parsing is skipped and the
                // footer keeps its previous text.
                if (inputstream != null) {
                    xpp.setInput(inputstream, "UTF-8");
                    event = xpp.getEventType();

                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {

                            currentTag = xpp.getName();

                            // For every HTInfo start tag, matched ignoring case, the first
                            // attribute becomes the text and the second the link; with several
                            // such tags the last one wins.
                            if (currentTag.equalsIgnoreCase("HTInfo")) {
                                addtext = xpp.getAttributeValue(0);
                                addlink = xpp.getAttributeValue(1);
                            }
                        } else if (event == XmlPullParser.END_TAG) {
                            currentTag = xpp.getName();
                            if (currentTag.equalsIgnoreCase("HTInfo")) {
                            }
                        }

                        event = xpp.next();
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

        /**
         * Opens the connection with a 5 s connect timeout and a 4 s read timeout, returning null
         * instead of throwing on any IOException.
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
         * Runs on the UI thread: shows the parsed text and sets a click handler, replacing the one
         * from the previous tick.
         */
        protected void onPostExecute(String text) {

            ((RecipeHealthAct) tempcon).footertext.setText(addtext);

            super.onPostExecute(text);

            footertext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // A click turns the footer text blue, then opens addlink with ACTION_VIEW;
                        // any exception, such as no app able to open the link, is swallowed.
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
}
