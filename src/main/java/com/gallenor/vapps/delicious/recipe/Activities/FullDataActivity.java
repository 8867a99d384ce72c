/*
 * Shows one recipe's detail screen, taking the recipe title from the launching Intent and finding
 * its description among the entries held in Latest.arrayList, with HTML and link-like lines
 * removed. The heart button toggles a favorite stored through AddFavShared under the key title +
 * ": xml", and the comment button or comment row opens a bottom sheet whose submit button sends
 * the comment with CommentTask or, without a signed-in name, shows the sign-in dialog. A theme
 * color read from the "settings" preferences tints the toolbar and both buttons. Nested tasks can
 * also read an RSS description and a JSON comment list into the shared commentlist.
 */
package com.gallenor.vapps.delicious.recipe.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.gallenor.vapps.delicious.recipe.Adapters.CommentAdapter;
import com.gallenor.vapps.delicious.recipe.Adapters.DataModel;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Fragments.Latest;
import com.gallenor.vapps.delicious.recipe.Models.Comments;
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.AddFavShared;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.UserSessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class FullDataActivity extends AppCompatActivity
{
    List<String> favorites;
    AddFavShared favSession;
    Snackbar snackbar;
    /**
     * Tracks whether this screen has added the favorite; toggleFabMenu flips it on every press,
     * and it starts false on each launch.
     */
    private boolean fabMenuOpen = false;
    TextView tvName, tvSum, tvServeFor, tvPre_time, tvCook_time,tvReq_ingr,tvRecipe_method,tvSpecial,tvServeMethod;
    /**
     * Theme color from the "settings" preferences; 0 means no color was saved, and
     * ConstantsColor.color is used instead.
     */
    int i,color;
    FloatingActionButton floatingActionButton,floatingActionButtoncomment;
    TextView tvComment;
    TextView not_int,ok;
    String Cook_time,Summary,image,description, Pre_time, Content, Title,des,Commentq, Name,Special_Note,Serv_Method,ServeFor,Recipe_Method,Req_Ingred,Commenttext;
    LinearLayout L1,L2,L3,L4,L5,L6,L7,L8,Comment;
    AppBarLayout mAppBarLayout;
    String Names,DRRecipeTitle;
    TextView Ops;
    FestModel festModel;
    ImageView Recipe_Img;
    CoordinatorLayout mCoordinatorLayour;
    String Image,title,Recipe_Id,Id;
    TextView descriptionTextViewId,textViewTitleId;
    String URL = "http://www.feed-host.example/resources/healthy-recipe/keto-recipes/rss.xml";
    ImageView imageview,backbuttonId;
    CollapsingToolbarLayout collapsingToolbarLayout;
    private BottomSheetDialog mBottomSheetDialog;
    CardView cardView;
    ListView listcomment;
    Comments commentmodel;
    /**
     * Created as an ArrayList so onCreate can cast it for CommentAdapter; the adapter and
     * ShowComment both work on this same list.
     */
    List<Comments> commentlist = new ArrayList<>();
    CommentAdapter commentAdapter;
    UserSessionManager session;
    ConnectionDetector cd;
    /**
     * Behavior of the bottomSheetLayout view in this activity's own layout, separate from the
     * BottomSheetDialog built in showBottomSheetDialog.
     */
    BottomSheetBehavior behavior;

    /**
     * Collapses the app bar by offsetPx pixels by feeding the AppBarLayout behavior a synthetic
     * nested pre-scroll of that many pixels, with no real scrolling view as target.
     */
    private void setAppBarOffset(int offsetPx) {

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.onNestedPreScroll(mCoordinatorLayour, mAppBarLayout, null, 0, offsetPx, new int[]{0, 0});
    }

    private void showBottomSheetDialog() {

         // Collapses the in-layout sheet first so it does not sit expanded behind the new dialog.
         if(behavior.getState()==BottomSheetBehavior.STATE_EXPANDED)
         {
             behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
         }
        mBottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.sheet, null);
        final EditText edit = (EditText) view.findViewById(R.id.bottomSheetHeading);
        listcomment = (ListView) view.findViewById(R.id.commentlist);
        Button Submit=(Button)view.findViewById(R.id.submit);
        if (mBottomSheetDialog != null) {
             mBottomSheetDialog.dismiss();
        }
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
        // Sets the peek height of the in-layout sheet's behavior, not the dialog's.
        behavior.setPeekHeight(300);
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field lets CommentTask's onPostExecute skip dismissing a sheet the
                // user already closed.
                mBottomSheetDialog = null;
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Commenttext = edit.getText().toString();
                HashMap<String, String> user = session.getUserDetails();
                try {

                    // A missing name entry gives null here, so equals throws and the catch below
                    // also shows the sign-in dialog; an empty name takes the same path through the
                    // if.
                    Name = user.get("name");
                    if (Name.equals("")) {
                        plzsignin();
                    } else {
                        // Each value is URL-encoded before joining, so a comment such as "Nice &
                        // easy" is sent as CommentText=Nice+%26+easy and cannot break the query
                        // string.
                        final String Recipe_comment = Constants.Recipe_comment_URL + "CommentText=" + URLEncoder.encode(Commenttext) + "&" + "DRId=" + URLEncoder.encode(Recipe_Id) + "&" + "RecipeSendersName=" + URLEncoder.encode(Name) + "&" + "DRRecipeTitle=" + URLEncoder.encode(DRRecipeTitle);
                        new CommentTask().execute(Recipe_comment);
                    }

                } catch (Exception e) {
                    plzsignin();
                }
            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_data);

        SharedPreferences Colorpre = getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        // 0 is the default when the preference was never saved, which the color checks below treat
        // as unset.
        color = Colorpre.getInt("color",
                0);

        cd = new ConnectionDetector(this);
        favSession = new AddFavShared(this);
        Comment=(LinearLayout)findViewById(R.id.lin_comm);
        commentAdapter = new CommentAdapter(FullDataActivity.this, R.layout.comment_item, (ArrayList<Comments>)commentlist);

        cardView=(CardView)findViewById(R.id.card_view1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbars);
        Recipe_Img = (ImageView) findViewById(R.id.toolbarImage);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        // Later setOnClickListener calls make these buttons clickable again, so this does not
        // block their clicks.
        floatingActionButton.setClickable(false);
        floatingActionButtoncomment = (FloatingActionButton) findViewById(R.id.comme);
        floatingActionButtoncomment.setClickable(false);



        collapsingToolbarLayout= (CollapsingToolbarLayout) findViewById(R.id.textViewTitleId);
        descriptionTextViewId = (TextView) findViewById(R.id.descriptionTextViewId);
        Intent inte = getIntent();

        // The Intent must carry "title": getDescriotion splits it at once, and a null would throw
        // there.
        title=inte.getStringExtra("title");
        getDescriotion(title);
        collapsingToolbarLayout.setTitle(title);
        session = new UserSessionManager(this);
        behavior=BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        mCoordinatorLayour = (CoordinatorLayout) findViewById(R.id.root_coordinator);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        // Posted so the offset is applied after the first layout pass, once the app bar has been
        // measured inside the coordinator.
        mAppBarLayout.post(new Runnable() {
            @Override
            public void run() {
                setAppBarOffset(200);
            }
        });

        // The theme-aware getDrawable overload exists only from Lollipop on; older versions use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart, getApplicationContext().getTheme()));
            floatingActionButtoncomment.setImageDrawable(getResources().getDrawable(R.drawable.addc, getApplicationContext().getTheme()));
        }
        else
        {
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart));
            floatingActionButtoncomment.setImageDrawable(getResources().getDrawable(R.drawable.addc));
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu();
            }
        });

        floatingActionButtoncomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showBottomSheetDialog();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainAct with the "collaps" extra instead of finishing, so this screen
                // stays on the back stack.
                Intent intent = new Intent(FullDataActivity.this,
                        MainAct.class);
                intent.putExtra("collaps","collaps");
                startActivity(intent);
            }
        });




        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.textViewTitleId);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Dancing Script.ttf");
        collapsingToolbarLayout.setCollapsedTitleTypeface(type);
        collapsingToolbarLayout.setExpandedTitleTypeface(type);
        // Both branches tint the same four elements; only the color source differs.
        if(color==0)
        {
            if (collapsingToolbarLayout !=null) {
                collapsingToolbarLayout.setBackgroundColor(ConstantsColor.color);
                collapsingToolbarLayout.setContentScrimColor(ConstantsColor.color);
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(ConstantsColor.color));
                floatingActionButtoncomment.setBackgroundTintList(ColorStateList.valueOf(ConstantsColor.color));
            }
        }
        else
        {
            if (collapsingToolbarLayout !=null) {
                collapsingToolbarLayout.setBackgroundColor(color);
                collapsingToolbarLayout.setContentScrimColor(color);
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(color));
                floatingActionButtoncomment.setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }

        Comment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showBottomSheetDialog();
            }
        });
    }
    @Override
     protected void onDestroy()
    {
        super.onDestroy();
        // Only a request; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    /**
     * Shows a titleless dialog offering sign-up; "login" opens SignupActivity without closing the
     * dialog, and "nothnks" only dismisses it.
     */
    public void plzsignin(){
        final Dialog dialog=new Dialog(FullDataActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.first_login);
        Ops = (TextView) dialog.findViewById(R.id.ops);
        ok=(TextView)dialog.findViewById(R.id.login);
        not_int=(TextView)dialog.findViewById(R.id.nothnks);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Dancing Script.ttf");
        Ops.setTypeface(type);
        dialog.show();

        // Same rule as onCreate: a stored 0 falls back to ConstantsColor.color.
        if (color==0) {
            ok.setBackgroundColor(ConstantsColor.color);
        } else {
            ok.setBackgroundColor(color);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent1 = new Intent(FullDataActivity.this,SignupActivity.class);
                startActivity(intent1);
            }
        });
        not_int.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();

            }
        });
    }



    /**
     * Fills descriptionTextViewId with the plain-text description of the recipe whose title
     * matches the text before the first colon of Titel2p.
     */
    public void getDescriotion(String Titel2p)
    {

        String s[] = Titel2p.split(":");
        // Drops any suffix after a colon, so "Keto Bread: xml" and "Keto Bread" both look up "Keto
        // Bread".
        Titel2p = s[0].trim();
        String finalsdata=null;

        // Linear search; the first exact, case-sensitive title match wins and stops the loop.
        for (int j = 0;j<Latest.arrayList.size();j++)
        {
            DataModel dataModel = Latest.arrayList.get(j);

            if(Titel2p.equals(dataModel.getTitle()))
            {
                des=dataModel.getDescription();
                finalsdata=htmlToStringFilter1(des);
                floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.red));
                break;
            }
        }

        try
        {
            // When no title matched, finalsdata is still null, the tokenizer constructor throws,
            // and the catch sets that null value instead.
            final StringTokenizer stringTokenizer = new StringTokenizer(finalsdata, "\n");
            String dataarray="";
            while (stringTokenizer.hasMoreTokens())
            {
                // Each line is trimmed, so the rebuilt text loses indentation and blank lines, and
                // every kept line ends in one newline.
                String data=stringTokenizer.nextToken().trim();

                // lines that are links are left out of the description
                if (data.startsWith("http") || data.startsWith("www") || data.endsWith(".com"))
                {

                } else
                {
                    // For "Mix well\nwww.example.com\nServe" the result is "Mix well\nServe\n".
                    dataarray=dataarray+data+"\n";
                }
            }

            descriptionTextViewId.setText(dataarray);

        } catch (Exception e)
        {

            descriptionTextViewId.setText(finalsdata);
        }
    }

    /**
     * Posts to the given URL, parses the reply as RSS and writes each item's description into
     * descriptionTextViewId, so the last item's text is the one left showing.
     */
    class DownloadXML extends AsyncTask<String, Void, String>
    {
        private HttpResponse httpResponse;
        private String response;
        private String address;
        String data1;
        private String getNode(String nodeName, Element element)
        {
            // Returns the text of the first child of the first nodeName element; a missing tag or
            // empty element throws, which onPostExecute's catch absorbs, ending the loop.
            return element.getElementsByTagName(nodeName).item(0).getChildNodes().item(0).getNodeValue();
        }

        @Override
        protected String doInBackground(String... urls) {
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(urls[0]);
            try {
                httpResponse = defaultHttpClient.execute(httpPost);
                response = EntityUtils.toString(httpResponse.getEntity());
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Stays null when the request threw, and the StringReader in onPostExecute then throws
            // into its catch.
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            try{
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // external entities are never loaded
                db.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(s));

                Document doc = db.parse(is);
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("item");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node item1 = nodeList.item(i);

                    if (item1.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) item1;

                        // The title is read but not kept; an item without a title still throws
                        // here and skips its description.
                        getNode("title", element);
                        // Removes every literal "null" substring in the text before HTML
                        // filtering.
                        String Recipe_Des = getNode("description", element).replaceAll("null", "");
                        String data= htmlToStringFilter(Recipe_Des);
                        descriptionTextViewId.setText(data);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
    }
    /**
     * Html.fromHtml renders the markup and toString keeps only the text, so "<b>Salt</b> &amp;
     * pepper" becomes "Salt & pepper".
     */
    public String htmlToStringFilter(String html)
    {
        String filtered = Html.fromHtml(html).toString();
        return filtered;
    }
    /**
     * Same conversion as htmlToStringFilter; getDescriotion uses this one.
     */
    public String htmlToStringFilter1(String html)
    {

        String filtered = Html.fromHtml(html).toString();
        return filtered;
    }

    public void rotate() {
        // Plays the clockwise animation from R.anim once on the heart button when a favorite is
        // added.
        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise);
        floatingActionButton.startAnimation(rotate);
    }



    /**** ASYNC TASK | SHOW ALL COMMENT |  ****/
    private class ShowComment extends AsyncTask<String, Void, Void> {

        /**
         * Fetches a JSON array of comments over GET and appends one Comments per object to
         * commentlist, refreshing the list view only when no request or JSON error was recorded.
         */
        private final HttpClient Client = new DefaultHttpClient();
        private String ContentComment;
        private String Error = null;
        protected void onPreExecute() {
            // Runs on the UI thread before the fetch, so old comments are gone before new ones are
            // added.
            commentlist.clear();

        }

        protected Void doInBackground(String... urls) {
            try {

                HttpGet httpget = new HttpGet(urls[0]);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws for a status of 300 or more, which lands in the
                // ClientProtocolException branch.
                ContentComment = Client.execute(httpget, responseHandler);
            }catch (ClientProtocolException e) {
                Error = e.getMessage();
                // A cancelled task runs onCancelled instead of onPostExecute, so the list view is
                // left untouched.
                cancel(true);
                return null;
            } catch (IOException e) {
                Error = e.getMessage();
                cancel(true);
                return null;
            }
            try {
                // Every object needs both "CommentText" and "Name"; a missing key throws at that
                // object, and objects parsed before it stay in commentlist.
                JSONArray jsonarray = new JSONArray(ContentComment);

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    Comments commentmodel = new Comments();
                    commentmodel.setComment(jsonobject.getString("CommentText"));
                    commentmodel.setName(jsonobject.getString("Name"));
                    commentlist.add(commentmodel);
                }
            }
            catch (JSONException e) {
                // Recording the error makes onPostExecute skip the refresh; other exceptions only
                // print and leave Error null.
                Error = e.getMessage();
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(Void unused) {

            if (Error == null) {

                commentAdapter.notifyDataSetChanged();
                // listcomment is set in showBottomSheetDialog, so the sheet must have been opened
                // before this runs.
                listcomment.setAdapter(commentAdapter);
            }

        }

    }


   /**
    * Alternates between adding and removing the favorite on each press, changing the icon and
    * showing a matching snackbar.
    */
   private void toggleFabMenu() {
        if(!fabMenuOpen) {

            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.red));
            rotate();

                // Key is the Intent title plus ": xml", so "Keto Bread" is stored as "Keto Bread:
                // xml"; removal below must use the same key.
                favSession.addFavorite(FullDataActivity.this, title+": xml");
                snackbar = Snackbar
                        .make(mCoordinatorLayour, "Add Favorite", Snackbar.LENGTH_LONG);
                snackbar.show();
                fabMenuOpen =true;

        }
        else
        {

            favSession.removeFavorite(FullDataActivity.this, title+": xml");
            floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.whiteheart));
            snackbar = Snackbar
                    .make(mCoordinatorLayour, "Remove From Favorite", Snackbar.LENGTH_LONG);
            snackbar.show();

            fabMenuOpen =false;
        }

    }



    /**
     * Sends one comment as a GET to the prepared URL, showing a progress dialog meanwhile and
     * closing the comment sheet when the request completes.
     */
    class CommentTask extends AsyncTask<String, Void, String> {

        /**
         * Built when the task object is made on the UI thread, so onPreExecute, onPostExecute and
         * onCancelled all work on this one dialog.
         */
        ACProgressFlower dialog = new ACProgressFlower.Builder(FullDataActivity.this)
                .text("please wait...")

                .build();
        String result="";
        @Override
        protected String doInBackground(String... uri) {
            HttpGet request = new HttpGet(uri[0]);

            try {
                DefaultHttpClient client = new DefaultHttpClient();
                InputStream in = client.execute(request).getEntity().getContent();


                int line;

                // Reads the reply one byte at a time and appends each byte as one char to result.
                while((line=in.read())!=-1 ){
                    result+=(char)line;
                }
            } catch (Exception e) {
                // Any failure, including a missing or unreachable URL, replaces result with the
                // exception text and routes completion to onCancelled.
                result =  e.toString();
                cancel(true);
            }

            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dialog.dismiss();

            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.dismiss();
            }

            // Shown whenever the request finished without an exception, whatever the server
            // replied.
            Toast.makeText(getApplicationContext(), "Thanks For giving your valuable Comment", Toast.LENGTH_SHORT).show();

        }

        // doInBackground cancels the task when the comment can't be sent: the sheet stays open
        @Override
        protected void onCancelled() {
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Server Unavailable", Toast.LENGTH_SHORT).show();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
             // Lets the user close the progress dialog by tapping outside it; the request itself
             // keeps running.
             dialog.setCanceledOnTouchOutside(true);
             dialog.show();
        }


    }
}
