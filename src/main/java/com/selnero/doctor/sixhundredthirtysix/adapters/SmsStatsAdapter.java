/*
 * Binds a list of SMS delivery records to cards that show recipient, number, date, time, module
 * and status. The status text goes into the type field, coloured green for "SUCCESS" in any case
 * and an accent colour otherwise. The count field, card and image are hidden on every row. A
 * tooltip icon on each row opens a help popup with two fixed help strings followed by that row's
 * message text.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SmsStatModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class SmsStatsAdapter extends RecyclerView.Adapter<SmsStatsAdapter.ViewHolder> {

    private ArrayList<SmsStatModel> data;
    private LayoutInflater layoutInflater;
    private Context context;

    public SmsStatsAdapter(Context context, ArrayList<SmsStatModel> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sms_stats_item, parent, false);
        return new ViewHolder(view);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView  date;
        private TextView name;
        private TextView time;
        private TextView number;
        CardView crd;
        private TextView status,type,module_type;
        ImageView img,rupee,tooltip;



        public ViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.name);
            // The sms_count view receives the status text, but onBindViewHolder hides it.
            status=(TextView)view.findViewById(R.id.sms_count);
            crd=(CardView)view.findViewById(R.id.crd);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(R.id.time);
            number = (TextView) view.findViewById(R.id.number);
            module_type = (TextView) view.findViewById(R.id.module_type);
            type = (TextView) view.findViewById(R.id.type);
            tooltip=(ImageView)view.findViewById(R.id.tooltip);
            img=(ImageView)view.findViewById(R.id.img);
            tooltip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is built on each tap, in display order: the two help strings, then
                    // the message body.
                    ArrayList<String> str=new ArrayList<>();
                    str.add(context.getString(R.string.sms_help1));
                    str.add(context.getString(R.string.sms_help2));
                    // getAdapterPosition is read at tap time, so the text comes from the item the
                    // holder is showing now, not the one it was created for.
                    str.add(data.get(getAdapterPosition()).getMessage_text());

                    Util.ShowToolTip(context,"Message Description",str);
                }
            });

        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(data.get(position).getName());
        // The status is written here but hidden just below; the visible copy goes into type.
        holder.status.setText(data.get(position).getStatus());

        // These visibilities are reapplied on every bind because holders are recycled between
        // rows.
        holder.status.setVisibility(View.GONE);
        holder.type.setVisibility(View.VISIBLE);
        holder.crd.setVisibility(View.GONE);
        holder.img.setVisibility(View.GONE);
        holder.type.setText(data.get(position).getStatus());

        // getStatus must not return null, or equalsIgnoreCase throws a NullPointerException; a
        // value such as "Failed" takes the accent colour.
        if(data.get(position).getStatus().equalsIgnoreCase("SUCCESS")){
            holder.type.setTextColor(context.getResources().getColor(R.color.green_color));
        }else{
            holder.type.setTextColor(context.getResources().getColor(R.color.colorAccentSetting));
        }

        // Every text field is rebound each time, so a recycled card never keeps the previous
        // record's values.
        holder.date.setText(data.get(position).getDate());
        holder.time.setText(data.get(position).getTime());
        holder.number.setText(data.get(position).getMobile());
        holder.module_type.setText(data.get(position).getModule_type());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
