package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.PollResponseActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.Pollchart;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PollFactory;
import com.selnero.doctor.sixhundredthirtysix.fragments.PollFactoryFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;

import java.util.ArrayList;

/**
 * List adapter for polls; each row opens the response screen or the result chart.
 */
public class PollFactoryAdapter extends BaseAdapter {
    private ArrayList<PollFactory> data;
    private LayoutInflater layoutInflater;
    private Context context;
    PollFactoryFragment fragment;

    public PollFactoryAdapter(Context context, ArrayList<PollFactory> data, PollFactoryFragment fragment) {
        this.data = data;
        this.fragment = fragment;
        this.context = context;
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.poll_list,
                    parent, false);
            holder.response_count = (TextView) convertView.findViewById(R.id.response_count);
            holder.question_text = (TextView) convertView.findViewById(R.id.question_text);
            holder.txtdays = (TextView) convertView.findViewById(R.id.txtdays);
            holder.result = (TextView) convertView.findViewById(R.id.result);
            holder.days = (TextView) convertView.findViewById(R.id.days);
            holder.actiontype = (TextView) convertView.findViewById(R.id.actiontype);
            holder.participate = (TextView) convertView.findViewById(R.id.participate);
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
        // Listeners are set on every bind so recycled rows act on their current position.
        holder.participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, PollResponseActivity.class);
                i.putExtra("QUESTION_ID", data.get(position).getId());
                i.putExtra("CHANNEL_ID", 0);
                context.startActivity(i);
            }
        });
        convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fab_scale_up));
        // Position modulo 5 picks one of five badge colours, e.g. position 7 gives 2. Every value
        // 0 to 4 is covered, so the background is always replaced on recycled rows.
        int random = position % 5;
        if (random == 2) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.mychannelstabcolor)); //background color

            gd.setCornerRadius(5);

            gd.setStroke(1, context.getResources().getColor(R.color.mychannelstabcolor)); //border width and color
            holder.response_count.setBackground(gd);
        } else if (random == 1) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.mysubscribertabcolor)); //background color

            gd.setCornerRadius(5);

            gd.setStroke(1, context.getResources().getColor(R.color.mysubscribertabcolor)); //border width and color
            holder.response_count.setBackground(gd);
        } else if (random == 3) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.channelfactorytabcolor)); //background color

            gd.setCornerRadius(5);

            // The stroke colour matches the fill colour, as in the other four cases.
            gd.setStroke(1, context.getResources().getColor(R.color.channelfactorytabcolor)); //border width and color
            holder.response_count.setBackground(gd);
        } else if (random == 4) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.settingtabcolor)); //background color

            gd.setCornerRadius(5);

            gd.setStroke(1, context.getResources().getColor(R.color.settingtabcolor)); //border width and color
            holder.response_count.setBackground(gd);

        } else if (random == 0) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(context.getResources().getColor(R.color.dasboardtabcolor)); //background color

            gd.setCornerRadius(5);

            gd.setStroke(1, context.getResources().getColor(R.color.dasboardtabcolor)); //border width and color
            holder.response_count.setBackground(gd);
        }
        holder.result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Private poll results open only for role id 5 and only with at least one
                // response. Role 1 gets a toast, and any other role gets no response at all.
                if (data.get(position).getPoll_publish().equalsIgnoreCase("PRIVATE")) {
                    if (AppPreferences.getInstance(context).getRoleId() == 5) {
                        if (data.get(position).getResponse_count() > 0) {
                            Intent i = new Intent(context, Pollchart.class);
                            i.putExtra("QUESTION_ID", data.get(position).getId());
                            context.startActivity(i);
                        } else {
                            Toast.makeText(context, "No Poll Result Available Yet :) ", Toast.LENGTH_SHORT).show();
                        }
                    } else if (AppPreferences.getInstance(context).getRoleId() == 1) {
                        Toast.makeText(context, "Sorry! It`s Private :) ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-private polls open the chart for any role once responses exist.
                    if (data.get(position).getResponse_count() > 0) {
                        Intent i = new Intent(context, Pollchart.class);
                        i.putExtra("QUESTION_ID", data.get(position).getId());
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context, "No Poll Result Available Yet :) ", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        holder.actiontype.setText(data.get(position).getAction_type() + "");
        holder.txtdays.setText(data.get(position).getLeft_time_int() + "");
        holder.days.setText(data.get(position).getLeft_time_string());
        // The same font asset is loaded for each view on every bind.
        holder.days.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
        holder.txtdays.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
        holder.actiontype.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
        holder.response_count.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
        holder.question_text.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Bold.ttf"));
        holder.response_count.setText(data.get(position).getResponse_count() + "");
        holder.question_text.setText(data.get(position).getQuestion_text() + "");


        return convertView;
    }

    private static class ViewHolder {
        private TextView response_count;
        private TextView txtdays;
        private TextView question_text;
        private TextView result;
        private TextView days;
        private TextView actiontype;
        private TextView participate;


    }


}
