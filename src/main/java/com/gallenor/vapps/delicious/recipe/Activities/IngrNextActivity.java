/*
 * Shows the recipes for one ingredient. onCreate appends the "item" extra to
 * Constants.Ingr_Next_URL and, when cd reports a connection, runs GetData. GetData downloads a
 * JSON array on a worker thread, fills categories2 with FestModel entries, and on the UI thread
 * binds them to the ListView through IngredientAdapter. Tapping a row opens CollapsingTool with
 * that entry's DRId. Without a connection a dialog appears instead and the ad frame is hidden.
 * Otherwise the sendData runnable keeps starting Ads tasks, which share the footer text and link
 * through the addtext and addlink fields.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IngrNextActivity extends AppCompatActivity {
    /**
     * Stays empty until GetData.onPostExecute gives it an adapter after a successful download.
     */
    ListView tex;
    ConnectionDetector cd;
    /**
     * color is the theme color from the "settings" preferences, where 0 means none was stored, so
     * ConstantsColor.color is used. frameheight uses integer division, so a 1920 px screen gives
     * (1920/100)*8 = 19*8 = 152, not 153.6.
     */
    int color, frameheight;
    /**
     * Only checknet writes this. Each sendData tick uses the value from the last checknet call,
     * which happens in onCreate.
     */
    boolean isConnected = false;
    IngredientAdapter dataAdapter2;
    TextView footertext;

    Snackbar snackbar;
    LinearLayout linear;
    /**
     * Ads.doInBackground writes these on a worker thread. Ads.onPostExecute and the footer click
     * listener read them on the UI thread. Each HTInfo tag found overwrites them.
     */
    public String addtext = "";
    public String addlink = "";
    Typeface FontLoaderTypeface;
    /**
     * GetData adds to this list and then hands it to IngredientAdapter. The cast in onPostExecute
     * works because the list is created as an ArrayList.
     */
    List<FestModel> categories2 = new ArrayList<>();
    RelativeLayout frameLayout;
    String ExternalFontPath;

    /**
     * The Handler is built while the activity is constructed on the main thread, so sendData runs
     * on the main looper.
     */
    Handler handler = new Handler();
    /**
     * onCreate posts this once, and each run reposts itself. Runs continue until onDestroy removes
     * the pending callback.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected) {
                    new Ads(footertext, IngrNextActivity.this).execute();
                }
                // refresh the footer ad every 30 seconds
                handler.postDelayed(this, 30000);
            } catch (Exception e) {
                // If starting the task throws, the repost above is skipped and the refresh loop
                // stops.
                e.printStackTrace();
            }
        }
    };

    /**
     * isConnected becomes false when there is no active network, because getActiveNetworkInfo
     * returns null, and true only when the active one is connected or connecting.
     */
    public void checknet() {
        ConnectivityManager connMgrs = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfos = connMgrs.getActiveNetworkInfo();
        isConnected = activeNetInfos != null && activeNetInfos.isConnectedOrConnecting();
    }

    public void internetcallingfun() {
        // Offline notice in the asset font. Closing it only dismisses the dialog, and the activity
        // stays with an empty list.
        final Dialog dialog = new Dialog(IngrNextActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);
        TextView text1 = (TextView) dialog.findViewById(R.id.texterror);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");
        text1.setTypeface(typeface);
        dialog.show();
        Button btndialog = (Button) dialog.findViewById(R.id.btnClose);
        // Same fallback as the action bar: a stored 0 means the default ConstantsColor.color.
        if (color == 0) {
            btndialog.setBackgroundColor(ConstantsColor.color);
        } else {
            btndialog.setBackgroundColor(color);
        }
        btndialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);

        ActionBar actionBar = getSupportActionBar();
        // Replaces the action bar title with a white TextView in the Dancing Script asset font.
        TextView textView1 = new TextView(this);
        ActionBar.LayoutParams layoutParams1 = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        textView1.setLayoutParams(layoutParams1);
        textView1.setText("List of Recipes");
        textView1.setTextColor(Color.WHITE);
        textView1.setGravity(Gravity.LEFT);
        textView1.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        textView1.setTypeface(FontLoaderTypeface);
        // show the custom title view
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textView1);


        linear = findViewById(R.id.linear);

        cd = new ConnectionDetector(this);

        frameLayout = findViewById(R.id.frame);
        footertext = findViewById(R.id.ads);

        tex = findViewById(R.id.data);
        SharedPreferences sharedpreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);

        color = sharedpreferences.getInt("color", 0);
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
        // The screen height in pixels feeds both Admob.adMob1 and frameheight.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // Must run before Admob.adMob1 so that the banner setup receives the current isConnected
        // value.
        checknet();
        AdView adView = findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(), getString(R.string.admob_app_id), adView, frameLayout, isConnected, height);
        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }

        // Two separate checks are used. ConnectionDetector decides whether the ad frame and the
        // refresh loop start, and checknet sets the isConnected flag that sendData reads.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            // Refreshes isConnected just before the first sendData tick, which handler.post
            // schedules at once.
            checknet();

            frameheight = (height / 100) * 8;
            handler.post(sendData);
        }
        Intent intent = getIntent();
        // When the extra is absent, title is null and the concatenation below appends the text
        // "null".
        String title = intent.getStringExtra("item");
        if (!cd.isConnectingToInternet()) {
            internetcallingfun();
        } else {
            // The title is appended as given. For example, "Onion" produces
            // Constants.Ingr_Next_URL followed by "Onion".
            String url = Constants.Ingr_Next_URL + title;
            new GetData().execute(url);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops future ticks so no new Ads tasks start. A task already running still completes.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }

    /**
     * Row adapter that writes each FestModel's title into the tvdata TextView of the given row
     * layout.
     */
    public class IngredientAdapter extends ArrayAdapter<FestModel> {
        LayoutInflater vi;
        int Resource;
        /**
         * Holder is a field reused across getView calls and is meaningful only within the current
         * call.
         */
        ViewHolder holder;
        ArrayList<FestModel> FestList;

        public IngredientAdapter(Context context, int resource, ArrayList<FestModel> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            FestList = objects;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated and its holder stored as the view's tag. A recycled row gets
            // its holder back from the tag, so findViewById runs once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = vi.inflate(Resource, null);
                holder.tvtitle = (TextView) convertView.findViewById(R.id.tvdata);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // FestList is the same list given to super, so position matches getItem(position) in
            // the click listener.
            holder.tvtitle.setText(FestList.get(position).getTitle());

            return convertView;
        }

        class ViewHolder {
            public TextView tvtitle;
        }
    }
    /**
     * Takes the request URL as params[0]. The progress dialog opens in onPreExecute and closes in
     * onPostExecute, or in onCancelled on failure.
     */
    private class GetData extends AsyncTask<String, Void, Void> {

        private String Content;
        private String Error = null;
        private final HttpClient Client = new DefaultHttpClient();
        ACProgressFlower dialog = new ACProgressFlower.Builder(IngrNextActivity.this).text("please wait...").build();

        @Override
        protected void onPreExecute() {
            // Touching outside only hides the dialog. The download keeps running.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a String. A status of 300 or above
                // throws HttpResponseException, a ClientProtocolException, which is caught below.
                Content = Client.execute(httpGet, responseHandler);
                try {
                    // On a JSONException, such as a missing DRRecipeTitle or DRId key, entries
                    // parsed before it stay in categories2. Error stays null, so those entries are
                    // still shown.
                    JSONArray jArray = new JSONArray(Content);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);

                        FestModel fdr = new FestModel();
                        fdr.setTitle(jObject.getString("DRRecipeTitle"));
                        fdr.setDRId(jObject.getString("DRId"));
                        categories2.add(fdr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (ClientProtocolException CPE) {
                // Records the failure and cancels, so onCancelled runs instead of onPostExecute.
                Error = CPE.getMessage();
                cancel(true);
            } catch (IOException IOE) {
                Error = IOE.getMessage();
                cancel(true);
            }
            return null;
        }

        // doInBackground cancels the task when the request fails: end it as onPostExecute does
        @Override
        protected void onCancelled() {
            // Error is non-null on this path, so onPostExecute only dismisses the dialog and sets
            // no adapter.
            onPostExecute(null);
        }

        protected void onPostExecute(Void unused) {
            dialog.dismiss();
            // A successful empty array still installs an adapter and shows an empty list.
            if (Error == null) {
                dataAdapter2 = new IngredientAdapter(IngrNextActivity.this, R.layout.customing_item, (ArrayList<FestModel>) categories2);
                tex.setAdapter(dataAdapter2);
                tex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parentView, View v, int position, long id) {
                        FestModel fertsValue = dataAdapter2.getItem(position);
                        // The recipe id travels under the extra key "title".
                        String title = fertsValue.getDRId();

                        Intent intent = new Intent(IngrNextActivity.this, CollapsingTool.class);

                        intent.putExtra("title", title);
                        startActivity(intent);
                    }

                });
            }
        }

    }

    /**
     * Fetches the XML at Constants.Add_URL and keeps the first and second attributes of the last
     * HTInfo tag as footer text and link.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        Context tempcon;

        TextView asynctext;

        public Ads(TextView asynctext, Context tempcon) {
            this.asynctext = asynctext;
            this.tempcon = tempcon;
        }


        @Override
        protected String doInBackground(String... params) {

            try {

                URL url = new URL(Constants.Add_URL);

                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser parser = pullParserFactory.newPullParser();

                // Null means the connection failed. Parsing is skipped and addtext and addlink
                // keep their previous values.
                InputStream inputStream = getInputStream(url);
                if (inputStream != null) {

                    parser.setInput(inputStream, "UTF-8");
                    int event = parser.getEventType();

                    while (event != XmlPullParser.END_DOCUMENT) {

                        if (event == XmlPullParser.START_TAG) {
                            String tagName = parser.getName();

                            if (tagName.equalsIgnoreCase("HTInfo")) {
                                // Attributes are read by position, not by name: index 0 becomes
                                // the text and index 1 the link.
                                addtext = parser.getAttributeValue(0);
                                addlink = parser.getAttributeValue(1);

                            }
                        } else if (event == XmlPullParser.END_TAG) {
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
                // Waits up to 5 s to connect and 4 s between reads. Any IOException, including a
                // timeout, yields null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {

                return null;
            }

        }

        /**
         * tempcon is the activity that created this task. Because a task runs every 30 s, the
         * footer text and its click listener are replaced on each refresh.
         */
        @Override
        protected void onPostExecute(String s) {

            ((IngrNextActivity) tempcon).footertext.setText(addtext);

            super.onPostExecute(s);

            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The footer turns blue on the first tap and stays blue.
                        footertext.setTextColor(Color.parseColor("#0000FF"));

                        // Only addtext is tested, and the Uri comes from addlink. Any exception
                        // from parsing it or starting the view activity is swallowed.
                        if (addtext != null) {
                            Uri uri = Uri.parse(addlink);
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(viewIntent);
                        }


                    } catch (Exception e) {

                    }

                }
            });
        }
    }

}
