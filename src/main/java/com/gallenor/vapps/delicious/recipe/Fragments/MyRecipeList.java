/*
 * Shows the recipes a user posted, identified by the "email" extra of the host activity's intent,
 * and uses connectivity to pick between a cached copy and the server. Offline it parses the JSON
 * saved in DataSession into FestModel rows, and taps only reopen the connection dialog. Online,
 * GetData downloads the list on a background thread and saves the raw response. It then either
 * swaps MyRecipeLogin into frag for an empty result or fills RecipeList, and onPostExecute binds
 * the adapter with a tap handler for approved recipes. The adapter wraps RecipeList before any
 * rows exist, so rows are added to that same list and the adapter is notified.
 */
package com.gallenor.vapps.delicious.recipe.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gallenor.vapps.delicious.recipe.Activities.CollapsingTool;
import com.gallenor.vapps.delicious.recipe.Adapters.MyRecipeAdapter;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.gallenor.vapps.delicious.recipe.classes.DataSession;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRecipeList extends Fragment {
    DataSession dataSession;
    ArrayList<FestModel> RecipeList;
    MyRecipeAdapter recipeadapter;
    ListView listView;
    JSONArray jarray;
    ConnectionDetector cd;
    String Recipelist;
    int color;
    String Email,item;

    /**
     * Shows a title-less connection error dialog in the Dancing Script font. Its close button
     * takes the saved colour, or ConstantsColor.color when none is stored (0), and only dismisses
     * the dialog.
     */
    public void internetcallingfun()
    {final Dialog d = new Dialog(getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.activity_con__dialog);
        TextView data=(TextView)d.findViewById(R.id.texterror);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dancing Script.ttf");
        data.setTypeface(typeface);
        d.show();
        Button button=(Button)d.findViewById(R.id.btnClose);

        if(color==0){
            button.setBackgroundColor(ConstantsColor.color);
        }
        else
        {
            button.setBackgroundColor(color);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }
    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.myrecipes,container,false);
        listView=(ListView)v.findViewById(R.id.list);
        cd=new ConnectionDetector(getActivity());
        dataSession=new DataSession(getActivity());
        Intent intent3=getActivity().getIntent();
        // The host intent must carry "email"; without it toString throws and no view is built.
        Email = intent3.getStringExtra("email").toString();
        SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        color = prefs.getInt("color", 0);

        RecipeList = new ArrayList<>();
        recipeadapter = new MyRecipeAdapter(getContext(), R.layout.myrecipe_items, RecipeList);
        // dataSession has just been created, so connectivity alone decides the branch: offline
        // reads the cache, online always downloads.
        if(dataSession!=null &&!cd.isConnectingToInternet()) {
            try {

                String savedRecipes = dataSession.getMyRecipeList().get("myrecipe");
                try {
                    // A malformed entry stops parsing at that point, and rows added before it
                    // stay. Each object needs all four keys, or getString throws JSONException.
                    jarray = new JSONArray(savedRecipes);
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);
                        FestModel festModel = new FestModel();
                        festModel.setTitle(jsonObject.getString("DRRecipeTitle"));
                        festModel.setImage(jsonObject.getString("UploadImg"));
                        festModel.setDRId(jsonObject.getString("DRId"));
                        festModel.setDisplayStatus(jsonObject.getString("DisplayStatus"));
                        Log.d("imgurll", jsonObject.getString("DRRecipeTitle"));
                        RecipeList.add(festModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }catch (Exception e)
            {           internetcallingfun();

            }
            recipeadapter.notifyDataSetChanged();
            listView.setAdapter(recipeadapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Offline rows never open a recipe; a tap only repeats the dialog, and nothing
                    // happens once connectivity returns.
                    if(!cd.isConnectingToInternet())
                    {
                        internetcallingfun();
                    }
                }
            });
        }
        else{
            String url = Constants.MyRecipe_URL + URLEncoder.encode(Email);

            new GetData().execute(url);
        }
        return v;
    }


    /**
     * Downloads the user's recipe list. Error stays null unless the request throws, and only then
     * does onPostExecute skip binding the list.
     */
    private class GetData extends AsyncTask<String, Void, Void> {
        private final HttpClient Client;
        private String Content;
        private String Error = null;

        /**
         * Built when the task object is constructed, so the fragment must be attached to an
         * activity at that moment.
         */
        ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .text("please wait...")
                .build();


        protected GetData() {
            Client = new DefaultHttpClient();
        }


        protected Void doInBackground(String... urls) {
            try {
                HttpGet HttpGet = new HttpGet(urls[0]);
                BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string and throws for status codes of
                // 300 or above, which ends in the ClientProtocolException catch below.
                Content = Client.execute(HttpGet, basicResponseHandler);
                // The response is cached before it is inspected, so an empty "[]" result is stored
                // too, and later offline visits show no rows.
                dataSession.createMyRecpie(Content);
                // Only the exact body "[]" counts as no recipes. The user then gets MyRecipeLogin,
                // added to the back stack so Back returns here.
                if (Content.equals("[]")) {


                    MyRecipeLogin myRecipeLogin=new MyRecipeLogin();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace( R.id.frag,myRecipeLogin);
                    transaction.addToBackStack(null);
                    transaction.commit();

                } else {
                    try {
                        JSONArray jarray = new JSONArray(Content);
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jsonObject = jarray.getJSONObject(i);
                            FestModel festModel = new FestModel();
                            festModel.setTitle(jsonObject.getString("DRRecipeTitle"));
                            festModel.setImage(jsonObject.getString("UploadImg"));
                            festModel.setDRId(jsonObject.getString("DRId"));
                            festModel.setDisplayStatus(jsonObject.getString("DisplayStatus"));
                            // Rows go into the list the adapter already wraps; they appear once
                            // onPostExecute calls notifyDataSetChanged.
                            RecipeList.add(festModel);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (ClientProtocolException e) {
                Error = e.getMessage();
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

        protected void onPostExecute(Void unused) {
            dialog.dismiss();

            // After a failed request the list stays unbound and no message is shown.
            if (Error == null) {

                recipeadapter.notifyDataSetChanged();
                listView.setAdapter(recipeadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The recipe's DRId, not its title, is passed as the "title" extra.
                        item = recipeadapter.getItem(position).getDRId();

                        // Only a status of exactly "1" opens the recipe; every other value, "0"
                        // included, shows the not-approved toast.
                        if (recipeadapter.getItem(position).getDisplayStatus().equals("1")) {
                            Intent intent = new Intent(getActivity(), CollapsingTool.class);
                            intent.putExtra("title", item);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "Recipe not approved...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }


        @Override
        protected void onPreExecute() {
            // Touching outside closes the progress dialog without stopping the download.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    }
}
