/*
 * Renders appointment time-slot cells from a List of FeedItem. Each slot is coloured by its status
 * and selection flags, and per-item "YES" flags show or hide the time, token and "book more"
 * parts. The item count depends on AppGlobals.appointment_user_role and AppGlobals.is_reschedule,
 * and the custom-slot handling on the role, so both globals must be set before the adapter is
 * queried. Views are recycled through a ViewHolder stored in the tag, which is why each visibility
 * and colour is reapplied on every bind.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;

import java.util.List;

public class TimeSlotAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutinflater;
    private List<FeedItem> feedItemList;


    public TimeSlotAdapter(Context context, List<FeedItem> mArray) {
        this.context = context;
        layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        feedItemList = mArray;

    }

    /**
     * The last FeedItem is left out of the count, and so never bound, for the USER role and for
     * any other role while rescheduling; e.g. 10 items give a count of 9, and an empty list gives
     * size()-1 = -1.
     */
    @Override
    public int getCount() {
        // The role comparison ignores case, so "user" also counts as USER; a null role throws.
        if(!AppGlobals.appointment_user_role.equalsIgnoreCase("USER"))
        {
            if(AppGlobals.is_reschedule) {
                return feedItemList.size()-1;
            }else
            {
                return feedItemList.size();
            }

        }else
        {
            return feedItemList.size()-1;
        }


    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the FeedItem, so callers must index feedItemList
        // themselves.
        return position;

    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        FeedItem Fitem = feedItemList.get(position);
        if (convertview == null) {

            holder = new ViewHolder();

            // Inflated without a parent, so the root's XML layout params are dropped; the next
            // line supplies match-parent width and wrap-content height instead.
            convertview = layoutinflater.inflate(R.layout.doctor_shudule_time, null,false);
            convertview.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            holder.time = (TextView) convertview.findViewById(R.id.time_slot);
            holder.token_no = (TextView) convertview.findViewById(R.id.token_no);
            holder.time_slot_text = (TextView) convertview.findViewById(R.id.time_slot_text);
            holder.show_selected = (CardView) convertview.findViewById(R.id.show_select);
            holder.book_more = (CardView)convertview.findViewById(R.id.book_more);
            holder.time_slot_layout=(LinearLayout) convertview.findViewById(R.id.time_slot_layout);
            holder.show_token_layout=(RelativeLayout) convertview.findViewById(R.id.show_token_layout);

            convertview.setTag(holder);
        } else {

            holder = (ViewHolder) convertview.getTag();
        }

        // Any value other than "YES" (any case) hides the part; a null flag throws.
        if(Fitem.getShow_appointment_time().equalsIgnoreCase("YES"))
        {
            holder.time_slot_layout.setVisibility(View.VISIBLE);
        }else
        {
            holder.time_slot_layout.setVisibility(View.GONE);
        }

        if(Fitem.getShow_appointment_token().equalsIgnoreCase("YES"))
        {
            holder.token_no.setVisibility(View.VISIBLE);
        }else
        {
            holder.token_no.setVisibility(View.GONE);
        }

        holder.time.setText(Fitem.getSlot());
        holder.token_no.setText(Fitem.getQueue_number());
        String is_available = Fitem.getStatus();
        String selected_slot = Fitem.getSet_selected_slot();
        // mutate() gives this cell its own drawable, so setColor does not recolour other views
        // sharing the same background resource. getCurrent() must yield a GradientDrawable or the
        // cast fails.
        GradientDrawable token_selected = (GradientDrawable) holder.token_no.getBackground().mutate().getCurrent();
        // AVAILABLE and BLOCKED render the same way: a blue token with white text when SELECTED,
        // otherwise a white token with black text. Status and selection checks are case-sensitive.
        if (is_available.equals("AVAILABLE")) {
            if (selected_slot.equals("SELECTED")) {
                token_selected.setColor(context.getResources().getColor(R.color.lightnluecolor));
                holder.time.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                holder.token_no.setTextColor(context.getResources().getColor(R.color.white));
                holder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                // show_selected is set GONE in all six colour branches.
                holder.show_selected.setVisibility(View.GONE);
            } else {
                token_selected.setColor(context.getResources().getColor(R.color.white));
                holder.show_selected.setVisibility(View.GONE);
                holder.time.setTextColor(context.getResources().getColor(R.color.black));
                holder.token_no.setTextColor(context.getResources().getColor(R.color.black));
                holder.time_slot_text.setTextColor(context.getResources().getColor(R.color.black));
            }
        }else if (is_available.equals("BLOCKED")) {
                if (selected_slot.equals("SELECTED")) {
                    token_selected.setColor(context.getResources().getColor(R.color.lightnluecolor));
                    holder.time.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                    holder.token_no.setTextColor(context.getResources().getColor(R.color.white));
                    holder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightnluecolor));
                    holder.show_selected.setVisibility(View.GONE);
                } else {
                    token_selected.setColor(context.getResources().getColor(R.color.white));
                    holder.show_selected.setVisibility(View.GONE);
                    holder.time.setTextColor(context.getResources().getColor(R.color.black));
                    holder.token_no.setTextColor(context.getResources().getColor(R.color.black));
                    holder.time_slot_text.setTextColor(context.getResources().getColor(R.color.black));
                }
        }
        else {
            // Any other status shows green when SELECTED and red otherwise, with white token text
            // in both cases.
            if (selected_slot.equals("SELECTED")) {
                token_selected.setColor(context.getResources().getColor(R.color.lightgreencolor));
                holder.time.setTextColor(context.getResources().getColor(R.color.lightgreencolor));
                holder.token_no.setTextColor(context.getResources().getColor(R.color.white));
                holder.time_slot_text.setTextColor(context.getResources().getColor(R.color.lightgreencolor));
                holder.show_selected.setVisibility(View.GONE);
            } else {
                token_selected.setColor(context.getResources().getColor(R.color.red));
                holder.show_selected.setVisibility(View.GONE);
                holder.time.setTextColor(context.getResources().getColor(R.color.red));
                holder.token_no.setTextColor(context.getResources().getColor(R.color.white));
                holder.time_slot_text.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        try {
            // For the USER role, neither the token
            // layout nor book_more is touched here, so a recycled view keeps whatever visibility
            // it had before.
            if (AppGlobals.appointment_user_role.equalsIgnoreCase("USER")) {
                // custom slot layout is left unchanged for normal users
            } else {
                // For non-USER roles, a custom slot swaps the token area for the book_more card,
                // and any other value restores the token area. The literal-first equalsIgnoreCase
                // means a null custom-slot value takes the else branch instead of throwing.
                if ("YES".equalsIgnoreCase(Fitem.getCustom_slot())) {
                    holder.show_token_layout.setVisibility(View.GONE);
                    holder.book_more.setVisibility(View.VISIBLE);
                    //Booked More Visible
                } else {
                    holder.show_token_layout.setVisibility(View.VISIBLE);
                    holder.book_more.setVisibility(View.GONE);
                }
            }
        }catch (Exception e) {
            // Any failure in the role block is printed and logged through AppGlobals.logger, and
            // the cell is still returned with the colours already applied.
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }

        return convertview;
    }



    /**
     * Holds the views found once per inflated cell, so rebinding a recycled cell skips
     * findViewById.
     */
    public static class ViewHolder {
        TextView time;
        TextView token_no;
        TextView time_slot_text;
        CardView show_selected;
        CardView book_more;
        RelativeLayout show_token_layout;
        LinearLayout time_slot_layout;
    }
}
