/*
 * Shows contacts, each held as a map with "Name", "Phone" and "is_selected" string entries, as
 * rows with a name, a number and a checkbox. The maps are the only selection state. Ticking the
 * checkbox or tapping the row writes "true" or "false" into that row's map, so the choice survives
 * view recycling. getSelectedContacts later reads those flags back to build TabDataModal objects
 * for the chosen rows.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabDataModal;

import java.util.ArrayList;
import java.util.Map;

public class ReferContactListAdapter extends RecyclerView.Adapter<ReferContactListAdapter.ViewHolder> {

    /**
     * The caller's list itself is held, so flags written here are visible through the caller's
     * reference too. Every map must carry an "is_selected" value, since reads call
     * equalsIgnoreCase on it directly.
     */
    ArrayList<Map<String, String>> arrayListMap;
    private LayoutInflater layoutInflater;
    private Context context;

    public ReferContactListAdapter(Context context, ArrayList<Map<String, String>> arrayListMap) {
        this.arrayListMap = arrayListMap;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mobile;

        CheckBox checkBox;
        RelativeLayout contact_select;

        public ViewHolder(View view) {
            super(view);
            name =  view.findViewById(R.id.ccontName);
            mobile =  view.findViewById(R.id.ccontNo);
            checkBox = view.findViewById(R.id.contact_check);
            contact_select = view.findViewById(R.id.contact_select);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false);
        // Replaces the inflated layout params with match-parent width and wrap-content height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A recycled holder still carries the listener bound to its previous position. Clearing it
        // first stops the setChecked calls below from writing this row's state into that old
        // position's map.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.name.setText(arrayListMap.get(position).get("Name"));
        holder.mobile.setText(arrayListMap.get(position).get("Phone"));

        // Any case of "true", such as "TRUE", counts as selected; any other text unchecks the box.
        if (arrayListMap.get(position).get("is_selected").equalsIgnoreCase("true")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }


        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Set your object's last status to selected
                    arrayListMap.get(position).put("is_selected", "true");

                } else {
                    // Set your object's last status to unselected
                    arrayListMap.get(position).put("is_selected", "false");

                }
            }
        });

        // Tapping anywhere on the row flips the checkbox and stores the new flag. setChecked also
        // fires the listener above, which writes the same value.
        holder.contact_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()){
                    holder.checkBox.setChecked(false);
                    arrayListMap.get(position).put("is_selected", "false");
                }else {
                    holder.checkBox.setChecked(true);
                    arrayListMap.get(position).put("is_selected", "true");
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return arrayListMap.size();

    }

    public ArrayList<TabDataModal> getSelectedContacts() {
        ArrayList<TabDataModal> list = new ArrayList<>();
        // Walks every map in list order, so the result keeps the display order. With nothing
        // selected it returns an empty list, never null.
        for (int i = 0; i < arrayListMap.size(); i++) {
            if (arrayListMap.get(i).get("is_selected").equalsIgnoreCase("true")) {
                TabDataModal model = new TabDataModal();
                // Name goes into the patient name and Phone into the parent mobile of each new
                // model.
                model.setPatient_name(arrayListMap.get(i).get("Name"));
                model.setParent_mobile(arrayListMap.get(i).get("Phone"));
                list.add(model);
            }
        }
        return list;
    }


}
