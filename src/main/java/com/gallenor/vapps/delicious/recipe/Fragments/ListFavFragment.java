/*
 * Lists the user's favourite recipes from a bracketed, comma-separated string passed as the "fav
 * list" argument, or swaps SimpleFavFragment into frag3 when that string is exactly "[]".
 * onCreateView strips the brackets, splits the entries, drops duplicates and hands them to
 * FavAdapter, which shows the part before a colon for entries containing ": xml". A tap first
 * checks connectivity through ConnectionDetector. Offline it opens the error dialog; online it
 * starts FullDataActivity or SharedCollapse with a "title" extra. The theme colour is read once in
 * onCreateView and reused by that dialog.
 */
package com.gallenor.vapps.delicious.recipe.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gallenor.vapps.delicious.recipe.Activities.FullDataActivity;
import com.gallenor.vapps.delicious.recipe.Activities.SharedCollapse;
import com.gallenor.vapps.delicious.recipe.Common.ConnectionDetector;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.ConstantsColor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class ListFavFragment extends Fragment {

    Fragment fragment =null;
    List<String> favorites;
    FavAdapter favAdapter;
    ListView listView;
    ConnectionDetector cd;
    int color;
    /**
     * getView sets this to the text after the colon of the last ": xml" row it bound, and a tap on
     * such an entry clears it. It is only written to the log.
     */
    String temp=null;
    /**
     * Shows a title-less connection error dialog in the Dancing Script asset font, whose close
     * button only dismisses it. It relies on color having been loaded by onCreateView.
     */
    public void internetcallingfun()
    {
        final Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.activity_con__dialog);
        TextView data=(TextView)d.findViewById(R.id.texterror);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Dancing Script.ttf");
        data.setTypeface(typeface);
        d.show();
        Button button=(Button)d.findViewById(R.id.btnClose);

        // A stored colour of 0 is what a missing "color" preference returns, so the app-wide
        // ConstantsColor.color is used instead.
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
        View v = inflater.inflate(R.layout.listfav,container,false);
        listView=(ListView)v.findViewById(R.id.list);

        cd=new ConnectionDetector(getActivity());

        favorites= new ArrayList<String>();
        SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        color = prefs.getInt("color", 0);
        Bundle bundle = this.getArguments();
        // Arguments with a "fav list" string are required; a missing bundle or key makes the
        // equals call below throw.
        final String myfav = bundle.getString("fav list");

        // Only the literal "[]" counts as empty; "[ ]" falls through to parsing and yields a
        // single blank entry.
        if(myfav.equals("[]"))
        {
            fragment = new SimpleFavFragment();

            FragmentTransaction ft = getFragmentManager().beginTransaction();

            // Replaces whatever sits in frag3, while the view inflated above is still returned.
            ft.replace(R.id.frag3, fragment);

            ft.commit();
        }

        else {

            // Brackets become spaces rather than being removed, so spaces around entries survive:
            // "[Cake: xml, Soup]" gives the tokens "Cake: xml" with a leading space and " Soup"
            // with one on each side.
            String m = myfav.replace('[', ' ');
            String my = m.replace(']', ' ');

            StringTokenizer st = new StringTokenizer(my, ",");
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                favorites.add(token);
            }
            // The HashSet drops exact duplicates but keeps no order, so rows may not follow the
            // saved order.
            ArrayList<String> uniqueWorks = new ArrayList<>(new HashSet<>(favorites));
            favAdapter = new FavAdapter(getActivity(), R.layout.fav_items, uniqueWorks);
            listView.setAdapter(favAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!cd.isConnectingToInternet()) {
                        internetcallingfun();
                    } else {
                        String  item = favAdapter.getItem(position);
                        Log.e("item",item+":"+temp);
                        Intent intent = null;
                        // An entry containing " xml", such as " Cake: xml", opens FullDataActivity
                        // with the text before the first colon, here " Cake". Any other entry is
                        // passed whole, surrounding spaces included, to SharedCollapse.
                        if (item.contains(" xml")) {
                            intent = new Intent(getActivity(), FullDataActivity.class);
                            intent.putExtra("title", item.split(":")[0]);
                            temp=null;
                        } else {
                            intent = new Intent(getActivity(), SharedCollapse.class);
                            intent.putExtra("title", item);
                        }
                        startActivity(intent);
                    }
                }
            });
        }
            return v;
        }
    public class FavAdapter extends ArrayAdapter<String> {

        int Resource;
        LayoutInflater vi;
        ViewHolder holder;
        ArrayList<String> FestList;

        public FavAdapter(Context context, int resource, ArrayList<String> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            FestList = objects;
        }

        // Hold views of the ListView to improve its scrolling performance
        class ViewHolder {
            public TextView tvtitle;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated only when the ListView has none to recycle; a recycled row already
            // carries its ViewHolder as its tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = vi.inflate(Resource, null);

                holder.tvtitle= (TextView)convertView.findViewById(R.id.DRRecipeTitle2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
           // Reads through the outer favAdapter field, which refers to this adapter once
           // onCreateView has assigned it.
           String search= favAdapter.getItem(position).toString();
           Log.e("str..........","str"+search);
            // For " Cake: xml" the split shows " Cake" as the title and stores " xml" in temp.
            if(search.contains(": xml"))
            {
                String[] parts = search.split(":");
               holder.tvtitle.setText(parts[0]);
                temp=parts[1];

            }else {
                holder.tvtitle.setText(favAdapter.getItem(position).toString());
                temp = null;
            }
            return convertView;
        }
    }
}
