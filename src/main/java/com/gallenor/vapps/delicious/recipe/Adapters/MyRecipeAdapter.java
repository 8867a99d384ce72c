/*
 * Shows the user's own recipes as rows of a caller-supplied layout, each with a picture, a title
 * and an approval icon, reusing recycled rows through a ViewHolder kept as the view tag. The
 * picture is Constants.Image_Get_URL plus the item's image string loaded by Picasso, or a
 * not-available drawable when that string is empty. A display status of "1" shows the approve icon
 * and any other value shows the not-approved icon. Tapping the icon opens a popup with the
 * matching message anchored below it.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallenor.vapps.delicious.recipe.Common.Constants;
import com.gallenor.vapps.delicious.recipe.Models.FestModel;
import com.gallenor.vapps.delicious.recipe.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyRecipeAdapter extends ArrayAdapter<FestModel>{

    ArrayList<FestModel> FestList;
    LayoutInflater vi;
    int Resource;
    ViewHolder holder;

    public MyRecipeAdapter(Context context, int resource, ArrayList<FestModel> objects)
    {
        super(context,resource,objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        FestList = objects;
    }

    /**
     * Builds a new popup on each tap. Being outside-touchable and focusable, together with a
     * background drawable, lets a touch outside the popup close it.
     */
    private void RecipeApproved(View v){
        final PopupWindow popup = new PopupWindow(getContext());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.popup, null);
        TextView tv = (TextView) layout.findViewById(R.id.tvCaption);
        tv.setText("Your Recipe Approved");
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Show anchored to button
        popup.showAsDropDown(v);
    }

    /**
     * Same popup as RecipeApproved with the not-approved caption; both inflate R.layout.popup,
     * which must contain tvCaption.
     */
    private void RecipeNotApproved(View v){
        final PopupWindow popup = new PopupWindow(getContext());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.popup, null);
        TextView tv = (TextView) layout.findViewById(R.id.tvCaption);
        tv.setText("Your Recipe Not Approved");
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Show anchored to button
        popup.showAsDropDown(v);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        // A null convertView means a new row is inflated and its three views are looked up once;
        // otherwise the holder saved in the tag is reused.
        if(v==null){
            holder = new ViewHolder();
            v= vi.inflate(Resource,null);
            holder.imageview=(ImageView) v.findViewById(R.id.flag2);
            holder.tvtitle=(TextView) v.findViewById(R.id.DRRecipeTitle2);
            holder.imageview2=(ImageView) v.findViewById(R.id.approve);
            v.setTag(holder);
        }
        else{
            holder = (ViewHolder) v.getTag();
        }
        holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);


        if(FestList.get(position).getImage().equals("")){
            Log.d("Image result","imn not avail");
            // a reused row may still wait for the picture of the recipe it showed before
            Picasso.with(getContext()).cancelRequest(holder.imageview);
            // Set directly rather than through a loader, so after the cancel nothing can arrive
            // later and replace it.
            holder.imageview.setImageResource(R.drawable.imagenotaviltest);
            Log.d("Image result2","imn not avail2");

        }
        else {
            
            String url = FestList.get(position).getImage();
            String url2 = Constants.Image_Get_URL + url;

            // Picasso drops any earlier request aimed at the same ImageView when a new one starts,
            // so a recycled row is not overwritten by its previous item's download.
            Picasso.with(getContext()).load(url2).into(holder.imageview);

        }

        holder.tvtitle.setText(FestList.get(position).getTitle());
        // Final so the click listener can capture it; only the exact string "1" counts as
        // approved, and every other value shows the not-approved state.
        final String Display= FestList.get(position).getDisplayStatus();
        Log.d("staus",Display);

        if (Display.equals("1")){
            holder.imageview2.setImageResource(R.drawable.approve);
        }
        else{
            holder.imageview2.setImageResource(R.drawable.notapp);
        }

        // A new listener replaces the old one on each bind, so a recycled icon always reports the
        // status of the row it currently shows.
        holder.imageview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Display.equals("1")){
                    RecipeApproved(view);
                }
                else{
                    RecipeNotApproved(view);
                }
            }
        });


        return v;
    }

    static class ViewHolder{
        public ImageView imageview;
        public ImageView imageview2;
        public TextView tvtitle;


    }
}
