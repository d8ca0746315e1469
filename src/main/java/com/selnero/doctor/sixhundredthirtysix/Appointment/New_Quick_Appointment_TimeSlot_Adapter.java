/*
 * Binds appointment time slots from feedItemList into cards that show the slot time and an
 * optional queue token. Each slot is coloured from its status and its selection flag. The number
 * of rows depends on the global appointment_user_role and is_reschedule values. Short taps call
 * selectSlotForBook on the owning New_Quick_Book_Appointment screen. Long taps, when the role or
 * that screen's allow_block_appointment_slot permits it, switch the screen into block mode and
 * call selectSlotForBlock. All booking and blocking state lives on that screen, and this adapter
 * only forwards the row index and time view.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class New_Quick_Appointment_TimeSlot_Adapter extends RecyclerView.Adapter<New_Quick_Appointment_TimeSlot_Adapter.ViewHolder> {
    public ArrayList<NewQuickAppointmentModel> feedItemList;
    /**
     * Holds the most recently inflated row view and is replaced on every onCreateViewHolder call.
     */
    View layout_view;
    New_Quick_Book_Appointment new_quick_book_appointment;
    private Context context;
    private LayoutInflater layoutInflater;

    public New_Quick_Appointment_TimeSlot_Adapter(Context context, ArrayList<NewQuickAppointmentModel> feedItemList, New_Quick_Book_Appointment new_quick_book_appointment) {
        this.feedItemList = feedItemList;
        this.context = context;
        this.new_quick_book_appointment = new_quick_book_appointment;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        layout_view = LayoutInflater.from(context).inflate(R.layout.new_quick_appointment_timeslot_layout, viewGroup, false);
        return new ViewHolder(layout_view);
    }

    /**
     * Returns the full list size only for a non-USER role when not rescheduling. In every other
     * case it returns one less, so the last list entry is never bound. For example, 10 items with
     * role USER give 9 rows.
     */
    @Override
    public int getItemCount() {
        if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
            if (AppGlobals.is_reschedule)
                return feedItemList.size() - 1;
            else
                return feedItemList.size();
        } else {
            return feedItemList.size() - 1;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder listViewHolder, final int i) {
        // Every flag is compared with equalsIgnoreCase or equals on the model's value, so a null
        // show flag, status or set_selected_slot throws here.
        NewQuickAppointmentModel feedItem = feedItemList.get(i);
        if (feedItem.getShow_appointment_time().equalsIgnoreCase("YES")) {
            listViewHolder.time_slot_layout.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.time_slot_layout.setVisibility(View.GONE);
        }
        listViewHolder.time.setText(feedItem.getSlot());
        listViewHolder.token_no.setText(feedItem.getQueue_number());
        String status = feedItem.getStatus();
        String set_selected_slot = feedItem.getSet_selected_slot();
        if (feedItem.getShow_appointment_time().equalsIgnoreCase("YES")) {
            listViewHolder.time_slot_layout.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.time_slot_layout.setVisibility(View.GONE);
        }
        if (feedItem.getShow_appointment_token().equalsIgnoreCase("YES")) {
            listViewHolder.token_no.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.token_no.setVisibility(View.GONE);
        }
        // mutate() stops the colour change from reaching other token views that share the same
        // background drawable. The cast requires that background to be a GradientDrawable.
        GradientDrawable bgShape = (GradientDrawable) listViewHolder.token_no.getBackground().mutate().getCurrent();
        // AVAILABLE and BLOCKED use the same colours. Selected is a light-blue token with white
        // text, and unselected is a white token with black text. Any other status is light green
        // when selected and red when not. show_selected is hidden in all six cases.
        if (status.equals("AVAILABLE")) {
            if (set_selected_slot.equals("SELECTED")) {
                bgShape.setColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.white));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.show_selected.setVisibility(View.GONE);
            } else {
                bgShape.setColor(context.getResources().getColor(R.color.white));
                listViewHolder.show_selected.setVisibility(View.GONE);
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.black));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.black));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else if (status.equals("BLOCKED")) {
            if (set_selected_slot.equals("SELECTED")) {
                bgShape.setColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.white));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                listViewHolder.show_selected.setVisibility(View.GONE);
            } else {
                bgShape.setColor(context.getResources().getColor(R.color.white));
                listViewHolder.show_selected.setVisibility(View.GONE);
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.black));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.black));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.black));
            }
        } else {
            if (set_selected_slot.equals("SELECTED")) {
                bgShape.setColor(context.getResources().getColor(R.color.lightgreencolor));
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.lightgreencolor));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.white));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightgreencolor));
                listViewHolder.show_selected.setVisibility(View.GONE);
            } else {
                bgShape.setColor(context.getResources().getColor(R.color.red));
                listViewHolder.show_selected.setVisibility(View.GONE);
                listViewHolder.time.setTextColor(context.getResources().getColor(R.color.red));
                listViewHolder.token_no.setTextColor(context.getResources().getColor(R.color.white));
                listViewHolder.time_slot_text.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
        try {
            // For roles other than USER, custom slots show the book_more card instead of the
            // token. If custom_slot is null, the token is shown and book_more is hidden.
            if (!AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                if (feedItem.getCustom_slot() != null) {
                    if (feedItem.getCustom_slot().equalsIgnoreCase("YES")) {
                        listViewHolder.show_token_layout.setVisibility(View.GONE);
                        listViewHolder.book_more.setVisibility(View.VISIBLE);
                    } else {
                        listViewHolder.show_token_layout.setVisibility(View.VISIBLE);
                        listViewHolder.book_more.setVisibility(View.GONE);
                    }
                } else {
                    listViewHolder.show_token_layout.setVisibility(View.VISIBLE);
                    listViewHolder.book_more.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }

        // Returning true consumes the long press, so the plain click below does not also fire.
        // Returning false lets a long press from other roles fall through to the booking click.
        listViewHolder.click_listner.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("ADMIN") ||
                        AppGlobals.appointment_user_role.equalsIgnoreCase("STAFF") ||
                        new_quick_book_appointment.allow_block_appointment_slot.equalsIgnoreCase("YES")) {
                    // The block flag is set and save_click is shown before selectSlotForBlock
                    // runs, so that method already sees the screen in block mode.
                    new_quick_book_appointment.is_long_press_for_slot_block = true;
                    new_quick_book_appointment.save_click.setVisibility(View.VISIBLE);
                    new_quick_book_appointment.selectSlotForBlock(listViewHolder.time, i);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The tap and the book_more card both book the same slot index i, passing the time view so
        // the screen can read or change it.
        listViewHolder.click_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_quick_book_appointment.selectSlotForBook(listViewHolder.time, i);
            }
        });
        listViewHolder.book_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new_quick_book_appointment.selectSlotForBook(listViewHolder.time, i);
            }
        });
    }

    /**
     * Holds the row views found once per inflated layout. click_listner is the whole tappable
     * area, and book_more replaces show_token_layout for custom slots.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time_slot_text;
        TextView time;
        TextView token_no;
        CardView show_selected, book_more;
        LinearLayout time_slot_layout, click_listner;
        RelativeLayout show_token_layout;

        public ViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.new_time_slot);
            token_no = (TextView) view.findViewById(R.id.new_token_no);
            time_slot_text = (TextView) view.findViewById(R.id.new_time_slot_text);
            show_selected = (CardView) view.findViewById(R.id.new_show_select);
            click_listner = (LinearLayout) view.findViewById(R.id.click_listner);
            time_slot_layout = (LinearLayout) view.findViewById(R.id.time_slot_layout);
            show_token_layout = (RelativeLayout) view.findViewById(R.id.show_token_layout);
            book_more = (CardView) view.findViewById(R.id.book_more);
        }
    }
}
