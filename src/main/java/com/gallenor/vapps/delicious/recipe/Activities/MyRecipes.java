/*
 * Hosts the My Recipes screen, which has a custom-font action-bar title, an AdMob banner, a text
 * footer refreshed from a remote XML feed, and a content fragment. onCreate applies the saved
 * theme colour and checks connectivity. It passes the banner and the connection state to
 * Admob.adMob1 and starts the 30-second footer loop only when online. It then places MyRecipeList
 * for a non-empty email extra, or MyRecipeLogin otherwise, with a sign-in dialog when the extra is
 * missing. The Ads inner task parses the feed in the background into addtext and addlink, which
 * its onPostExecute displays. A first Back key press goes to MainAct.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.MyRecipeList;
import com.gallenor.vapps.delicious.recipe.Fragments.MyRecipeLogin;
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

public class MyRecipes extends AppCompatActivity{
    /**
     * Stays null until the email check near the end of onCreate picks the fragment to show.
     */
    Fragment fragment = null;
    int color,frameheight;
    TextView data,Ops,ok,not_int;
    String Email;
    String ExternalFontPath;
    Typeface FontLoaderTypeface;
    LinearLayout layout;
    ConnectionDetector cd;
    boolean isConnected = false;
    public String addtext="";
    public String addlink="";
    RelativeLayout frameLayout;
    TextView footertext;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplerecipe);
        ActionBar actionBar = getSupportActionBar();
        // A plain TextView replaces the default title, so the custom font and size can be applied.
        TextView textView1 = new TextView(this);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView1.setLayoutParams(layoutParams);
        textView1.setText("My Recipes");
        textView1.setTextColor(Color.WHITE);
        textView1.setGravity(Gravity.LEFT);
        textView1.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        textView1.setTypeface(FontLoaderTypeface);
        // show the custom title view
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textView1);
        frameLayout = (RelativeLayout) findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);
        cd = new ConnectionDetector(MyRecipes.this);
        SharedPreferences mPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A stored colour of 0 means unset and falls back to ConstantsColor. Only the saved-colour
        // branch is wrapped in a try, and there a failure just skips the colour and the up button.
        color = mPrefs.getInt("color", 0);
        if (color == 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            try{

                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }catch (Exception e){
                e.printStackTrace();
            }


        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // Called before Admob.adMob1 so the isConnected value passed in reflects the current
        // network.
        checknet();
        AdView adview = (AdView) findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(),getString(R.string.admob_app_id),adview,frameLayout, isConnected,height);
        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }
        // The footer container is hidden when offline, and sendData is never posted, so no feed
        // fetches occur.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);

        } else {
            checknet();
            frameheight = ((height/100)*8);
            // Starts the footer loop at once; sendData re-posts itself every 30 s until onDestroy.
            handler.post(sendData);
        }

        try{
            // Without an email extra, getStringExtra returns null and toString throws a
            // NullPointerException. The catch then shows the sign-in dialog and uses the login
            // fragment. An empty string also picks the login fragment, but with no dialog.
            Email = getIntent().getStringExtra("email").toString();
            if(Email.equals("")){
                fragment = new MyRecipeLogin();
            }else{
                fragment = new MyRecipeList();
            }
        }catch(Exception e){
            e.printStackTrace();
            plzsignin();
            fragment = new MyRecipeLogin();
        }

        // Puts the chosen fragment into R.id.frag, replacing anything already there.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frag, fragment);
        transaction.commit();
    }
    public void checknet()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            isConnected = true;
        }
        else
        {
            isConnected = false;
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Only the first Back event, with repeat count 0, is intercepted: it opens MainAct and
        // returns true to consume the event. Repeats from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {
            Intent intent = new Intent(MyRecipes.this,MainAct.class);
            startActivity(intent);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Each call builds a new dialog and reassigns Ops, ok and not_int to its views. ok opens
     * SignupActivity, and not_int just dismisses the dialog.
     */
    public void plzsignin(){
        final Dialog dialog2 = new Dialog(MyRecipes.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.first_login);
        Ops = (TextView) dialog2.findViewById(R.id.ops);
        ok = (TextView) dialog2.findViewById(R.id.login);
        not_int = (TextView) dialog2.findViewById(R.id.nothnks);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        Ops.setTypeface(myTypeface);

        dialog2.show();
        // Gives the login button the same theme colour as the action bar, with the same
        // 0-means-default rule.
        if(color==0){
            ok.setBackgroundColor(ConstantsColor.color);
        }else{
            ok.setBackgroundColor(color);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyRecipes.this,SignupActivity.class);
                startActivity(intent);
            }
        });
        not_int.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
    }
    /**
     * Starts one Ads task if isConnected was true at the last checknet, then re-posts itself after
     * 30000 ms. The loop keeps running when offline and just skips the fetch.
     */
    private final Runnable sendData = new Runnable(){
        public void run(){
            try {

                if (isConnected) {
                    new Ads(footertext,MyRecipes.this).execute();
                }
                handler.postDelayed(this, 30000);
            }
            catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so the loop stops once the activity is destroyed.
        handler.removeCallbacks(sendData);
    }

    /**
     * As an inner class the task writes the parsed text and link straight into the enclosing
     * activity's fields. The stored context is cast back to MyRecipes in onPostExecute.
     */
    public class Ads extends AsyncTask<String, Void, String> {

        TextView asynctext;
        Context tempcon;
        public Ads(TextView asynctext, Context context){
            this.asynctext = asynctext;
            this.tempcon = context;
        }

        @Override
        protected String doInBackground(String... params) {
            URL url;
            try {
                // Reads the feed from Constants.Add_URL. Each HTInfo start tag, matched ignoring
                // case, overwrites addtext with attribute 0 and addlink with attribute 1, so the
                // last one wins. Errors are printed and the method still returns null.
                url = new URL(Constants.Add_URL);
                XmlPullParserFactory pullParserFactory;

                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser parser;
                try {
                    parser = pullParserFactory.newPullParser();
                    InputStream in_s = getInputStream(url);
                    // A null stream means the connection failed or timed out, and the previous
                    // text and link are left as they were.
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
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            return null;


        }

        /**
         * Uses a 5 s connect timeout and a 4 s read timeout. Any IOException yields null instead
         * of throwing.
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
         * Runs on the main thread after each fetch and sets the footer text. It reattaches a click
         * listener that recolours the text and opens addlink with ACTION_VIEW, and any exception
         * from that launch is caught and ignored.
         */
        @Override
        protected void onPostExecute(String result) {
            ((MyRecipes) tempcon).footertext.setText(addtext);
            super.onPostExecute(result);

            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if(addtext!=null)
                        {
                            Uri uri = Uri.parse(addlink);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }catch(Exception e){

                    }

                }
            });
        }

    }
}
