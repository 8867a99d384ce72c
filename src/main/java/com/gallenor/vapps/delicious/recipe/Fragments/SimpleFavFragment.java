/*
 * Builds the favourites screen by inflating its layout and styling the cry_face text with a script
 * font loaded from the app's assets.
 */
package com.gallenor.vapps.delicious.recipe.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.R;

public class SimpleFavFragment extends Fragment {

    /**
     * Holds the cry_face text view found in the inflated layout.
     */
    TextView data;
    ConnectionDetector cd;
    @Override
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View v = inflater.inflate(R.layout.activity_fav,container,false);

        data=(TextView)v.findViewById(R.id.cry_face);
        // The font is read from assets each time the view is created, and a missing file makes
        // this call throw.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dancing Script.ttf");
        data.setTypeface(typeface);
        cd=new ConnectionDetector(getContext());
        return v;
    }
}
