/*
 * Shows a list of calorie recipe titles downloaded as a JSON array, with a footer ad line that
 * refreshes in the background, and opens a detail screen when a title is tapped. onCreate applies
 * the saved "color" preference to the action bar and footer frame, then checks connectivity. When
 * offline it hides the footer and shows an error dialog. When online it starts the repeating ad
 * runnable and a GetData task: GetData fills CaloryList, the list that dataAdapter2 wraps, and its
 * onPostExecute attaches the adapter and click handler. Ads writes the shared addtext and addlink
 * fields, which the footer click listener later reads.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.DataModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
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

public class RecipeCaloryAct  extends AppCompatActivity {
    ConnectionDetector cd;
    FrameLayout frameLayout;
    TextView footertext;
    ListView tex;
    IngredientAdapter dataAdapter2;
    /**
     * Copy of the saved "color" preference, assigned at the end of the colour setup in onCreate; 0
     * means no colour was saved, and ConstantsColor.color is used instead.
     */
    int color;
    Snackbar snackbar;
    LinearLayout linear;
    DataModel model;
    Typeface FontLoaderTypeface;
    String ExternalFontPath;
    /**
     * Only checknet sets this, and checknet runs once in onCreate's online branch, so sendData
     * keeps using that first result for the life of the activity.
     */
    boolean isConnected = false;
    /**
     * Written by Ads.doInBackground on a worker thread and read on the UI thread by onPostExecute
     * and the footer click listener; they stay empty until an HTInfo tag has been parsed.
     */
    public String addtext = "";
    public String addlink = "";
    /**
     * The same list object is handed to dataAdapter2, so rows that GetData adds here appear once
     * notifyDataSetChanged is called.
     */
    List<DataModel> CaloryList = new ArrayList<DataModel>();
    int frameheight;
    public void checknet() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; a null active network, as in
        // airplane mode, gives false.
        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void internetcallingfun(){

        final Dialog dialog = new Dialog(RecipeCaloryAct.this);
        /** Removing the title bar */
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** Setting the content view */
        dialog.setContentView(R.layout.activity_con__dialog);

        TextView texterror = (TextView) dialog.findViewById(R.id.texterror);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        texterror.setTypeface(tf);
        /** Showing the dialog */

        dialog.show();
        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        // Same fallback rule as onCreate: 0 means no saved colour, so the default constant colour
        // is used.
        if(this.color==0){
            btnClose.setBackgroundColor(ConstantsColor.color);
        }else {
            btnClose.setBackgroundColor(this.color);
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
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

    Handler handler = new Handler();
    /**
     * Runs an Ads fetch and then reposts itself every 30000 ms, so the footer text refreshes about
     * every 30 seconds until onDestroy removes the callback.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, RecipeCaloryAct.this).execute();
                }
                // The repost happens even when isConnected is false, so the loop keeps running and
                // simply skips the fetch.
                handler.postDelayed(this, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_calory);


        ActionBar actionbar = getSupportActionBar();
        TextView t = new TextView(this);
        t.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        t.setText("Calorie Recipes");
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.LEFT);
        t.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        t.setTypeface(FontLoaderTypeface);
        // show the custom title view
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(t);

        linear=(LinearLayout)findViewById(R.id.linear);

        cd = new ConnectionDetector(this);

        // Add Ads
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);
        tex=(ListView)findViewById(R.id.data);
        // The cast holds because CaloryList is created as an ArrayList, and the adapter keeps that
        // same list rather than a copy of it.
        dataAdapter2 =new IngredientAdapter(this,R.layout.calory_item, (ArrayList<DataModel>) CaloryList);

        SharedPreferences pref = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // This local shadows the field and is copied into it further down; internetcallingfun
        // reads the field.
        int color = pref.getInt("color", 0);

        if(color==0){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }else {
            try{
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }


        this.color=color;


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Full display height in pixels, used only to size the ad footer.
        int height = size.y;


        if(color==0){
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));

        }
        else
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));

        if (!cd.isConnectingToInternet()) {

            frameLayout.setVisibility(View.GONE);



        }else {
            checknet();
            frameLayout.setVisibility(View.VISIBLE);

            // Integer division truncates before the multiply, so the result is about 8% of the
            // height rounded down: 1920 gives 19*8 = 152 px, and 1999 also gives 152.
            int percent = (height/100)*8;

            frameheight = percent;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frameheight);

            frameLayout.setLayoutParams(params);


            // post runs sendData right away on the main thread; it then schedules its own later
            // runs.
            handler.post(sendData);
        }


        Intent i = getIntent();
        String item = i.getStringExtra("item");

        // Connectivity is checked a second time here to pick between the error dialog and the
        // recipe download.
        if (!cd.isConnectingToInternet()){
            internetcallingfun();

        }else {

            String postUrl=Constants.Recipe_Calory_URL;

            new GetData().execute(postUrl);

        }



    }
    /**
     * Fetches an XML feed from Constants.Add_URL and stores the HTInfo attributes in the
     * activity's addtext and addlink fields, then shows the text in the footer.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        TextView asynctext;
        Context tempcon;

        public Ads(TextView tv, Context con) {
            asynctext = tv;
            tempcon = con;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL(Constants.Add_URL);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();
                InputStream stream = getInputStream(url);
                // getInputStream returns null on any IOException, including the 5 s connect or 4 s
                // read timeout, and then the fields keep their previous values.
                if (stream != null) {

                    xpp.setInput(stream, "UTF-8");
                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {

                            if (xpp.getName().equalsIgnoreCase("HTInfo")) {
                                // Attributes are read by position, not by name, so the text must
                                // be the first attribute and the link the second; if several
                                // HTInfo tags appear, the last one wins.
                                addtext = xpp.getAttributeValue(0);
                                addlink=xpp.getAttributeValue(1);
                            }
                        }

                        eventType = xpp.next();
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
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * Runs on the UI thread after every fetch, including failed ones, in which case it shows
         * whatever addtext already held.
         */
        protected void onPostExecute(String text) {
            ((RecipeCaloryAct) tempcon).footertext.setText(addtext);


            super.onPostExecute(text);

            // Each run replaces the listener, and the listener reads addtext and addlink when it
            // is tapped, so a tap always uses the latest values.
            footertext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        // The footer turns blue on its first tap and stays blue.
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        // Any exception from parsing the link or starting the viewer activity is
                        // caught and ignored.
                        if(addtext!=null){
                            Uri uri = Uri.parse(addlink);

                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent);
                        }
                    }

                    catch (Exception e){

                    }
                }
            });
        }
    }

    /**
     * Shows one recipe title per row, using the calory_item layout and the ViewHolder pattern.
     */
    public class IngredientAdapter extends ArrayAdapter<DataModel>{

        LayoutInflater inflater;
        ArrayList<DataModel> CaloryList;
        int Resource;
        ViewHolder holder;

        public IngredientAdapter(Context context, int resource, ArrayList<DataModel> objects) {
            super(context, resource, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            CaloryList=objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A new row is inflated only when there is no recycled view; a recycled row keeps its
            // holder in its tag, which avoids repeated findViewById lookups.
            if(v == null)
            {
                holder=new ViewHolder();
                v = inflater.inflate(Resource, null);

                holder.tvtitle=(TextView)v.findViewById(R.id.tvdata);

                v.setTag(holder);

            }
            else
            {
                holder=(ViewHolder)v.getTag();
            }

            // The holder field is shared between calls but is reassigned above before each use.
            holder.tvtitle.setText(CaloryList.get(position).getDRRecipeTitle());

            return v;
        }

        class ViewHolder
        {
            public TextView tvtitle;
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the 30-second ad loop; without this the handler would keep running Ads for the
        // destroyed activity.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }
    /**
     * Downloads the recipe list from the URL passed to execute, fills CaloryList in the
     * background, and then attaches the adapter while a progress dialog is shown.
     */
    private class GetData extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;
        /**
         * The progress dialog is built together with the task, so each GetData instance has its
         * own dialog.
         */
        ACProgressFlower dialog = new ACProgressFlower.Builder(RecipeCaloryAct.this)
                .text("please wait...")
                .build();
        @Override
        protected Void doInBackground(String... params) {


            try {
                HttpGet httpget = new HttpGet(params[0]);
                BasicResponseHandler handler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws a
                // ClientProtocolException subtype for HTTP status 300 or above, which ends up in
                // the catch below.
                Content = Client.execute(httpget, handler);





                try {

                    // Expects a top-level array of objects with string fields DRId and
                    // DRRecipeTitle. A missing field throws JSONException and stops the loop, but
                    // the rows already added are kept and Error stays null, so they are still
                    // shown.
                    JSONArray contacts = new JSONArray(Content);

                    for (int i = 0; i < contacts.length(); i++) {

                        JSONObject c = contacts.getJSONObject(i);

                        // A new DataModel is made for each element, so the rows in the list never
                        // share an object even though the activity field is reused.
                        model =new DataModel();

                        model.setDRId(c.getString("DRId"));
                        model.setDRRecipeTitle(c.getString("DRRecipeTitle"));


                        CaloryList.add(model);


                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }






            } catch (ClientProtocolException e) {

                Error = e.getMessage();
                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute on the
                // UI thread.
                cancel(true);
            } catch (IOException e) {

                Error = e.getMessage();
                cancel(true);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

        }
        // doInBackground cancels the task when the request fails: end it as onPostExecute does
        @Override
        protected void onCancelled() {
            // Error has been set in doInBackground at this point, so only the dialog is dismissed
            // and the list is not attached.
            onPostExecute(null);
        }

        @Override
        protected void onPostExecute(Void unused) {


            dialog.dismiss();
            // A null Error only means the HTTP request worked; a JSON failure still reaches this
            // branch, with the rows parsed so far.
            if (Error == null) {

                tex.setAdapter(dataAdapter2);
                dataAdapter2.notifyDataSetChanged();

                tex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {


                        // The row position indexes straight into CaloryList, and the recipe's DRId
                        // is passed to CollapsingTool under the extra key "title".
                        String titleStr = dataAdapter2.getItem(position).getDRId();

                        Intent i = new Intent(RecipeCaloryAct.this, CollapsingTool.class);
                        i.putExtra("title", titleStr);
                        startActivity(i);


                    }
                });

            }
        }

    }
}
