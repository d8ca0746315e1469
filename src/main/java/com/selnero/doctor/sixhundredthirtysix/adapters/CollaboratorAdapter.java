/*
 * Lists collaborators, each row showing a mobile number, a status, a remove action and a
 * User/Admin role spinner; only Active rows show the remove and role controls. Removing a row or
 * changing its role posts a web-service request with this adapter as the listener. onWSResultEvent
 * dismisses the progress dialog, shows the server's message, and after a successful cancel asks
 * the host activity to drop the row stored in pos. That cast needs the context to be an
 * AddCollaborator activity. pos and role are single fields shared by all rows.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCollaborator;
import com.selnero.doctor.sixhundredthirtysix.datamodels.CollaboratorList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDCancelCollaboratorRequest;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDChangeCollaboratorRole;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class CollaboratorAdapter extends BaseAdapter implements WSEventListener {
    /**
     * Set to the row of the latest remove tap and read when the cancel response arrives; a second
     * tap before then overwrites it.
     */
    int pos;
    String role;
    /**
     * Shared by all rows. Set by a spinner touch and cleared once a selection is handled or a row
     * is bound, so a programmatic selection does not send a role change.
     */
    boolean userSelect;
    private ArrayList<CollaboratorList> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public CollaboratorAdapter(Context context, ArrayList<CollaboratorList> listData) {
        this.data = listData;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.add_collaborator_list_row, parent, false);
            holder.mainll = (LinearLayout) convertView.findViewById(R.id.mainll);
            holder.llbottom = (LinearLayout) convertView.findViewById(R.id.llbottom);
            holder.spinner = (Spinner) convertView.findViewById(R.id.spinner);
            holder.txtContactNumber = (TextView) convertView.findViewById(R.id.txtcontactnumber);
            holder.remove = (TextView) convertView.findViewById(R.id.remove);
            holder.txtCollaboratorStatus = (TextView) convertView.findViewById(R.id.txtCollaboratorStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The typeface is fetched on every bind, not once per inflated row.
        holder.txtContactNumber.setTypeface(FontTypeface.getTypeFace(context, "Roboto-Light.ttf"));


        // Only Active rows show the bottom bar. Other rows hide it, as the view may be recycled.
        if (data.get(position).getCol_status().equalsIgnoreCase("Active")) {
            holder.llbottom.setVisibility(View.VISIBLE);
        } else {
            holder.llbottom.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so the captured position and col_id belong to the
        // row currently shown.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeRequest(data.get(position).getCol_id());
                pos = position;
            }
        });

        holder.txtCollaboratorStatus.setText(data.get(position).getCol_status());
        holder.txtContactNumber.setText(data.get(position).getCol_mobile());

        // A new list and ArrayAdapter are built on every bind; index 0 is "User" and index 1 is
        // "Admin", matching the selections made below.
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("User");
        spinnerArray.add("Admin");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                context, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner.setAdapter(spinnerArrayAdapter);

        userSelect = false;
        // A role of "USER" in any case selects index 0; any other value, including "ADMIN",
        // selects index 1.
        if (data.get(position).getCol_role().equalsIgnoreCase("USER")) {
            holder.spinner.setSelection(0);
        } else {
            holder.spinner.setSelection(1);
        }
        // Returning false leaves the touch to the spinner, so it still opens its dropdown after
        // the flag is set.
        holder.spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                userSelect = true;
                return false;
            }
        });

        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen item's text, "User" or "Admin", is sent as the role for this row's
                // col_id. The flag is cleared afterwards whether or not a request was sent.
                if (userSelect) {
                    role = (String) adapterView.getItemAtPosition(i);
                    change_collaborator_role(role, data.get(position).getCol_id());
                }
                userSelect = false;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return convertView;
    }

    /**
     * Shows the progress dialog, then posts the role and col_id; the reply arrives in
     * onWSResultEvent, where this adapter is the listener.
     */
    public void change_collaborator_role(String role, String col_id) {
        Util.showProDialog(context);
        Cmd cmd = new CMDChangeCollaboratorRole();
        cmd.addData("role", role);
        cmd.addData("col_id", col_id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }


    /**
     * Same flow as the role change, but only col_id is sent; the row to drop is taken from pos
     * when the reply arrives.
     */
    public void removeRequest(String id) {
        Util.showProDialog(context);
        Cmd cmd = new CMDCancelCollaboratorRequest();
        cmd.addData("col_id", id);
        WSInteraction interaction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        interaction.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        // A failed response shows its message for any action; a success is acted on only for the
        // two collaborator actions.
        if (response.isSuccess()) {
            if (response.action.equals("change_collaborator_role")) {
                Util.showCenteredToast(context, response.getMessage());
            } else if (response.action.equals("cancel_collaborator_request")) {
                // The row is dropped by the host activity using pos, the row of the latest remove
                // tap, not an index carried in the response.
                Util.showCenteredToast(context, response.getMessage());
                ((AddCollaborator) context).removeItem(pos);
            }
        } else {
            Util.showCenteredToast(context, response.getMessage());
        }
    }

    class ViewHolder {

        private TextView txtContactNumber;
        private TextView txtCollaboratorStatus;
        private TextView remove;
        private Spinner spinner;
        private LinearLayout llbottom;
        private LinearLayout mainll;
    }

}
