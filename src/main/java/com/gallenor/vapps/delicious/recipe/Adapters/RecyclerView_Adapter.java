/*
 * Binds a list of DataModel entries to desk_items rows, setting each row's title and image. An
 * empty flag shows a bundled not-available drawable through Picasso. Otherwise Glide first puts a
 * local preloader into the ImageView, and Picasso then loads Constants.Image_Get_URL plus the flag
 * into the same view. A null list is treated as empty.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.DataModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.gallenor.vapps.delicious.recipe.classes.RecyclerViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerView_Adapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private ArrayList<DataModel> arrayList;
    private Context context;

    public RecyclerView_Adapter(Context context, ArrayList<DataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so RecyclerView never asks onBindViewHolder to index into it.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder mainHolder, int position) {
        DataModel model = arrayList.get(position);

        mainHolder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

        // The flag is appended to Constants.Image_Get_URL to form the remote URL. An empty flag
        // skips the network and takes this local path instead.
        if (arrayList.get(position).getFlag().equals("")){

            Log.d("Image result", "imn not avail");


            Picasso.with(context).load(R.drawable.imagenotaviltest).into(mainHolder.imageview );


        }

        else {

            // placeholder shown until the remote image arrives
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // On API 18 and above the preloader is decoded as a bitmap resized to 1080 by 600.
                // Older versions load the other drawable unchanged.
                Glide.with(context).load(R.drawable.preloader1)
                        .asBitmap()
                        .override(1080, 600) // image resolution
                        .into(mainHolder.imageview);
            } else {
                Glide.with(context).load(R.drawable.chotu).into(mainHolder.imageview);
            }


            String flag = arrayList.get(position).getFlag();
            String uri = Constants.Image_Get_URL + flag;

            // Picasso's load targets the same ImageView, so the remote image replaces the
            // preloader once it arrives. The FIT_XY scale type set above stretches it to the
            // view's bounds.
            Picasso.with(context)
                    .load(uri)
                    .into(mainHolder.imageview);
        }

        mainHolder.title.setText(model.getDRRecipeTitle());


    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.desk_items, viewGroup, false);
        RecyclerViewHolder mh = new RecyclerViewHolder(view);

        return mh;
    }





}
