/*
 * A BaseAdapter for a list of appointment services, where each row shows the service name, slot
 * duration, amount and image. getView reuses recycled row views, keeping their looked-up widgets
 * in a ViewHolder stored as the view's tag, so findViewById runs only when a row is first
 * inflated.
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
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentServiceListModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class AppointmentServiceAdapter extends BaseAdapter
{
    Dashboard context;
    ArrayList<AppointmentServiceListModel> data;
    private LayoutInflater layoutInflater;
    private Context mContext;
    TextView textView;

    /**
     * The given context is stored and used to create the inflater that getView uses.
     */
    public AppointmentServiceAdapter(Context applicationContext, ArrayList<AppointmentServiceListModel> data)
    {
        this.mContext = applicationContext;
        this.data = data;
        layoutInflater = (LayoutInflater.from(mContext));
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int i)
    {
        return data;
    }

    @Override
    public long getItemId(int i)
    {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup)
    {
        final ViewHolder holder;
        View itemView;

        // A null view means there is no recycled row, so one is inflated and its widgets are
        // cached in the tag; otherwise the tag's holder is reused.
        if (view == null)
        {
            holder = new ViewHolder();
            itemView = layoutInflater.inflate(R.layout.appointmentservicelistrow, viewGroup, false);

            holder.txtServiceName = (TextView) itemView.findViewById(R.id.txtServiceName);

            holder.txtServiceDuration = (TextView) itemView.findViewById(R.id.txtServiceDuration);
            holder.serviceAmount = (TextView) itemView.findViewById(R.id.serviceAmount);
            holder.img1 = (ImageView) itemView.findViewById(R.id.img1);

            itemView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
            itemView = view;
        }
        holder.txtServiceName.setText(data.get(i).getName());
        holder.txtServiceDuration.setText(data.get(i).getService_slot_duration());
        // The amount gets a "/-" suffix, so a service amount of "500" shows as "500/-".
        holder.serviceAmount.setText((data.get(i).getService_amount()) + "/-");
        // Passes the service image and the appointment_service drawable to Util.loadImage for this
        // row's ImageView.
        Util.loadImage(holder.img1, data.get(i).getService_image(), R.drawable.appointment_service);
        return itemView;
    }

    public class ViewHolder
    {
        private TextView txtServiceName;
        private TextView txtServiceDuration;
        private TextView serviceAmount;
        private ImageView img1;
    }
}
