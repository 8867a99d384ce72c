/*
 * Shows a fixed list of four ingredients with pictures through CustomAdapter, under a custom title
 * in the Dancing Script font. onCreate applies the stored theme color and sets up the banner ad.
 * When cd reports a connection, it also posts sendData, which reposts itself every 30 seconds and
 * starts Ads tasks. Those tasks parse an XML feed into addtext and addlink for a clickable footer.
 * Up navigation goes to MainAct through getParentActivityIntent, and onDestroy removes the pending
 * runnable.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Adapters.CustomAdapter;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.Explorer;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IngredientActivity extends AppCompatActivity {
    /**
     * Receives the fixed CustomAdapter at the end of onCreate, whether or not a connection is
     * present.
     */
    ListView listView;
    ConnectionDetector cd;
    /**
     * A stored 0 means no color was saved, and ConstantsColor.color is used instead.
     */
    int color;

    boolean isConnected = false;
    RelativeLayout frameLayout;
    TextView footertext;
    String ExternalFontPath;
    /**
     * Paired with prgmNameList by index: entry i of each describes the same ingredient, four of
     * each.
     */
    public static int[] prgmImages = {R.drawable.gud, R.drawable.spinach, R.drawable.pudina, R.drawable.onion};
    public static String[] prgmNameList = {"Gud", "Spinach", "Pudina", "Onion"};
    int frameheight;

    Context context;




    /**
     * Ads.doInBackground writes these on a worker thread. Ads.onPostExecute and the footer click
     * listener read them on the UI thread.
     */
    public String addtext = "";
    public String addlink = "";
    Typeface FontLoaderTypeface;
    /**
     * Created during construction on the main thread, so sendData runs on the main looper.
     */
    Handler handler = new Handler();
    /**
     * onCreate posts this once, and each run reposts itself until onDestroy removes it. It only
     * starts a task while isConnected, as last set by checknet, is true.
     */
    private final Runnable sendData = new Runnable(){
        public void run() {
            try {
                if(isConnected) {
                    new Ads(footertext,IngredientActivity.this).execute();
                }
                // refresh the footer ad every 30 seconds
                handler.postDelayed(this, 30000);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * isConnected is false when there is no active network and true only when the active one is
     * connected or connecting.
     */
    public void checknet(){
        ConnectivityManager connMgrs = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfos = connMgrs.getActiveNetworkInfo();
        isConnected = activeNetInfos != null && activeNetInfos.isConnectedOrConnecting();
    }
    /**
     * The three comparisons reduce to API level above JELLY_BEAN_MR2. For example, API 21 returns
     * a plain MainAct intent, while API 16 adds FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Override
    public Intent getParentActivityIntent() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN && currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR1 && currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Log.d("level","Jellbean else");
            Intent intent = new Intent(IngredientActivity.this, MainAct.class);
            return intent;

        } else {
            Log.d("level","Jellbean");
            Intent intent = new Intent(IngredientActivity.this, MainAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient);

        ActionBar actionBar = getSupportActionBar();

        // Replaces the action bar title with a white TextView in the asset font.
        TextView textView1=new TextView(this);
        ActionBar.LayoutParams layoutParams1=new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        textView1.setLayoutParams(layoutParams1);
        textView1.setText("Search By Ingredients");
        textView1.setTextColor(Color.WHITE);
        textView1.setGravity(Gravity.LEFT);
        textView1.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        textView1.setTypeface(FontLoaderTypeface);
        // show the custom title view
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textView1);




        listView = (ListView) findViewById(R.id.list_item);

        cd = new ConnectionDetector(this);

        frameLayout=(RelativeLayout)findViewById(R.id.frame);

        footertext=(TextView)findViewById(R.id.ads);
        SharedPreferences sharedpreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        sharedpreferences.edit();

        color=sharedpreferences.getInt("color", 0);
        if(color==0)
        {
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
        Display display =getWindowManager().getDefaultDisplay();
        Point size =new Point();
        display.getSize(size);
        int height=size.y;
        // Must run before Admob.adMob1 so the banner setup receives the current isConnected value.
        checknet();
        AdView adView = (AdView)findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(),getString(R.string.admob_app_id),adView,frameLayout,isConnected,height);
        if(color == 0){
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        }else{
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }

        // The frame visibility and the refresh loop depend on ConnectionDetector. The isConnected
        // flag read by sendData comes from checknet.
        if(!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        }else{
            checknet();

            // Integer division truncates. A 2400 px screen gives (2400/100)*8 = 24*8 = 192.
            frameheight=(height/100)*8;
            handler.post(sendData);
        }

        context = this;
        // The list is static data, so it is set even without a connection.
        listView.setAdapter(new CustomAdapter(this, prgmNameList, prgmImages));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops future Ads ticks. A task already in progress still completes and updates the
        // footer.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }

    /**
     * Downloads the XML at Constants.Add_URL and keeps the attributes of the last HTInfo tag seen.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        Context tempcon;

        TextView asynctext;

        public Ads(TextView asynctext,Context tempcon) {
            this.asynctext=asynctext;
            this.tempcon=tempcon;
        }

        @Override
        protected String doInBackground(String... params) {



            try {

                URL url = new URL(Constants.Add_URL);

                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser parser = pullParserFactory.newPullParser();

                // Null signals a failed connection. Parsing is skipped and the previous footer
                // values remain.
                InputStream inputStream = getInputStream(url);
                if (inputStream != null) {

                    parser.setInput(inputStream, "UTF-8");
                    int event = parser.getEventType();

                    while (event != XmlPullParser.END_DOCUMENT) {

                        if (event == XmlPullParser.START_TAG) {
                            String tagName = parser.getName();

                            if (tagName.equalsIgnoreCase("HTInfo")) {
                                // Attributes are read by position: index 0 is the displayed text
                                // and index 1 the link.
                                addtext = parser.getAttributeValue(0);
                                addlink = parser.getAttributeValue(1);

                            }
                        }
                        else if (event == XmlPullParser.END_TAG) {
                            String tagName = parser.getName();
                            if (tagName.equalsIgnoreCase("HTInfo")) {

                            }
                        }
                        event = parser.next();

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
                // Waits up to 5 s to connect and 4 s between reads. Any IOException yields null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {

                return null;
            }

        }

        /**
         * tempcon is the creating activity. Each refresh replaces both the footer text and its
         * click listener.
         */
        @Override
        protected void onPostExecute(String s) {

            ((IngredientActivity)tempcon).footertext.setText(addtext);

            super.onPostExecute(s);

            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{

                        footertext.setTextColor(Color.parseColor("#0000FF"));

                        // Only addtext is tested, and the Uri comes from addlink. Failures such as
                        // having no app to open the link are only logged.
                        if(addtext != null){
                            Uri uri = Uri.parse(addlink);
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(viewIntent);
                        }



                    }
                    catch (Exception e){
                        Log.d("expssion",""+e);
                    }

                }
            });
        }
    }



}
