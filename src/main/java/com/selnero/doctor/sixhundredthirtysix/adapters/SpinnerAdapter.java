package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;

import java.util.ArrayList;

/**
 * Channel spinner of the poll and payment forms: shows each channel's name; getItem gives the
 * Channel. getFilter narrows the list by name.
 */
public class SpinnerAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<Channel> data;
    private final ArrayList<Channel> all;

    public SpinnerAdapter(Context context, ArrayList<Channel> data) {
        this.context = context;
        this.data = data;
        this.all = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).getChannel_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(data.get(position).getChannel_name());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Channel> list = new ArrayList<>();
                String query = constraint == null ? "" : constraint.toString().toLowerCase();
                for (Channel channel : all) {
                    if (query.isEmpty() || String.valueOf(channel.getChannel_name()).toLowerCase().contains(query))
                        list.add(channel);
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                data = (ArrayList<Channel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
