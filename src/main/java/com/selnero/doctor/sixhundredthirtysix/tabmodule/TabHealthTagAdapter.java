/*
 * Shows a patient's health tags as a filterable list of title chips with coloured outlines, and a
 * long press on a chip opens a menu to edit or remove that tag. mArrayList keeps the full list and
 * data holds the rows on screen. The filter builds a new on-screen list from the typed words and
 * hands a copy to TabPrescriptionFragment. Edits go through the fragment's dialog. A delete marks
 * the local database row inactive, then asks the fragment to reload its tags and run its DELETE
 * handling, so the context must be a TabActivity.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;
import java.util.Random;

public class TabHealthTagAdapter extends RecyclerView.Adapter<TabHealthTagAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently displayed; after a filter runs this is either a freshly built list or
     * mArrayList itself when the query is empty.
     */
    private ArrayList<TabDataModal> data;
    /**
     * Unfiltered list that every search runs against; it starts as the same object as data, so
     * until a filter runs both fields read the caller's list.
     */
    private ArrayList<TabDataModal> mArrayList;
    TabCategoryStepsAdapter tabCategoryStepsAdapter;
    private LayoutInflater layoutInflater;
    String step_id;
    int step_position;
    private Context context;
    Dialog tag_update_dialog;

    TabPrescriptionFragment tabPrescriptionFragment;
    public TabHealthTagAdapter(Context context, ArrayList<TabDataModal> data,
                               TabPrescriptionFragment tabPrescriptionFragment)
    {
        this.data=data;
        this.mArrayList=data;
        this.tabPrescriptionFragment=tabPrescriptionFragment;
        this.context=context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter()
    {
        return new Filter()
        {

            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                // Starts as the list on screen so that this is the value kept if matching throws
                // before result is reassigned.
                ArrayList<TabDataModal> result = data;
                try {
                    String charSequence = constraint.toString();
                    // An empty query restores the full list instead of matching nothing.
                    if (charSequence.isEmpty()) {
                        result = mArrayList;
                    } else
                    {
                        // Splits on runs of whitespace, so "knee  pain" gives ["knee","pain"]; a
                        // leading space gives an empty first word, and since every title contains
                        // "", " knee" lists every tag.
                        String [] words = charSequence.split("\\s+");
                        ArrayList<TabDataModal> mList = new ArrayList<>();
                        for (int i=0;i<words.length; i++)
                        {
                            for (TabDataModal androidVersion : mArrayList)
                            {
                                // For words after the first, a matching item is added only if it
                                // is not already in the result list, so "knee pain" keeps every
                                // "knee" title and adds each "pain" title not already listed.
                                if(androidVersion.getTag_title().toLowerCase().contains(words[i].toLowerCase()))
                                {
                                    // The first word needs no duplicate check because each item is
                                    // visited only once per word.
                                    boolean flag_ios_data_hide = i > 0;
                                    if (flag_ios_data_hide) {
                                        boolean found_in_list = false;

                                        for (TabDataModal android_version : mList) {
                                            // Compares by identity, so two distinct items with
                                            // equal titles both stay in the result.
                                            if (android_version == androidVersion) {
                                                found_in_list = true;
                                                break;
                                            }
                                        }

                                        if (!found_in_list) {
                                            mList.add(androidVersion);
                                        }
                                    } else
                                        mList.add(androidVersion);
                                }
                            }
                        }
                        result = mList;
                    }

                } catch (Exception e) {
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                    Toast.makeText(context,""+e,Toast.LENGTH_SHORT).show();
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            // The fragment gets a copy of the filtered list, so a tap, which it reads from that
            // list by position, picks the tag the row shows; a copy, because the fragment's reload
            // refills its list while an edit still reads this adapter's rows.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                data = (ArrayList<TabDataModal>) results.values;
                tabPrescriptionFragment.tab_health_pres_tag_array_list= new ArrayList<>((ArrayList<TabDataModal>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public TabHealthTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_steps_tag_layout, parent, false);
        return new TabHealthTagAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(TabHealthTagAdapter.ViewHolder holder, final int position) {

        holder.txttags.setText(data.get(position).getTag_title());
        // mutate() gives this row its own drawable state, so setting the stroke does not recolour
        // other rows sharing the same background; the cast requires rlbg's background to resolve
        // to a GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.rlbg.getBackground().mutate().getCurrent();
        Random rnd = new Random();
        // A new random opaque colour is picked on each bind, so a row's outline changes whenever
        // it is rebound, for example after notifyDataSetChanged from a filter.
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        gradientDrawable.setStroke(2, color);

        holder.rlbg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Anchored to the pressed row so the menu opens next to that chip.
                final PopupMenu popup = new PopupMenu(context, holder.rlbg);
                popup.getMenuInflater()
                        .inflate(R.menu.tab_tags_menu, popup.getMenu());

                popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.action_tag_edit:
                                // Passes the displayed list and the bound position, so the dialog
                                // reads the tag at that index of what the user sees.
                                tabPrescriptionFragment.add_health_tag_dialog("UPDATE",position,data,null);
                            return true;

                            case R.id.action_tag_delete:
                            // The id is read before the reload below, so the DELETE call gets the
                            // id of the row that was pressed.
                            String deleted_tag_id =data.get(position).getTag_id();
                            // Soft delete: the patient_health_tag row matched by the item's local
                            // id gets status INACTIVE and a modified time from the activity, and
                            // stays in the table.
                            ContentValues cv = new ContentValues();
                            cv.put("status", "INACTIVE");
                            cv.put("modified", ((TabActivity)context).getCurrentDateTime());
                            ((TabActivity) context).sq.update("patient_health_tag", cv, "(id=?)", new String[]{String.valueOf(data.get(position).getLocal_id())});
                            // Reloads only after the update, so the fragment reads the row already
                            // marked inactive.
                            tabPrescriptionFragment.getHealthTagLocalList();
                            Toast.makeText(context, "Health tag deleted successfully", Toast.LENGTH_SHORT).show();

                            tabPrescriptionFragment.tab_mange_tag("",deleted_tag_id,"","DELETE");

                                return true;

                            default:
                                return true;
                        }
                    }
                });
                popup.show();
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after filtering only the matching tags are bound.
        return data.size();
    }

    /**
     * Looks up the row's views once when it is inflated, so binding only sets text, outline and
     * the long-press listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView txttags;
        private TextView txttags_selected;
        RelativeLayout rlbg;
        CardView rlbg_selected;
        public ViewHolder(View itemView)
        {
            super(itemView);
            txttags = (TextView) itemView.findViewById(R.id.txttags);
            txttags_selected = (TextView) itemView.findViewById(R.id.txttags_selected);
            rlbg = (RelativeLayout) itemView.findViewById(R.id.rlbg);
            rlbg_selected = (CardView) itemView.findViewById(R.id.rlbg_selected);
        }
    }
}
