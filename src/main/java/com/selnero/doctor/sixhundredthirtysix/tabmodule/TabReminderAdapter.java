/*
 * Renders a list of saved reminders, showing each one's message and its date with the
 * dash-separated parts reversed. Every row has a popup menu that offers edit and delete. The
 * chosen action goes back to the owning TabActivity, which takes one of two paths depending on its
 * request_for value. Rows are reused through a ViewHolder kept in the row view's tag. A
 * date-picker callback writes a day-month-year string into the reminder_date field.
 */
package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TabReminderAdapter extends BaseAdapter implements DatePickerDialog.OnDateSetListener {
    TextView set_reminder;
    CircleImageView select_date_icon;
    EditText reminder_date;
    EditText remark;
    Dialog reminder_dialog;
    List<TabDataModal> data;
    private Context mContext;
    TabActivity activity;

    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list reference rather than a copy, so getCount always reflects the list's
     * current size.
     */
    public TabReminderAdapter(Context mContext, List<TabDataModal> data, TabActivity activity) {
        this.mContext = mContext;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are only stable while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets them back
        // from its tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.tab_reminder_list_layout, parent, false);
            holder.menu_icon = (RelativeLayout) convertView.findViewById(R.id.menu_icon);
            holder.date = (TextView) convertView.findViewById(R.id.reminder_date);
            holder.remark = (TextView) convertView.findViewById(R.id.remark_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Stored date is reversed for display
        String date = data.get(position).getReminder_date();
        // The stored date must have at least three dash-separated parts, or indexing str[2]
        // throws; "A-B-C" is shown as "C-B-A", so a year-first value reads day-first.
        String str[] = date.split("-");
        String myDate = str[2] + "-" + str[1] + "-" + str[0];



        // Appending "" makes a null message or date display as the text "null" instead of
        // throwing.
        holder.remark.setText(data.get(position).getReminder_message() + "");
        holder.date.setText(myDate + "");

        // The listener is replaced on every bind, so the click always acts on the position this
        // row currently holds.
        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, holder.menu_icon);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.appointment_reminder_menu, popup.getMenu());
                Menu menu = popup.getMenu();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The row position is stored on the activity before either action is
                        // dispatched, so the activity's follow-up code can find the affected item.
                        activity.reminder_item_pos = position;
                        int i = item.getItemId();
                        if (i == R.id.action_reminder_delete) {
                            // For CUSTOMER or CHILDREN the delete needs both the local id and the
                            // reminder id; any other request_for value deletes by reminder id
                            // alone.
                            if (activity.request_for.equalsIgnoreCase("CUSTOMER") || activity.request_for.equalsIgnoreCase("CHILDREN")) {
                                activity.tabDeleteReminderLocal(data.get(position).getLocal_id(), data.get(position).getReminder_id());
                            } else {
                                activity.deleteReminder(data.get(position).getReminder_id());
                            }
                            return true;
                        } else if (i == R.id.action_reminder_edit) {
                            if (activity.request_for.equalsIgnoreCase("CUSTOMER") || activity.request_for.equalsIgnoreCase("CHILDREN")) {
                                // The raw stored date is passed here, not the reversed display
                                // form built above.
                                activity.tabSelectEditReminderLocal(data.get(position).getLocal_id(), data.get(position).getReminder_id(), data.get(position).getReminder_date(), data.get(position).getReminder_message());
                            } else {
                                activity.editReminder(data.get(position).getReminder_id(), data.get(position).getReminder_date(), data.get(position).getReminder_message());
                            }
                            return true;
                        } else {
                            // Any other menu item is still reported as handled, so the popup stops
                            // processing it.
                            return true;
                        }
                    }
                });
                popup.show();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private RelativeLayout menu_icon;
        private TextView date;
        private TextView remark;


    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        CharSequence dat;
        // monthOfYear is zero-based, hence the +1, and no zero padding is added; day 5 of month
        // index 2 becomes "5-3-" followed by the year.
        dat = String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year);
        reminder_date.setText(dat);
    }
}
