/*
 * Backs a list of ingredient rows from two parallel arrays, names and drawable resource ids, where
 * one position indexes both. Each getView call inflates a fresh ingredient row, sets its text from
 * the names array, loads the image through Glide at 1080x600 and attaches a click handler. A click
 * shows a short snackbar naming the item and starts IngrNextActivity with that name under the
 * "item" extra.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenor.vapps.delicious.recipe.Activities.IngrNextActivity;
import com.gallenor.vapps.delicious.recipe.Activities.IngredientActivity;
import com.gallenor.vapps.delicious.recipe.R;
import com.google.android.material.snackbar.Snackbar;

public class CustomAdapter extends BaseAdapter {
    /**
     * Drawable resource ids read at the same index as result; it must be at least as long as
     * result, because getCount is based on result alone.
     */
    int [] imageId;

    Snackbar s;
    /**
     * Static, so all instances share it, and each constructor call replaces it with the inflater
     * of the newest context.
     */
    private static LayoutInflater inflater=null;
    Context context;
    String[] result;


    public CustomAdapter(IngredientActivity ingredientActivity, String[] prgmNameList, int[] prgmImages) {
        result=prgmNameList;
        context=ingredientActivity;
        imageId=prgmImages;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the name at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A new holder and a new row are built on every call and the recycled view argument is not
        // used, so the holder only carries views to the click handler below.
        final Holder holder = new Holder();

        final View rowView;
        rowView = inflater.inflate(R.layout.ingredient, null);

        holder.tv=(TextView) rowView.findViewById(R.id.textView1);
        holder.linearLayout =(LinearLayout) rowView.findViewById(R.id.lin);
        holder.img=(ImageView) rowView.findViewById(R.id.ing_img);
        holder.img.setScaleType(ImageView.ScaleType.FIT_XY);

        holder.tv.setText(result[position]);
        Glide.with(context).load(imageId[position]).asBitmap().override(1080, 600).into(holder.img);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s =Snackbar.make(holder.linearLayout, "You Clicked " + result[position], Snackbar.LENGTH_SHORT);
                s.show();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // activity; here the context is the IngredientActivity passed to the constructor.
                Intent i=new Intent(context, IngrNextActivity.class).setFlags
                        (Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("item",result[position]);
                Log.d("dsjhddata",result[position]);

                context.startActivity(i);



            }
        });

        return rowView;
    }

    public class Holder
    {
        TextView tv;
        ImageView img;
        LinearLayout linearLayout;
    }
}
