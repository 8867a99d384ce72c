/*
 * Keeps the image and title views of one list item, looked up once by id when the holder is made,
 * so binding need not search the view again.
 */
package com.gallenor.vapps.delicious.recipe.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallenor.vapps.delicious.recipe.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageview;
    public TextView title;

    public RecyclerViewHolder(View view) {
        super(view);
        this.imageview = (ImageView) view.findViewById(R.id.image);
        this.title = (TextView) view.findViewById(R.id.title);
    }
}
