/*
 * Shows a fixed terms-and-conditions text in a WebView under a custom action bar title. When the
 * device is online, it also runs a footer strip that fetches a text and a link from a remote XML
 * feed every 30 seconds. onCreate colours the action bar and footer frame from the saved "color"
 * setting, sizes the frame, and posts sendData. sendData starts an Ads task while isConnected
 * holds and then reposts itself. Each task parses the feed into the activity's addtext and addlink
 * fields in the background, then shows the text in footertext and makes it open the link.
 * onDestroy removes the pending runnable so the loop ends with the activity.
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

public class TermsOfUse extends AppCompatActivity {
    String ExternalFontPath;
    Typeface FontLoaderTypeface;
    FrameLayout frameLayout;
    /**
     * Colour read from the "settings" preferences; 0 means none was saved, and
     * ConstantsColor.color is used instead.
     */
    int color;
    /**
     * Written only by checknet, which onCreate calls once; sendData reads it on every tick.
     */
    boolean isConnected = false;
    ConnectionDetector cd;
    TextView footertext;
    /**
     * Written by Ads.doInBackground on a worker thread and read by onPostExecute and the click
     * listener on the main thread; the initial empty strings are what the footer shows until a
     * fetch succeeds.
     */
    public String addtext = "";
    public String addlink = "";
    int frameheight;

    /**
     * No active network gives false; a network that is still connecting already counts as
     * connected.
     */
    public void checknet() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        ActionBar actionbar = getSupportActionBar();
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        textView.setText("Terms & Conditions");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        textView.setTypeface(FontLoaderTypeface);
        // Setting DISPLAY_SHOW_CUSTOM alone clears the other display options so only the custom
        // TextView is shown; the home-as-up call below adds the up arrow back on top of it.
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(textView);
        cd = new ConnectionDetector(this);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen height in pixels, used only to size the footer frame.
        int Height = size.y;

        SharedPreferences prefListColor = getSharedPreferences("settings", MODE_PRIVATE);
        // getInt with default 0 makes a missing key and a stored 0 behave the same: both fall back
        // to ConstantsColor.color in the branches below.
        color = prefListColor.getInt("color", 0);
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
        // ConnectionDetector decides whether the footer is shown at all; checknet then sets the
        // flag that sendData checks on each run.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            frameLayout.setVisibility(View.VISIBLE);
            int percentage = 8;
            // Division happens before multiplication, so the remainder below 100 is dropped first:
            // a height of 1920 gives 1920/100 = 19, then 19*8 = 152 pixels rather than 153.6.
            frameheight = (Height / 100) * percentage;
            // Full width with the computed height replaces the frame's layout params from the
            // layout file.
            LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,frameheight);
            frameLayout.setLayoutParams(relativeParams);
            // post queues the first run on the main thread's message queue, so the first fetch
            // starts right after onCreate returns and later ones follow every 30 seconds.
            handler.post(sendData);
        }
        WebView webView = (WebView) findViewById(R.id.Desc);
        // The text sits in one justified paragraph; HTML collapses the embedded newlines to
        // spaces, so the blank lines do not create separate paragraphs in the rendered page.
        String Info = new StringBuilder().append("<html><body><p align=\"justify\">")
                .append("License to the Services\n" +
                        "\n" +
                        "Subject to your compliance with these Terms, Delicious Recipes grants you a non-exclusive and non-transferable single user license to download and install one (1) copy of the Application to your mobile device, tablet and/or computer, and to access and use the Services, solely for your own personal use. You may not: (i) copy, modify or distribute an Application for any purpose; (ii) transfer, sublicense, lease, lend, rent or otherwise distribute the Services to any third party; (iii) decompile, reverse-engineer, disassemble, or create derivative works of the Services; (iv) make the functionality of the Services available to multiple users through any means; or (v) use the Services in any unlawful manner, for any unlawful purpose, or in any manner inconsistent with these Terms. Whe\n" +
                        "\n" +
                        "n you download a mobile Application through the Apple App Store, Google Play or other app store or distribution platform (from an \"App Provider\"), you acknowledge and agree that: (i) these Terms are concluded between us, and not with the App Provider, and that we (not the App Provider), are responsible for our software; (ii) the App Provider has no obligation to furnish any maintenance and support services with respect to our Application or handle any warranty claims; (iii) the App Provider is not responsible for addressing any claims you have or any claims of any third party relating to our Application, such as, product liability claims, consumer protection claims, intellectual property infringement claims, or any claim that our Application fails to conform to any applicable legal or regulatory requirement; (iv) the App Provider is a third party beneficiary of these Terms as related to your license of our Application, and the App Provider will have the right to enforce these Terms as related to your license of our Application against you; and (v) you must also comply with all applicable third party terms of service when using our Application.\n" +
                        "\n" +
                        "Account Registration\n" +
                        "\n" +
                        "In order to access, use or receive certain Services, you may need to register and create an account (\"Account\") and become a \"Registered User\" by either registering through our Site or Application or by using your account with a third party social network website, like Facebook (a \"Social Network Site\"). In creating an Account, you represent that you are of legal age to form a binding contract and are not a person barred from receiving services under the laws of the India or other applicable jurisdiction. When creating an Account, you will be required to provide certain personal information about yourself and establish a username and a password. You will also have the option of providing certain personal information about other people in your household so that we may link to them to your Account, or so you can otherwise represent them through your Account. We reserve the right to suspend or terminate your Account if any information provided during the registration process or thereafter proves to be inaccurate, false or misleading.\n" +
                        "\n" +
                        "Passwords\n" +
                        "\n" +
                        "You are responsible for safeguarding your password that you use for your Account and for any activities or actions under your Account, whether or not you have authorised such activities or actions. Delicious Recipes is not liable for any loss or damage arising from your failure to comply with the above requirements. In\n" +
                        "\n" +
                        "order to provide you with certain Services, you have the option of providing Delicious Recipes with your username/login and password to various social networking and online sites and accounts that you wish to link with your Account. If you decide to share your usernames and login credentials to these other accounts, you grant Delicious Recipes permission to log in on your behalf and access these accounts solely to the extent necessary to provide these Services. Delicious Recipes will otherwise keep your password confidential. You are still responsible for maintaining the confidentiality of your password(s) and account(s) and are fully responsible for all activities that occur under your username(s) or account(s).\n" +
                        "\n" +
                        "Privacy\n" +
                        "\n" +
                        "Any personal information that you provide to Delicious Recipes is subject to our Privacy Policy, which governs our collection and use of your personal information. As part of providing you the Services, we may need to provide you with certain communications, such as service announcements and administrative messages. These communications are considered part of the Services and your Account, which you may not be able to opt-out from receiving. Read our full privacy policy.\n" +
                        "")
                .toString();
        String tempstr = Info + "</p></body></html>";
        webView.loadData(tempstr, "text/html",
                "utf-8");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback drops the pending 30-second repost so the loop stops; an Ads task
        // that is already running is not cancelled by this.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }

    /**
     * Created during construction on the main thread, so it runs sendData and its reposts on the
     * main looper.
     */
    Handler handler = new Handler();
    /**
     * Each run starts a fetch only when isConnected is true, as last set by checknet, and then
     * schedules itself again 30000 ms later whether or not it fetched.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, TermsOfUse.this).execute();
                }
                // The repost sits inside the try after execute, so an exception thrown by execute
                // skips it and the loop stops.
                handler.postDelayed(this, 30000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * One instance per fetch; results are passed through the outer activity's fields rather than
     * the task's return value.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        TextView asynctext;
        Context tempcon;

        public Ads(TextView asynctext, Context context) {
            this.asynctext = asynctext;
            this.tempcon = context;
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                URL url = new URL(Constants.Add_URL);

                XmlPullParserFactory pullParserFactory;
                XmlPullParser parser;

                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                parser = pullParserFactory.newPullParser();

                InputStream in_s = getInputStream(url);

                if (in_s != null) {
                    parser.setInput(in_s, "UTF-8");
                    int eventType = parser.getEventType();
                    // Walks the whole document; every HTInfo start tag overwrites both fields, so
                    // the last HTInfo in the feed wins. The attributes are read by position, so
                    // the first one is the text and the second the link, whatever their names.
                    while (eventType != XmlPullParser.END_DOCUMENT) {

                        String name;

                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                name = parser.getName();
                                if (name.equalsIgnoreCase("HTInfo")) {
                                    addtext = parser.getAttributeValue(0);
                                    addlink = parser.getAttributeValue(1);
                                }
                                break;

                            case XmlPullParser.END_TAG:
                                name = parser.getName();
                                if (name.equalsIgnoreCase("HTInfo")) {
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
            // Always null; the parsed values are already in addtext and addlink.
            return null;
        }

        /**
         * Waits at most 5 s to connect and 4 s per read. Any IOException gives null, so
         * doInBackground skips parsing and the values from the previous fetch stay in place.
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

        @Override
        protected void onPostExecute(String s) {

            ((TermsOfUse) tempcon).footertext.setText(addtext);
            super.onPostExecute(s);

            // Each completed fetch installs a new listener that replaces the previous one. A tap
            // turns the text blue and opens addlink with ACTION_VIEW; any exception, such as no
            // app handling the link, is swallowed.
            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (addtext != null) {
                            Uri uri = Uri.parse(addlink);
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(myAppLinkToMarket);
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

}
