package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.PollFactoryFragment;

import java.util.ArrayList;

/**
 * List adapter for poll responses: data holds the text per row and option holds the chosen option
 * at the same index.
 */
public class PollResponseAdapter extends BaseAdapter {
    private ArrayList<String> data;
    private EditText[] multipleinputsedittext;
    private LayoutInflater layoutInflater;
    private Context context;
    PollFactoryFragment fragment;
    LinearLayout ll;
    TextView tv;
    ArrayList<String> option;

    public PollResponseAdapter(Context context, ArrayList<String> data, ArrayList<String> option) {
        this.data = data;
        this.context = context;
        this.option = option;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the cell's
     * layout file to the View. </p> You can control exactly how this is done by setting the second
     * parameter of #(int, android.view.View, android.view.ViewGroup) but you should not call this
     * method yourself to do so.
     *
     * @param position    The position of the item within the adapter's data set of the item whose
     *                    view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible
     *                    to convert this view to display the correct data, this method can create a
     *                    new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.pollresponselistlayout,
                    parent, false);
            holder.indexno = (TextView) convertView.findViewById(R.id.indexno);
            holder.mobnumber = (TextView) convertView.findViewById(R.id.mobnumber);
            // ll is a single field overwritten by each newly inflated row, so it refers only to
            // the last row inflated.
            ll = (LinearLayout) convertView.findViewById(R.id.mcqanswer);
            holder.optitext = (TextView) convertView.findViewById(R.id.optiontext);

            // This handler is never attached to any view.
            View.OnClickListener handler = new View.OnClickListener() {
                public void onClick(View v) {
                    v.callOnClick();
                }
            };
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1, e.g. position 0 shows "1".
        holder.indexno.setText((position+1)+"");
        // option must be at least as long as data, or this throws IndexOutOfBoundsException.
        holder.optitext.setText(option.get(position));
        holder.mobnumber.setText(data.get(position).toString());


        // The scale-up animation runs on every bind, including recycled rows while scrolling.
        convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fab_scale_up));


        return convertView;
    }

    private static class ViewHolder {
        private TextView indexno;
        private TextView mobnumber;
        private TextView optitext;


    }


}
