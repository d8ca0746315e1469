/*
 * Binds TextConferenceModel items to conference list rows. Each row shows the title, a "start -
 * end" time range, the description and the type, with the start date split into a day cell and a
 * month cell. Rows are reused through a ViewHolder stored as the view's tag, so each bind
 * overwrites every shown field.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TextConferenceModel;

import java.util.ArrayList;

public class ConferencesListAdapter extends BaseAdapter {
    /**
     * This scratch array is shared by all getView calls and only holds the split of the most
     * recently bound start date.
     */
    String[] dateParts;
    private LayoutInflater layoutInflater;
    private ArrayList<TextConferenceModel> data;
    private Context context;

    public ConferencesListAdapter(Context context, ArrayList<TextConferenceModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.conferences_list_item, viewGroup, false);
            holder.confrencename = (TextView) view.findViewById(R.id.confrencename);
            holder.timefrom = (TextView) view.findViewById(R.id.timefrom);
            holder.descriptin = (TextView) view.findViewById(R.id.descriptin);
            holder.date = (TextView) view.findViewById(R.id.eventdate);
            holder.month = (TextView) view.findViewById(R.id.eventmonth);
            holder.conferencetype = (TextView) view.findViewById(R.id.conferencetype);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.confrencename.setText(data.get(position).getTitle());
        // Plain concatenation: a start of "10:00" and an end of "11:00" give "10:00 - 11:00".
        holder.timefrom.setText(data.get(position).getStart_time() + " - " + data.get(position).getEnd_time());

        holder.descriptin.setText(data.get(position).getDescription());

        holder.conferencetype.setText(data.get(position).getType());
        // The start date must have at least two space-separated parts, day first and month second;
        // anything after the second part is ignored, and a value without a space makes
        // dateParts[1] throw ArrayIndexOutOfBoundsException.
        dateParts = (data.get(position).getStart_date()).split(" ");
        holder.date.setText(dateParts[0]); // date
        String month = dateParts[1];
        holder.month.setText(month); // month
        return view;
    }

    class ViewHolder {

        private TextView confrencename, timefrom, descriptin, date, month, conferencetype;
    }
}
