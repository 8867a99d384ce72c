/*
 * Shows a logout screen that offers either a Google or a Facebook logout button, and keeps a text
 * footer filled from a remote XML feed. onCreate applies the saved theme colour, sizes the footer
 * when online and starts its refresh loop, builds a Google API client, and chooses which button to
 * show from the Facebook token and profile captured when the activity object was created. The
 * sendData runnable starts an Ads task every 30 seconds. Each task parses the feed off the main
 * thread into addtext and addlink on this activity, and its onPostExecute then shows and links
 * them. onStart swaps in a fresh, connected client, and onDestroy stops the loop.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.UserSessionManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LogoutActivity extends AppCompatActivity{
Button LogoutGp, LogoutFb;
LinearLayout linearLayout;
String TAG = "msg";
private GoogleApiClient mGoogleApiClient;
OptionalPendingResult<GoogleSignInResult> opr;
UserSessionManager session;
Snackbar snackbar;
/**
 * Evaluated when the activity object is constructed, before onCreate and its sdkInitialize call
 * run. The button choice and the Facebook click handler both read this snapshot, not a fresh
 * check.
 */
boolean loggedIn = AccessToken.getCurrentAccessToken() != null;
Profile profile = Profile.getCurrentProfile();
String name;
ConnectionDetector cd;
FrameLayout frameLayout;
TextView footertext, skip;
boolean isConnected = false;
/**
 * Written by Ads.doInBackground from the feed's HTInfo element. Starting empty means an
 * onPostExecute after a failed fetch sets an empty footer.
 */
public String addtext="";
public String addlink="";
/**
 * Created while the activity is constructed on the main thread, so sendData and its re-posts run
 * there.
 */
Handler handler = new Handler();
/**
 * A stored colour of 0 means no preference was saved. frameheight is the footer height in pixels.
 */
int color,frameheight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_logout);
        linearLayout = (LinearLayout) findViewById(R.id.linear);
        LogoutGp = (Button) findViewById(R.id.logout_gp);
        LogoutFb = (Button) findViewById(R.id.logout_fb);
        skip = (TextView) findViewById(R.id.skip);
        session = new UserSessionManager(LogoutActivity.this);
        cd = new ConnectionDetector(LogoutActivity.this);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);
        SharedPreferences mPrefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        color = mPrefs.getInt("color", 0);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // A colour of 0 falls back to the app default in ConstantsColor.
        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
             frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }
        // When offline the footer is hidden and sendData is never posted, so no feed fetch happens
        // for the life of this screen.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);

        } else {
            // Sets isConnected, which every sendData tick tests.
            checknet();
            frameLayout.setVisibility(View.VISIBLE);
            // The division happens first and is integer, so a 1920 px tall display gives 1920/100
            // = 19, then 19*8 = 152 px, slightly under 8%.
            frameheight = ((height/100)*8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, frameheight);
            frameLayout.setLayoutParams(params);
            // Runs sendData at once; it then re-posts itself.
            handler.post(sendData);
        }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Built but not connected here; onStart replaces this client with a connected one.
        mGoogleApiClient = new GoogleApiClient.Builder(LogoutActivity.this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Only the name is kept in a field; the email is read into a local.
        HashMap<String, String> user = session.getUserDetails();

        // name
         name = user.get("name");

        // email
        String email = user.get("email");

        // Both buttons start hidden. The client is never null right after being built, so the
        // Google button appears. The Facebook check below then overrides that: with a token and
        // profile, only the Facebook button shows.
        LogoutFb.setVisibility(View.GONE);
        LogoutGp.setVisibility(View.GONE);
        if (mGoogleApiClient != null) {
            LogoutGp.setVisibility(View.VISIBLE);
        } else {
            LogoutGp.setVisibility(View.GONE);
        }

        if (loggedIn && profile != null) {
            LogoutFb.setVisibility(View.VISIBLE);
            LogoutGp.setVisibility(View.GONE);
        } else {
            LogoutFb.setVisibility(View.GONE);
        }

        LogoutGp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // silentSignIn returns a pending result. isDone being true means an answer was
                // available at once, and that case is treated as signed in. Anything still pending
                // is reported as already logged out.
                opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
                if (opr.isDone()) {
                    // Sign-out completes asynchronously. Only in the callback is the local session
                    // cleared and the user sent to MainAct.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            session.logoutUser();
                            Snackbar.make(linearLayout, "Logged Out", Snackbar.LENGTH_LONG).show();
                            Intent intent = new Intent(LogoutActivity.this,MainAct.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    Snackbar.make(linearLayout, "Already Logged Out", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        LogoutFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the snapshot fields from construction, so a Facebook login made after this
                // screen opened is not seen here.
                if (loggedIn && profile != null) {
                    // The local session is cleared before the Facebook SDK logout, and then
                    // MainAct is started.
                    session.logoutUser();
                    LoginManager.getInstance().logOut();
                    Intent intent = new Intent(LogoutActivity.this,MainAct.class);
                    Snackbar.make(linearLayout, "Logged Out", Snackbar.LENGTH_LONG).show();
                    startActivity(intent);
                } else {
                    Snackbar.make(linearLayout, "Already Logged Out", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip leaves without touching any session.
                Intent intent = new Intent(LogoutActivity.this,MainAct.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Each run starts one Ads task if isConnected was true at the last checknet call. It then
     * schedules itself 30000 ms later, so fetches repeat every 30 seconds until onDestroy removes
     * it. isConnected is not refreshed by this loop.
     */
    private final Runnable sendData = new Runnable(){
        public void run(){
            try {

                if (isConnected) {
                    new Ads(footertext,LogoutActivity.this).execute();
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
        // Drops the pending sendData so it stops re-posting after the activity is gone.
        handler.removeCallbacks(sendData);
    }

    /**
     * An absent active network counts as offline, while one that is still connecting counts as
     * online.
     */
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



    /**
     * Being an inner class, the task writes straight into the enclosing activity's addtext and
     * addlink. The context is kept so onPostExecute can cast it back to LogoutActivity.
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
                // Walks the feed event by event. Every HTInfo start tag overwrites both fields, so
                // with several such elements the last one wins. Parse and I/O errors are printed,
                // and the method returns null either way; the data travels through the outer
                // fields, not the result.
                url = new URL(Constants.Add_URL);
                XmlPullParserFactory pullParserFactory;

                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser parser;
                try {
                    parser = pullParserFactory.newPullParser();
                    InputStream in_s = getInputStream(url);
                    // A null stream means the connection failed, and the fields keep whatever
                    // values they had before.
                    if (in_s != null) {
                        parser.setInput(in_s, "UTF-8");

                        int eventType = parser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) {
                                // The tag name is matched ignoring case. Attribute position
                                // matters: index 0 is taken as the text and index 1 as the link,
                                // whatever their names.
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
         * of propagating.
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
         * Runs on the main thread. It sets the footer text and attaches a fresh click listener on
         * each refresh, which recolours the text and opens addlink with an ACTION_VIEW intent. Any
         * exception from the click, such as no app handling the link, is caught and ignored.
         */
        @Override
        protected void onPostExecute(String result) {
            ((LogoutActivity) tempcon).footertext.setText(addtext);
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

    /**
     * Builds and connects a new client before super.onStart. The Google logout click reads this
     * field, so it uses this connected client, not the one from onCreate.
     */
    @Override
    protected void onStart() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
        super.onStart();
    }
}
