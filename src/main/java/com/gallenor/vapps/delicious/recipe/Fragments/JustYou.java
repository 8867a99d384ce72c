/*
 * Shows a recipe home screen with a slider of featured recipes and a list of recipes. When
 * ConnectionDetector reports no connection, both are rebuilt from JSON cached in DataSession;
 * otherwise GetData2 downloads Constants.Just_You_URL. GetData2 splits the response into a list
 * part and a slider part, caches both, fills DataList behind jadapter and turns the slider part
 * into TextSliderView entries. When online, the sendData runnable loops on handler every 30
 * seconds, running Ads to refresh the footer ad text and link; onDestroyView removes it. Tapping a
 * slide or a list row opens CollapsingTool with the recipe's DRId, or shows a no-connection dialog
 * when offline.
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
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.gallenor.vapps.delicious.recipe.Activities.CollapsingTool;
import com.gallenor.vapps.delicious.recipe.Adapters.JsonAdapter;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.DataModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.Admob;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.DataSession;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;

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

public class JustYou extends Fragment implements BaseSliderView.OnSliderClickListener {
    ConnectionDetector cd;
    /**
     * Refreshed only by checknet; it decides whether sendData starts an Ads task and is passed to
     * Admob.adMob1.
     */
    boolean isConnected = false;
    LinearLayout linearLayout;
    private SliderLayout mDemoSlider;
    private ListView listView;
    /**
     * Written by GetData2 on its background thread: Title and Titles hold the list JSON, and Ingr
     * holds the slider JSON that onPostExecute reads later on the UI thread.
     */
    String Title, Ingr, Titles;
    /**
     * Backing list of jadapter, so rows appear only after notifyDataSetChanged. It is filled on
     * the UI thread from the cache, or inside GetData2.doInBackground after a download.
     */
    ArrayList<DataModel> DataList;
    JsonAdapter jadapter;
    TextSliderView textSliderView;
    RelativeLayout frameLayout;
    int frameheight;
    /**
     * Both start empty and are overwritten by each Ads run from the HTInfo tag; footertext shows
     * addtext, and a tap on it opens addlink.
     */
    public String addtext = "";
    public String addlink = "";
    TextView footertext;
    /**
     * Theme color saved under "color" in the "settings" preferences; 0 means none is saved, so
     * ConstantsColor.color is used in its place.
     */
    int color;
    TextView tv;
    TextView tvcolor;
    Snackbar s;
    /**
     * Raw JSON strings read back from topdataSession when the screen starts offline.
     */
    String TopsessionData, MonthsessionData;
    DataSession topdataSession;
    FrameLayout Frame;


    /**
     * Needs tv bound and the fragment attached, because the font asset and the animation are
     * loaded through getActivity().
     */
    public void blink() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dancing Script.ttf");
        tv.setTypeface(tf);

        Animation startAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        tv.startAnimation(startAnimation);
    }

    /**
     * Reads the active network from ConnectivityManager; a null network counts as offline. When
     * offline it hides frameLayout but keeps its space (INVISIBLE); it never makes the frame
     * visible again.
     */
    public void checknet() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (!isConnected) {
            frameLayout.setVisibility(View.INVISIBLE);


        }
    }

    /**
     * The close button uses the same color rule as elsewhere: the saved color, or
     * ConstantsColor.color when the saved value is 0.
     */
    public void internetcallingfun() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_con__dialog);
        TextView texterror = dialog.findViewById(R.id.texterror);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dancing Script.ttf");
        texterror.setTypeface(tf);
        dialog.show();
        Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
        dialogButton.setBackgroundColor(color==0?ConstantsColor.color:color);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * A Handler created with no arguments uses the Looper of the thread that builds the fragment;
     * sendData reposts itself on it.
     */
    Handler handler = new Handler();
    /**
     * Each run starts one Ads task when isConnected is true, then schedules itself again, so it
     * loops until onDestroyView removes it. If anything before postDelayed throws, the exception
     * is printed and nothing is rescheduled, so the loop stops.
     */
    private final Runnable sendData = new Runnable() {
        public void run() {
            try {

                if (isConnected)
                    new Ads(footertext, getActivity()).execute();
                handler.postDelayed(this, 30000); //next call will be 30 seconds after current call ends
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Binds the views and applies the saved color, then sets up the ad frame and the footer loop.
     * Finally it fills the screen from the cache when offline, or starts GetData2 when online.
     * DataList and jadapter are created before either branch, because both branches add to them.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recipes, container, false);
        linearLayout = view.findViewById(R.id.lin);
        mDemoSlider = view.findViewById(R.id.slider);
        listView = view.findViewById(R.id.list);
        frameLayout = view.findViewById(R.id.frame1);
        footertext = view.findViewById(R.id.ads);
        topdataSession = new DataSession(getContext());
        cd = new ConnectionDetector(getContext());
        tv = view.findViewById(R.id.tv);
        tvcolor = view.findViewById(R.id.colorchange);
        Frame = view.findViewById(R.id.frame);
        Log.e("justyou", "1111111" );
        mDemoSlider.startAutoCycle();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The 0 default stands for "no saved color" in every color check below.
        color = sharedPreferences.getInt("color", 0);
        if (color==0){
            tvcolor.setBackgroundColor(ConstantsColor.color);

        }else {
            tvcolor.setBackgroundColor(color);
        }


        blink();
        DataList = new ArrayList<>();
        // The adapter shares DataList, so later adds need only notifyDataSetChanged, not a new
        // adapter.
        jadapter = new JsonAdapter(getContext(), R.layout.layout, DataList);

        //for admob visiblity depends upon frame and frame depends upon display so this is our code
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen height in pixels, passed to Admob to size the ad frame and used for frameheight
        // below.
        int height = size.y;
        // Runs before Admob.adMob1 so that the isConnected value passed in is current.
        checknet();
        //Admob code calling
        AdView mAdView = view.findViewById(R.id.adView);
        Admob.adMob1(getActivity(), getString(R.string.admob_app_id), mAdView, frameLayout, isConnected, height);
        Log.e("justyou", "222222" );


        if (color ==0){
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));

        }else{
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));

        }
        // An offline result from ConnectionDetector removes the ad frame entirely (GONE), going
        // further than the INVISIBLE set by checknet.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();

            // Starts the ad loop at once; the later runs follow every 30 seconds.
            handler.post(sendData);
            // Integer division happens first, so with a height of 1920 this gives 1920/100 = 19,
            // then 19 * 8 = 152.
            frameheight = ((height / 100) * 8);


            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text turns blue once it has been tapped. The link opens through
                    // ACTION_VIEW, and any exception from startActivity, such as no app to handle
                    // the Uri, is swallowed.
                    footertext.setTextColor(Color.parseColor("#0000FF"));
                    try {
                        if (addtext != null) {


                            Uri uri = Uri.parse(addlink);
                            Intent in = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(in);

                        }
                    } catch (Exception e) {

                    }
                }
            });

        }
        // Offline path, which restores the slider and list from what GetData2 cached on its last
        // successful download. The online path instead starts a fresh download in the else branch.
        if (topdataSession != null && !cd.isConnectingToInternet()) {


            // Any failure reading the top cache is swallowed and leaves the slider empty. A JSON
            // error stops at the failing item but keeps the slides added before it.
            try {
                HashMap<String, String> values = topdataSession.getDataTop();
                TopsessionData = values.get("top_contents");
                try {
                    JSONArray jsonArray = new JSONArray(TopsessionData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final DataModel model = new DataModel();
                        model.setDRId(jsonObject.getString("DRId"));
                        model.setDRRecipeTitle(jsonObject.getString("DRRecipeTitle"));
                        model.setFlag(jsonObject.getString("UploadImg"));
                        final String abc = model.getFlag();
                        // The image URL is the base Constants.Image_Get_URL with the UploadImg
                        // file name appended.
                        String URLL = Constants.Image_Get_URL.concat(abc);
                        textSliderView = new TextSliderView(getContext());
                        // Each listener captures its own model, so a tap opens that slide's
                        // recipe. The DRId is passed under the "title" key.
                        textSliderView.description(model.getDRRecipeTitle()).image(URLL).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                if (!cd.isConnectingToInternet()) {
                                    internetcallingfun();
                                } else {
                                    String ID = model.getDRId().toString();
                                    s = Snackbar.make(getView(), model.getDRRecipeTitle().toString(), Snackbar.LENGTH_SHORT);
                                    s.show();
                                    Intent gotoRecipe = new Intent(getContext(), CollapsingTool.class);
                                    gotoRecipe.putExtra("title", ID);
                                    startActivity(gotoRecipe);

                                }
                            }
                        });


                        mDemoSlider.addSlider(textSliderView);
                        // Stores the image name under "extra", the key that this fragment's
                        // onSliderClick reads for its snackbar.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle().putString("extra", jsonObject.getString("UploadImg"));


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception Ex) {

            }

            // The month cache fills the list with the same six fields that GetData2 reads from a
            // download.
            try {
                HashMap<String, String> values = topdataSession.getDataMonth();
                MonthsessionData = values.get("month_contents");
                try {
                    JSONArray jsonArray = new JSONArray(MonthsessionData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        DataModel model = new DataModel();
                        model.setRecipeViews(jsonObject.getString("RecipeViews"));
                        model.setDRRecipeSummary(jsonObject.getString("DRRecipeSummary"));
                        model.setDRSubCategory(jsonObject.getString("DRSubCategory"));
                        model.setDRRecipeTitle(jsonObject.getString("DRRecipeTitle"));
                        model.setDRId(jsonObject.getString("DRId"));
                        model.setFlag(jsonObject.getString("UploadImg"));
                        DataList.add(model);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception Ex) {
            }

            // DataList is already complete at this point, so the adapter is attached with all
            // cached rows.
            jadapter.notifyDataSetChanged();
            listView.setAdapter(jadapter);
        } else {

            // Asynchronous: the view is returned before any data arrives, and GetData2 fills the
            // slider and list later.
            new GetData2().execute(Constants.Just_You_URL);
        }


        //for slider
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Stack);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        // Sets a slider duration of 3000 ms.
        mDemoSlider.setDuration(3000);
        mDemoSlider.setPresetTransformer("Stack");
        Log.e("justyou", "44444444" );

        //for data flow on clicking of list content
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!cd.isConnectingToInternet()) {
                    internetcallingfun();
                } else {
                    DataModel obj = jadapter.getItem(position);

                    String ID = obj.getDRId();

                    Intent intent = new Intent(getActivity(), CollapsingTool.class);
                    intent.putExtra("title", ID);
                    startActivity(intent);
                }

            }
        });
        Log.e("justyou", "777777777" );

        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Removing sendData here stops the 30-second loop, so no further Ads runs start after the view
     * and footertext are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(sendData);
    }

    /**
     * Shows the slide's "extra" value, the image name, in a snackbar and restarts auto-cycling. It
     * opens CollapsingTool without any recipe extra.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        s = Snackbar.make(getView(), slider.getBundle().get("extra") + "", Snackbar.LENGTH_SHORT);
        s.show();
        mDemoSlider.startAutoCycle();
        Intent gotoRecipe = new Intent(getContext(), CollapsingTool.class);
        startActivity(gotoRecipe);
    }


    /**
     * Stops the slider from cycling while the fragment is not visible.
     */
    @Override
    public void onStop() {
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Downloads the combined response in the background, splits it, caches both parts and parses
     * the list part into DataList. onPostExecute builds the slides, because views may only be
     * touched on the UI thread. A non-null Error switches onPostExecute to a "Server Unavailable"
     * toast.
     */
    private class GetData2 extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;

        /**
         * Built when the task is constructed, so the task must be created while the fragment is
         * attached; onPostExecute dismisses it.
         */
        ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .text("please wait...")
                .build();


        @Override
        protected void onPreExecute() {
            dialog.setCanceledOnTouchOutside(true);
        }

        protected Void doInBackground(String... urls) {

            try {
                HttpGet obj = new HttpGet(urls[0]);

                ResponseHandler<String> resObj = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string for a 2xx status and throws
                // HttpResponseException, a ClientProtocolException, for statuses of 300 and up.
                // Those land in the catch below.
                Content = Client.execute(obj,
                        resObj);

            } catch (ClientProtocolException e) {
                Error = e.getMessage();

                // The toast is posted to the UI thread because doInBackground runs off it. Error
                // is also set, so onPostExecute shows its own toast too.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Server Unavailable",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            } catch (IOException e) {
                // No toast here; the Error set here makes onPostExecute show one.
                Error = e.getMessage();

                return null;
            } catch (NoSuchElementException e) {
                return null;
            }
            try {
                // the response holds the month list, "=*=**", then the top slider list
                int separator = Content.indexOf("=*=**");
                // Example: for a Content of [{"DRId":"1"=*=**[{"DRId":"9"}], Title is
                // [{"DRId":"1", Titles becomes [{"DRId":"1"}] once "}]" is appended, and Ingr is
                // [{"DRId":"9"}]. A missing separator gives -1 and substring throws; a null
                // Content throws as well.
                Title = Content.substring(0, separator);
                Ingr = Content.substring(separator + "=*=**".length());
                String inputString = Title.concat("}]");
                Titles = inputString;
                // Both parts are cached before they are parsed, so the cache holds the text as
                // received, even if parsing fails.
                topdataSession.createTopsession(Ingr);
                topdataSession.createMonthsession(Titles);
                try {
                    JSONArray jsonArray = new JSONArray(Titles);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        DataModel model = new DataModel();
                        model.setRecipeViews(jsonObject.getString("RecipeViews"));
                        model.setDRRecipeSummary(jsonObject.getString("DRRecipeSummary"));
                        model.setDRSubCategory(jsonObject.getString("DRSubCategory"));
                        model.setDRRecipeTitle(jsonObject.getString("DRRecipeTitle"));
                        model.setDRId(jsonObject.getString("DRId"));
                        model.setFlag(jsonObject.getString("UploadImg"));
                        DataList.add(model);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {

                // Rethrows into its own catch to show the toast and return. Error stays null on
                // this path, so onPostExecute still takes its success branch, and failures there
                // are caught by its own handlers.
                try {
                    throw new ClientProtocolException();
                } catch (ClientProtocolException e1) {

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(), "Server Unavailable", Toast.LENGTH_SHORT).show();
                        }
                    });

                    return null;
                } catch (IOException e1) {
                } catch (NoSuchElementException e1) {
                    return null;
                }
            }


            // Results go back through fields, not through the return value.
            return null;
        }

        /**
         * On success, the slides are built from Ingr and the adapter is attached. DataList was
         * already filled in doInBackground, so notifyDataSetChanged only needs to refresh the
         * list.
         */
        protected void onPostExecute(Void unused) {
            // Close progress dialog
            dialog.dismiss();

            if (Error != null) {
                try {
                    Toast.makeText(getActivity(), "Server Unavailable",
                            Toast.LENGTH_SHORT).show();


                } catch (Exception xx) {
                }
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(Ingr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final DataModel model = new DataModel();
                        model.setDRId(jsonObject.getString("DRId"));
                        model.setDRRecipeTitle(jsonObject.getString("DRRecipeTitle"));
                        model.setFlag(jsonObject.getString("UploadImg"));
                        final String abc = model.getFlag();
                        String URLL = Constants.Image_Get_URL.concat(abc);
                        textSliderView = new TextSliderView(getContext());
                        textSliderView.description(model.getDRRecipeTitle()).image(URLL).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // Unlike the slides built from the cache, a tap on these restarts
                                // auto-cycling first.
                                mDemoSlider.startAutoCycle();
                                if (!cd.isConnectingToInternet()) {
                                    internetcallingfun();
                                } else {
                                    String ID = model.getDRId().toString();
                                    s = Snackbar.make(getView(), model.getDRRecipeTitle().toString(), Snackbar.LENGTH_SHORT);
                                    s.show();
                                    Intent gotoRecipe = new Intent(getContext(), CollapsingTool.class);
                                    gotoRecipe.putExtra("title", ID);
                                    startActivity(gotoRecipe);

                                }
                            }
                        });


                        mDemoSlider.addSlider(textSliderView);
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle().putString("extra", jsonObject.getString("UploadImg"));


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception x) {
                    x.printStackTrace();
                }
                jadapter.notifyDataSetChanged();
                listView.setAdapter(jadapter);


            }
        }
    }


    /**
     * Fetches the XML at Constants.Add_URL and copies the first two attributes of each HTInfo
     * start tag into addtext and addlink, so the last HTInfo wins. It then shows addtext in
     * footertext.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        Context tempcon = null;
        TextView asynctext;

        public Ads(TextView asynctext, Context argContext) {
            this.asynctext = asynctext;
            this.tempcon = argContext;

        }

        /**
         * Uses a 5 s connect timeout and a 4 s read timeout. It returns null on IOException, and
         * doInBackground then skips parsing.
         */
        public InputStream getInputStream(URL url) {
            try {
                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(4000);
                return urlConnection.getInputStream();



            } catch (IOException e) {
                return null;
            }
        }

        protected String doInBackground(String... arg0) {
            String a = Constants.Add_URL;
            try {
                URL url = new URL(a);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser pullParser = factory.newPullParser();

                InputStream inputStream = getInputStream(url);
                if (inputStream != null) {
                    pullParser.setInput(inputStream, "UTF-8");
                    int eventType = pullParser.getEventType();

                    // Walks every parser event until END_DOCUMENT; only START_TAG events change
                    // anything.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                if (pullParser.getName().equalsIgnoreCase("HTInfo")) {

                                    // Attributes are taken by position, not by name, so the text
                                    // must be the first attribute and the link the second.
                                    addtext = pullParser.getAttributeValue(0);
                                    addlink = pullParser.getAttributeValue(1);


                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (pullParser.getName().equalsIgnoreCase("HTInfo")) {


                                }
                                break;
                        }
                        eventType = pullParser.next();
                    }
                }


            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // If a fetch fails, the values from the previous run stay, so the footer keeps showing
            // the old text.
            footertext.setText(addtext);
            super.onPostExecute(result);
        }
    }


}
