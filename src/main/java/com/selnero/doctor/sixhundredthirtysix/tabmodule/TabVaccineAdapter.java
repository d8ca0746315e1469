/*
 * Backs an expandable vaccine list: each group is a VaccineMainList and its children are that
 * group's VaccineSubList entries. Each child row shows a coloured status circle, an oral or
 * injectable icon, the dose name, due and given dates, and a checkbox. The checkbox state lives in
 * each VaccineSubList's selected flag, not in the view, so recycled rows redraw correctly.
 * Toggling a checkbox updates that flag and calls the TabPrescriptionFragment to add or remove the
 * vaccine from the prescription.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineSubList;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Child rows come through getRealChildView and getRealChildrenCount, which this class overrides,
 * rather than through getChildView.
 */
public class TabVaccineAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context _context;
    /**
     * Group and child positions throughout index into this list and each group's getList().
     */
    private List<VaccineMainList> _listDataHeader;
    public File tempImageHolder;

    ArrayList<VaccineSubList> selectedList = new ArrayList<>();
    private boolean isSelected;
    private String selectedVaccine = "";
    private String selectedStatus = "Start";
    private String selectedPending = "false";
    private String selectedCancelled = "false";
    private String selectedDone = "false";
    private int count = 0;

    TabPrescriptionFragment fragment;


    TextView pending,cancel,reschedule,elsewhere,combine,done;


    LinearLayout lltop;
    TabLayout tabLayout;
    public TabVaccineAdapter(Context context, List<VaccineMainList> listDataHeader, TabPrescriptionFragment fragment) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.fragment = fragment;
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Assumes both positions are in range; an out-of-range index throws from List.get.
        return _listDataHeader.get(groupPosition).getList().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row is reused as is, so every widget below must be reset for the current
        // child.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.tabvaccinationlistitem, null);
        }


        RelativeLayout rllayout = (RelativeLayout) convertView.findViewById(R.id.rlLayout);
        CheckBox cbaccept = (CheckBox) convertView.findViewById(R.id.vaccine_check);
        // The old listener must be removed before setChecked below. Otherwise restoring a recycled
        // row's state would fire the previous row's listener and wrongly add or remove a vaccine
        // on the fragment.
        cbaccept.setOnCheckedChangeListener(null);

        TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
        TextView txtduedate = (TextView) convertView.findViewById(R.id.due_date);
        TextView givendate = (TextView) convertView.findViewById(R.id.givendate);
        TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle);
        LinearLayout llimage = (LinearLayout) convertView.findViewById(R.id.llimg);
        // getLabel must be non-null. Only GRAY, RED, GREEN, YELLOW and BLACK set a background; any
        // other label keeps whatever background the reused view already had.
        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("GRAY")) {
            llimage.setBackground(_context.getResources().getDrawable(R.drawable.circlegray));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("RED")) {
            llimage.setBackground(_context.getResources().getDrawable(R.drawable.circlered));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("GREEN")) {
            llimage.setBackground(_context.getResources().getDrawable(R.drawable.circle_green));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("YELLOW")) {
            llimage.setBackground(_context.getResources().getDrawable(R.drawable.yellow_circle));
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getLabel().equalsIgnoreCase("BLACK")) {
            llimage.setBackground(_context.getResources().getDrawable(R.drawable.black_circle));
        }

        ImageView img = (ImageView) convertView.findViewById(R.id.vaccineimg);
        // Likewise, a vac_type other than ORAL or INJECTABLE leaves the icon unchanged from the
        // reused view.
        if (_listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type().equalsIgnoreCase("ORAL")) {
            img.setImageResource(R.drawable.dropper);
        } else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getVac_type().equalsIgnoreCase("INJECTABLE")) {
            img.setImageResource(R.drawable.vaccine);
        }


        txtListChild.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getDose_name());
        // The dates are shown as they come, with only the "Due- " and "Given- " prefixes added.
        txtduedate.setText("Due- " + _listDataHeader.get(groupPosition).getList().get(childPosition).getLabel_vac_date());
        givendate.setText("Given- " + _listDataHeader.get(groupPosition).getList().get(childPosition).getLabel_given_date());
        subtitle.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getDue_date());

        // The check state is restored from the model flag; this is safe to do only because the
        // listener was cleared first.
        if (_listDataHeader.get(groupPosition).getList().get(childPosition).isSelected()) {
            cbaccept.setChecked(true);
        } else {
            cbaccept.setChecked(false);
        }

        // groupPosition and childPosition are captured as final, so each listener acts on the
        // child it was bound for.
        cbaccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b){
                    // Adding is done by positions but removing by the child's id, so the fragment
                    // has to resolve both forms.
                    fragment.add_vaccine_prescripton(groupPosition, childPosition);
                    _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected(true );
                } else {
                    fragment.remove_vaccine_prescription(_listDataHeader.get(groupPosition).getList().get(childPosition).getId());
                    // The model flag is updated after the fragment call, so the next bind of this
                    // row shows the new state.
                    _listDataHeader.get(groupPosition).getList().get(childPosition).setSelected (false);
                }

            }
        });

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The number of children equals the size of that group's sub list.
        return _listDataHeader.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        // The arrow icon follows the expansion state, which the list view passes in on each call.
        if (isExpanded) {
            arrow.setImageResource(R.drawable.up_blue);
        } else {
            arrow.setImageResource(R.drawable.down_blue);
        }
        VaccineMainList headerTitle = (VaccineMainList) getGroup(groupPosition);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        TextView subtitle = (TextView) convertView
                .findViewById(R.id.subtitle);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle.getTitle());
        subtitle.setText(headerTitle.getSub_title());
        // The subtitle text is still set, but the view is always hidden.
        subtitle.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Positions are used as ids, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to deliver child clicks.
        return true;
    }
}
