/*
 * Shows a list of festive recipes with a footer ad line whose text is refreshed from the network.
 * onCreateView colours and sizes the footer, then fills one shared FestList either through the
 * GetData task (online) or from the JSON text cached in DataSession by an earlier GetData run
 * (offline). The Ads task, run repeatedly by the sendData runnable on the handler, reads a text
 * and link from an XML feed into addtext and addlink, which the footer click handler opens.
 * checknet must run after the footer layout is found, because it hides that layout when there is
 * no network.
 */
package com.gallenor.vapps.delicious.recipe.Fragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gallenor.vapps.delicious.recipe.Activities.CollapsingTool;
import com.gallenor.vapps.delicious.recipe.Adapters.FestivAdapter;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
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
import java.util.ArrayList;

import org.apache.http.HttpResponse;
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

/**
 * Both fill paths add to the same FestList that festadapter was built over, so the list view sees
 * new items once notifyDataSetChanged runs on the UI thread.
 */
public class Festive extends Fragment {
    LinearLayout linearLayout;
    ListView listView;
    RelativeLayout frameLayout;
    TextView footertext;
    /**
     * Holds the HTTP status of the last GetData request; only a value of 200 leads to caching and
     * parsing.
     */
    int status;
    String item;
    /**
     * Written by the Ads task on a background thread and read by the footer click handler and
     * Ads.onPostExecute on the UI thread.
     */
    public String addtext = "";
    public String addlink = "";
    ConnectionDetector cd;
    boolean isConnected = false;
    int frameheight;
    int color;
    /**
     * Filled either from the cached JSON in onCreateView or from the response in
     * GetData.doInBackground, and shown through festadapter.
     */
    ArrayList<FestModel> FestList;
    FestivAdapter festadapter;
    DataSession dataSession;
    String sessionData;
    /**
     * Runs sendData on the thread whose looper it captured when the fragment was built, so each
     * Ads task is started from there.
     */
    Handler handler = new Handler();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.festive,container,false);

        linearLayout = (LinearLayout)view.findViewById(R.id.lin);
        listView = (ListView)view.findViewById(R.id.list_item);
        dataSession = new DataSession(getContext());
        frameLayout = (RelativeLayout) view.findViewById(R.id.frame);
        footertext =(TextView)view.findViewById(R.id.ads);
        cd = new ConnectionDetector(getContext());

        SharedPreferences sharedpreferences;
        sharedpreferences = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A stored value of 0, which is also the default when no colour was saved, falls back to
        // ConstantsColor.color, both here and in internetcallingfun.
        color = sharedpreferences.getInt("color",0);
        FestList = new ArrayList<FestModel>();
        festadapter = new FestivAdapter(getContext(),R.layout.festlist_items,FestList);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int y = size.y;


        // Sets isConnected before Admob.adMob1 reads it; it needs frameLayout already found, since
        // it may hide it.
        checknet();
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        Admob.adMob1(getActivity(),getString(R.string.admob_app_id),mAdView,frameLayout,isConnected,y);

        if(color==0){
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        }else{
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }

        // Offline, the footer is removed with GONE so it takes no space; online, the ad refresh
        // loop starts at once.
        if (!cd.isConnectingToInternet()) {

            frameLayout.setVisibility(FrameLayout.GONE);

        } else {
            checknet();
            handler.post(sendData);
            // Integer division truncates before multiplying, e.g. a height y of 1920 gives 19 * 8
            // = 152 pixels, and any y below 100 gives 0.
            frameheight = (y / 100) * 8;
            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Turns the footer text blue, then opens addlink in a viewer; any
                        // exception from parsing the link or starting the activity is ignored.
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

        if (dataSession != null) {

            // Online, the list is fetched again from Festive_URL; offline, it is rebuilt from the
            // "contents" string that GetData saved on its last successful fetch.
            if (cd.isConnectingToInternet()){
                String URL = Constants.Festive_URL;
                new GetData().execute(URL);
            }
            else {

                try {
                    sessionData = dataSession.getData().get("contents");

                    JSONArray jsonArray = null;

                    try {
                        jsonArray = new JSONArray(sessionData);

                        // Each array element must carry all five keys; a missing key throws
                        // JSONException, which stops the loop but keeps the items already added.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            FestModel marketModel = new FestModel();

                            marketModel.setRecipeViews(jsonObject.getString("RecipeViews"));
                            marketModel.setDRRecipeSummary(jsonObject.getString("DRRecipeSummary"));
                            marketModel.setTitle(jsonObject.getString("DRRecipeTitle"));
                            marketModel.setImage(jsonObject.getString("UploadImg"));
                            marketModel.setDRId(jsonObject.getString("DRId"));

                            FestList.add(marketModel);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    festadapter.notifyDataSetChanged();
                    listView.setAdapter(festadapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Offline, a tap only records the recipe id and asks the user to
                            // connect, without opening the detail screen.
                            item = festadapter.getItem(position).getDRId();

                            Toast.makeText(getActivity(),"Please Check Your Connection/Wifi...",Toast.LENGTH_SHORT).show();

                        }

                    });

                } catch (Exception e) {
                    // Any exception other than a JSONException reaching this catch shows the
                    // no-connection dialog instead of a list.
                    internetcallingfun();
                }


            }
        }
        return view;
    }
    /**
     * Reads the active network once; isConnected changes only when this method runs.
     */
    public void checknet(){
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        if(!isConnected) {
            // INVISIBLE keeps the footer's space in the layout, unlike the GONE used in
            // onCreateView.
            frameLayout.setVisibility(FrameLayout.INVISIBLE);
        }


    }

    /**
     * Shows a progress dialog, fetches and parses the recipe JSON off the UI thread into FestList,
     * then binds the list or shows an error toast on the UI thread.
     */
    private class GetData extends AsyncTask<String, Void, Void> {

        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;
        /**
         * Built when the task object is created in onCreateView, so getActivity must be non-null
         * at that point.
         */
        ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .text("please wait...")
                .build();

        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        @Override
        protected Void doInBackground(String... urls) {
            try {
                // Only the first URL passed to execute is used.
                HttpGet httppost = new HttpGet(urls[0]);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws an
                // HttpResponseException, a ClientProtocolException, for statuses of 300 or higher,
                // which sends control to the catch that cancels the task.
                Content = Client.execute(httppost, responseHandler);

                HttpResponse response = Client.execute(httppost);
                status = response.getStatusLine().getStatusCode();

                // The server response lacks its closing brackets
                String content = Content.concat("}]");

                if (status == 200) {

                    // The patched text is cached before parsing, so the offline path in
                    // onCreateView reads exactly what is parsed here.
                    dataSession.createDataSession(content);

                    JSONArray jsonArray = null;

                    try {
                        jsonArray = new JSONArray(content);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            FestModel marketModel = new FestModel();
                            marketModel.setRecipeViews(jsonObject.getString("RecipeViews"));
                            marketModel.setDRRecipeSummary(jsonObject.getString("DRRecipeSummary"));
                            marketModel.setTitle(jsonObject.getString("DRRecipeTitle"));
                            marketModel.setImage(jsonObject.getString("UploadImg"));
                            marketModel.setDRId(jsonObject.getString("DRId"));

                            FestList.add(marketModel);

                        }
                    } catch (JSONException e) {
                        // A parse error sets Error without cancelling, so onPostExecute still runs
                        // and shows the server toast; items added before the error stay in
                        // FestList.
                        Error = e.getMessage();
                    }


                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // With cancel, AsyncTask calls onCancelled on the UI thread instead of
                // onPostExecute.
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

        @Override
        protected void onPostExecute(Void unused) {
            // Close progress dialog
            dialog.dismiss();
            // Error stays null on success and also when the status is not 200, in which case the
            // adapter is bound with whatever FestList holds.
            if (Error != null) {
                Toast.makeText(getActivity(),"Server Unavailable",Toast.LENGTH_LONG).show();
            }else {
                festadapter.notifyDataSetChanged();
                listView.setAdapter(festadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The DRId of the tapped row is passed to CollapsingTool under the "title"
                        // extra.
                        item = festadapter.getItem(position).getDRId();

                        Intent in = new Intent(getActivity(), CollapsingTool.class);
                        in.putExtra("title",item);
                        startActivity(in);

                    }

                });
            }
        }
    }
    /**
     * Fetches the ad XML from Add_URL, copies attributes of each HTInfo tag into addtext and
     * addlink, and shows addtext in the footer.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        TextView asynctext;
        Context tempcon;
        public Ads(TextView footertext, Context context) {
            this.tempcon = context;
            this.asynctext = footertext;
        }

        @Override
        protected String doInBackground(String... urls) {


            try {
                URL url = new URL(Constants.Add_URL);


                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
                // getInputStream returns null on an IO failure, so parsing is skipped and addtext
                // and addlink keep their previous values.
                InputStream input = getInputStream(url);


                if(input!=null) {
                    xmlPullParser.setInput(input, "UTF-8");

                    int event = xmlPullParser.getEventType();
                    // Walks every event to the end of the document, so when several HTInfo tags
                    // exist, the last one sets the values.
                    while (event != XmlPullParser.END_DOCUMENT) {
                        String Name = null;
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                Name = xmlPullParser.getName();

                                if (Name.equalsIgnoreCase("HTInfo")) {
                                    // Attributes are read by position, not by name: the first
                                    // becomes the footer text and the second the link.
                                    addtext = xmlPullParser.getAttributeValue(0);
                                    addlink = xmlPullParser.getAttributeValue(1);
                                }

                                break;
                            case XmlPullParser.END_TAG:
                                Name = xmlPullParser.getName();
                                if (Name.equalsIgnoreCase("HTInfo")) {

                                }
                        }
                        event = xmlPullParser.next();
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
                URLConnection connection = url.openConnection();
                // Waits at most 5000 ms to connect and 4000 ms between reads, each raising an
                // IOException that becomes a null stream.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(4000);
                return connection.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the UI thread, so the footer view can be updated here.
            footertext.setText(addtext);
            super.onPostExecute(s);
        }
    }
    // Refreshes the footer ad text every 30 seconds while connected
    private final Runnable sendData = new Runnable() {
        @Override
        public void run() {
            try{
                // The task is started only when checknet last found a network, but the runnable
                // reschedules itself either way.
                if(isConnected) {
                    new Ads(footertext,getActivity()).execute();
                }

                // Each run queues the next one 30000 ms later, so the loop continues until
                // onDestroyView removes it.
                handler.postDelayed(this, 30000);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending sendData so no Ads task is started for a view that no longer exists.
        handler.removeCallbacks(sendData);
    }
    /**
     * Shows a title-less dialog with the error text in the asset font and a close button coloured
     * by the same rule as the footer.
     */
    public void internetcallingfun(){
        final Dialog dialog=new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);
        TextView textView = (TextView)dialog.findViewById(R.id.texterror);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"fonts/Dancing Script.ttf"));
        dialog.show();

        // Looked up after setContentView, so the button from the dialog layout is found.
        Button button = (Button)dialog.findViewById(R.id.btnClose);
        if(color==0){
            button.setBackgroundColor(ConstantsColor.color);
        }else{
            button.setBackgroundColor(color);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
