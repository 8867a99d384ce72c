/*
 * Shows the saved favourite recipes under a custom action bar and a footer text banner. onCreate
 * styles the bar and banner frame from the stored color, passes the frame to Admob, and starts the
 * sendData loop when a connection is reported. It then reads favourites through AddFavShared. If
 * the list is empty or reading fails, it places SimpleFavFragment in frag3; otherwise it places
 * ListFavFragment with the list as an argument. The banner loop fetches an XML feed every 30
 * seconds through Ads and shows the HTInfo text with a link; onDestroy removes the pending
 * callback.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.ListFavFragment;
import com.gallenor.vapps.delicious.recipe.Fragments.SimpleFavFragment;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.AddFavShared;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FavouriteActivity extends AppCompatActivity {

    TextView footertext;
    /**
     * Filled by Ads.doInBackground off the main thread and read by onPostExecute and the footer
     * click listener; empty until a feed has been parsed.
     */
    public String addtext = "";
    public String addlink = "";
    /**
     * Updated only by checknet; the sendData loop uses whatever value the last onCreate call left.
     */
    boolean isConnected = false;

    ConnectionDetector cd;
    RelativeLayout frameLayout;
    /**
     * Both are created in onCreate, and only one of them ends up in frag3.
     */
    Fragment fragmentOne = null;
    Fragment fragmentTwo = null;
    int frameheight;
    int color;
    AddFavShared sharedPreference;
    /**
     * Loaded once in onCreate and not reloaded anywhere else in this class.
     */
    List<String> favorites;
    FragmentManager manager;
    FragmentTransaction transaction;

    LinearLayout layout;
    String ExternalFontPath;
    Typeface FontLoaderTypeface;

    public void checknet() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as disconnected; a network that is still connecting counts
        // as connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfav);

        //Setting Action Bar Custom Title

        ActionBar mActionBar = getSupportActionBar();
        // A custom title view replaces the default title so the asset font from fonts/Dancing
        // Script.ttf can be applied, the same font DRHeals uses.
        TextView mTitleTextView = new TextView(this);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleTextView.setLayoutParams(params);


        mTitleTextView.setText("Favourite Recipes");
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setGravity(Gravity.LEFT);
        mTitleTextView.setTextSize(27);

        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);

        mTitleTextView.setTypeface(FontLoaderTypeface);

        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(mTitleTextView);

        frameLayout = (RelativeLayout) findViewById(R.id.frame3);

        footertext = (TextView) findViewById(R.id.ads3);


        cd = new ConnectionDetector(this);


        fragmentOne = new SimpleFavFragment();
        fragmentTwo = new ListFavFragment();


        SharedPreferences getrecentcolor = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // 0 is the default when nothing is saved, so it falls back to ConstantsColor.color; any
        // other value is applied as the ARGB color.
        color = getrecentcolor.getInt("color", 0);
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
        // Screen height in pixels, used by Admob and for frameheight.
        int height = size.y;
        checknet();
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // Depends on isConnected from the checknet call just above.
        Admob.adMob1(getApplicationContext(), getString(R.string.admob_app_id), mAdView, frameLayout, isConnected, height);

        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));  //Setting FrameLayout Background
        } else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));  //Setting FrameLayout Background
        }

        // With no reported connection the banner frame is hidden and the feed loop never starts.
        if (!cd.isConnectingToInternet()) {

            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            // Division truncates first: height 2400 gives 2400 / 100 = 24, then 24 * 8 = 192.
            frameheight = height / 100 * 8;
            // Starts the 30-second sendData cycle on the main-thread handler.
            handler.post(sendData);
        }

        try {
            sharedPreference = new AddFavShared(this);
            // Any exception here, including a null list reaching isEmpty, goes to the catch block,
            // which shows the empty-state fragment.
            favorites = sharedPreference.getFavorites(this);


            // An empty favourites list shows SimpleFavFragment in frag3.
            if (favorites.isEmpty()) {

                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                transaction.replace(R.id.frag3, fragmentOne);
                transaction.commit();
            } else {

                Bundle bundle = new Bundle();

                // The argument is a single string under the key "fav list", built from the list's
                // toString, not the elements themselves.
                bundle.putString("fav list", "" + favorites);
                // set Fragmentclass Arguments
                fragmentTwo.setArguments(bundle);


                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                transaction.replace(R.id.frag3, fragmentTwo);
                transaction.remove(fragmentOne);
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();

            manager = getSupportFragmentManager();
            // The fallback creates a new SimpleFavFragment and places it in frag3.
            fragmentOne = new SimpleFavFragment();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.frag3, fragmentOne);
            transaction.commit();
        }
    }

    Handler handler = new Handler();
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, FavouriteActivity.this).execute();
                }
                // Reposts every 30000 ms whether or not a task ran, until onDestroy removes the
                // callback.
                handler.postDelayed(this, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Inner class that writes this activity's addtext and addlink; asynctext is kept, but
     * footertext is the view updated.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        TextView asynctext;
        Context tempcon;

        public Ads(TextView asynctext, Context tempcon) {
            this.asynctext = asynctext;
            this.tempcon = tempcon;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(Constants.Add_URL);
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(false);
                XmlPullParser xmlpullparser = parserFactory.newPullParser();
                InputStream stream = getInputStream(url);
                // A null stream from a failed connection skips parsing and keeps the previous
                // text.
                if (null != stream) {
                    xmlpullparser.setInput(stream, "UTF-8");
                    int event = xmlpullparser.getEventType();
                    // Visits every event. Each start tag named HTInfo, compared without case,
                    // overwrites the text with attribute 0 and the link with attribute 1, so the
                    // last such tag wins. Parse and I/O errors are only logged, and the method
                    // always returns null.
                    while (event != XmlPullParser.END_DOCUMENT) {
                        if (event == XmlPullParser.START_TAG) {
                            if (xmlpullparser.getName().equalsIgnoreCase("HTInfo")) {
                                addtext = xmlpullparser.getAttributeValue(0);
                                addlink = xmlpullparser.getAttributeValue(1);
                            }
                        } else if (event == XmlPullParser.END_TAG) {
                            if (xmlpullparser.getName().equalsIgnoreCase("HTInfo")) {
                            }
                        }
                        event = xmlpullparser.next();
                    }
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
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
                // Waits at most 5 seconds to connect and 4 seconds per read; an IOException yields
                // null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            ((FavouriteActivity) tempcon).footertext.setText(addtext);
            super.onPostExecute(result);

            // Each cycle replaces the listener. A tap turns the text blue and opens addlink with
            // ACTION_VIEW, and any exception is ignored.
            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {

                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (addtext != null) {
                            Uri uri = Uri.parse(addlink.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } catch (Exception exe) {

                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops further sendData posts; a task already started still
        // completes.
        handler.removeCallbacks(sendData);

        Runtime runtime = Runtime.getRuntime();

        runtime.gc();
    }

}
