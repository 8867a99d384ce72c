/*
 * Fills list rows from a list of Comments objects, each row showing a comment text and a name.
 * getView inflates the row layout only when no recycled view is given, and caches the row's two
 * TextViews in a ViewHolder kept as the view's tag, so reused rows skip the lookups.
 */
package com.gallenor.vapps.delicious.recipe.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gallenor.vapps.delicious.recipe.Models.Comments;
import com.gallenor.vapps.delicious.recipe.R;

import java.util.ArrayList;

public class CommentAdapter  extends ArrayAdapter<Comments> {
    ArrayList<Comments> CommentList;
    LayoutInflater vi;
    int Resource;
    /**
     * Reassigned on every getView call, so it only points at the holder of the row being bound.
     */
    ViewHolder holder;

    public CommentAdapter(Context context, int resource, ArrayList<Comments> objects)
    {
        super(context,resource,objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        // The same list handed to super, so getView's position indexes the adapter's own items.
        CommentList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        if(v==null){
            holder = new ViewHolder();
            v= vi.inflate(Resource,null);
            holder.tvComment=(TextView) v.findViewById(R.id.comment);
            holder.tvName=(TextView) v.findViewById(R.id.name);

            v.setTag(holder);
        }
        else{
            // Relies on every recycled view having been tagged with a ViewHolder when it was first
            // inflated.
            holder = (ViewHolder) v.getTag();
        }
        holder.tvComment.setText(CommentList.get(position).getComment());
        holder.tvName.setText(CommentList.get(position).getName());

        return v;
    }

    static class ViewHolder{
        public TextView tvComment;
        public TextView tvName;

    }
}
