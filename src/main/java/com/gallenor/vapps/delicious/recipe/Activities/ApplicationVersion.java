/*
 * Shows a screen with a custom-font action-bar title and, when a connection is found, a footer
 * strip that polls an XML feed for a line of text and a link. onCreate colors the bar and strip
 * from the stored "settings" color, sizes the strip, then posts sendData. sendData starts an Ads
 * task and reschedules itself every 30 seconds until onDestroy removes it. Each Ads task fetches
 * and parses the feed off the UI thread into the shared addtext and addlink fields, then shows the
 * text in footertext and makes a tap open the link.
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
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApplicationVersion extends AppCompatActivity {
    FrameLayout frameLayout;
    TextView footertext;
    boolean isConnected = false;
    ConnectionDetector cd;
    /**
     * Written by Ads.doInBackground on a worker thread and read in onPostExecute and in the footer
     * click handler; both start empty, so the footer shows nothing until a feed has been parsed.
     */
    public String addtext = "";
    public String addlink = "";
    int color;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the activity; sendData therefore runs on the UI thread, where AsyncTasks may be started.
     */
    Handler handler = new Handler();
    String ExternalFontPath;
    Typeface FontLoaderTypeface;
    int frameheight;


    //  ========================Check Internet==============================================
    public void checknet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so isConnected is false; a network
        // that is still connecting counts as connected. sendData reads this flag but does not
        // check the network again.
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    // ================GetData For Ads ============================
    public class Ads extends AsyncTask<String, Void, String> {

        TextView asynctext;
        Context tempcon;

        public Ads(TextView asynctext,
                   Context tempcon) {
            this.asynctext = asynctext;
            this.tempcon = tempcon;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL(Constants.Add_URL);
                XmlPullParserFactory xmlFactoryObject = null;
                xmlFactoryObject = XmlPullParserFactory.newInstance();
                xmlFactoryObject.setNamespaceAware(false);
                XmlPullParser xpp = xmlFactoryObject.newPullParser();
                // A null stream, from a failed or timed-out connection, skips parsing and leaves
                // addtext and addlink at their previous values, so the footer keeps the last text
                // it showed.
                InputStream input = getInputStream(url);
                if (input != null) {
                    xpp.setInput(input, "UTF-8");
                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // Every start tag is scanned, and each HTInfo element overwrites
                            // addtext and addlink with its first and second attributes by
                            // position, not by name. Attribute order in the feed therefore
                            // matters, and the last HTInfo element in the feed wins.
                            if (xpp.getName().equalsIgnoreCase("HTInfo")) {
                                addtext = (xpp.getAttributeValue(0));
                                addlink = (xpp.getAttributeValue(1));
                            }
                        } else if (eventType == XmlPullParser.END_TAG) {
                            xpp.getName().equalsIgnoreCase("HTInfo");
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
            // The return value is not used; onPostExecute works from the shared fields instead.
            return null;
        }

        public InputStream getInputStream(URL url) {
            try {
                URLConnection conn = url.openConnection();
                // A 5000 ms connect timeout and a 4000 ms read timeout limit how long one poll can
                // block. Any IOException is turned into null rather than thrown.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            ((ApplicationVersion) tempcon).footertext.setText(addtext);
            super.onPostExecute(result);
            // tempcon must be this activity for the cast above to work. Each poll registers a new
            // listener that replaces the previous one, and it reads addlink only when tapped, so
            // it opens whatever link the latest parse stored.
            footertext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap turns the text blue and hands addlink to any app that handles
                    // ACTION_VIEW. A failure, such as no matching app, is swallowed, so the tap
                    // then has no effect.
                    try {
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (addtext != null) {
                            Uri uri = Uri.parse(addlink);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(i);
                        }
                    } catch (Exception e) {

                    }

                }
            });
        }

    }

    // ============================Footer Advertisement TextView ============================================
    private final Runnable sendData = new Runnable() {
        @Override
        public void run() {
            try {

                // isConnected was set once by checknet in onCreate and is not refreshed here, so
                // the same decision applies to every later poll.
                if (isConnected) {
                    new Ads(footertext, ApplicationVersion.this)
                            .execute();
                }

                // Rescheduling runs whether or not a task was started, which gives at most one new
                // Ads task per 30000 ms; only the removeCallbacks in onDestroy ends the loop.
                handler.postDelayed(this, 30000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending sendData post, so no further Ads task is started after the activity is
        // destroyed.
        handler.removeCallbacks(sendData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_version);
        ActionBar actionBar = getSupportActionBar();
        TextView tv = new TextView(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layout);
        tv.setText("Application Version");
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        tv.setTypeface(FontLoaderTypeface);
        // With DISPLAY_SHOW_CUSTOM as the only option, the custom tv replaces the standard title;
        // setDisplayHomeAsUpEnabled below adds the up arrow back.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(tv);
        cd = new ConnectionDetector(this);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int ht = size.y;
        SharedPreferences config = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // 0 doubles as not-set, so a stored color whose value is 0 also falls back to
        // ConstantsColor.color.
        color = config.getInt("color", 0);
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
        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }

        // When ConnectionDetector reports no connection, the strip is GONE and polling never
        // starts. Otherwise checknet must run before handler.post so that sendData sees an
        // up-to-date isConnected.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            frameLayout.setVisibility(View.VISIBLE);
            frameheight = ht;
            // The division happens first and truncates: a 1920 px tall screen gives 1920/100 = 19,
            // times 8 = 152 px rather than 153.6.
            frameheight = (frameheight / 100) * 8;
            LinearLayout.LayoutParams fparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, frameheight);
            frameLayout.setLayoutParams(fparams);
            handler.post(sendData);
        }
    }
}
