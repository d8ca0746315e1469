/*
 * Shows a strip of dates, one card per model. Each model carries a packed date string plus two
 * YES/NO flags: whether the date is blocked and whether it is selected. A blocked date is painted
 * red whatever its selection flag, a selected one light blue, and the rest white. For ADMIN or
 * STAFF users, when a New_Quick_Book_Appointment was passed in, a long press hands the date's slot
 * id and current blocked state to its blockSlotBy. setSelected updates the selection flags and
 * rebinds, and the static position records the last selected row that was bound.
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

public class New_Quick_Appointment_Date_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_Date_Adapter.CustomViewHolder> {
    private List<NewQuickAppointmentModel> feedItemList;
    /**
     * Static, so one value is shared by every instance of this adapter. It is overwritten whenever
     * a selected, unblocked row is bound, so it holds the last such row bound, not necessarily the
     * only selected one.
     */
    static int position;
    private Context mContext;

    /**
     * May be null; in that case no long-press handler is installed on any row.
     */
    New_Quick_Book_Appointment new_quick_book_appointment;

    public New_Quick_Appointment_Date_Adapter(Context context, List<NewQuickAppointmentModel> feedItemList,New_Quick_Book_Appointment new_quick_book_appointment) {
        this.feedItemList = feedItemList;
        this.new_quick_book_appointment = new_quick_book_appointment;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.new_quick_appointment_date_layout, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int Position) {
       final NewQuickAppointmentModel feedItem = feedItemList.get(Position);
        String date = feedItem.getDate();
        final String selected_date = feedItem.getSelected_date();
        final String is_blocked = feedItem.getIs_date_blocked();
        // date is "date##day##month##year##slot_id"
        String slot_id_s[] = date.split("##");

        // Indices 0 to 3 are read during binding, so a string with fewer than four "##" parts
        // throws here. Index 4, the slot id, is read only in the long-press handler. For example,
        // "a##b##c##d##e" gives date "a", day "b", month "c", year "d" and slot id "e".
        final String date_l = slot_id_s[0];
        final String day_l = slot_id_s[1];
        final String month_l = slot_id_s[2];
        final String year_l = slot_id_s[3];


        customViewHolder.date.setText(date_l);
        customViewHolder.day.setText(day_l);
        customViewHolder.month.setText(month_l);
        // A final copy, so the anonymous long-press listener can use the position this row was
        // bound with.
        final int ps = Position;
        // Blocked takes priority over selected: a date flagged both ways is still drawn red, and
        // the static position is not updated for it.
        if(is_blocked.equalsIgnoreCase("YES")){

            customViewHolder.date.setTextColor(Color.WHITE);
            customViewHolder.day.setTextColor(Color.WHITE);
            customViewHolder.month.setTextColor(Color.WHITE);
            customViewHolder.click_listner.setBackgroundColor(mContext.getResources().getColor(R.color.red));

        }else {

            if (selected_date.equalsIgnoreCase("YES")) {

                customViewHolder.date.setTextColor(Color.WHITE);
                customViewHolder.day.setTextColor(Color.WHITE);
                customViewHolder.month.setTextColor(Color.WHITE);
                customViewHolder.click_listner.setBackgroundColor(mContext.getResources().getColor(R.color.lightnluecolor));
                // The shared position is recorded only in this branch, for a selected and
                // unblocked date.
                position = Position;

            } else {

                customViewHolder.date.setTextColor(Color.BLACK);
                customViewHolder.day.setTextColor(Color.BLACK);
                customViewHolder.month.setTextColor(Color.BLACK);
                customViewHolder.click_listner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }


        // The role check is inside the try, so a null AppGlobals.appointment_user_role throws
        // here. The exception is logged, and the row gets no long-press handler on this bind.
        try {

            if (new_quick_book_appointment != null && (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") || AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF"))) {
                customViewHolder.click_listner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The day number is read back from the text view, which holds part 0. The
                        // year and slot id are parsed again from the model's packed string.
                        String date = customViewHolder.date.getText().toString();
                        String slot_id_s[] = feedItem.getDate().split("##");



                        String year_l = slot_id_s[3];
                        String slot_id = slot_id_s[4];
                        String date_s = date+"-"+customViewHolder.month.getText().toString()+"-"+year_l;

                        // Passes the date's current blocked state, not a requested one: "YES" when
                        // it is blocked now and "NO" otherwise, together with the row position and
                        // slot id.
                        if(is_blocked.equalsIgnoreCase("YES")) {
                            new_quick_book_appointment.blockSlotBy("DATE",ps,slot_id,"YES");
                        }else{
                            new_quick_book_appointment.blockSlotBy("DATE",ps,slot_id,"NO");
                        }

                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * With oneTimeSelection false, every date is first reset to "NO", giving single selection.
     * With true, other dates keep their flags, so several can be selected at once. status is
     * written as given, so passing "NO" with true clears just one date. A bad index throws after
     * any reset; it is caught and only printed.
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

        }

    }

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView date;
        protected TextView day;
        protected TextView month;
        protected CardView click_listner;

        public CustomViewHolder(View view) {
            super(view);
            this.date = (TextView) view.findViewById(R.id.dates);
            this.day = (TextView) view.findViewById(R.id.days);
            this.month = (TextView) view.findViewById(R.id.months);
            this.click_listner = (CardView) view.findViewById(R.id.click_listner);
        }
    }

}
