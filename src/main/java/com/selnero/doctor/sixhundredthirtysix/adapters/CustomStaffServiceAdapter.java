/*
 * Lists staff services as rows with a radio button, checked when the model's is_associated is
 * "YES". Selection lives in the models, not the views: setSelected marks exactly one row "YES" and
 * rebinds all rows. Binding records the id of each "YES" row it draws in service_id, which
 * getDefaultServiceId returns.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppoinmentStaffServiceModel;

import java.util.ArrayList;

public class CustomStaffServiceAdapter extends RecyclerView.Adapter<CustomStaffServiceAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {

    private Context mContext;
    ArrayList<AppoinmentStaffServiceModel> serviceList = new ArrayList<>();
    ArrayList<Integer> selectedStrings = new ArrayList<>();
    int count=1;
    int service_id=0;

    public CustomStaffServiceAdapter(Context context, ArrayList<AppoinmentStaffServiceModel> serviceData) {

        mContext = context;
        serviceList = serviceData;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ppointmentstafservicelistrow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtServiceName.setText(serviceList.get(position).getService_name());
        holder.txtServiceDuration.setText(serviceList.get(position).getService_slot_duration());
        if(serviceList.get(position).getIs_associated().equalsIgnoreCase("YES")){
            holder.selected.setChecked(true);
            // Set as a side effect of binding, so service_id holds the id of the last bound "YES"
            // row and stays 0 until such a row has been bound.
            service_id = serviceList.get(position).getService_id();
            }
        else
            holder.selected.setChecked(false);
    }



    @Override
    public int getItemCount() {
        return serviceList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;

        public RelativeLayout rlmain;
        public TextView txtServiceName;
        public TextView txtServiceDuration;
          public TextView serviceAmount;
        public ImageView img1;
        RadioButton selected;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            rlmain = (RelativeLayout) itemView.findViewById(R.id.rlmain);
            txtServiceName = (TextView) itemView.findViewById(R.id.txtServiceName);
            serviceAmount = (TextView) itemView.findViewById(R.id.serviceAmount);
            txtServiceDuration=(TextView)itemView.findViewById(R.id.txtServiceDuration);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            selected=(RadioButton)itemView.findViewById(R.id.select);
        final int position = getAdapterPosition();



        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false lets every touch pass through to the rows; the other listener methods do
        // nothing.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }


    public void setSelected(int pos){
        try{
        // Clears every row first so that at most one row stays "YES". If pos is out of range, the
        // loop has already set all rows to "NO" and the caught exception skips
        // notifyDataSetChanged.
        for(int i=0;i<serviceList.size();i++) {
            serviceList.get(i).setIs_associated("NO");
        }
            serviceList.get(pos).setIs_associated("YES");
        // Rebinds all rows so the radio buttons and service_id reflect the new selection.
        notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public int getDefaultServiceId(){

        // Returns 0 when no "YES" row has been bound yet.
        return service_id;
    }




}
