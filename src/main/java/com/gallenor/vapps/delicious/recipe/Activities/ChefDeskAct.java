/*
 * Shows a horizontal list of chef recipes, each with an id, an image and a title, and opens the
 * detail screen for the tapped one. Online, GetData downloads a JSON array, caches the raw text in
 * DataSession and fills ChefDeskList. Offline, onCreate rebuilds the list from that cache or shows
 * a connection dialog. A single ChefDeskList instance backs the adapter, so both paths add to it
 * and then attach the adapter. Alongside this, a banner is set up through Admob.adMob1, and when
 * connected the sendData runnable polls an XML feed every 30 seconds for footer text and a link
 * until onDestroy stops it.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallenor.vapps.delicious.recipe.Adapters.RecyclerView_Adapter;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.Explorer;
import com.gallenor.vapps.delicious.recipe.Models.DataModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.DataSession;
import com.gallenor.vapps.delicious.recipe.classes.RecyclerItemClickListener;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChefDeskAct extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity, and each onCreate rebinds it to
     * the newest view.
     */
    private static RecyclerView recyclerView;
    DataModel model;
    RecyclerView_Adapter adapter;
    /**
     * Filled in place by either the cache parse or GetData; its index order is the adapter
     * position that the item click handler relies on.
     */
    ArrayList<DataModel> ChefDeskList;
    ConnectionDetector cd;
    DataSession dataSession;
    String cheflist;
    RelativeLayout frameLayout;
    boolean isConnected = false;
    int frameheight;
    TextView footertext;
    public String addtext = "";
    public String addlink = "";
    LinearLayout linearLayout;
    int color;
    Handler handler = new Handler();
    String ExternalFontPath;
    Typeface FontLoaderTypeface;
    Snackbar snackbar;

    //  ========================Check Internet==============================================
    public void checknet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; a network that is still connecting
        // counts as connected.
        isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public Intent getParentActivityIntent() {
        // The nested checks amount to SDK_INT above JELLY_BEAN_MR2. Newer systems get a plain
        // intent to MainAct, and older ones get an intent with FLAG_ACTIVITY_CLEAR_TOP.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return new Intent(ChefDeskAct.this, MainAct.class);
                }
            }
        }
        Intent upIntent = new Intent(this, MainAct.class);
        upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return upIntent;
    }

    /**
     * Shows the no-connection dialog, both when the offline cache cannot be read and when an item
     * is tapped while offline.
     */
    public void internetcallingfun() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);
        TextView txtcon = (TextView) dialog.findViewById(R.id.texterror);
        Typeface fontFamily = Typeface.createFromAsset(getAssets(),
                "fonts/Dancing Script.ttf");
        txtcon.setTypeface(fontFamily);
        dialog.show();
        Button buttonclose = (Button) dialog.findViewById(R.id.btnClose);
        // if button is clicked, close the custom dialog
        buttonclose.setBackgroundColor((color == 0) ? ConstantsColor.color : color);
        buttonclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_desk);
        ActionBar actionBar = getSupportActionBar();
        TextView tv = new TextView(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layout);
        tv.setText("Chef Desk");
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        tv.setTypeface(FontLoaderTypeface);
        // With DISPLAY_SHOW_CUSTOM as the only option, the custom tv replaces the standard title;
        // setDisplayHomeAsUpEnabled re-enables the up arrow.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(tv);
        linearLayout = (LinearLayout) findViewById(R.id.linear);
        dataSession = new DataSession(this);
        cd = new ConnectionDetector(this);
        ChefDeskList = new ArrayList<DataModel>();
        adapter = new RecyclerView_Adapter(this, ChefDeskList);
        frameLayout = (RelativeLayout) findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // HORIZONTAL with reverseLayout false lays items out left to right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SharedPreferences config = getSharedPreferences("settings", Context.MODE_PRIVATE);
        color = config.getInt("color", 0);
        // The up arrow was already enabled above, so both branches keep it. A nonzero stored color
        // replaces the default bar color.
        if (color != 0) {
            try {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int ht = size.y;

        // Sets isConnected before it is passed to Admob.adMob1 and before sendData can read it.
        checknet();

        AdView adView = (AdView) findViewById(R.id.adView);
        // Passes the frame, the isConnected value from checknet and the full screen height ht in
        // pixels.
        Admob.adMob1(getApplicationContext(), getString(R.string.admob_app_id), adView, frameLayout, isConnected, ht);

        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }
        // Offline, the footer frame is hidden and no polling starts; online, polling starts at
        // once through sendData.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            frameheight = ht;
            frameheight = (frameheight / 100) * 8;

            handler.post(sendData);
        }
        // Offline branch: rebuild the list from the text that GetData last cached. A JSON error
        // stops parsing but keeps the items already added and still attaches the adapter. Any
        // other exception, such as a null map from getcheflist, shows the connection dialog
        // instead.
        if (dataSession != null && !cd.isConnectingToInternet()) {
            HashMap<String, String> list = dataSession.getcheflist();
            try {
                cheflist = list.get("chef_list");
                try {
                    JSONArray array = new JSONArray(cheflist);
                    // Each element must have DRId, UploadImg and DRRecipeTitle string fields, and
                    // UploadImg is stored through setFlag. For a cached array of 3 objects whose
                    // second one lacks DRRecipeTitle, getString throws at i = 1 and only the first
                    // item is shown.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        DataModel model = new DataModel();
                        model.setDRId(jsonObject.getString("DRId"));
                        model.setFlag(jsonObject.getString("UploadImg"));
                        model.setDRRecipeTitle(jsonObject.getString("DRRecipeTitle"));
                        ChefDeskList.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                internetcallingfun();
            }
        } else {

            // Online branch: GetData fetches the list, caches it and attaches the adapter once it
            // finishes.
            String url = Constants.Chef_Desk_URL;
            new GetData().execute(url);

        }
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Checked at tap time rather than at load time, so a list loaded online
                        // still shows the dialog if the connection has since dropped.
                        if (!cd.isConnectingToInternet()) {
                            internetcallingfun();
                        } else {
                            // position indexes ChefDeskList directly, so the list and the adapter
                            // must stay in the same order. The item's DRId goes to CollapsingTool
                            // under the key "title".
                            String TitleId = ChefDeskList.get(position).getDRId().toString();
                            Intent intent = new Intent(ChefDeskAct.this, CollapsingTool.class);
                            intent.putExtra("title", TitleId);
                            startActivity(intent);
                        }
                    }
                })
        );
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
                // A null stream, from a failed or timed-out connection, skips parsing, so addtext
                // and addlink keep the values from the previous poll.
                InputStream input = getInputStream(url);
                if (input != null) {
                    xpp.setInput(input, "UTF-8");
                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // The attributes are taken by position, first as text and second as
                            // link, and a later HTInfo element overwrites an earlier one.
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
            // The return value is not used; onPostExecute reads the shared addtext and addlink
            // fields.
            return null;
        }

        public InputStream getInputStream(URL url) {
            try {
                URLConnection conn = url.openConnection();
                // A 5000 ms connect timeout and a 4000 ms read timeout limit how long one poll can
                // block; an IOException becomes null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(4000);
                return conn.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            ((ChefDeskAct) tempcon).footertext.setText(addtext);
            super.onPostExecute(result);
            // tempcon must be this activity for the cast above to work. Each poll registers a new
            // listener that replaces the previous one and reads addlink only when tapped.
            footertext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A tap turns the text blue and opens addlink with ACTION_VIEW; any failure,
                    // such as no app to handle the link, is swallowed.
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

                // isConnected comes from the checknet calls in onCreate and is not refreshed
                // between polls.
                if (isConnected) {
                    new Ads(footertext, ChefDeskAct.this)
                            .execute();
                }

                // Rescheduling runs whether or not a task was started, so polling repeats every
                // 30000 ms until onDestroy removes this runnable.
                handler.postDelayed(this, 30000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(sendData);
        // gc() only asks the runtime to collect garbage; it does not make a collection happen at a
        // set time.
        Runtime.getRuntime().gc();
    }

    private class GetData extends AsyncTask<String, Void, Void> {

        private String Content;
        private String Error = null;
        /**
         * Each GetData builds its own client, and an AsyncTask can execute only once, so a reload
         * needs a new GetData instance.
         */
        private final HttpClient Client = new DefaultHttpClient();
        ACProgressFlower dialog;

        {
            // The initializer runs when the task is constructed, which happens on the UI thread in
            // onCreate, so the dialog exists before onPreExecute shows it.
            dialog = new ACProgressFlower.Builder(ChefDeskAct.this).text("please wait...").build();
        }

        @Override
        protected void onPreExecute() {
            // Start Progress Dialog (Message)
            dialog.setCanceledOnTouchOutside(true);
            // Touching outside only closes the dialog; the download keeps running, and the dismiss
            // in onPostExecute still runs afterwards.
            dialog.show();
        }

        // Call after onPreExecute method
        @Override
        protected Void doInBackground(String... urls) {
            try {
                // Use HttpGet & to pass GET method parameters

                HttpGet httpget = new HttpGet(urls[0]);
                // Use ResponseHandler to get response

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string for status codes below 300.
                // For other codes it throws HttpResponseException, a ClientProtocolException, so
                // error responses reach the catch below.
                Content = Client.execute(httpget, responseHandler);
                // The raw body is cached before parsing, so the offline path later reads exactly
                // what the server sent, even if it is not a valid array.
                dataSession.createcheflist(Content);
                try {
                    JSONArray array = new JSONArray(Content);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject oldsest = array.getJSONObject(i);
                        // Each item is built in the activity's model field, which ends up holding
                        // the last item added.
                        model = new DataModel();
                        model.setDRId(oldsest.getString("DRId"));
                        model.setFlag(oldsest.getString("UploadImg"));
                        model.setDRRecipeTitle(oldsest.getString("DRRecipeTitle"));
                        ChefDeskList.add(model);

                    }
                } catch (JSONException e) {
                    // A JSONException leaves Error null, so onPostExecute still attaches the
                    // adapter with the items added before the bad element.
                    e.printStackTrace();
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // After cancel(true) the framework calls onCancelled instead of onPostExecute, and
                // the non-null Error keeps the adapter from being attached.
                cancel(true);
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
            }
            return null;
        }

        // doInBackground cancels the task when the request fails: end it as onPostExecute does
        @Override
        protected void onCancelled() {
            onPostExecute(null);
        }

        // Call after doInBackground method
        @Override
        protected void onPostExecute(Void unused) {
            // Close progress dialog
            dialog.dismiss();
            // Error is null when the request succeeded, even if parsing stopped early. After a
            // failed request the dialog closes, but the RecyclerView gets no adapter and stays
            // empty.
            if (Error == null) {
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
