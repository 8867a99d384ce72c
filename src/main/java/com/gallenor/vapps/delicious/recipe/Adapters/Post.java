/*
 * Builds a recipe submission form and sends it. onCreateView wires the text fields and spinners.
 * The submit click validates them in a fixed order, encodes each value into one GET query string
 * and hands it to SaveTask. SaveTask shows a progress dialog and fetches the URL off the main
 * thread. It stores the response body in ReturnId, then opens UploadImageActivity with that body
 * as the "id" extra. On any exception the task cancels itself, so a toast appears instead and the
 * form stays open. Name and Email come from the hosting activity's intent when the view is
 * created, and the query uses both.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gallenor.vapps.delicious.recipe.Activities.UploadImageActivity;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ACProgressFlower;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;
import com.google.android.material.snackbar.Snackbar;

import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Post extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Spinner roles, by the adapter each one gets: spin0 holds the prefix, spin the recipe type,
     * spin2 the cuisine category, spin3 the cuisine type and spin4 the region. The last four pick
     * cooking and preparation hours and minutes.
     */
    Spinner spin,spin0,spin2,spin3,spin4,cookingtimehour,cookingtimemin,PreprationHour,PreprationMin;
    LinearLayout linearLayout;
    FrameLayout frameLayout;
    Snackbar snackbar;
    TextView footertext,userName;
    Typeface FontLoaderTypeface;
    int frameheight;
    /**
     * Fill color for the submit button. Nothing in this class assigns it, so it stays at the int
     * default of 0 unless set from outside, and the top layer then falls back to
     * ConstantsColor.color.
     */
    int color;
    /**
     * ReturnId receives the raw response body, written by SaveTask on its background thread.
     */
    String Name,Email,ExternalFontPath,ReturnId;

    EditText prepmethod,spcealnote,reqingredients,entertitlerecipy,summary;

    Button submit;
    ConnectionDetector cd;
    boolean isConnected = false;
    public String addtext = "";
    public String addlink = "";
    String SelectPrefix[] = {"Mr.", "Mrs.", "Miss"};

    /**
     * Index 0 of each of these four lists is a prompt, not a value. The submit handler spots an
     * unchosen spinner by comparing the selection with this exact text, so changing a prompt here
     * means changing the matching equals check as well.
     */
    String SelecttypeofRecipe[] = {"Select type of Recipe","Festival Recipe","Health Recipe","Party Recipe","Regular Recipe"};
    String SelectCuisineCategory[] = {"Select Cuisine Category","Breads","Chicken","Continental","Dal","Deserts","Drink","Fish","Indian","Italian","Juices","Maxican","Mocktals","Pulav","Rice","Roti","Salads","Souces","Shakes","Snackes","Soups","Shakes","Vegetable"};
    String SelectCuisineType[] = {"Select Cuisine Type","Veg","Non-Veg","Egg"};
    String SelectRegion[] = {"Select Region","North","South","East","West","Central","All Region"};
    /**
     * The hour and minute prompts are never checked on submit. An untouched time spinner sends its
     * prompt text, for example "Select Hour", which is encoded as "Select+Hour".
     */
    String cookinghour[]={"Select Hour","01","02","03","04","05","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24"};
    String cookingMin[] = {"Select Min","05","10","15","20","25","30","35","40","45","50","55"};
    String prephour[]={"Select Hour","01","02","03","04","05","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24"};
    String prepmin[] = {"Select Min","05","10","15","20","25","30","35","40","45","50","55"};



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.post, container, false);
        entertitlerecipy=(EditText)view.findViewById(R.id.edit1);
        summary =(EditText)view.findViewById(R.id.edit2);
        reqingredients=(EditText)view.findViewById(R.id.edit5);
        prepmethod=(EditText)view.findViewById(R.id.edit6);
        spcealnote=(EditText)view.findViewById(R.id.edit7);
        submit = (Button) view.findViewById(R.id.btn2);
        userName = (TextView) view.findViewById(R.id.name);
        spin0 = (Spinner) view.findViewById(R.id.spinner0);
        spin = (Spinner) view.findViewById(R.id.spinner1);
        spin2 = (Spinner) view.findViewById(R.id.spinner2);
        spin3 = (Spinner) view.findViewById(R.id.spinner3);
        spin4 = (Spinner) view.findViewById(R.id.spinner4);
        cookingtimehour = (Spinner) view.findViewById(R.id.spinner5);
        cookingtimemin = (Spinner) view.findViewById(R.id.spinner6);
        PreprationHour = (Spinner) view.findViewById(R.id.spinner7);
        PreprationMin = (Spinner) view.findViewById(R.id.spinner8);
        linearLayout = (LinearLayout) view.findViewById(R.id.lin);
        // the signed-in sender, as the hosting screen was given them
        Name = getActivity().getIntent().getStringExtra("name");
        Email = getActivity().getIntent().getStringExtra("email");

        userName.setText(Name);
        // Eight radii give an x and a y radius for each of the four corners, so every corner is
        // rounded by 75 px. Passing null as the inset means each shape is drawn solid, with no
        // hole.
        float[] outerR = new float[] {75, 75, 75, 75, 75, 75, 75, 75};
        float[] innerR = new float[] {75, 75, 75, 75, 75, 75, 75, 75};

       /* Button*/

        ShapeDrawable mDrawable = new ShapeDrawable(new RoundRectShape(outerR, null,
                innerR));
        // With color at 0 this bottom layer is painted fully transparent (ARGB 0), so it adds
        // nothing visible under the top layer.
        mDrawable.getPaint().setColor(color);
        mDrawable.getPaint().setStyle(Paint.Style.FILL);
        mDrawable.setPadding(10, 10, 10, 10);


        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerR, null,
                innerR));

        // Example: color left at 0 picks ConstantsColor.color, while any non-zero value is used as
        // given.
        if (color == 0) {
            shapeDrawable.getPaint().setColor(ConstantsColor.color);
        } else {
            shapeDrawable.getPaint().setColor(color);
        }
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawable.getPaint().setAntiAlias(true);

        Drawable[] layer = new Drawable[2];
        layer[0] = mDrawable;
        layer[1] = shapeDrawable;

        shapeDrawable.setPadding(20, 20, 20, 20);
        // LayerDrawable paints its layers in array order, so shapeDrawable is drawn on top of
        // mDrawable.
        LayerDrawable layerDrawable = new LayerDrawable(layer);
        submit.setBackground(layerDrawable);

        // Every spinner registers this fragment as its listener, but onItemSelected does nothing.
        // The choices are only read when submit is clicked.
        spin2.setOnItemSelectedListener(this);
        spin.setOnItemSelectedListener(this);

        spin0.setOnItemSelectedListener(this);
        // Each spinner gets its own ArrayAdapter over the matching String array.
        // simple_spinner_item renders the closed spinner and simple_spinner_dropdown_item renders
        // each open row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,SelectPrefix);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The prefix list has no prompt entry, so an untouched spin0 submits its first item,
        // "Mr.".
        spin0.setAdapter(arrayAdapter);


        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,SelecttypeofRecipe);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(arrayAdapter1);

        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,SelectCuisineCategory);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin2.setAdapter(arrayAdapter2);

        spin3.setOnItemSelectedListener(this);
        ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,SelectCuisineType);
        arrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin3.setAdapter(arrayAdapter3);

        spin4.setOnItemSelectedListener(this);
        ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,SelectRegion);
        arrayAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin4.setAdapter(arrayAdapter4);

        cookingtimehour.setOnItemSelectedListener(this);
        ArrayAdapter<String> arrayAdapter5 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,cookinghour);
        arrayAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cookingtimehour.setAdapter(arrayAdapter5);

        cookingtimemin.setOnItemSelectedListener(this);
        ArrayAdapter<String> arrayAdapter6 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,cookingMin);
        arrayAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cookingtimemin.setAdapter(arrayAdapter6);

        PreprationHour.setOnItemSelectedListener(this);
        ArrayAdapter<String> arrayAdapter7 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,prephour);
        arrayAdapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PreprationHour.setAdapter(arrayAdapter7);

        PreprationMin.setOnItemSelectedListener(this);
        ArrayAdapter<String> arrayAdapter8 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,prepmin);
        arrayAdapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PreprationMin.setAdapter(arrayAdapter8);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A spinner with a non-empty adapter starts at position 0. Until the user picks
                // something, getSelectedItem returns the prompt string.
                String ReciptType = spin.getSelectedItem().toString();
                String CuisineCat = spin2.getSelectedItem().toString();
                String Cuisinety = spin3.getSelectedItem().toString();
                String Region = spin4.getSelectedItem().toString();
                // Text fields are trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String Entertitleofrecp = entertitlerecipy.getText().toString().trim();
                String Summary = summary.getText().toString().trim();
                String CookingTimeHour = cookingtimehour.getSelectedItem().toString();
                String CookingTimeMin = cookingtimemin.getSelectedItem().toString();
                String PrepHour = PreprationHour.getSelectedItem().toString();
                String PrepMin = PreprationMin.getSelectedItem().toString();
                String Reqingredients = reqingredients.getText().toString().trim();
                String Prepration = prepmethod.getText().toString().trim();
                String Specialnotes = spcealnote.getText().toString().trim();
                String Prefix = spin0.getSelectedItem().toString();

                // The checks form one else-if chain, so only the first failure is reported and
                // nothing is sent. Spinners report through a toast and text fields through
                // setError. Example: with no recipe type chosen and an empty title, only the
                // recipe-type toast appears; the title error shows on the next click. Special
                // notes and the four time spinners are not required.
                if(ReciptType.equals("Select type of Recipe")){
                    Toast.makeText(getActivity(),"Please Select type of Recipe",Toast.LENGTH_SHORT).show();
                }
                else if(CuisineCat.equals("Select Cuisine Category") ){
                    Toast.makeText(getActivity(),"Please Select Cuisine Category",Toast.LENGTH_SHORT).show();

                }

                else if(Cuisinety.equals("Select Cuisine Type") ){
                    Toast.makeText(getActivity(),"Please Select Cuisine Type",Toast.LENGTH_SHORT).show();

                }
                else if(Region.equals("Select Region")){
                    Toast.makeText(getActivity(),"Please Select Region",Toast.LENGTH_SHORT).show();

                }
                else if(Entertitleofrecp.equals("")){
                    entertitlerecipy.setError("Please fill Recipy Name");
                }
                else if(Summary.equals("")){
                    summary.setError("Please fill Summary");
                }
                else if(Reqingredients.equals("")){
                    reqingredients.setError("Please fill Required Ingredieants");
                }

                else if(Prepration.equals("")){
                    prepmethod.setError("Please fill Prepration Method");
                }


                else {

                    // Every value passes through URLEncoder.encode, which turns spaces into + and
                    // escapes reserved characters. Free text therefore cannot split into extra
                    // parameters: "salt & pepper" becomes "salt+%26+pepper". Prefix is appended
                    // straight after Constants.Post_Recipe_URL with no key added here, so the text
                    // of that constant decides which parameter receives it. SendersPh, DRServes,
                    // DROtherIngred, DRServingMethod and UploadImg get fixed values, and
                    // DRNewelyPosted is appended without encoding.
                    String SendBtnUrl = Constants.Post_Recipe_URL + URLEncoder.encode(Prefix)
                            + "&RecipeSendersName=" + URLEncoder.encode(Name) + "" +
                            "&SendersEmail=" + URLEncoder.encode(Email)
                            + "&SendersPh=" + URLEncoder.encode("1234567890")
                            + "&RecipeType=" + URLEncoder.encode(ReciptType)
                            + "&DRRegion=" + URLEncoder.encode(Region)
                            + "&DRCategory=" + URLEncoder.encode(CuisineCat)
                            + "&DRSubCategory=" + URLEncoder.encode(Cuisinety)
                            + "&DRRecipeTitle=" + URLEncoder.encode(Entertitleofrecp)
                            + "&DRRecipeSummary=" + URLEncoder.encode(Summary)
                            + "&DRCookingTime=" + URLEncoder.encode(CookingTimeHour)
                            + "&CookTimeMin=" + URLEncoder.encode(CookingTimeMin)
                            + "&DRPreparationTime=" + URLEncoder.encode(PrepHour)
                            + "&PrepareTimeMin=" + URLEncoder.encode(PrepMin)
                            + "&DRServes=" + URLEncoder.encode("2-4")
                            + "&DRReqIngredients=" + URLEncoder.encode(Reqingredients)
                            + "&DROtherIngred=" + URLEncoder.encode("some")
                            + "&DRRecipeMethod=" + URLEncoder.encode(Prepration)
                            + "&DRServingMethod=" + URLEncoder.encode("method")
                            + "&RecipeSpecialNote=" + URLEncoder.encode(Specialnotes)
                            + "&DRNewelyPosted=New-Posted"
                            + "&UploadImg=" + URLEncoder.encode("");


                    // An AsyncTask instance can run only once, so each click that passes
                    // validation builds a new SaveTask and sends another request.
                    new SaveTask().execute(SendBtnUrl);
                }
            }
        });




        return view;
    }

    /**
     * Selections need no immediate handling, because the submit click reads every spinner value
     * itself.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The progress dialog is built when the task is constructed, which happens on the main thread
     * inside the click handler. The callbacks run in the order onPreExecute, doInBackground, then
     * either onPostExecute or onCancelled.
     */
    class SaveTask extends AsyncTask<String, Void, String> {
        /**
         * Accumulates the response body. onPostExecute reads this field rather than its parameter,
         * which carries the same string.
         */
        String result = "";
        ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .text("please wait...")
                .build();


        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            // The whole form travels in the URL of a single GET request.
            HttpGet getMethod = new HttpGet(url);

            try {
                HttpClient httpClient = new DefaultHttpClient();
                // Only an exception leads to the failure path. Any response body, whatever its
                // status code, is taken as the result and reaches onPostExecute.
                HttpResponse httpResponse = httpClient.execute(getMethod);
                HttpEntity httpEntity = httpResponse.getEntity();

                InputStream inputStream = httpEntity.getContent();

                int ch;

                // Reads one byte at a time until read returns -1 at the end of the stream. Each
                // byte is cast straight to a char, so every byte becomes one character of the
                // result.
                while((ch = inputStream.read()) != -1 ){

                    result += (char) ch;

                }

                // the server answers with the id of the posted recipe
                ReturnId = result;

            }
            catch (Exception e) {
                // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute once this
                // method returns. The exception text stored in result is therefore never passed to
                // UploadImageActivity.
                result = e.toString();
                cancel(true);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            Snackbar.make(linearLayout, "Submitted your recipe ", Snackbar.LENGTH_LONG).show();

            // The "id" extra carries the server's body exactly as read, with no parsing or
            // trimming.
            Intent next = new Intent(getActivity(), UploadImageActivity.class);
            next.putExtra("id", result);
            startActivity(next);

        }

        // doInBackground cancels the task when the recipe can't be sent: the form stays
        @Override
        protected void onCancelled() {
            dialog.dismiss();
            Toast.makeText(getActivity(), "Server Unavailable", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Touching outside only closes the dialog. Nothing here cancels the task, so the
            // request still completes and the next screen still opens.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

        }

    }


}
