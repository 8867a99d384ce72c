/*
 * Fills calory_item rows with the title of each DataModel, inflating a row only when no recycled
 * view is supplied.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallenor.vapps.delicious.recipe.R;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<DataModel> {

    private final Context context;
    private final int resource;
    private final List<DataModel> objects;
    String urlString;
    int pos;

    public ListViewAdapter(Context context, int resource, List<DataModel> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.objects = objects;

    }

    public View getView(int position, View view, ViewGroup parent) {
        // pos and urlString hold only the values of the latest getView call; urlString is only
        // logged.
        pos=position;
        if (view == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it, because the ListView adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.calory_item, parent, false);
        }
        DataModel temp = objects.get(pos);
        // Looked up on every call, since no holder is kept in the row's tag.
        TextView textView = (TextView) view.findViewById(R.id.tvdata);

        urlString=temp.getImage();
        Log.e("urlString111","urlString"+urlString);
        Log.e("text","text"+temp.getTitle());
        textView.setText(temp.getTitle());
        return view;
    }

}
