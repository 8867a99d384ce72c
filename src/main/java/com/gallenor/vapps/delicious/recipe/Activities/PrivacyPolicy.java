/*
 * Shows a fixed terms-of-service page in a WebView under a custom action-bar title, with a footer
 * banner whose text and click target are refreshed from a remote XML feed while the device is
 * online. onCreate styles the action bar and the footer frame from the "color" value in the
 * "settings" preferences. If the connection detector reports internet, it sizes the frame to about
 * 8% of the screen height and posts sendData. sendData reposts itself every 30 seconds and starts
 * an Ads task on each run when isConnected is true. The task fills addtext and addlink on a
 * background thread, and its onPostExecute pushes them into footertext and a click handler;
 * onDestroy removes the pending runnable.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.annotation.SuppressLint;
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
import android.webkit.WebView;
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

public class PrivacyPolicy extends AppCompatActivity {
    FrameLayout frameLayout;
    ConnectionDetector cd;
    TextView footertext;
    /**
     * Written only by checknet, which onCreate calls once in the online branch before posting
     * sendData, so later banner runs keep using that first result.
     */
    boolean isConnected = false;
    /**
     * addtext and addlink are filled by Ads.doInBackground from an HTInfo tag and read back on the
     * UI thread in onPostExecute and in the footer click; until a feed is read they stay empty.
     */
    public String addtext = "";
    public String addlink = "";
    Handler handler = new Handler();
    int frameheight;
    Typeface FontLoaderTypeface;
    String ExternalFontPath;
    int color;
    /**
     * Banner loop: each run may start one Ads task, then schedules the next run on the same
     * handler.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected == true) {
                    new PrivacyPolicy.Ads(footertext, PrivacyPolicy.this).execute();
                }
                // The repost happens whether or not a task was started, so the cycle keeps going
                // until onDestroy removes it; 30 * 1000 gives a 30000 ms delay.
                handler.postDelayed(this, 30 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void checknet() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which yields false
        // here instead of a NullPointerException.
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }


    /**
     * An inner, non-static class, so the task writes the activity's addtext and addlink fields
     * directly; the values travel through those fields, not through the task's result.
     */
    public class Ads extends AsyncTask<String,Void,String> {
        TextView asynctext;
        Context tempcon;
        public Ads(TextView asynctext, Context tempcon) {
            this.asynctext = asynctext;
            this.tempcon = tempcon;
        }

        @Override
        protected String doInBackground(String... params) {
            URL llink;
            try {
                llink = new URL(Constants.Add_URL);

                XmlPullParserFactory factory = null;
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);

                // create a parser
                XmlPullParser parser = factory.newPullParser();

                // A null stream means the connection failed; parsing is skipped and addtext and
                // addlink keep whatever the last successful run stored.
                InputStream inputStream = getInputStream(llink);

                if (inputStream != null) {
                    parser.setInput(inputStream, "UTF-8");
                    int eventType = parser.getEventType();
                    // Walks every event of the document; each HTInfo start tag overwrites both
                    // fields, so if the feed holds several, the last one wins.
                    while (eventType != XmlPullParser.END_DOCUMENT)
                    {
                        String tagname = parser.getName();
                        switch (eventType)
                        {
                            case XmlPullParser.START_TAG:
                                if (tagname.equalsIgnoreCase("HTInfo"))
                                {
                                    // Attributes are read by position, not by name: the first is
                                    // taken as the banner text and the second as the link.
                                    addtext = parser.getAttributeValue(0);
                                    addlink = parser.getAttributeValue(1);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagname.equalsIgnoreCase("HTInfo"))
                                {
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

            // The result is always null; onPostExecute reads the fields instead.
            return null;
        }
        /**
         * Turns any IOException from opening or connecting into a null return, so the caller's
         * null check is the only failure path for the network step.
         */
        public InputStream getInputStream(URL url)
        {
            try
            {
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(5 * 1000); //set timeout to 5 seconds
                // The read timeout is 4000 ms, one second shorter than the 5000 ms connect timeout
                // set above.
                conn.setReadTimeout(4 * 1000);
                return conn.getInputStream();
            }
            catch(IOException e)
            {
                return null;
            }
        }

        /**
         * Runs on the UI thread after doInBackground. The cast needs tempcon to be this activity,
         * which sendData always passes. Each cycle installs a new click listener, replacing the
         * previous one.
         */
        @Override
        protected void onPostExecute(String s) {
            ((PrivacyPolicy)tempcon).footertext.setText(addtext);
            super.onPostExecute(s);

            footertext.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(View v) {

                    try {
                        // The text turns blue on tap before the link is opened.
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        // Only addtext is null-checked before addlink is parsed; any exception
                        // from parsing or starting the view intent is caught and ignored, so the
                        // tap then does nothing more.
                        if (!(addtext == null)) {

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        ActionBar mActionBar= getSupportActionBar();
        TextView mTitleTextView = new TextView(this);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleTextView.setLayoutParams(layoutParams);
        mTitleTextView.setText("Privacy Policy");
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setGravity(Gravity.LEFT);
        mTitleTextView.setTextSize(27);
        // The font is loaded from the app's assets folder; the same typeface object is set on the
        // custom title.
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        mTitleTextView.setTypeface(FontLoaderTypeface);


        // DISPLAY_SHOW_CUSTOM shows mTitleTextView in place of the default title.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(mTitleTextView);
        cd = new ConnectionDetector(this);
        frameLayout= (FrameLayout)findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);

        SharedPreferences shbeentry = this.getSharedPreferences("settings",
                MODE_PRIVATE);
       // 0 doubles as "no saved color", so the default ConstantsColor.color is used. A saved color
       // whose int value is 0 also falls into this branch.
       color = shbeentry.getInt("color",0);
        if(color == 0){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        else {
            try {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Display displaysize = getWindowManager().getDefaultDisplay();

        // it will give you Point size.
        Point winsize = new Point();
        displaysize.getSize(winsize);
        int winheight = winsize.y;
        if(color == 0){
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        }else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        }else{
            checknet();
            frameLayout.setVisibility(View.VISIBLE);
            // Integer division runs first. For a height of 1920 px, 1920/100 = 19 and 19*8 = 152
            // px, a little under the exact 8% of 153.6 px.
            frameheight = (winheight/100)*8;
            LinearLayout.LayoutParams headdialog = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,frameheight);
            frameLayout.setLayoutParams(headdialog);

            // post runs sendData at once, giving the first banner fetch without the 30-second
            // wait.
            handler.post(sendData);
        }
        WebView webView = (WebView)findViewById(R.id.head1);
        // The text is wrapped in one justified paragraph; the \n characters inside it render as
        // spaces in HTML, so the sections run together on screen.
        String summary = "<html><body><p align=\"justify\">";

        summary += " <b>Terms of Service - Delicious Recipes</b>\n" +
                "\n" +
                "These terms and conditions (\"Terms\") govern your access to and use of the Services (as described below), and any information, text, graphics, videos, or other materials appearing on the Services (collectively referred to as \"Content\"). Your access to and use of the Services is expressly conditioned on your compliance with these Terms. Certain features, services or tools of the Services may be subject to additional guidelines, terms, or rules, which will be posted with those features and are a part of these Terms. By accessing or using the Services, you agree to be bound by these Terms.\n" +
                "\n" +
                "Use of the Services\n" +
                "\n" +
                "Delicious Recipes is a platform that provides users with a collaborative space to find, view, discuss and share information about all things food through the Delicious Recipes website (the \"Site\") and/or a Delicious Recipes mobile or web-based application (like our Android app, iOS app, bookmark tool Import) (an \"Application\") (collectively the\"Services\"). These Services may change from time to time without prior notice to you and we may stop (permanently or temporarily) providing the Services (or any features within the Services) to you or to users generally and may not be able to provide you with prior notice. The\n" +
                "\n" +
                "Services may include advertisements, which may be targeted to the Content or information on the Services, queries made through the Services, or other information. The types and extent of advertising on the Services are subject to change. In consideration for Delicious Recipes granting you access to and use of the Services, you agree that Delicious Recipes and its third party providers and partners may place such advertising on the Services or in connection with the display of Content or information from the Services whether submitted by you or others.\n" +
                "\n";
        summary += "</p></body></html>";
        webView.loadData(summary, "text/html", "utf-8");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any future banner runs; an Ads task already executing still completes and calls
        // onPostExecute.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }

}
