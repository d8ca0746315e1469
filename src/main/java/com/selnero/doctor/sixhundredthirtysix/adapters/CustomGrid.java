/*
 * Shows a grid of Poll_List items, each cell with the item's name and an image that Picasso loads
 * from getImage. Cells are recycled through a ViewHolder kept in the view's tag, so each bind
 * resets both the text and the image.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Poll_List;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomGrid extends BaseAdapter {
    private Context mContext;

    /**
     * Kept by reference, so the position in getView and getItem indexes the caller's list
     * directly.
     */
    ArrayList<Poll_List> data;
    private LayoutInflater layoutInflater;
    TextView textView;
    Dashboard context;

    public CustomGrid(Context c, ArrayList<Poll_List> data) {
        mContext = c;
        this.data = data;
        layoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the poll at position i.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.grid_single, viewGroup, false);
            holder.grid_img = (ImageView) view.findViewById(R.id.grid_image);
            holder.grid_text = (TextView) view.findViewById(R.id.grid_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.grid_text.setText(data.get(position).getName());

        // Picasso shows left_drawer_bg until the image arrives. Loading into a recycled ImageView
        // replaces any earlier request for that view, so an older image cannot land in a reused
        // cell.
        Picasso.with(mContext).load(data.get(position).getImage()).placeholder(R.drawable.left_drawer_bg).into(holder.grid_img);

        return view;
    }

    public class ViewHolder {

        private ImageView grid_img;
        private TextView grid_text;

    }
}
