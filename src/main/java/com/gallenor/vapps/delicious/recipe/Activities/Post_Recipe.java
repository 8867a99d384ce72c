/*
 * Shows a form for submitting a recipe, sends it to a server as one GET request, and shows ad text
 * fetched from XML in a footer line. onCreate styles the action bar and submit button from the
 * stored "color" preference and fills the nine spinners from the arrays below. When a connection
 * is reported, it also posts sendData, which runs an Ads task and keeps rescheduling itself until
 * onDestroy removes it. The submit listener validates the form, builds the query URL and runs
 * SaveTask, which either opens UploadImageActivity with the response body as "id" or cancels and
 * shows a toast. Ads and the footer click handler share addtext and addlink, and sendData reads
 * isConnected, which checknet sets.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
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
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Post_Recipe extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Button submit;
    EditText entertitlerecipy;
    EditText summary, reqingredients;
    EditText prepmethod, spcealnote;
    TextView userName;
    LinearLayout linearLayout;
    Typeface FontLoaderTypeface;
    String ExternalFontPath;
    TextView footertext;
    RelativeLayout frameLayout;
    boolean isConnected = false;
    ConnectionDetector cd;
    Snackbar snackbar;
    int color;
    int frameheight;
    String Name, Email;
    Spinner spin0, spin, spin2, spin3, spin4, cookingtimehour, cookingtimemin, PreprationHour, PreprationMin;
    /**
     * Written by Ads.doInBackground from the last HTInfo tag parsed and read by the footer click
     * handler at click time; they stay "" until a fetch succeeds.
     */
    public String addtext = "", addlink = "";
    String[] SelectPrefix = {"Mr.", "Mrs.", "Miss"};
    /**
     * Every selection array except SelectPrefix starts with a "Select ..." placeholder at index 0.
     * The submit handler compares the chosen text with these exact strings, so changing a
     * placeholder means changing its check too.
     */
    String[] SelecttypeofRecipe = {"Select type of Recipe", "Festival Recipe", "Health Recipe", "Party Recipe", "Regular Recipe"};
    String[] SelectCuisineCategory = {"Select Cuisine Category", "Breads", "Chicken", "Continental", "Dal", "Deserts", "Drink", "Fish",
            "Indian", "Italian", "Juices", "Maxican", "Mocktals", "Pulav", "Rice", "Roti", "Salads", "Souces", "Shakes", "Snackes", "Soups", "Shakes", "Vegetable"};
    String[] SelectCuisineType = {"Select Cuisine Type", "Veg", "Non-Veg", "Egg"};
    String[] SelectRegion = {"Select Region", "North", "South", "East", "West", "Central", "All Region"};
    /**
     * The hour and minute lists also start with placeholders, but submit doesn't check them, so
     * text such as "Select Hour" is sent as-is when the user leaves them unchosen.
     */
    String[] cookinghour = {"Select Hour", "01", "02", "03", "04", "05", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};
    String[] cookingMin = {"Select Min", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    String[] prephour = {"Select Hour", "01", "02", "03", "04", "05", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};
    String[] prepmin = {"Select Min", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    /**
     * Set to the full response body when SaveTask reads it to the end.
     */
    String ReturnId;

    /**
     * isConnected becomes true only when an active network exists and is connected or connecting;
     * with no active network it is false.
     */
    public void checknet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    public void onBackPressed() {
        super.onBackPressed();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_recipe);
        ActionBar ab = getSupportActionBar();

        TextView tv = new TextView(this);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        tv.setText("Post Your Recipe");
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.LEFT);
        tv.setTextSize(27);
        ExternalFontPath = "fonts/Dancing Script.ttf";
        FontLoaderTypeface = Typeface.createFromAsset(getAssets(), ExternalFontPath);
        tv.setTypeface(FontLoaderTypeface);

        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(tv);


        linearLayout = findViewById(R.id.lin);

        cd = new ConnectionDetector(Post_Recipe.this);

        frameLayout = findViewById(R.id.frame);

        footertext = findViewById(R.id.ads);


        SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        // A stored value of 0 means no colour was saved, so ConstantsColor.color is used instead;
        // the same test repeats for the ad frame and the button fill.
        color = sp.getInt("color", 0);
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
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();

        Point size = new Point();
        d.getSize(size);
        // The screen height in pixels, used both for the ad call and for the 8% ad height below.
        int height = size.y;

        // checknet runs here so that the isConnected passed to Admob.adMob1 on the next lines is
        // current.
        checknet();
        String appID = getString(R.string.admob_app_id);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        Admob.adMob1(getApplicationContext(), appID, mAdView, frameLayout, isConnected, height);

        if (color == 0) {
            frameLayout.setBackgroundDrawable(new ColorDrawable(ConstantsColor.color));
        } else {
            frameLayout.setBackgroundDrawable(new ColorDrawable(color));
        }
        // With no connection the ad frame is hidden and sendData is never posted, so the footer
        // text is never fetched during this activity's life.
        if (!cd.isConnectingToInternet()) {
            frameLayout.setVisibility(View.GONE);
        } else {
            checknet();
            // The integer division happens before the multiplication, so a 1920 px screen gives
            // 1920 / 100 = 19, then 19 * 8 = 152.
            int adHeigth = ((height / 100) * 8);
            frameheight = adHeigth;
            // The first run of sendData is posted immediately; it then reposts itself.
            handler.post(sendData);
        }

        Intent intent = getIntent();
        // These extras fill the name label and the RecipeSendersName and SendersEmail query
        // parameters.
        Name = intent.getStringExtra("name");
        Email = intent.getStringExtra("email");


        entertitlerecipy = findViewById(R.id.edit1);
        summary = findViewById(R.id.edit2);

        reqingredients = findViewById(R.id.edit5);
        prepmethod = findViewById(R.id.edit6);
        spcealnote = findViewById(R.id.edit7);

        submit = findViewById(R.id.btn2);
        userName = findViewById(R.id.name);

        spin0 = findViewById(R.id.spinner0);
        spin = findViewById(R.id.spinner1);
        spin2 = findViewById(R.id.spinner2);
        spin3 = findViewById(R.id.spinner3);
        spin4 = findViewById(R.id.spinner4);
        cookingtimehour = findViewById(R.id.spinner5);
        cookingtimemin = findViewById(R.id.spinner6);
        PreprationHour = findViewById(R.id.spinner7);
        PreprationMin = findViewById(R.id.spinner8);


        userName.setText(Name);


        // All eight values give a 75 px radius on each corner. Because the inset passed to
        // RoundRectShape is null, the third array has no effect and each shape is a solid rounded
        // rectangle.
        float[] outerR2 = new float[]{75, 75, 75, 75, 75, 75, 75, 75};
        float[] outerR = new float[]{75, 75, 75, 75, 75, 75, 75, 75};

        ShapeDrawable shape1 = new ShapeDrawable(new RoundRectShape(outerR2, null, outerR));

        // shape1 takes the stored value even when it is 0, which as an ARGB int is fully
        // transparent, so only shape2's fill shows then.
        shape1.getPaint().setColor(color);
        shape1.getPaint().setStyle(Paint.Style.FILL);
        shape1.setPadding(10, 10, 10, 10);


        ShapeDrawable shape2 = new ShapeDrawable(new RoundRectShape(outerR2, null, outerR));
        if (color == 0) {
            shape2.getPaint().setColor(ConstantsColor.color);
        } else {
            shape2.getPaint().setColor(color);
        }

        shape2.getPaint().setStyle(Paint.Style.FILL);
        shape2.getPaint().setAntiAlias(true);


        Drawable[] drawableArray = new Drawable[]{shape1, shape2};
        shape2.setPadding(20, 20, 20, 20);

        // LayerDrawable draws shape2 over shape1. In the default nested padding mode, each layer
        // is inset by the padding of the layers below it.
        LayerDrawable layerDrawable = new LayerDrawable(drawableArray);
        submit.setBackground(layerDrawable);




        // The shared listener methods are empty; spinner values are read only when submit is
        // clicked.
        spin2.setOnItemSelectedListener(this);
        spin.setOnItemSelectedListener(this);
        spin0.setOnItemSelectedListener(this);
        //set adapter to spinner

        ArrayAdapter<String> mAdapter0 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SelectPrefix);
        mAdapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin0.setAdapter(mAdapter0);


        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SelecttypeofRecipe);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(mAdapter);


        ArrayAdapter<String> mAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SelectCuisineCategory);
        mAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin2.setAdapter(mAdapter2);

        spin3.setOnItemSelectedListener(this);
        ArrayAdapter<String> mAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SelectCuisineType);
        mAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin3.setAdapter(mAdapter3);

        spin4.setOnItemSelectedListener(this);
        ArrayAdapter<String> mAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SelectRegion);
        mAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin4.setAdapter(mAdapter4);

        cookingtimehour.setOnItemSelectedListener(this);
        ArrayAdapter<String> mAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cookinghour);
        mAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cookingtimehour.setAdapter(mAdapter5);

        cookingtimemin.setOnItemSelectedListener(this);
        ArrayAdapter<String> minadapter = new ArrayAdapter<>(Post_Recipe.this, android.R.layout.simple_spinner_item, cookingMin);
        minadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cookingtimemin.setAdapter(minadapter);

        PreprationHour.setOnItemSelectedListener(this);
        ArrayAdapter<String> hradapter = new ArrayAdapter<>(Post_Recipe.this, android.R.layout.simple_spinner_item, prephour);
        hradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PreprationHour.setAdapter(hradapter);

        PreprationMin.setOnItemSelectedListener(this);
        ArrayAdapter<String> minadapter2 = new ArrayAdapter<>(Post_Recipe.this, android.R.layout.simple_spinner_item, prepmin);
        minadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PreprationMin.setAdapter(minadapter2);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is read at click time from the current widget state. Text fields are
                // trimmed, so input made only of spaces counts as empty.
                String typeofRecipe = spin.getSelectedItem().toString();
                String CuisineCategory = spin2.getSelectedItem().toString();
                String CuisineType = spin3.getSelectedItem().toString();
                String Region = spin4.getSelectedItem().toString();
                String recipytitle = entertitlerecipy.getText().toString().trim();
                String recipy_summary = summary.getText().toString().trim();
                String cherkCookingHR=cookingtimehour.getSelectedItem().toString();
                String cherkCookingMIN=cookingtimemin.getSelectedItem().toString();
                String cherkPraparationHR=PreprationHour.getSelectedItem().toString();
                String cherkPraparationMIN=PreprationMin.getSelectedItem().toString();
                String Requiredingredient = reqingredients.getText().toString().trim();
                String Prepmethod = prepmethod.getText().toString().trim();
                String Specialnote = spcealnote.getText().toString().trim();
                String RecipySenderName=spin0.getSelectedItem().toString();

                // Checks run in order and stop at the first failure, showing a toast for a spinner
                // and an inline error for a text field. The prefix spinner has no placeholder, and
                // the special note may stay empty.
                if (typeofRecipe.equals("Select type of Recipe")) {
                    Toast.makeText(Post_Recipe.this, "Please Select type of Recipe", Toast.LENGTH_SHORT).show();
                }else if (CuisineCategory.equals("Select Cuisine Category")) {
                    Toast.makeText(Post_Recipe.this, "Please Select Cuisine Category", Toast.LENGTH_SHORT).show();
                }
                else if (CuisineType.equals("Select Cuisine Type")) {
                    Toast.makeText(Post_Recipe.this, "Please Select Cuisine Type", Toast.LENGTH_SHORT).show();
                }
                else if (Region.equals("Select Region")) {
                    Toast.makeText(Post_Recipe.this, "Please Select Region", Toast.LENGTH_SHORT).show();
                }
                else if (recipytitle.equals("")) {
                    entertitlerecipy.setError("Please fill Recipy Name");
                }
                else if (recipy_summary.equals("")) {
                    summary.setError("Please fill Summary");
                }
                else if (Requiredingredient.equals("")) {
                    reqingredients.setError("Please fill Required Ingredieants");
                }
                else if (Prepmethod.equals("")) {
                    prepmethod.setError("Please fill Prepration Method");
                }
            else {

                    // Each value is URL-encoded with the one-argument encode, which uses the
                    // platform default charset. The prefix value is appended straight after
                    // Constants.Post_Recipe_URL with no parameter name of its own. SendersPh,
                    // DRServes, DROtherIngred, DRServingMethod and UploadImg are sent as fixed
                    // literals, not taken from the form.
                    String posturl = Constants.Post_Recipe_URL +
                            URLEncoder.encode(RecipySenderName) +
                            "&RecipeSendersName=" + URLEncoder.encode(Name) +
                            "&SendersEmail=" + URLEncoder.encode(Email) +
                            "&SendersPh=" + URLEncoder.encode("1234567890") +
                            "&RecipeType=" + URLEncoder.encode(typeofRecipe) +
                            "&DRRegion="+ URLEncoder.encode(Region) +
                            "&DRCategory=" +URLEncoder.encode(CuisineCategory)+
                            "&DRSubCategory=" + URLEncoder.encode(CuisineType) +
                            "&DRRecipeTitle="+ URLEncoder.encode(recipytitle)+
                            "&DRRecipeSummary="+ URLEncoder.encode(recipy_summary) +
                            "&DRCookingTime=" + URLEncoder.encode(cherkCookingHR) +
                            "&CookTimeMin="+ URLEncoder.encode(cherkCookingMIN) +
                            "&DRPreparationTime=" +URLEncoder.encode(cherkPraparationHR)+
                            "&PrepareTimeMin="+ URLEncoder.encode(cherkPraparationMIN) +
                            "&DRServes="+ URLEncoder.encode("2-4")+
                            "&DRReqIngredients="+URLEncoder.encode(Requiredingredient) +
                            "&DROtherIngred=" +URLEncoder.encode("some")+
                            "&DRRecipeMethod=" +URLEncoder.encode(Prepmethod)+
                            "&DRServingMethod=" +URLEncoder.encode("method")+
                            "&RecipeSpecialNote="+URLEncoder.encode(Specialnote)+
                            "&DRNewelyPosted=New-Posted" +
                            "&UploadImg=" +URLEncoder.encode("");

                    // A new SaveTask is needed for each submission because an AsyncTask instance
                    // can execute only once.
                    new SaveTask().execute(posturl);


                }

            }
        });

    }

    /**
     * Created during instance initialisation with no arguments, so it is bound to the looper of
     * the thread building the activity, and sendData runs there.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending sendData stops the 30-second loop. Without this, the handler would
        // keep running Ads tasks and holding this activity after it is destroyed.
        handler.removeCallbacks(sendData);
        Runtime.getRuntime().gc();
    }

    /**
     * Left empty: selections are only used when the submit button is clicked.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // Reloads the footer ad text every 30 seconds while connected.
    private final Runnable sendData = new Runnable() {
        public void run() {

            try {


                // isConnected is not refreshed here; it keeps the value checknet set in onCreate.
                if (isConnected)
                    new Ads(footertext, Post_Recipe.this).execute();

                // Rescheduling happens whether or not an Ads task ran. If the Ads creation or
                // execute throws first, this line is skipped and the loop ends.
                handler.postDelayed(this, 30000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends the URL built by the submit handler on a background thread and shows a progress dialog
     * while it waits.
     */
    class SaveTask extends AsyncTask<String, Void, String> {
        String result = "";
        /**
         * Built when the task is constructed inside the submit click handler, on the thread
         * handling that click.
         */
        ACProgressFlower dialog = new ACProgressFlower.Builder(Post_Recipe.this)
                .text("please wait...")
                .build();

        /**
         * Reads the whole response body one byte at a time until read returns -1. The HTTP status
         * is not checked, so any body the server returns counts as a result.
         */
        protected String doInBackground(String... urls) {
            String UrlJoin = urls[0];

            HttpGet get = new HttpGet(UrlJoin);
            try {
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                HttpResponse response = defaultHttpClient.execute(get);
                InputStream content = response.getEntity().getContent();
                while (true) {
                    int read = content.read();
                    if (read != -1) {
                        // Each byte is cast to a char and appended, so the result holds one char
                        // per response byte.
                        result = result + ((char) read);
                    } else {
                        ReturnId = result;
                        return result;
                    }
                }
            } catch (Exception e) {
                // Any exception, including an unreachable server, stores its text and cancels the
                // task, so onCancelled runs instead of onPostExecute.
                result = e.toString();
                cancel(true);
            }
            return result;

        }

        protected void onPreExecute() {
            super.onPreExecute();


            // A touch outside the dialog dismisses it, but the request keeps running and
            // onPostExecute or onCancelled still follows.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            Snackbar.make(linearLayout, "Submitted your recipe ", Snackbar.LENGTH_LONG)
                    .show();

            Intent i = new Intent(Post_Recipe.this, UploadImageActivity.class);
            // The whole response body is passed as the "id" extra with no parsing, so the server's
            // reply is expected to be just the id.
            i.putExtra("id", result);
            startActivity(i);

        }

        // doInBackground cancels the task when the recipe can't be sent: the form stays
        @Override
        protected void onCancelled() {
            dialog.dismiss();
            Toast.makeText(Post_Recipe.this, "Server Unavailable", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches the footer ad XML from Constants.Add_URL in the background and then shows addtext in
     * footertext, wiring a click that opens addlink.
     */
    public class Ads extends AsyncTask<String, Void, String> {
        TextView asynctext;
        Context tempcon;


        public Ads(TextView asynctext2, Context tempcon2) {
            asynctext = asynctext2;
            tempcon = tempcon2;
        }

        protected String doInBackground(String... urls) {
            try {
                // The urls parameters are ignored; the address always comes from
                // Constants.Add_URL.
                URL url = new URL(Constants.Add_URL);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();

                // A null stream, for example after a timeout, skips parsing, so addtext and
                // addlink keep their previous values.
                InputStream is = getInputStream(url);
                if (is != null) {
                    xpp.setInput(is, "UTF-8");

                    int eventType = xpp.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // The tag name match ignores case. Attribute 0 becomes the text and
                            // attribute 1 the link by position, not by name, and a later HTInfo
                            // tag overwrites an earlier one.
                            if (xpp.getName().equalsIgnoreCase("HTInfo")) {
                                addtext = xpp.getAttributeValue(0);
                                addlink = xpp.getAttributeValue(1);
                            }

                        } else if (eventType == XmlPullParser.END_TAG) {

                            if (xpp.getName().equalsIgnoreCase("HTInfo")) {
                            }
                        }
                        eventType = xpp.next();
                    }
                }


            } catch (MalformedURLException e2) {
                e2.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always returns null; the results travel through the addtext and addlink fields
            // instead.
            return null;

        }

        /**
         * Uses a 5 s connect timeout and a 4 s read timeout. An IOException while connecting
         * yields null rather than an exception.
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


        @Override
        protected void onPostExecute(String result) {

            ((Post_Recipe) tempcon).footertext.setText(addtext);
            super.onPostExecute(result);


            // The listener is replaced on every refresh but reads addlink when clicked, so it
            // opens the most recently fetched link.
            footertext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The footer turns blue once clicked. Any failure, such as a link no
                        // installed app can open, is caught and ignored.
                        footertext.setTextColor(Color.parseColor("#0000FF"));
                        if (addtext != null) {

                            Uri webpage = Uri.parse(addlink);

                            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(intent);


                        }
                    } catch (Exception e) {
                    }
                }
            });


        }

    }

}
