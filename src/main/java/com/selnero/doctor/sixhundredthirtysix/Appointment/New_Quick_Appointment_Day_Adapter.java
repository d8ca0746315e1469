/*
 * Shows a list of day names, one card per model. A card is light blue with white text when the
 * model's selected flag is "YES", and white with black text otherwise. setSelected changes those
 * flags and rebinds the whole list, and the static position keeps the last selected row that was
 * bound.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.List;

public class New_Quick_Appointment_Day_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Day_Adapter.CustomViewHolder> {
    private List<NewQuickAppointmentModel> feedItemList;
    /**
     * Static, so one value is shared by all instances of this adapter and is overwritten by
     * whichever instance last bound a selected row.
     */
    static int position;
    private Context mContext;
        public New_Quick_Appointment_Day_Adapter(Context context, List<NewQuickAppointmentModel> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.new_quick_appointment_day_layout, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {


        NewQuickAppointmentModel feedItem = feedItemList.get(i);

        String selected_date = feedItem.getSelected_date();

        customViewHolder.day.setText(feedItem.getDay());

        final int Position = i;

        // The match ignores case, so "yes" also selects; the flag must not be null, since the
        // method is called on it.
        if (selected_date.equalsIgnoreCase("YES")) {


            customViewHolder.day.setTextColor(Color.WHITE);

            customViewHolder.click_listner.setBackgroundColor(mContext.getResources().getColor(R.color.lightnluecolor));
            position = Position;

        } else {
            customViewHolder.day.setTextColor(Color.BLACK);

            customViewHolder.click_listner.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        }
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * With oneTimeSelection false, every day is cleared to "NO" first, giving single selection;
     * with true, the others are left as they are. Example: with days 0 and 2 selected,
     * setSelected(1,"YES",true) leaves three selected, while setSelected(1,"YES",false) leaves
     * only day 1. A bad index is caught, printed and sent to the app logger.
     */
    public void setSelected(int postion,String status,boolean oneTimeSelection){
        try{
            if(oneTimeSelection == false){
                for (int i=0;i<feedItemList.size();i++){
                    feedItemList.get(i).setSelected_date("NO");
                }
            }
            feedItemList.get(postion).setSelected_date(status);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);

        }

    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView day;

        protected CardView click_listner;

        public CustomViewHolder(View view) {
            super(view);

            this.day = (TextView) view.findViewById(R.id.days);
            this.click_listner = (CardView) view.findViewById(R.id.click_listner);
        }
    }

}
