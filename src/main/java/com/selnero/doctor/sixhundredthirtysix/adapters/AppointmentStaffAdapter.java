/*
 * Shows each staff entry as a row with an avatar, name and subtitle, plus a delete icon that opens
 * a confirmation dialog. The adapter runs in one of two modes, chosen by whether a TabActivity was
 * passed. Without one, confirming shows a progress dialog and posts a delete request. The server's
 * answer comes back through onWSResultEvent, which refreshes the list through the fragment. With
 * one, the entry is removed locally through the TabActivity first, and the server is asked to
 * delete only when the staff id is positive.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import agency.tango.android.avatarview.IImageLoader;
import agency.tango.android.avatarview.loader.PicassoLoader;
import agency.tango.android.avatarview.views.AvatarView;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffListModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Appointment_doctor_fragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_delete_appointment_doctor;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabActivity;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppointmentStaffAdapter extends BaseAdapter implements WSEventListener {
    private Context mContext;
    Dashboard context;
    private LayoutInflater layoutInflater;
    ArrayList<AppointmentStaffListModel> data;
    Appointment_doctor_fragment activity;
    TextView textView;
    TabActivity tabActivity;

    /**
     * tabActivity may be null, and that null check decides both how the delete dialog is built and
     * how a confirmed delete is carried out. The list is stored as given, not copied, and one
     * inflater is created here and reused for every row.
     */
    public AppointmentStaffAdapter(Context context, ArrayList<AppointmentStaffListModel> data, Appointment_doctor_fragment activity, TabActivity tabActivity) {
        this.mContext = context;
        this.data = data;
        this.activity = activity;
        this.tabActivity = tabActivity;
        layoutInflater = LayoutInflater.from(this.mContext);

    }

    @Override
    public int getCount() {
        // The row count follows the stored list, so entries the caller adds to or removes from
        // that same list change the count.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: a row layout is inflated and its views looked up only when no
        // recycled view is offered. Later rows reuse the holder kept in the view's tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.appointmentstafflistrow, parent, false);
            viewHolder.img1 = (AvatarView) convertView.findViewById(R.id.img1);
            viewHolder.name =(TextView) convertView.findViewById(R.id.name);
            viewHolder.delete =(ImageView) convertView.findViewById(R.id.delete_icon);
            viewHolder.designation =(TextView) convertView.findViewById(R.id.designation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty photo falls back to a fixed default image address. Every branch passes
        // the entry's name along with the image request.
        IImageLoader imageLoader = new PicassoLoader();
        if (data.get(position).getProfile_photo() != null) {
            if (!data.get(position).getProfile_photo().equalsIgnoreCase("")) {
                imageLoader.loadImage(viewHolder.img1, data.get(position).getProfile_photo(), data.get(position).getName());
            } else {
                imageLoader.loadImage(viewHolder.img1, "http:/example.com/user/DefaultUser.png", data.get(position).getName());
            }
        } else {
            imageLoader.loadImage(viewHolder.img1, "http:/example.com/user/DefaultUser.png", data.get(position).getName());
        }
        viewHolder.name.setText(data.get(position).getName());
        viewHolder.designation.setText(data.get(position).getSub_title());
        // The listener captures this call's position, so confirming a delete acts on whatever
        // entry sits at that index when the icon is clicked.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                int doctor_id = data.get(position).getStaff_id();
                final String name = data.get(position).getName();
                AlertDialog.Builder builder;
                // The dialog is built on the TabActivity when one exists, otherwise on the
                // adapter's context.
                if(tabActivity == null){
                    builder = new AlertDialog.Builder(mContext);
                }else {
                    builder = new AlertDialog.Builder(tabActivity);
                }
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                builder.setView(dialogView);
                LinearLayout warning_layout = (LinearLayout)dialogView.findViewById(R.id.warning_layout);
                LinearLayout cancel_layout = (LinearLayout)dialogView.findViewById(R.id.cancel_layout);
                // The shared dialog layout has a cancel section and a warning section; only the
                // warning is shown here, titled and worded with the staff member's name.
                cancel_layout.setVisibility(View.GONE);
                warning_layout.setVisibility(View.VISIBLE);
                TextView dialog_title = (TextView)dialogView.findViewById(R.id.dialog_title);
                dialog_title.setText(mContext.getString(R.string.delete_doctor_title) + " " +name + "?");
                TextView warning_text = (TextView)dialogView.findViewById(R.id.warning_text);
                warning_text.setText(mContext.getString(R.string.delete_doctor_warning) + " " + name + ".");
                final int finalDoctor_id = doctor_id;
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No TabActivity: a progress dialog is shown and the server request sent,
                        // and the list refresh waits for onWSResultEvent. With a TabActivity: the
                        // entry is removed by its local id at once, and an id of 0 or below sends
                        // no request, so only the local removal happens.
                        if(tabActivity == null){
                            Util.showProDialog(mContext);
                            delete_appointment_doctor(finalDoctor_id);
                        }else {
                            tabActivity.deleteDoctor(data.get(position).getLocal_id(), finalDoctor_id);
                            if(finalDoctor_id > 0){
                                delete_appointment_doctor(finalDoctor_id);
                            }
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onWSResultEvent(NetworkResponse nr) {

        // Only the delete response is handled. Both progress dialogs are dismissed before the
        // status is checked, whichever path sent the request.
        if (nr.action.equals("delete_appointment_doctor")) {
            Util.dimissProDialog();
            Util.dimissProDialog1();
            try {
                JSONObject result = new JSONObject(nr.respStr);
                // The status arrives as a string field, so a missing or non-numeric value throws
                // into the catch below and nothing is refreshed.
                int status = Integer.parseInt(result.getString("status"));
                String message = result.getString("message");
                if (status == 1) {
                    // Only the server-backed mode reloads the list, with argument 0. In tab mode
                    // the local removal already happened when the user confirmed.
                    if(tabActivity == null){
                        activity.appointment_get_staff_list(0);
                    }
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),mContext);
            }

        }
    }


    /**
     * Wraps the id in a delete command and posts it, with this adapter registered as the listener.
     * The reply is therefore delivered to onWSResultEvent above.
     */
    public void delete_appointment_doctor(int doctor_id){
        Cmd cmd = new CMD_delete_appointment_doctor();
        cmd.addData("doctor_id", doctor_id);
        WSInteraction request = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, (WSEventListener) this);
        request.execute();
    }


    /**
     * Caches one row's looked-up views so recycled rows skip repeated findViewById calls.
     */
    public class ViewHolder {
        private AvatarView img1;
        private TextView name;
        private ImageView delete;
        private TextView designation;
    }
}
