/*
 * Shows the appointment departments fetched from the server in a list, with an add button,
 * tap-to-edit, and a per-row delete that asks for confirmation. get_appointment_category_list
 * posts an offset, and onWSResultEvent merges the returned categories into serviceCategory and
 * calls setList, which builds a new CustomCategoryAdapter over that same list. The adapter sends
 * its own delete requests and, on a status of 1, calls back into the fragment to reload from
 * offset 0. The refresh string is shared between the click handlers and onResume: each path that
 * leaves for AddCategory sets it to "yes", so the list is fetched again on return.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AddCategory;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseServiceCategory;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ServiceCategoryListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAppointmentCategoryList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_delete_appointment_department;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Constants;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class Appointment_department_fragment extends Fragment implements WSEventListener {
    Spinner spinner;
    View view;
    ListView list;
    CustomCategoryAdapter adapter;
    /**
     * Backing list for the adapter, which stores this same instance in its data field, so clearing
     * and refilling it here changes what the rows read.
     */
    ArrayList<ServiceCategoryListModel> serviceCategory = new ArrayList<ServiceCategoryListModel>();
    FloatingActionButton add_category_button;
    /**
     * Offset of the last list request; a value of 0 tells onWSResultEvent to drop the old rows
     * before appending the new ones.
     */
    int offset;
    private TextView txtNoChannel;
    /**
     * onCreateView sets this to "no", so the first onResume after the view is built does not
     * fetch; it becomes "yes" before each move to AddCategory.
     */
    String refresh = "yes";

    /**
     * Row adapter that is also the listener for its own delete requests, so delete replies arrive
     * here and not at the fragment's onWSResultEvent.
     */
    public class CustomCategoryAdapter extends BaseAdapter implements WSEventListener {
        TextView activity_later;
        Dashboard context;
        ArrayList<ServiceCategoryListModel> data;
        Appointment_department_fragment activity;
        private Context mContext;
        private LayoutInflater layoutInflater;
        /**
         * activity is the owning fragment, used to reload the list after a successful delete;
         * mContext is used to inflate rows and dialogs and to show toasts.
         */
        public CustomCategoryAdapter(Context context, ArrayList<ServiceCategoryListModel> data, Appointment_department_fragment activity) {
            mContext = context;
            this.data = data;
            this.activity = activity;
            layoutInflater = LayoutInflater.from(mContext);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            private ImageView delete;
            private ImageView img1;
            private TextView name;
        }

        /**
         * A recycled row carries its ViewHolder in the view tag, so findViewById runs only when a
         * row is first inflated.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.categorylistrow, parent, false);
                holder.img1 = (ImageView) view.findViewById(R.id.img1);
                holder.delete = (ImageView)view.findViewById(R.id.delete_icon);
                holder.name = (TextView) view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Util.loadImage(holder.img1, data.get(position).getImage(), R.drawable.appointment_category);
            holder.name.setText(data.get(position).getName());
            // The listener is set again on every bind so that a recycled row acts on its current
            // position and not on the one it was first bound to.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Id and name are read when the icon is tapped and captured as finals for the
                    // dialog callbacks below.
                    final int department_id = data.get(position).getId();
                    final String name = data.get(position).getName();
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // inflate custom view from xml layout file into dialog
                    View dialogView = inflater.inflate(R.layout.delete_appointment_setting_item_dialog,null);
                    // set dialog view to builder
                    builder.setView(dialogView);

                    // set dialog title dynamic
                    TextView dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
                    // Title and warning append the department name to the string resources; for a
                    // name of Cardiology the title ends in " Cardiology?" and the warning in "
                    // Cardiology.".
                    dialogTitle.setText(getString(R.string.delete_department_title) + " " + name + "?");
                    TextView warningText = (TextView) dialogView.findViewById(R.id.warning_text);
                    warningText.setText(getString(R.string.delete_department_warning) + " " + name + ".");

                    //set positive button listener
                    builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Only Confirm sends the delete; Cancel just closes the dialog.
                            delete_appointment_department(department_id);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    // create and show dialog
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
            return view;
        }

        @Override
        public void onWSResultEvent(NetworkResponse response) {
            // Replies for any other action are ignored here.
            if (response.action.equals("delete_appointment_department")){
                Util.dimissProDialog();
                Util.dimissProDialog1();
                try {
                    JSONObject object = new JSONObject(response.respStr);
                    // status arrives as a string and is parsed; a non-numeric value, or a missing
                    // status or message key, throws and is logged by the catch below.
                    int status = Integer.parseInt(object.getString("status"));
                    String message = object.getString("message");
                    if (status == 1) {
                        // Reloading from offset 0 clears serviceCategory before refilling it, so
                        // the deleted row disappears.
                        activity.get_appointment_category_list(0);
                    } else {
                        // Any status other than 1 shows the server's message as a toast.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
                }
            }
        }
        /**
         * Shows a progress dialog and posts department_id. Passing this adapter as listener routes
         * the reply to its onWSResultEvent, and passing null as the response class leaves parsing
         * to that method, which reads respStr by hand.
         */
        private void delete_appointment_department(int department_id) {
            Util.showProDialog(mContext);
            Cmd cmd = new CMD_delete_appointment_department();
            cmd.addData("department_id", department_id);

            WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
            ws.execute(new Void[0]);
        }

    }

    /**
     * Inflates the layout, wires the list and add button, and sets refresh to "no"; it does not
     * fetch the list itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.addservicecategory, container, false);
        this.refresh = "no";
        this.list = (ListView) this.view.findViewById(R.id.lvcategorylist);
        this.txtNoChannel = (TextView) this.view.findViewById(R.id.txtNoChannel);
        this.add_category_button = (FloatingActionButton) this.view.findViewById(R.id.add_category_button);
        // A row tap opens AddCategory in EDIT mode with that category's id and image, started for
        // a result with Constants.configConst.back.
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Appointment_department_fragment.this.refresh = "yes";
                // The position indexes serviceCategory directly, which matches the rows because
                // the adapter reads the same list.
                ServiceCategoryListModel item = Appointment_department_fragment.this.serviceCategory.get(position);
                Intent intent = new Intent(Appointment_department_fragment.this.getActivity(), AddCategory.class);
                intent.putExtra("ID", item.getId());
                intent.putExtra("PARENT", "EDIT");
                intent.putExtra("IMAGE", item.getImage());
                Appointment_department_fragment.this.startActivityForResult(intent, Constants.configConst.back);
            }
        });
        // The add button opens AddCategory in ADD mode with id 0 and an empty image, started
        // without a result.
        this.add_category_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Appointment_department_fragment.this.refresh = "yes";
                Intent intent = new Intent(Appointment_department_fragment.this.getActivity(), AddCategory.class);
                intent.putExtra("ID", 0);
                intent.putExtra("PARENT", "ADD");
                intent.putExtra("IMAGE", "");
                Appointment_department_fragment.this.startActivity(intent);
            }
        });
        return this.view;
    }

    /**
     * Offset is stored before sending so the reply handler knows whether to replace or append; the
     * reply is mapped to ResponseServiceCategory and delivered to onWSResultEvent.
     */
    public void get_appointment_category_list(int offset) {
        this.offset = offset;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDGetAppointmentCategoryList();
        cmd.addData("offset", offset);
        WSInteraction ws = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseServiceCategory.class, this);
        ws.execute(new Void[0]);
    }

    /**
     * On a success for get_appointment_category_list, offset 0 replaces the list and any other
     * offset appends. A success for another action only dismisses the dialog. A failed response
     * still clears the list at offset 0 and runs setList, which with no rows goes on to
     * AddCategory.
     */
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.isSuccess()) {
                if (response.action.equals("get_appointment_category_list")) {
                    if (this.offset == 0) {
                        this.serviceCategory.clear();
                    }
                    for (ServiceCategoryListModel item : ((ResponseServiceCategory) response.data).getCategory_list()) {
                        this.serviceCategory.add(item);
                    }
                    setList();
                }
                return;
            }
            if (this.offset == 0) {
                this.serviceCategory.clear();
            }
            setList();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * With rows, the list is shown through a new adapter. With none, refresh is marked,
     * AddCategory opens in ADDS mode with id 0, and the empty-state text is shown, so the list
     * reloads when that screen returns.
     */
    public void setList() {
        if (this.serviceCategory.size() > 0) {
            this.txtNoChannel.setVisibility(View.GONE);
            this.list.setVisibility(View.VISIBLE);
            this.adapter = new CustomCategoryAdapter(getActivity(), this.serviceCategory, this);
            this.list.setAdapter(this.adapter);
            return;
        }
        this.refresh = "yes";
        Intent intent = new Intent(getActivity(), AddCategory.class);
        intent.putExtra("ID", 0);
        intent.putExtra("PARENT", "ADDS");
        intent.putExtra("IMAGE", "");
        startActivity(intent);
        this.txtNoChannel.setVisibility(View.VISIBLE);
        this.list.setVisibility(View.GONE);
    }

    public void onResume() {
        // When refresh is "no" (any case), only the superclass runs; otherwise the list is
        // reloaded from offset 0 first.
        if (this.refresh.equalsIgnoreCase("no")) {
            super.onResume();
            return;
        }
        get_appointment_category_list(0);
        super.onResume();
    }
}
