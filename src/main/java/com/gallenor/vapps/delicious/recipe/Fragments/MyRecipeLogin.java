/*
 * MyRecipeList shows this screen when the server returns no recipes: a face text in the script
 * font and a "post" link tinted with the saved theme colour. Tapping the link reads the host
 * activity's "email" and "name" extras and forwards them to Post_Recipe. If either is missing, the
 * resulting exception is caught and plzsignin offers a sign-in dialog instead. That dialog's login
 * button opens SignupActivity and its other button just closes it.
 */
package com.gallenor.vapps.delicious.recipe.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gallenor.vapps.delicious.recipe.Activities.Post_Recipe;
import com.gallenor.vapps.delicious.recipe.Activities.SignupActivity;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;

public class MyRecipeLogin extends Fragment {

    TextView Ops,ok,not_int;
    TextView tvPost,data;
    int color;
    String Email,Name;
    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.activity_my_recipes,container,false);
        data=(TextView)v.findViewById(R.id.cry_face);
        tvPost=(TextView)v.findViewById(R.id.post);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dancing Script.ttf");
        data.setTypeface(typeface);
        SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        color = prefs.getInt("color", 0);
        // A colour of 0 means no "color" preference is stored, so the app default
        // ConstantsColor.color is used.
        if(color==0)
        {
            tvPost.setTextColor(ConstantsColor.color);

        }
        else
        {
            try {
                tvPost.setTextColor(color);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        tvPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Extras are read at tap time, not when the view is built, so a missing one
                    // only shows up here.
                    Intent intent1 = getActivity().getIntent();
                    Email = intent1.getStringExtra("email").toString();
                    Name=intent1.getStringExtra("name").toString();
                    Intent i = new Intent(getActivity(), Post_Recipe.class);
                    i.putExtra("email",Email);
                    i.putExtra("name",Name);
                    startActivity(i);

                }
                catch (Exception e)
                {
                    plzsignin();
                }

            }
        });
        return v;
    }


    /**
     * Builds a title-less first_login dialog and reassigns Ops, ok and not_int each time it is
     * shown. The button colour comes from the color field loaded by onCreateView.
     */
    public void plzsignin()
    {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.first_login);
        Ops=(TextView)d.findViewById(R.id.ops);
        ok=(TextView)d.findViewById(R.id.login);
        not_int=(TextView)d.findViewById(R.id.nothnks);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dancing Script.ttf");
        Ops.setTypeface(typeface);
        d.show();

        if(color==0){
            ok.setBackgroundColor(ConstantsColor.color);
        }
        else
        {
            ok.setBackgroundColor(color);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before SignupActivity starts, so it is gone when the
                // user comes back.
                d.dismiss();
                Intent intent=new Intent(getActivity(), SignupActivity.class);
                startActivity(intent);
            }
        });
        not_int.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
    }
}
