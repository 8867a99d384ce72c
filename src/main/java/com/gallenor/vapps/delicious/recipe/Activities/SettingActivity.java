/*
 * Runs the settings screen: a rotating text ad footer, a support dialog, links to privacy, terms
 * and version pages, and a colour picker that changes the app theme. onCreate tints the action bar
 * and footer with the colour saved in the "settings" preferences. When online it sizes the footer
 * to about 8% of the screen height and starts the sendData loop, which runs an Ads task every 30
 * seconds until onDestroy. Picking a colour updates ConstantsColor, saves both colour and theme,
 * and starts MainAct. Ads parses an XML feed into the shared addtext and addlink fields that the
 * footer shows and opens on click.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ColorChooserDialog;
import com.gallenor.vapps.delicious.recipe.classes.ColorListener;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.Methods;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SettingActivity extends AppCompatActivity {
    FrameLayout frameLayout;
    TextView footertext;
    Typeface FontLoaderTypeface;
    TextView oK,support;
    String ExternalFontPath;
    ConnectionDetector cd;
    /**
     * Set only by checknet in onCreate; each sendData tick reads this value.
     */
    boolean isConnected = false;
    /**
     * Footer ad text and link, filled by Ads on a worker thread and shown in its onPostExecute;
     * empty until the first feed is parsed.
     */
    public String addtext = "";
    public String addlink = "";
    int frameheight;
    TextView email, privacy, Terms, application,theme;
    /**
     * Created once in onCreate and reused; supportDialog() sets its content again each time it
     * opens.
     */
    Dialog supportDialog;
    /**
     * Colour saved under "color" in "settings"; 0, the getInt default, means ConstantsColor.color
     * is used instead.
     */
    int color;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void colorize() {
        ShapeDrawable cokin;
        cokin = new ShapeDrawable(new OvalShape());
        cokin.setBounds(50, 50, 50, 50);
        cokin.getPaint().setStyle(Paint.Style.FILL);
        cokin.getPaint().setColor(ConstantsColor.color);
    }
    // Function to check internet
    public void checknet() {
        // A null NetworkInfo, meaning no active network, counts as offline; a connecting network
        // counts as connected.
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActionBar ab=getSupportActionBar();
        TextView view=new TextView(this);
        ActionBar.LayoutParams layoutparams=new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutparams);
        view.setText("Settings");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.LEFT);
        view.setTextSize(27);


        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        view.setTypeface(FontLoaderTypeface);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(view);
        footertext = (TextView) findViewById(R.id.ads);
        frameLayout=(FrameLayout)findViewById(R.id.frame);
        cd = new ConnectionDetector(this);
        SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        color = sharedPreferences.getInt("color", 0);


        // Only a nonzero saved colour overrides the default action bar colour.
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

        final int height = size.y;
        if (color == 0)
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        else
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        // Offline: the footer frame is hidden and the ad loop never starts.
        if (!cd.isConnectingToInternet()) {
            //internet connection is not present
            frameLayout.setVisibility(View.GONE);

        } else {
            checknet();
            frameLayout.setVisibility(View.VISIBLE);
            // Division runs first on ints: a 2400-pixel screen gives 2400 / 100 = 24, times 8 =
            // 192 pixels of footer height.
            frameheight = height / 100 * 8;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, frameheight);
            frameLayout.setLayoutParams(params);
            // Starts the ad loop immediately; sendData re-posts itself every 30 seconds.
            handler.post(sendData);
        }
        // requestWindowFeature has to come before any content is set, which supportDialog() does
        // later on each open.
        supportDialog=new Dialog(this);
        supportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        email = (TextView) findViewById(R.id.email);
        theme=(TextView)findViewById(R.id.theme);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportDialog();
            }
        });
        theme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                themeDialog();
            }
        });
        privacy = (TextView) findViewById(R.id.privacy);
        Terms = (TextView) findViewById(R.id.Terms);
        application = (TextView) findViewById(R.id.application);
        View.OnClickListener openPage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all three rows by comparing the clicked view: privacy opens
                // PrivacyPolicy, Terms opens TermsOfUse, and any other view, here application,
                // opens ApplicationVersion.
                Class<?> page = v == privacy ? PrivacyPolicy.class : v == Terms ? TermsOfUse.class : ApplicationVersion.class;
                startActivity(new Intent(SettingActivity.this, page));
            }
        };
        privacy.setOnClickListener(openPage);
        Terms.setOnClickListener(openPage);
        application.setOnClickListener(openPage);
    }
    Handler handler = new Handler();
    /**
     * Each tick starts a new Ads task when isConnected is true, then schedules itself again 30000
     * ms later, whether online or not.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, SettingActivity.this).execute();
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
        // Without this removal sendData would keep re-posting itself after the activity is
        // destroyed.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }
    /**
     * Shows the support text in the shared dialog with the script font; the OK button takes the
     * saved colour or the default and only closes the dialog.
     */
    public  void supportDialog(){
        supportDialog.setContentView(R.layout.support);
        support = (TextView) supportDialog.findViewById(R.id.subtext2);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        support.setTypeface(typeface);
        oK= (TextView)supportDialog.findViewById(R.id.submit3);
        supportDialog.show();

        if (color == 0) oK.setBackgroundColor(ConstantsColor.color);
        else oK.setBackgroundColor(color);
        oK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                supportDialog.dismiss();

            }
        });


    }
    public void themeDialog() {
        final Methods method = new Methods();
        SharedPreferences sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        // One editor is created per opening and captured by the listener, so every colour click
        // writes through it.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        colorize();
        final ColorChooserDialog dialog = new ColorChooserDialog(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setColorListener(new ColorListener() {
            @Override
            public void OnColorClick(View v, int color) {
                colorize();
                ConstantsColor.color = color;
                // setColorTheme runs before ConstantsColor.theme is read; both values are then
                // saved with apply, which writes asynchronously.
                method.setColorTheme();
                editor.putInt("color", color);
                editor.putInt("theme", ConstantsColor.theme);
                editor.apply();
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainAct is already in the task, the activities
                // above it, this one included, are finished; this screen reads the new colour when
                // opened again.
                Intent intent = new Intent(SettingActivity.this, MainAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        dialog.show();


    }


    /**
     * Same feed parsing as the ad task in the recipe list screen, but it writes this activity's
     * addtext and addlink.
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

                // Download
                InputStream inputstream = getInputStream(url);

                // A null stream comes from a failed connection; nothing is parsed and the footer
                // keeps its old text.
                if (inputstream != null) {
                    xpp.setInput(inputstream, "UTF-8");
                    event = xpp.getEventType();

                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {

                            currentTag = xpp.getName();

                            // Each HTInfo start tag, matched ignoring case, supplies text from its
                            // first attribute and the link from its second; a later tag overwrites
                            // an earlier one.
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
         * Uses a 5 s connect timeout and a 4 s read timeout; any IOException yields null rather
         * than an exception.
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
         * On the UI thread, shows the latest addtext and replaces the footer's click handler with
         * one bound to the current addlink.
         */
        protected void onPostExecute(String text) {

            ((SettingActivity) tempcon).footertext.setText(addtext);

            super.onPostExecute(text);

            footertext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // The footer text turns blue before the link opens; a failure to open it,
                        // such as no app handling the link, is silently ignored.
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
