/*
 * Binds FestModel items to rows of a caller-supplied layout, reusing recycled rows through a
 * ViewHolder stored as the view tag. For each row it sets the title and summary and picks the
 * picture. An empty image string gives a fixed not-available drawable through Glide. Any other
 * value is appended to Constants.Image_Get_URL and loaded by Picasso with a loader placeholder.
 * Glide and Picasso both write into the same ImageView, so each branch stops the other library's
 * pending work before starting its own.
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
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FestivAdapter extends ArrayAdapter<FestModel>{

    ArrayList<FestModel> FestList;
    LayoutInflater vi;
    int Resource;
    /**
     * Points at the holder of the row bound most recently; getView reassigns it on every call
     * before using it.
     */
    ViewHolder holder;

    public FestivAdapter(Context context, int resource, ArrayList<FestModel> objects)
    {
        super(context,resource,objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Layout id inflated for each new row; it must contain fest_img, fest_title and fest_sum.
        Resource = resource;
        FestList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are looked up once; otherwise the holder saved in the tag is reused.
        if(v==null){
            holder = new ViewHolder();
            v= vi.inflate(Resource,null);
            holder.imageview=(ImageView) v.findViewById(R.id.fest_img);
            holder.tvtitle=(TextView) v.findViewById(R.id.fest_title);
            holder.tvsum=(TextView) v.findViewById(R.id.fest_sum);
            v.setTag(holder);
        }
        else{
            holder = (ViewHolder) v.getTag();
        }

        // getImage must not be null here, since equals is called on it; only an exact empty string
        // selects the not-available picture.
        if(FestList.get(position).getImage().equals("")){
            Log.d("Image result","imn not avail");
            // a reused row may still wait for the picture of the recipe it showed before
            Picasso.with(getContext()).cancelRequest(holder.imageview);
            Glide.with(getContext()).load(R.drawable.imagenotaviltest).into(holder.imageview);
        }
        else {
            // Together the three checks pass only on JELLY_BEAN_MR2 or later; older devices get
            // the chotu drawable instead of preloader1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                Glide.with(getContext()).load(R.drawable.preloader1).asBitmap().override(1080, 600).into(holder.imageview);
                Log.d("jellybean se bda","hai");

            }
            else
            {
                Glide.with(getContext()).load(R.drawable.chotu).into(holder.imageview);
                Log.d("jellybean se chota","hai");

            }

            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

            String url = FestList.get(position).getImage();
            // The stored image value is appended to the base with no separator added, so it must
            // carry any path characters itself.
            String url2 = Constants.Image_Get_URL + url;

            // Picasso alone fills the view from here: a late loader picture would hide the recipe's
            Glide.clear(holder.imageview);
            Picasso.with(getContext()).load(url2).placeholder(R.drawable.preloader1).into(holder.imageview);

        }


        // Title and summary are set on every bind, so a recycled row never keeps the text of the
        // item it showed before.
        holder.tvtitle.setText(FestList.get(position).getTitle());
        holder.tvsum.setText(FestList.get(position).getDRRecipeSummary());

        return v;
    }

    static class ViewHolder{
        public ImageView imageview;
        public TextView tvtitle;
        public TextView tvsum;

    }
}
