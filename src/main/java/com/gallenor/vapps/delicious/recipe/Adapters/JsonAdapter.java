/*
 * Binds DataModel items to rows of a caller-supplied layout, reusing recycled rows through a
 * ViewHolder kept as the view tag. Each row shows the recipe title, a "Views N" line and a
 * picture. An empty flag string gives a not-available drawable loaded by Picasso. Any other flag
 * value is appended to Constants.Image_Get_URL and fetched by Picasso, with preloader1 shown until
 * it arrives.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.DataModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class JsonAdapter extends ArrayAdapter<DataModel>
{
    ArrayList<DataModel> DataList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;

    public JsonAdapter(Context context, int resource, ArrayList<DataModel> objects)
    {
        super(context,resource,objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        DataList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        if(v==null){
            holder = new ViewHolder();
            v= vi.inflate(Resource,null);
            // Looked up only for freshly inflated rows; the layout must define flag, RecipeViews
            // and DRRecipeTitle.
            holder.imageview=(ImageView) v.findViewById(R.id.flag);
            holder.tvreview=(TextView) v.findViewById(R.id.RecipeViews);
            holder.tvtitle=(TextView) v.findViewById(R.id.DRRecipeTitle);
            v.setTag(holder);
        }
        else{
            holder = (ViewHolder) v.getTag();
        }
        // Set on each bind, so recycled rows and every image source get the same stretched fit.
        holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

        if(DataList.get(position).getFlag().equals("")){
            // Clears the picture the recycled row last showed before the not-available image
            // arrives.
            holder.imageview.setImageResource(0);

            Log.d("Image result","imn not avail");
            Picasso.with(getContext()).load(R.drawable.imagenotaviltest).into(holder.imageview);
        }
        else {
            // Passes only on JELLY_BEAN_MR2 or later, because that level implies the other two;
            // below it the smaller chotu drawable is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                Glide.with(getContext()).load(R.drawable.preloader1).asBitmap().override(1080, 600).into(holder.imageview);

            }
            else
            {
                Glide.with(getContext()).load(R.drawable.chotu).into(holder.imageview);
            }

            String url = DataList.get(position).getFlag();
            // The flag value is appended to the base URL as is, with no separator added.
            String url2 = Constants.Image_Get_URL + url;

            // Picasso alone fills the view from here: a late loader picture would hide the recipe's
            Glide.clear(holder.imageview);
            Picasso.with(getContext()).load(url2).placeholder(R.drawable.preloader1).into(holder.imageview);

        }

        // The view count is concatenated into the label, so a value of 42 shows "Views 42".
        holder.tvreview.setText("Views "+DataList.get(position).getRecipeViews());
        holder.tvtitle.setText(DataList.get(position).getDRRecipeTitle());

        return v;
    }

    static class ViewHolder{
        public ImageView imageview;
        public TextView tvreview;
        public TextView tvtitle;

    }

}
