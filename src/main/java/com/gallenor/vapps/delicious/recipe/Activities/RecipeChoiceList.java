/*
 * Shows a list of recipe choices for a category, sub-category and region that arrive as intent
 * extras, with a rotating text ad in a footer. When online, onCreate builds a request URL and runs
 * EasyData in the background: it stores the raw response in DataSession, splits the first "~"
 * segment on commas into categories, and binds them to the ListView through SpinnerAdapter. When
 * offline, the same parsing runs on the list DataSession kept from the last fetch. The sendData
 * runnable starts an Ads task every 30 seconds, which parses an XML feed into addtext and addlink
 * and shows the text in the footer. Tapping a row opens SharedCollapse with that row's title.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.DataSession;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Fields are shared between onCreate and the inner tasks: categories and spinnerAdapter are filled
 * either inline or by EasyData, and addtext/addlink are written by Ads on a background thread and
 * read on the main thread.
 */
public class RecipeChoiceList extends AppCompatActivity {
    String ExternalFontPath;
    Typeface FontLoaderTypeface;
    List<String> categories;
    ConnectionDetector cd;
    int color;
    DataSession dataSession;
    TextView footertext;
    RelativeLayout frameLayout;
    int frameheight;
    ListView lv;
    String recipelist;
    SpinnerAdapter spinnerAdapter;
    /**
     * Set only by checknet, which runs inside onCreate, so the ad loop keeps the value it had at
     * startup.
     */
    boolean isConnected = false;
    public String addtext = "";
    public String addlink = "";
    Handler handler = new Handler();
    // Refreshes the footer ad text every 30 seconds while connected.
    private final Runnable sendData = new Runnable() {
        @Override
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, RecipeChoiceList.this).execute();
                }
                // Reschedules itself whether or not a fetch started, so the loop runs until
                // onDestroy removes the callback.
                handler.postDelayed(this, 30000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Uses the active network's isConnectedOrConnecting, so a network still connecting already
     * counts as connected.
     */
    public void checknet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        } else {
            isConnected = false;
        }
    }

    @Override
    public Intent getParentActivityIntent() {
        // Up navigation always returns to RecipeChoiceActivity, whatever screen opened this one.
        return new Intent(this, RecipeChoiceActivity.class);
    }

    @Override 
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recipe_choice_list);
        ActionBar supportActionBar = getSupportActionBar();
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        textView.setText("Choice List");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(27.0f);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        textView.setTypeface(FontLoaderTypeface);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setCustomView(textView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv = (ListView) findViewById(R.id.listview);
        this.dataSession = new DataSession(this);
        this.cd = new ConnectionDetector(this);
        this.frameLayout = (RelativeLayout) findViewById(R.id.frame);
        this.footertext = (TextView) findViewById(R.id.ads);
        SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        // A stored 0 means no color was chosen, so ConstantsColor.color is the default; any other
        // value is used as the ARGB color for the bar and the ad frame.
        this.color = sharedPreferences.getInt("color", 0);
        if (this.color == 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            try {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int screenHeight = point.y;
        checknet();
        AdView adView = (AdView) findViewById(R.id.adView);
        // Hands the connection state and full screen height to Admob, so checknet has to run
        // before this call.
        Admob.adMob1(getApplicationContext(), getString(R.string.admob_app_id), adView, this.frameLayout, this.isConnected, screenHeight);
        if (this.color == 0) {
            this.frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            this.frameLayout.setBackgroundDrawable(new ColorDrawable(this.color));
        }
        // The offline check here uses ConnectionDetector, not isConnected; if it reports no
        // connection the ad frame is hidden and the ad loop never starts.
        if (!this.cd.isConnectingToInternet()) {
            this.frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            // Integer division comes first, so a 1920 px screen gives 1920 / 100 = 19, then 19 * 8
            // = 152 px, not 153.6.
            this.frameheight = (screenHeight / 100) * 8;
            this.handler.post(this.sendData);
        }
        this.categories = new ArrayList<>();
        // All three extras must be present, since toString is called on each result.
        String category = getIntent().getStringExtra("item").toString();
        String subCategory = getIntent().getStringExtra("item2").toString();
        String region = getIntent().getStringExtra("item3").toString();
        // Offline, the list comes from DataSession's "choice_list" entry; only its first "~"
        // segment is read, and that segment is split on commas.
        if (this.dataSession != null && !this.cd.isConnectingToInternet()) {
            this.recipelist = this.dataSession.getrecipelist().get("choice_list");
            // a list never fetched online is not cached: the list stays empty
            if (this.recipelist != null && !this.recipelist.isEmpty()) {
                StringTokenizer stringTokenizer = new StringTokenizer(this.recipelist, "~");
                StringTokenizer stringTokenizer2 = new StringTokenizer(stringTokenizer.nextToken(), ",");
                while (stringTokenizer2.hasMoreTokens()) {
                    this.categories.add(stringTokenizer2.nextToken());
                }
            }
            this.spinnerAdapter = new SpinnerAdapter(this, R.layout.spinnerchoice_item, (ArrayList) this.categories);
            this.lv.setAdapter(this.spinnerAdapter);
        } else {
            // Only the category has its "+" signs removed after encoding: "Main Course" becomes
            // "Main+Course" and then "MainCourse", while sub-category and region keep "+" for
            // spaces.
            new EasyData().execute(Constants.Recipe_Choice_List_URL + URLEncoder.encode(category).replace("+", "") + "&DRSubCategory=" + URLEncoder.encode(subCategory) + "&DRRegion=" + URLEncoder.encode(region));
        }
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String title = RecipeChoiceList.this.spinnerAdapter.getItem(position).toString();
                // "nodata\r\n" is the no-data marker, compared with its trailing CRLF, and tapping
                // it does nothing.
                if (!title.equals("nodata\r\n")) {
                    Intent intent = new Intent(RecipeChoiceList.this, SharedCollapse.class);
                    intent.putExtra("title", title);
                    RecipeChoiceList.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 30-second ad loop; without this, the handler would keep posting Ads tasks
        // after the activity is gone.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first back press (repeat count 0) is handled here; held-key repeats and other
        // keys go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Back opens RecipeChoiceActivity as a new start and finishes this screen, rather than
        // popping the back stack.
        startActivity(new Intent(this, RecipeChoiceActivity.class));
        finish();
        return true;
    }

    /**
     * Adapter that renders each string of the list it is given into the tvdata TextView of the
     * given row layout.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {
        /**
         * Kept as a field and reassigned on every getView call, so it only holds the holder of the
         * row being bound at the time.
         */
        ViewHolder holder;
        LayoutInflater vi;
        int Resource;
        ArrayList<String> FestList;

        public SpinnerAdapter(Context context, int resource, ArrayList<String> arrayList) {
            super(context, resource, arrayList);
            this.vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.Resource = resource;
            this.FestList = arrayList;
        }

        class ViewHolder {
            public TextView tvtitle;

            ViewHolder() {
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row already carries its ViewHolder as its tag, so findViewById runs once
            // per inflated row and not on every bind.
            if (view == null) {
                this.holder = new ViewHolder();
                // Inflated with a null parent, so the layout params of the row's root element are
                // not applied.
                view = this.vi.inflate(this.Resource, null);
                this.holder.tvtitle = (TextView) view.findViewById(R.id.tvdata);
                view.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) view.getTag();
            }
            this.holder.tvtitle.setText(this.FestList.get(position));
            return view;
        }
    }

    /**
     * Fetches the choice list over HTTP while a progress dialog shows, then fills categories and
     * binds a new adapter on the main thread.
     */
    private class EasyData extends AsyncTask<String, Void, Void> {
        private String Content;
        private String Error;
        String Title;
        private final HttpClient Client;
        ACProgressFlower dialog;

        private EasyData() {
            this.Client = new DefaultHttpClient();
            this.Error = null;
            this.dialog = new ACProgressFlower.Builder(RecipeChoiceList.this).text("please wait...").build();
        }

        @Override
        protected void onPreExecute() {
            // Touching outside dismisses the dialog, but no listener is set that would cancel the
            // task, so the request keeps running.
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                // BasicResponseHandler returns the body as a string and throws an
                // HttpResponseException, which is a ClientProtocolException, for a non-2xx status,
                // so a server error also goes through the first catch.
                this.Content = this.Client.execute(new HttpGet(urls[0]), new BasicResponseHandler());
                // Runs before any parsing, so DataSession gets the raw response text, "~" segments
                // and all.
                RecipeChoiceList.this.dataSession.craeterecipelist(this.Content);
                return null;
            } catch (ClientProtocolException e) {
                this.Error = e.getMessage();
                // Cancelling sends the task to onCancelled rather than onPostExecute, and Error
                // stays set.
                cancel(true);
                return null;
            } catch (IOException e2) {
                this.Error = e2.getMessage();
                cancel(true);
                return null;
            }
        }

        // doInBackground cancels the task when the request fails: end it as onPostExecute does
        @Override
        protected void onCancelled() {
            onPostExecute(null);
        }

        @Override
        protected void onPostExecute(Void result) {
            this.dialog.dismiss();
            // Error is null only when the request succeeded, so a failed request dismisses the
            // dialog and leaves the list as it was.
            if (this.Error == null) {
                // For a response "Soup,Salad~more", the first token is "Soup,Salad", which adds
                // "Soup" and "Salad" to categories.
                this.Title = new StringTokenizer(this.Content, "~").nextToken();
                StringTokenizer stringTokenizer = new StringTokenizer(this.Title, ",");
                while (stringTokenizer.hasMoreTokens()) {
                    RecipeChoiceList.this.categories.add(stringTokenizer.nextToken());
                }
                RecipeChoiceList.this.spinnerAdapter = new SpinnerAdapter(RecipeChoiceList.this, R.layout.spinnerchoice_item, (ArrayList) RecipeChoiceList.this.categories);
                RecipeChoiceList.this.lv.setAdapter(RecipeChoiceList.this.spinnerAdapter);
            }
        }
    }

    /**
     * Fetches the ad feed in the background and shows its text in the footer with a tap-to-open
     * link.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        TextView asynctext;
        Context tempcon;

        public Ads(TextView textView, Context context) {
            this.asynctext = textView;
            this.tempcon = context;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                URL url = new URL(Constants.Add_URL);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser parser = factory.newPullParser();
                InputStream inputStream = getInputStream(url);
                // A null stream means the connection failed; the task then ends with the earlier
                // addtext and addlink unchanged.
                if (inputStream != null) {
                    parser.setInput(inputStream, "UTF-8");
                    // Every HTInfo start tag overwrites addtext and addlink, so the last HTInfo
                    // element in the feed wins; attributes are read by position, first as text and
                    // second as link.
                    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                        if (eventType == XmlPullParser.START_TAG) {
                            if (parser.getName().equalsIgnoreCase("HTInfo")) {
                                RecipeChoiceList.this.addtext = parser.getAttributeValue(0);
                                RecipeChoiceList.this.addlink = parser.getAttributeValue(1);
                            }
                        } else if (eventType == XmlPullParser.END_TAG) {
                            parser.getName().equalsIgnoreCase("HTInfo");
                        }
                    }
                }
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (XmlPullParserException e2) {
                e2.printStackTrace();
                return null;
            } catch (IOException e3) {
                e3.printStackTrace();
                return null;
            }
        }

        /**
         * Returns null on any IOException; it waits at most 5 s to connect and 4 s between reads.
         */
        public InputStream getInputStream(URL url) {
            try {
                URLConnection openConnection = url.openConnection();
                openConnection.setConnectTimeout(5000);
                openConnection.setReadTimeout(4000);
                return openConnection.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            ((RecipeChoiceList) this.tempcon).footertext.setText(RecipeChoiceList.this.addtext);
            super.onPostExecute(result);
            // A new listener replaces the old one after each run, and it reads addlink when
            // tapped, so a tap always opens the latest link.
            RecipeChoiceList.this.footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The footer turns blue on tap and stays blue for later refreshes, since
                        // nothing resets the color.
                        RecipeChoiceList.this.footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (RecipeChoiceList.this.addtext != null) {
                            // Opens the link with ACTION_VIEW; any exception from parsing or
                            // starting the activity is caught, so a bad or unhandled link does
                            // nothing.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RecipeChoiceList.this.addlink));
                            RecipeChoiceList.this.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
