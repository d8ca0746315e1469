/*
 * Backs an expandable list in which each group is a TabDataModal category and its children are the
 * entries of that category's service list. Child rows show a service name and price. Group rows
 * show the category name, an arrow that reflects expansion, and add, edit and delete buttons, all
 * wired to the owning TabActivity. Add and edit set up the activity's shared category or service
 * dialog through add_category_service_dialog, hide the fields that do not apply to the mode, and
 * then show it. Delete asks for confirmation, marks the category inactive in the local table,
 * reloads the activity's list, and then passes the delete on through
 * tab_manage_category_and_service.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import java.util.ArrayList;

public class TabCategoryServiceList extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private Context _context;
    /**
     * Each element is one group, and group positions index straight into this list. A group's
     * children come from its getService_list().
     */
    private ArrayList<TabDataModal> _listDataHeader;
    /**
     * The activity whose dialog widgets, database handle (sq) and helper methods the group buttons
     * use.
     */
    private TabActivity tabActivity;

    public TabCategoryServiceList(Context context, ArrayList<TabDataModal> listDataHeader, TabActivity tabActivity) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this.tabActivity=tabActivity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Reaches the child through the group's service list, so an out-of-range position on
        // either level throws.
        return this._listDataHeader.get(groupPosition).getService_list().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Positions are used as ids, which is why hasStableIds returns false.
        return childPosition;
    }


    /**
     * Reuses convertView when one is given and inflates a service row otherwise. Fills in the
     * name, and the price with " /-" appended, so a price of 500 shows as "500 /-". Any exception
     * is logged and the view is returned as it stands.
     */
    @Override
    public View getRealChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

        try {

            TextView service_name, price;

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.tab_service_item_layout, null);
            }

            service_name = (TextView) convertView.findViewById(R.id.service_name);
            price = (TextView) convertView.findViewById(R.id.price);

            service_name.setText(_listDataHeader.get(groupPosition).getService_list().get(childPosition).getName());
            price.setText(_listDataHeader.get(groupPosition).getService_list().get(childPosition).getPrice()+ " /-");


        } catch (Exception e) {
            // Sends the full stack trace text to the app-wide logger and also prints it.
            AppGlobals.logger.error(""+ Log.getStackTraceString(e), _context);
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return this._listDataHeader.get(groupPosition).getService_list().size();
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
    public boolean hasStableIds() {
        // Ids are positions, and they shift when categories are added or removed.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // Final so the click listeners below can capture the category bound to this row.
        final TabDataModal headerTitle = (TabDataModal) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.tab_category_item_layout, null);
        }

        TextView category_name = (TextView) convertView.findViewById(R.id.category_name);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        ImageView add = (ImageView) convertView.findViewById(R.id.add);
        ImageView edit = (ImageView) convertView.findViewById(R.id.edit);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete);

        // Expanded groups get dropdownarrow2, and collapsed groups get dropdownarrow.
        if (isExpanded) {
            arrow.setImageResource(R.drawable.dropdownarrow2);
        } else {
            arrow.setImageResource(R.drawable.dropdownarrow);
        }

        // Listeners are set again on every bind, so a recycled row acts on the category it
        // currently shows.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Opens the dialog in ADD/SERVICE mode with this category's local and server ids.
              // The category name field and the delete button are then hidden, because the new
              // service goes under this fixed category.
              tabActivity.add_category_service_dialog(headerTitle.getLocal_id(),0,headerTitle.getId(),"0","ADD","SERVICE");
              tabActivity.category_name_txt.setVisibility(View.GONE);
              tabActivity.category_name_layout.setVisibility(View.GONE);
              tabActivity.delete.setVisibility(View.GONE);
              tabActivity.add_category_service_dialog.show();

            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UPDATE/CATEGORY mode hides the service and price fields and prefills the
                // category name. The cursor is placed at the end of the name.
                tabActivity.add_category_service_dialog(headerTitle.getLocal_id(),0,headerTitle.getId(),"0","UPDATE","CATEGORY");
                tabActivity.service_name_txt.setVisibility(View.GONE);
                tabActivity.price_txt.setVisibility(View.GONE);
                tabActivity.service_name_layout.setVisibility(View.GONE);
                tabActivity.price_layout.setVisibility(View.GONE);
                tabActivity.delete.setVisibility(View.GONE);
                tabActivity.category_name.setText(headerTitle.getName());
                tabActivity.category_name.setSelection(headerTitle.getName().length());
                tabActivity.add_category_service_dialog.show();
            }
        });


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built on the activity rather than _context, because an AlertDialog needs an
                // activity window.
                AlertDialog.Builder alert = new AlertDialog.Builder(tabActivity);
                LayoutInflater layoutInflaterAndroid = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view1 = layoutInflaterAndroid.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                alert.setView(view1);

                LinearLayout warning_layout=(LinearLayout)view1.findViewById(R.id.warning_layout);
                LinearLayout cancel_layout=(LinearLayout)view1.findViewById(R.id.cancel_layout);

                // Uses the warning section of the shared delete layout and hides its cancel
                // section.
                cancel_layout.setVisibility(View.GONE);
                warning_layout.setVisibility(View.VISIBLE);

                TextView dialog_title=(TextView)view1.findViewById(R.id.dialog_title);
                TextView warning_text = (TextView)view1.findViewById(R.id.warning_text);

                dialog_title.setText(_context.getString(R.string.delete_doctor_title)+" "+headerTitle.getName()+"?");
                warning_text.setText(_context.getString(R.string.delete_doctor_warning)+" "+headerTitle.getName()+".");

                alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        ContentValues values = new ContentValues();

                        // Soft delete: the row is kept, status becomes INACTIVE, is_updated is
                        // flagged YES, and modified gets the current time.
                        values.put("status","INACTIVE");
                        values.put("is_updated","YES");
                        values.put("modified",tabActivity.getCurrentDateTime());

                        // Matches the row by either the local id or the server id.
                        tabActivity.sq.update("hospital_service_categories", values, "(id=? OR server_id=?)", new String[]{String.valueOf(headerTitle.getLocal_id()), String.valueOf(headerTitle.getId())});
                        tabActivity.getBillingServicesList();

                        // Runs after the local update and the list reload, and passes the server
                        // id with DELETE/CATEGORY.
                        tabActivity.tab_manage_category_and_service(headerTitle.getId(),"0","","","DELETE","CATEGORY");

                    }
                }).setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();

            }
        });

        category_name.setText(headerTitle.getName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
