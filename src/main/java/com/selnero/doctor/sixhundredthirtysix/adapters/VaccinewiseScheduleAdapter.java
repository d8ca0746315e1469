/*
 * Feeds an animated expandable list in which each group is a vaccine heading and each child is one
 * dose. Group rows show a title and subtitle plus an arrow that follows the expanded state. Child
 * rows show the dose name, two dates, a coloured circle chosen from the dose label, and an icon
 * chosen from the vaccine type. Groups and their children come from the one header list given to
 * the constructor, since each header carries its own child list. Child rows are built and counted
 * through getRealChildView and getRealChildrenCount, which the base adapter declares.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import java.util.HashMap;
import java.util.List;

public class VaccinewiseScheduleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Used only to reach the layout inflater and drawable resources.
     */
    private Context _context;
    /**
     * Kept by reference, so later changes to the caller's list show up the next time the list asks
     * for counts or views.
     */
    private List<VaccineMainList> _listDataHeader; // header titles
    int child_id;

    /**
     * Only the context, header list and id are stored; child rows are always read from each
     * header's own list.
     */
    public VaccinewiseScheduleAdapter(Context context, List<VaccineMainList> listDataHeader,
                                      HashMap<Integer, List<VaccineSubList>> _listDataChild, int id) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.child_id=id;
    }

    @Override
    public Object getChild(int groupPosition, int childPositon) {
        // Indexes the group's own child list, so the same position pair yields the same object
        // that getRealChildView draws.
        return this._listDataHeader.get(groupPosition).getList().get(childPositon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and so change when items move, which is consistent with
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {


        // Any exception while binding is logged and swallowed, and the row view is returned in
        // whatever state it reached.
        try {
            // A recycled row is reused as is, so every field below has to be set again on each
            // bind or it keeps the previous dose's data.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.vaccinationlistitem, null);
            }
            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.lblListItem);
            TextView subtitle = (TextView) convertView
                    .findViewById(R.id.subtitle);
            TextView txtduedate = (TextView) convertView
                    .findViewById(R.id.due_date);
            TextView txtdate = (TextView) convertView
                    .findViewById(R.id.givendate);
            LinearLayout llimg = (LinearLayout) convertView
                    .findViewById(R.id.llimg);

            // The label is matched ignoring case, so "red" and "Red" both pick circlered. A label
            // outside these five leaves the background the recycled row already had.
            if ("GRAY".equalsIgnoreCase(this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel())) {
                llimg.setBackground(_context.getResources().getDrawable(R.drawable.circlegray));

            } else if ("RED".equalsIgnoreCase(this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel())) {
                llimg.setBackground(_context.getResources().getDrawable(R.drawable.circlered));

            } else if ("GREEN".equalsIgnoreCase(this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel())) {
                llimg.setBackground(_context.getResources().getDrawable(R.drawable.green_circle));

            } else if ("YELLOW".equalsIgnoreCase(this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel())) {
                llimg.setBackground(_context.getResources().getDrawable(R.drawable.yellow_circle));
            } else if ("BLACK".equalsIgnoreCase(this._listDataHeader.get(groupPosition).getList().get(childPosition).getLabel())) {
                llimg.setBackground(_context.getResources().getDrawable(R.drawable.black_circle));
            }
            ImageView vaccineimg = (ImageView) convertView.findViewById(R.id.vaccineimg);
            // Matched ignoring case, like the label. Any other type leaves the icon from the
            // previous bind or from the layout.
            if ("ORAL".equalsIgnoreCase(_listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type())) {
                vaccineimg.setImageResource(R.drawable.dropper);
            } else if ("INJECTABLE".equalsIgnoreCase(_listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type())) {
                vaccineimg.setImageResource(R.drawable.vaccine);
            }
            // The subtitle view gets the due date, while the due_date view gets label_vac_date and
            // givendate gets label_given_date.
            txtListChild.setText(_listDataHeader.get(groupPosition).getList()
                    .get(childPosition).getDose_name());

            subtitle.setText(_listDataHeader.get(groupPosition).getList()
                    .get(childPosition).getDue_date());
            txtduedate.setText(_listDataHeader.get(groupPosition).getList()
                    .get(childPosition).getLabel_vac_date());
            txtdate.setText(_listDataHeader.get(groupPosition).getList()
                    .get(childPosition).getLabel_given_date());

        }catch (Exception e){
            // Routes the full stack trace to the app-wide logger along with the context, in
            // addition to printing it below.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), _context);
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Reads the size of the same child list that getChild and getRealChildView index, so
        // positions stay in range.
        return this._listDataHeader.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Headers are VaccineMainList objects, so getGroup's Object result can be cast back
        // directly.
        VaccineMainList headerTitle = (VaccineMainList) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        // Expanded groups show the down arrow and collapsed groups show the up arrow, and the
        // arrow is reset on every bind.
        if(isExpanded){
            arrow.setImageResource(R.drawable.down_blue);
        }
        else{
            arrow.setImageResource(R.drawable.up_blue);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        TextView subtitle = (TextView) convertView
                .findViewById(R.id.subtitle);
        // Passing null with BOLD applies the bold style to the default typeface.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle.getTitle());
        subtitle.setText(headerTitle.getSub_title());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so the list must not assume an id stays with the same item after the
        // data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows respond to selection, so any child click handler set on the list receives
        // taps.
        return true;
    }

}
