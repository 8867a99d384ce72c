/*
 * Shows a two-row menu whose rows open the health or calorie recipe screens, under a custom action
 * bar and a footer text banner. onCreate styles the bar and banner frame from the stored color
 * preference, hands the frame to Admob, and, when a connection is reported, starts the sendData
 * loop on handler. Every 30 seconds that loop launches an Ads task. The task downloads an XML
 * feed, keeps the attributes of its HTInfo tag in addtext and addlink, then shows the text in
 * footertext and makes it open the link. onDestroy removes the pending loop callback.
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.Explorer;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DRHeals extends AppCompatActivity {

    Context context;
    /**
     * Parallel with prgmImages: index i gives a row's label and its drawable, so both arrays must
     * keep the same length and order. HealAdapter also compares the label text with "Health" to
     * pick the target screen.
     */
    public static String[] prgmNameList = {"Health", "Calorie"};

    public static int[] prgmImages = {R.drawable.health, R.drawable.calorie};
    ListView tv;
    HealAdapter healAdapter;

    TextView footertext;
    /**
     * Written by Ads.doInBackground on a background thread and read in onPostExecute and the
     * footer click listener; both stay empty until a feed with an HTInfo tag has been parsed.
     */
    public String addtext = "";
    public String addlink = "";
    /**
     * Set only by checknet. sendData reads it but never refreshes it, so the loop follows the
     * state seen at the last checknet call in onCreate.
     */
    boolean isConnected = false;

    ConnectionDetector cd;
    RelativeLayout frameLayout;
    int frameheight;
    int color;

    String ExternalFontPath;
    Typeface FontLoaderTypeface;

    public void checknet() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected; a network that is still
        // connecting counts as connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heal);

        //Setting Action Bar Custom Title

        ActionBar mActionBar = getSupportActionBar();
        // The title is built in code so it can take the asset typeface; DISPLAY_SHOW_CUSTOM below
        // replaces the default title with this view.
        TextView mTitleTextView = new TextView(this);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleTextView.setLayoutParams(params);
        mTitleTextView.setText("Recipe Heals");
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setGravity(Gravity.LEFT);
        mTitleTextView.setTextSize(27);

        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);

        mTitleTextView.setTypeface(FontLoaderTypeface);

        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(mTitleTextView);

        cd = new ConnectionDetector(this);

        footertext = (TextView) findViewById(R.id.ads);

        frameLayout = (RelativeLayout) findViewById(R.id.frame);

        footertext = (TextView) findViewById(R.id.ads);

        tv = (ListView) findViewById(R.id.tv);

        //Setting Action Bar Backgroung Color
        SharedPreferences getrecentcolor = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // 0 is the default when no color has been saved, so 0 selects ConstantsColor.color and any
        // other stored int is used as the ARGB color. A saved value of exactly 0 therefore behaves
        // like no choice.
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

        //Set ActionBar Background End

        //Set Footer Adds Selecting Height
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen height in pixels from the default display, passed to Admob and used for
        // frameheight.
        int height = size.y;
        checknet();
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // Receives the connection state from the checknet call just before it, so it must stay
        // after that call.
        Admob.adMob1(getApplicationContext(), getString(R.string.admob_app_id), mAdView, frameLayout, isConnected, height);

        //Set Footer Adds Selection Height End..

        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));  //Setting FrameLayout Background
        } else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));  //Setting FrameLayout Background
        }
        //Ads If Any
        if (!cd.isConnectingToInternet()) {

            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            // Division comes first and truncates: height 1920 gives 1920 / 100 = 19, then 19 * 8 =
            // 152, slightly under 8 percent.
            frameheight = height / 100 * 8;
            // Runs sendData on the main thread soon after onCreate; each run reposts itself.
            handler.post(sendData);
        }

        context =  this;
        // The adapter reads the static arrays directly, so rows appear in array order: Health
        // first, then Calorie.
        healAdapter = new HealAdapter(this, prgmNameList, prgmImages);
        tv.setAdapter(healAdapter);
    }

    @Override
    public Intent getParentActivityIntent() {
        // The three comparisons reduce to SDK at or below JELLY_BEAN_MR2. There the parent intent
        // also gets FLAG_ACTIVITY_CLEAR_TOP; on newer versions it targets MainAct with no flags.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return new Intent(this, MainAct.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        else
            return new Intent(this, MainAct.class);
    }

    /**
     * Created on the main thread, so posted runnables, and with them each Ads.execute call, run on
     * that thread.
     */
    Handler handler = new Handler();
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, DRHeals.this).execute();
                }
                // Rescheduled every 30000 ms whether or not a task was started; only
                // removeCallbacks in onDestroy ends the cycle.
                handler.postDelayed(this, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Non-static inner class, so it writes the activity's addtext and addlink directly. asynctext
     * is stored, but footertext is the view that gets updated.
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
                // Parsing walks every event up to END_DOCUMENT. For each start tag named HTInfo,
                // compared without case, attribute 0 becomes the text and attribute 1 the link, so
                // when there are several such tags the last one wins. The method returns null in
                // every case; errors are only logged and leave the previous values in place.
                URL url = new URL(Constants.Add_URL);
                XmlPullParserFactory parserFactory =
                        XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(false);
                XmlPullParser xmlpullparser =
                        parserFactory.newPullParser();
                InputStream stream = getInputStream(url);
                // A null stream means the connection failed, so parsing is skipped and the old
                // text stays.
                if (null != stream) {
                    xmlpullparser.setInput(stream,
                            "UTF-8");
                    int event = xmlpullparser.getEventType();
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
                // The connection waits at most 5 seconds to connect and 4 seconds per read. On
                // IOException the method returns null instead of throwing.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {
                return null;
            }

        }


        @Override
        protected void onPostExecute(String result) {
            ((DRHeals) tempcon).footertext.setText(addtext);
            super.onPostExecute(result);

            // Each 30-second cycle installs a new listener that replaces the old one. A tap colors
            // the text blue and opens addlink with ACTION_VIEW. Any failure, such as no app able
            // to handle the link, is silently ignored.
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
        // Removing the pending sendData callback stops the repost loop; an Ads task that is
        // already running still completes.
        handler.removeCallbacks(sendData);

        Runtime runtime = Runtime.getRuntime();

        // Run garbage collector
        runtime.gc();
    }

    /**
     * Adapter over the parallel name and image arrays; getItem and getItemId both return the
     * position itself.
     */
    public class HealAdapter extends BaseAdapter {

        String[] result;
        Context context;
        int[] imageId;
        Snackbar s;
        private LayoutInflater inflater = null;

        public HealAdapter(DRHeals mainActivity, String[] prgmNameList, int[] prgmImages) {
            result = prgmNameList;
            context = mainActivity;
            imageId = prgmImages;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return result.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            TextView tv;
            ImageView img;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            View rowView;

            // Each call inflates a new heal_items row and fills it for this position.
            rowView = inflater.inflate(R.layout.heal_items, null);
            holder.img = (ImageView) rowView.findViewById(R.id.chef_img);
            holder.tv = (TextView) rowView.findViewById(R.id.heal_tv);

            holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.tv.setText(result[position]);


            // Glide decodes the drawable as a bitmap resized to 1080 by 600, and FIT_XY stretches
            // it to the ImageView bounds.
            Glide.with(context)
                    .load(imageId[position]).asBitmap().override(1080, 600)
                    .into(holder.img);


            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent i = null;
                    // Exactly "Health" opens RecipeHealthAct; every other label, here "Calorie",
                    // opens RecipeCaloryAct.
                    if (result[position].equals("Health"))
                        i = new Intent(context, RecipeHealthAct.class);
                    else
                        i = new Intent(context, RecipeCaloryAct.class);

                    // The start goes through the stored Context, with FLAG_ACTIVITY_NEW_TASK set
                    // on the intent.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });
            return rowView;
        }

    }
}
