/*
 * Binds a list of FestModel items to rows that show a square image and a title. The constructor
 * keeps the row layout id, an inflater and the backing list. getView inflates a row once and
 * stores its views in a ViewHolder tag. On each call it then loads either a bundled fallback image
 * or a placeholder followed by the remote image, and finally sets the title.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Display;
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
import com.gallenor.vapps.delicious.recipe.classes.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecentRecipeAdapter extends ArrayAdapter<FestModel> {
    LayoutInflater inflater;
    int Resource;
    /**
     * Reassigned on every getView call, so it holds only the views of the row currently being
     * bound.
     */
    ViewHolder holder;
    ArrayList<FestModel> RecentList;

    public RecentRecipeAdapter(Context context, int resource, ArrayList<FestModel> objects) {
        super(context, resource, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        RecentList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New rows are inflated without a parent and keep their layout's image size; only recycled
        // rows are resized below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(Resource, null);
            holder.imageview = (SquareImageView) convertView.findViewById(R.id.chef_img);
            holder.tvtitle = (TextView) convertView.findViewById(R.id.chef_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

            // The cast requires the adapter's context to be an Activity; the image becomes half
            // the display width and a quarter of its height, e.g. 1080x1920 gives 540x480.
            Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            int width = display.getWidth() / 2; // deprecated
            int height = display.getHeight() / 4; // deprecated

            Log.d("width", "" + width);

            Log.d("height", "" + height);
            ViewGroup.LayoutParams lp = holder.imageview.getLayoutParams();
            lp.width = width;
            lp.height = height;
            holder.imageview.requestLayout();

        }
        holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);

        // An empty image string shows a bundled drawable; a null from getImage would throw here.
        if (RecentList.get(position).getImage().equals("")){

            Log.d("Image result", "imn not avail");

            Picasso.with(getContext()).load(R.drawable.imagenotaviltest).into(holder.imageview);


        }

        else {

        // placeholder shown until the remote image arrives
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // On API 18 and above the placeholder is decoded as a bitmap at 1080x600, while older
            // versions load a different drawable unresized.
            Glide.with(getContext()).load(R.drawable.preloader1)
                    .asBitmap()
                    .override(1080, 600) // image resolution
                    .into(holder.imageview);
        } else {
            Glide.with(getContext()).load(R.drawable.chotu).into(holder.imageview);
        }


        String flag =RecentList.get(position).getImage();
        // The stored image value is appended to a fixed base URL, and Picasso replaces the
        // placeholder once the image loads.
        String uri = Constants.Image_Get_URL+flag;

        Picasso.with(getContext())
                .load(uri)
                .into(holder.imageview);
        }

        holder.tvtitle.setText(RecentList.get(position).getTitle());
        return convertView;


    }

    /**
     * Cached in each row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public SquareImageView imageview;
        public TextView tvtitle;

    }
}
