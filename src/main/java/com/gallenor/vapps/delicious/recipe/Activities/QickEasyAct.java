/*
 * Lists quick-and-easy recipes, each with a title and an image, and opens a detail screen for a
 * tapped row; it also shows a rotating footer banner and an AdMob view. When the connection
 * detector reports no internet, onCreate rebuilds the list from the JSON cached in DataSession
 * under "quick_list". Otherwise EasyData downloads the list, caches it with createquicklist and
 * parses it. Both paths add FestModel rows to EasyList, which EasyAdapter holds by reference. They
 * then notify the adapter and set a click listener that starts CollapsingTool with the row's DRId
 * in the "title" extra. The banner loop works through sendData and Ads and is stopped in
 * onDestroy.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.Explorer;
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.DataSession;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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

public class QickEasyAct extends AppCompatActivity {
    int color;
    LinearLayout linearLayout;
    ListView listView;
    String quicklist;

    DataSession dataSession;
    ConnectionDetector cd;
    Snackbar snackbar;

    RelativeLayout frameLayout;
    TextView footertext;
    int frameheight;
    boolean isConnected = false;
    public String addtext = "";
    public String addlink = "";
    Handler handler = new Handler();
    /**
     * Reposted every 30 seconds from its own run; it starts a banner fetch only when the
     * isConnected value from checknet is true.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {
                if (isConnected == true) {
                    new QickEasyAct.Ads(footertext, QickEasyAct.this).execute();
                }
                handler.postDelayed(this, 30 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets isConnected from the active network; no network gives false.
     */
    public void checknet() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Fetches the banner feed at Constants.Add_URL and stores the HTInfo tag's first and second
     * attribute values in addtext and addlink. If the stream cannot be opened or the XML fails to
     * parse, both fields keep their previous values.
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
            URL llink;
            try {
                llink = new URL(Constants.Add_URL);

                XmlPullParserFactory factory = null;
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);

                // create a parser
                XmlPullParser parser = factory.newPullParser();

                InputStream inputStream = getInputStream(llink);

                if (inputStream != null) {
                    parser.setInput(inputStream, "UTF-8");
                    int eventType = parser.getEventType();
                    // Only START_TAG and END_TAG events use tagname, and for those the parser
                    // always reports a name.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String tagname = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (tagname.equalsIgnoreCase("HTInfo")) {
                                    addtext = parser.getAttributeValue(0);
                                    addlink = parser.getAttributeValue(1);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagname.equalsIgnoreCase("HTInfo")) {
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

            // Always null; the parsed values reach the UI through the outer fields.
            return null;
        }

        /**
         * Connect timeout 5000 ms, read timeout 4000 ms; any IOException gives null, which makes
         * doInBackground skip parsing.
         */
        public InputStream getInputStream(URL url) {
            try {
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(5 * 1000); //set timeout to 5 seconds
                conn.setReadTimeout(4 * 1000);
                return conn.getInputStream();
            } catch (IOException e) {
                return null;
            }
        }

        /**
         * On the UI thread: shows the latest addtext and replaces the footer's click listener. The
         * listener turns the text blue and opens addlink in a view intent, swallowing any
         * exception.
         */
        @Override
        protected void onPostExecute(String s) {
            ((QickEasyAct) tempcon).footertext.setText(addtext);
            super.onPostExecute(s);

            footertext.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                public void onClick(View v) {

                    try {
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (!(addtext == null)) {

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

    Typeface FontLoaderTypeface;
    String ExternalFontPath;

    ArrayList<FestModel> EasyList;
    EasyAdapter Easyadapter;
    String item;
    @Override
    public Intent getParentActivityIntent(){
        // The three nested checks amount to SDK > JELLY_BEAN_MR2 (API 18). For example, API 21
        // returns a plain intent to MainAct, while API 17 gets the same intent with
        // FLAG_ACTIVITY_CLEAR_TOP.
        int curVersion = Build.VERSION.SDK_INT;
        if(curVersion > Build.VERSION_CODES.JELLY_BEAN){
            if(curVersion > Build.VERSION_CODES.JELLY_BEAN_MR1){
                if(curVersion > Build.VERSION_CODES.JELLY_BEAN_MR2){
                    return new Intent(this, MainAct.class);
                }
            }
        }
        Intent i=new Intent(this, MainAct.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }
    /**
     * Shows the no-connection dialog with the script font and a close button in the theme color.
     * It is called when reading the cached list throws, and when a row is tapped while offline.
     */
    public void internetcallingfun(){
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);

        TextView text = (TextView) dialog.findViewById(R.id.texterror);
        Typeface FontLoaderTypeface= Typeface.createFromAsset(getAssets(), "fonts/Dancing Script.ttf");

        text.setTypeface(FontLoaderTypeface);
        dialog.show();

        Button declineButton = (Button) dialog.findViewById(R.id.btnClose);
        // Same rule as the action bar: a stored color of 0 means use ConstantsColor.color.
        if(color == 0) {
            declineButton.setBackgroundColor(ConstantsColor.color);
        }else {
            declineButton.setBackgroundColor(color);

        }
        // if decline button is clicked, close the custom dialog
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qick_easy);
        ActionBar mActionBar= getSupportActionBar();
        TextView mTitleTextView = new TextView(this);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleTextView.setLayoutParams(layoutParams);
        mTitleTextView.setText("Quick & Easy");
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setGravity(Gravity.LEFT);
        mTitleTextView.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        mTitleTextView.setTypeface(FontLoaderTypeface);


        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setCustomView(mTitleTextView);

        linearLayout= (LinearLayout) findViewById(R.id.lin);
        listView = (ListView) findViewById(R.id.listvalue);
        dataSession = new DataSession(this);

        cd = new ConnectionDetector(this);
        frameLayout= (RelativeLayout)findViewById(R.id.frame);
        footertext = (TextView) findViewById(R.id.ads);
        EasyList = new ArrayList<FestModel>();
        // The adapter keeps a reference to EasyList, so rows added later show up after
        // notifyDataSetChanged without creating a new adapter.
        Easyadapter=new EasyAdapter(this,R.layout.easy_items,EasyList);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences shbeentry = this.getSharedPreferences("settings",
                MODE_PRIVATE);
        SharedPreferences.Editor shpeditor = shbeentry.edit();
        color = shbeentry.getInt("color",0);
        if(color == 0){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));

        }
        else {
            try {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Display displaysize = getWindowManager().getDefaultDisplay();

        // it will give you Point size.
        Point winsize = new Point();
        displaysize.getSize(winsize);
        int winheight = winsize.y;
        // Run before the AdMob call so the isConnected value passed to it reflects the current
        // network.
        checknet();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(),getString(R.string.admob_app_id), mAdView,frameLayout, isConnected,winheight);

        if(color == 0){
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        }else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        }else{
            checknet();
            frameheight = (winheight/100)*8;

            // Starts the banner loop at once; the frame keeps its layout height here, since
            // frameheight is not applied in this method.
            handler.post(sendData);
        }

        // No internet: build the list from the cache. With internet: download it through EasyData.
        if(dataSession != null && !cd.isConnectingToInternet()) {
            try {
                HashMap<String,String> map = dataSession.getquicklist();
                quicklist = map.get("quick_list");
                // A JSON error is only logged, and rows added before the bad element stay in the
                // list. Any other exception from reading the cache shows the no-connection dialog
                // instead.
                try {
                    JSONArray elements = new JSONArray(quicklist);
                    // Each element must have DRId, DRRecipeTitle and UploadImg as strings; a
                    // missing key throws JSONException and ends the loop at that element.
                    for (int i = 0; i < elements.length(); i++) {
                        JSONObject jsonObject = elements.getJSONObject(i);
                        FestModel model = new FestModel();
                        model.setDRId(jsonObject.getString("DRId"));
                        model.setTitle(jsonObject.getString("DRRecipeTitle"));
                        model.setImage(jsonObject.getString("UploadImg"));
                        EasyList.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
               internetcallingfun();
            }

            Easyadapter.notifyDataSetChanged();
            listView.setAdapter(Easyadapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Connectivity is checked again at tap time: if still offline the dialog is
                    // shown, otherwise the detail screen opens even though the list came from the
                    // cache.
                    if (!cd.isConnectingToInternet()) {
                        internetcallingfun();
                    }else {
                        item = Easyadapter.getItem(position).getDRId();
                        Intent intent = new Intent(QickEasyAct.this, CollapsingTool.class);
                        intent.putExtra("title", item);
                        startActivity(intent);
                    }
                }
            });
        }
        else {
            new EasyData().execute(Constants.Quick_Easy_URL);
        }

    }

    /**
     * Shows a progress dialog, runs an HTTP GET on a background thread, caches and parses the body
     * into EasyList, then binds the list on the UI thread. Network failures set Error and cancel
     * the task.
     */
    private class EasyData extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;
        /**
         * Built when the task is constructed, which happens in onCreate on the UI thread.
         */
        ACProgressFlower dialog = new ACProgressFlower.Builder(QickEasyAct.this)
                .text("please wait...").build();

        @Override
        protected void onPreExecute() {
            // Touching outside hides only the dialog; the download keeps running.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        protected Void doInBackground(String... urls) {
            try{
                HttpGet httpGet = new HttpGet(urls[0]);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string. For a status of 300 or above
                // it throws HttpResponseException, a ClientProtocolException, which the catch
                // below handles.
                Content = Client.execute(httpGet, responseHandler);
                // "}]" is appended before caching and parsing, so the offline path later parses
                // exactly the same text as this one.
                String response = Content.concat("}]");
                // The text is cached before parsing, so it is stored even if parsing then fails.
                dataSession.createquicklist(response);
                try {
                    JSONArray elements = new JSONArray(response);
                    for (int i = 0; i < elements.length(); i++) {
                        JSONObject jsonObject = elements.getJSONObject(i);
                        FestModel model = new FestModel();
                        model.setDRId(jsonObject.getString("DRId"));
                        model.setTitle(jsonObject.getString("DRRecipeTitle"));
                        model.setImage(jsonObject.getString("UploadImg"));
                        // Rows are added from the background thread; the adapter is told only in
                        // onPostExecute.
                        EasyList.add(model);
                    }

                } catch (JSONException ex){
                    ex.printStackTrace();
                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
                // Cancelling means onCancelled runs instead of onPostExecute, and Error is already
                // set at that point.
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
            // Because Error is non-null on this path, the call only dismisses the progress dialog
            // and leaves the list unbound.
            onPostExecute(null);
        }

        protected void onPostExecute(Void unused) {
            dialog.dismiss();
            // Binding only on success; after a failed request the list stays empty, with no retry.
            if (Error == null) {
                Easyadapter.notifyDataSetChanged();
                listView.setAdapter(Easyadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        item = Easyadapter.getItem(position).getDRId();

                        Intent intent = new Intent(QickEasyAct.this, CollapsingTool.class);
                        intent.putExtra("title", item);
                        startActivity(intent);
                    }
                });
            }
        }
    }
    /**
     * Holds a row's image and title views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        public ImageView imageview;
        public TextView tvtitle;
    }

    public class EasyAdapter extends ArrayAdapter<FestModel> {
        ArrayList<FestModel> FestList;
        LayoutInflater vi;
        int Resource;
        /**
         * One field shared by all getView calls; it is reassigned at the start of each call before
         * use.
         */
        ViewHolder holder;

        public EasyAdapter(Context context, int resource, ArrayList<FestModel> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            FestList = objects;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;


            // A new row is inflated, its views are looked up, the preloader animation is shown and
            // the holder is stored as the tag; a recycled row just reads its tag back.
            if (v == null) {

                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.imageview = (ImageView) v.findViewById(R.id.img);
                holder.tvtitle = (TextView) v.findViewById(R.id.title);
                Glide.with(getContext()).load(R.drawable.preloader1).into(holder.imageview);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            RequestCreator imgl;
            // An empty image name loads a local drawable. Otherwise the name is appended to
            // Constants.Image_Get_URL and loaded with the preloader as placeholder.
            if(FestList.get(position).getImage().equals("")){
                imgl = Picasso.with(getContext()).load(R.drawable.imagenotaviltest);
            }else {
                int curVersion = Build.VERSION.SDK_INT;
                // All three conditions together reduce to SDK >= JELLY_BEAN_MR2 (API 18). At that
                // level the preloader is loaded as a bitmap resized to 1080 x 600; below it, a
                // different drawable is shown.
                if(curVersion >= Build.VERSION_CODES.JELLY_BEAN && curVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1 && curVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                    Glide.with(getContext()).load(R.drawable.preloader1).asBitmap().override(1080,600).into(holder.imageview);//load or resize image with glide
                }
                else {
                    Glide.with(getContext()).load(R.drawable.chotu).into(holder.imageview);
                }

                String img = FestList.get(position).getImage();
                // Plain concatenation with no separator added, so the base URL must end exactly
                // where the stored file name begins.
                String imgg = Constants.Image_Get_URL+img;
                imgl = Picasso.with(getContext()).load(imgg).placeholder(R.drawable.preloader1);
            }

            // Picasso alone fills the view from here: a late loader picture would hide the recipe's
            Glide.clear(holder.imageview);
            imgl.into(holder.imageview);
            // The title is set on every call, so a recycled row never shows the previous row's
            // text.
            holder.tvtitle.setText(FestList.get(position).getTitle());




            return v;

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops future banner runs; the collected FestModel rows go away with the activity.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }
}
