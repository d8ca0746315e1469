/*
 * Binds a list of ClipboardPatientModel rows to a RecyclerView in one of three layouts chosen by
 * click_flag (folder, child or appointment), filters them by typed text, and runs per-row actions
 * through popup menus and dialogs that call back into LiveModeActivity or CanvasClipboardActivity.
 * Two server round trips share onWSResultEvent. The patient edit dialog sends
 * edit_appointment_patient through add_new_patient_folder2. The time-extend flow sends a LIST
 * request, builds its dialog from the reply in getServiceList, then sends an ADD request from that
 * dialog. The action_type field and the parsed lists are shared state that must be filled before
 * the code that reads them runs.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.Appointment_tracker_manage_service_adapter;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PreviousFileModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_edit_appointment_patient;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_tracker_manage_service;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from data, which the filter may swap for a sub-list, while mArrayList keeps the list
 * given to the constructor. The adapter is also the listener for every web-service call it starts,
 * so each response lands in onWSResultEvent and is told apart by response.action.
 */
public class ClipboardAdapter2 extends RecyclerView.Adapter<ClipboardAdapter2.ViewHolder> implements Filterable, WSEventListener {
    /**
     * List currently shown. getItemCount, binding and every click handler index into it, so while
     * a filter is active the positions from getAdapterPosition refer to the filtered list.
     */
    private ArrayList<ClipboardPatientModel> data;
    /**
     * Unfiltered list; performFiltering reads its rows and assigns it back to data when the query
     * is empty.
     */
    private ArrayList<ClipboardPatientModel> mArrayList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Selects the row block and the filter fields. 'FOLDER' or 'exist' show the folder block,
     * 'CHILD' the child block and 'APPOINTMENT' the appointment block, with case ignored; any
     * other value leaves all three blocks as the inflated layout has them.
     */
    String click_flag;
    /**
     * 0 inflates clipboard_patient_item and any other value clipboard_top_appointment_item; only
     * the value 1 turns on the clinic-status and close-button styling in onBindViewHolder.
     */
    int topflag = 0;
    /**
     * gender is written by the edit dialog's gender icons and by its opening code, and ptype by
     * its done button; both are then passed to add_new_patient_folder2. They live on the adapter,
     * so every edit dialog shares them.
     */
    String gender = "MALE", ptype = "CUSTOMER";
    /**
     * Model under edit. add_new_patient_folder2 points it at the row's own model and writes the
     * new values into it before sending, and onWSResultEvent adds the folder id and age from the
     * reply.
     */
    ClipboardPatientModel editedmodel = new ClipboardPatientModel();
    ClipboardParentChildAdapter adapter;
    /**
     * sharedopd holds the mode read from preferences in each ViewHolder constructor. action_type
     * remembers the action of the last tracker_manage_service call, so that onWSResultEvent knows
     * whether a reply answers an ADD or a listing request.
     */
    String sharedopd = "", action_type;
    Appointment_tracker_manage_service_adapter appointment_tracker_manage_service_adapter, appointment_tracker_time_adapter;
    Spinner hours_spinner, mins_spinner;
    /**
     * Filled by getServiceList from the LIST reply. service_list and times_list feed the two chip
     * recyclers of the time-extend dialog, and hours and mins feed its two spinners.
     */
    ArrayList<NewQuickAppointmentModel> service_list, mins, hours, times_list;
    ArrayAdapter<NewQuickAppointmentModel> hours_adapter, mins_adapter;
    String selection_hour, selection_min;
    /**
     * Spinner positions taken from the last LIST reply where is_selected is YES. They are reset to
     * 0 before each LIST request, so a reply with no selected entry opens each spinner at its
     * first item.
     */
    int hours_select_pos = 0, mins_select_pos = 0;
    /**
     * These three flags record which control the user last used in the time-extend dialog. The
     * done button checks is_service_time_slect first, then is_time_slect, then
     * is_drop_down_select, and sends nothing if none is set.
     */
    boolean is_drop_down_select = false;
    boolean is_time_slect = false;
    boolean is_service_time_slect = false;
    /**
     * Kept as fields so that onWSResultEvent can close the right dialog when its reply arrives:
     * edit_dialog after an edit, service_dialog after an ADD.
     */
    Dialog edit_dialog, service_dialog;
    /**
     * Set from the tapped row when the time-extend menu item is chosen, and sent with every later
     * tracker request until another row sets it.
     */
    int appointment_id;
    /**
     * Overwritten from preferences in each ViewHolder constructor. The value 'YES' turns on the
     * clinic-status card in top rows and the send-to-lab menu item.
     */
    String flag_smart_clinic = "";

    /**
     * data and mArrayList start as the same list object, so changes made through data, such as
     * open or selected state, show in the unfiltered list too until a filter replaces data.
     */
    public ClipboardAdapter2(Context context, ArrayList<ClipboardPatientModel> data, String click_flag, int topflag) {
        this.data = data;
        this.mArrayList = data;
        this.context = context;
        this.topflag = topflag;
        this.click_flag = click_flag;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Sends the edited patient details. Before the reply it writes name, mobile, dob and gender
     * straight into modelm, since editedmodel becomes the same object as the row's model. The
     * reply is handled in onWSResultEvent, which closes edit_dialog.
     */
    public void add_new_patient_folder2(String patient_name, String patient_mobile, String patient_age, String gender, String ptype, ClipboardPatientModel modelm) {
        // The progress dialog shown here is dismissed at the top of onWSResultEvent, whether or
        // not the request succeeds.
        Util.showProDialog(context);
        editedmodel = modelm;
        editedmodel.setName(patient_name);
        editedmodel.setPatient_mobile(patient_mobile);
        CMD_edit_appointment_patient cmd = new CMD_edit_appointment_patient();
        cmd.addData("patient_name", patient_name);
        cmd.addData("patient_mobile", patient_mobile);
        // The dialog shows dates as DD/MM/YYYY. Slashes become dashes before sending, e.g.
        // 12/03/1990 becomes 12-03-1990, which is the form edit_appoint_dialog turns back into
        // slashes when it opens. An empty string stays empty.
        patient_age = patient_age.replace("/", "-");
        editedmodel.setDob(patient_age);
        editedmodel.setGender(gender);
        cmd.addData("dob", patient_age);
        cmd.addData("gender", gender);
        // The edit patient id and the folder id tell the server which record to update; both come
        // from the original row model, not from the form.
        cmd.addData("patient_id", modelm.getEdit_patient_id());
        cmd.addData("folder_id", modelm.getFolder_id());
        cmd.addData("patient_type", ptype);
        // Posts asynchronously with this adapter as listener; the method returns at once and the
        // result arrives in onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    /**
     * Single callback for both kinds of request this adapter sends. It dismisses the progress
     * dialog first and then branches on response.action. On a failed response it only shows the
     * server message, and dialogs stay open.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (response.isSuccess()) {
            if (response.action.equals("edit_appointment_patient")) {
                try {
                    // The edit dialog is closed before parsing, so it closes even when the reply
                    // body cannot be parsed; parse errors in this branch are logged and a short
                    // message is shown.
                    edit_dialog.dismiss();
                    // The reply carries folder_id and age inside its 'data' object. They are
                    // stored on editedmodel, which is the row's own model, before the hosting
                    // screen's setInfo is given that model.
                    JSONObject object = new JSONObject(response.respStr);
                    String folder_id = object.getJSONObject("data").getString("folder_id");
                    String age = object.getJSONObject("data").getString("age");
                    editedmodel.setFolder_id(folder_id);
                    editedmodel.setAge(age);
                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).setInfo(editedmodel, "");
                    } else if (AppGlobals.CanvasClipflag != 2) {
                        ((CanvasClipboardActivity) context).setInfo(editedmodel, "");
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to update patient details", Toast.LENGTH_SHORT).show();
                }
            } else if (response.action.equals("tracker_manage_service")) {
                // status arrives as a string and is parsed to an int; any status other than 1 is
                // ignored without a message.
                try {
                    Util.dimissProDialog();
                    JSONObject object = new JSONObject(response.respStr);
                    int status = Integer.parseInt(object.getString("status"));
                    String message = object.getString("message");
                    if (status == 1) {
                        // With action_type ADD the time-extend dialog is closed and the server
                        // message is shown. Any other action, here the LIST request from the popup
                        // menu, hands the reply to getServiceList, which builds and opens the
                        // dialog.
                        if (action_type.equalsIgnoreCase("ADD")) {
                            service_dialog.cancel();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        } else {
                            getServiceList(null, object);
                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                    e.printStackTrace();
                    Toast.makeText(context, "Request failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks the row at pos as the selected appointment with 'YES' and every other row 'NO', then
     * redraws; onBindViewHolder turns 'YES' into a gray card in appointment mode. A pos outside
     * 0..size-1 leaves every row 'NO'.
     */
    public void updatelist(int pos) {
        for (int i = 0; i < data.size(); i++) {
            if (i == pos) {
                data.get(i).setSelected_appoint("YES");
            } else {
                data.get(i).setSelected_appoint("NO");
            }
        }
        // A full redraw is needed because the previously selected row, wherever it is, must lose
        // its highlight too.
        notifyDataSetChanged();
    }

    /**
     * topflag picks one of two layouts. Both go through the same ViewHolder constructor, which
     * looks up every view id and sets listeners on them.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder holder = null;
        if (topflag == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.clipboard_patient_item, parent, false);
            holder = new ViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.clipboard_top_appointment_item, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    /**
     * Restores a recycled row from its model fields: open, skipped and payment state first,
     * top-row status only when topflag is 1, then the block that matches click_flag. Exceptions in
     * the click_flag part are logged, while those in the top-row part are dropped.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int backup_pos = position;
        // Only 'open' shows the prescription strip. The else branch empties llLastPrescription
        // because holders are reused and would otherwise keep thumbnails that were added for
        // another row.
        if (data.get(position).getIs_open().equalsIgnoreCase("open")) {
            holder.hScroll.setVisibility(View.VISIBLE);
        } else {
            holder.hScroll.setVisibility(View.GONE);
            holder.llLastPrescription.removeAllViews();
        }
        if (data.get(backup_pos).getIs_skipped().equalsIgnoreCase("yes")) {
            holder.skiped.setVisibility(View.VISIBLE);
        } else {
            holder.skiped.setVisibility(View.GONE);
        }
        // 'PENDING' in any case gets the pending icon; every other value, including an empty one,
        // gets the paid icon.
        if (data.get(backup_pos).getPayment_status().equalsIgnoreCase("PENDING")) {
            holder.pstatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pending_icon1));
        } else {
            holder.pstatus.setImageDrawable(context.getResources().getDrawable(R.drawable.paid_icon1));
        }
        try {
            if (topflag == 1) {
                // With smart clinic on, the queue types REPORT_CHECKIN, LATE_CHECKIN,
                // EMERGENCY_CHECKIN and OTHER_CHECKIN become the short labels Lab, Late, E-C and
                // O-C. Any other value clears the label and hides the card, and the payment icon
                // stays hidden either way.
                if (flag_smart_clinic.equalsIgnoreCase("YES")) {
                    holder.pstatus.setVisibility(View.GONE);
                    holder.crdclinicstatus.setVisibility(View.VISIBLE);
                    if (data.get(backup_pos).getPatient_queue_type().equalsIgnoreCase("REPORT_CHECKIN")) {
                        holder.clinicstatus.setText("Lab");
                    } else if (data.get(backup_pos).getPatient_queue_type().equalsIgnoreCase("LATE_CHECKIN")) {
                        holder.clinicstatus.setText("Late");
                    } else if (data.get(backup_pos).getPatient_queue_type().equalsIgnoreCase("EMERGENCY_CHECKIN")) {
                        holder.clinicstatus.setText("E-C");
                    } else if (data.get(backup_pos).getPatient_queue_type().equalsIgnoreCase("OTHER_CHECKIN")) {
                        holder.clinicstatus.setText("O-C");
                    } else {
                        holder.clinicstatus.setText("");
                        holder.crdclinicstatus.setVisibility(View.GONE);
                    }
                }
                // A closed appointment shows the closed text and red close card with green time
                // text; every other status shows the close action in green with the accent time
                // colour.
                if (data.get(backup_pos).getStatus().equalsIgnoreCase("closed")) {
                    holder.close_appointment.setText(context.getString(R.string.closed));
                    holder.close_appointment.setTextColor(context.getResources().getColor(R.color.red));
                    holder.crdclose.setCardBackgroundColor(context.getResources().getColor(R.color.red));
                    holder.txtappoint_time.setTextColor(context.getResources().getColor(R.color.green_color));
                } else {
                    holder.close_appointment.setText(context.getString(R.string.close));
                    holder.close_appointment.setTextColor(context.getResources().getColor(R.color.green_color));
                    holder.crdclose.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
                    holder.txtappoint_time.setTextColor(context.getResources().getColor(R.color.colorAccentSetting));
                }
            }
        } catch (Exception e) {

        }
        try {
            // Folder mode shows only the folder block. The expand arrow is hidden in FOLDER mode
            // whatever the prescription count, and in 'exist' mode it keeps its layout state.
            if (click_flag.equalsIgnoreCase("FOLDER") || click_flag.equalsIgnoreCase("exist")) {
                if (click_flag.equalsIgnoreCase("FOLDER")) {
                    if (data.get(backup_pos).getLast_prescription().size() == 0) {
                        holder.drop_image_folder.setVisibility(View.GONE);
                    } else {
                        holder.drop_image_folder.setVisibility(View.GONE);
                    }
                }
                holder.folder_main.setVisibility(View.VISIBLE);
                holder.clip_child_layout.setVisibility(View.GONE);
                holder.appointment_layout.setVisibility(View.GONE);
                holder.folder_name.setText(data.get(backup_pos).getFolder_name());
                holder.patient_name.setText(data.get(backup_pos).getName());
                holder.patient_mobile.setText(data.get(backup_pos).getPatient_mobile());
                // Shows the patient id, falling back to the folder id when the patient id is null
                // or empty; e.g. patient id '' with folder id '57' shows 57.
                if (data.get(backup_pos).getPatient_id() != null) {
                    if (data.get(backup_pos).getPatient_id().equalsIgnoreCase("")) {
                        holder.patient_id.setText(data.get(backup_pos).getFolder_id());
                    } else {
                        holder.patient_id.setText(data.get(backup_pos).getPatient_id());
                    }
                } else {
                    holder.patient_id.setText(data.get(backup_pos).getFolder_id());
                }
            } else if (click_flag.equalsIgnoreCase("CHILD")) {
                holder.hScroll.setVisibility(View.GONE);
                holder.clip_child_layout.setVisibility(View.VISIBLE);
                holder.appointment_layout.setVisibility(View.GONE);
                holder.folder_main.setVisibility(View.GONE);
                holder.vpatient_name.setText(data.get(backup_pos).getName());
                holder.vpatient_mobile.setText(data.get(backup_pos).getPatient_mobile());
                holder.vpatient_id.setText(data.get(backup_pos).getPatient_id());
                holder.dob.setText(data.get(backup_pos).getDob());
            } else if (click_flag.equalsIgnoreCase("APPOINTMENT")) {

                holder.hScroll.setVisibility(View.GONE);
                // The expand arrow shows only when the appointment has child numbers, which are
                // what a tap on the row expands.
                if (data.get(backup_pos).getNumber_list().size() == 0) {
                    holder.drop_image.setVisibility(View.GONE);
                } else {
                    holder.drop_image.setVisibility(View.VISIBLE);
                }
                holder.appointment_layout.setVisibility(View.VISIBLE);
                holder.folder_main.setVisibility(View.GONE);
                holder.clip_child_layout.setVisibility(View.GONE);
                holder.apatient_name.setText(data.get(backup_pos).getName());
                holder.apatient_mobile.setText(data.get(backup_pos).getPatient_mobile());
                holder.apatient_id.setText(data.get(backup_pos).getFolder_id());
                holder.date_time.setText(data.get(backup_pos).getAppointment_datetime());
                holder.token_count.setText(data.get(backup_pos).getQueue_number());
                holder.txtappoint_time.setText(data.get(backup_pos).getAppointment_time());
                // Only the exact state 'close', with case ignored, hides the child list here. Rows
                // whose state is neither 'open' nor 'close' keep whatever visibility the recycled
                // holder had.
                if (data.get(backup_pos).getIs_open().equalsIgnoreCase("close")) {
                    holder.child_list.setVisibility(View.GONE);
                }
                if (data.get(backup_pos).getStatus().equalsIgnoreCase("closed")) {
                    holder.bg_card.setCardBackgroundColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.bg_card.setCardBackgroundColor(context.getResources().getColor(R.color.green_color));
                }
                // A selected row gets a gray card whatever its status, and its position is handed
                // to LiveModeActivity as backup_pos; an unselected row gets a white card.
                if (data.get(backup_pos).getSelected_appoint().equalsIgnoreCase("yes")) {
                    if (data.get(backup_pos).getStatus().equalsIgnoreCase("CLOSED")) {
                        holder.crd_appoint.setCardBackgroundColor(context.getResources().getColor(R.color.gray3));
                    } else {
                        holder.crd_appoint.setCardBackgroundColor(context.getResources().getColor(R.color.gray3));
                    }
                    ((LiveModeActivity) context).backup_pos = backup_pos;
                } else {
                    holder.crd_appoint.setCardBackgroundColor(context.getResources().getColor(R.color.white));

                }

                // Records which row has its child list open as a 1-based index, so the row at
                // position 2 stores 3.
                if (data.get(backup_pos).getIs_open().equalsIgnoreCase("open")) {
                    AppGlobals.child_open = "YES";
                    AppGlobals.child_openposition = backup_pos + 1;
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
            e.printStackTrace();
        }
    }


    /**
     * Counts data, so while a filter is active only the matching rows are shown.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds a new Filter on each call. performFiltering builds the list without assigning data
     * and returns it, and publishResults assigns data from the result and redraws.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<ClipboardPatientModel> result = data;
                try {
                    String charString = charSequence.toString();
                    // An empty query restores the full list given to the constructor.
                    if (charString.isEmpty()) {
                        result = mArrayList;
                    } else {
                        ArrayList<ClipboardPatientModel> filteredList = new ArrayList<>();
                        // Fields are lowercased before the contains test while the query is used
                        // as typed, so 'ab' matches 'AB12' and 'AB' does not. CHILD matches
                        // mobile, folder name or patient id; FOLDER matches mobile, name, folder
                        // name or folder id; any other mode matches mobile, name or queue number.
                        for (ClipboardPatientModel row : mArrayList) {
                            if (click_flag.equalsIgnoreCase("CHILD")) {
                                if (row.getPatient_mobile().toLowerCase().contains(charString) || row.getFolder_name().toLowerCase().contains(charString) || row.getPatient_id().toLowerCase().contains(charString)) {
                                    filteredList.add(row);
                                }
                            } else if (click_flag.equalsIgnoreCase("FOLDER")) {
                                if (row.getPatient_mobile().toLowerCase().contains(charString) || row.getName().toLowerCase().contains(charString) || row.getFolder_name().toLowerCase().contains(charString) || row.getFolder_id().toLowerCase().contains(charString)) {
                                    filteredList.add(row);
                                }
                            } else {
                                if (row.getPatient_mobile().toLowerCase().contains(charString) || row.getName().toLowerCase().contains(charString) || row.getQueue_number().toLowerCase().contains(charString)) {
                                    filteredList.add(row);
                                }
                            }
                        }
                        result = filteredList;
                    }
                } catch (Exception e) {
                    // A null field throws inside the loop. The catch logs it and data keeps its
                    // previous list, which is then returned as the result.
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                    e.printStackTrace();
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Redraws from the published list; the row count, the bindings and the click
                // positions all follow this assignment.
                data = (ArrayList<ClipboardPatientModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Looks up every view of both row layouts, applies the OPD, IPD or EMR mode from preferences,
     * and wires all row listeners. The listeners read the row at getAdapterPosition() when they
     * fire, not the row that was bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView ipd_layout;
        TextView clinicstatus, txtmode;
        CardView crdclinicstatus;
        TextView skiped, txtopen;
        ImageView drop_image, imgoption, pstatus, drop_image_folder;
        private TextView patient_name, patient_mobile, patient_id, close_appointment, cancel_appointment, txtappoint_time;
        private TextView vpatient_name, vpatient_mobile, vpatient_id, dob;
        private TextView apatient_name, apatient_mobile, apatient_id, token_count, date_time;
        private TextView folder_name;
        RecyclerView child_list;
        CardView bg_card, crd_appoint, crdclose;
        RelativeLayout folder_layout, folder_main, clip_child_layout, appointment_layout, token_count_layout, rlmain;
        HorizontalScrollView hScroll;
        LinearLayout llLastPrescription;

        public ViewHolder(View rowView) {
            super(rowView);
            clinicstatus = rowView.findViewById(R.id.clinicstatus);
            crdclinicstatus = rowView.findViewById(R.id.crdclinicstatus);
            ipd_layout = rowView.findViewById(R.id.ipd_layout);
            txtmode = rowView.findViewById(R.id.txtmode);
            skiped = rowView.findViewById(R.id.skiped);
            imgoption = rowView.findViewById(R.id.imgoption);
            pstatus = rowView.findViewById(R.id.pstatus);
            folder_name = rowView.findViewById(R.id.folder_name);
            hScroll = rowView.findViewById(R.id.hScroll);
            llLastPrescription = rowView.findViewById(R.id.llLastPrescription);
            child_list = (RecyclerView) rowView.findViewById(R.id.child_list);
            crdclose = (CardView) rowView.findViewById(R.id.crdclose);
            bg_card = (CardView) rowView.findViewById(R.id.bg_card);
            crd_appoint = (CardView) rowView.findViewById(R.id.crd_appoint);
            txtopen = (TextView) rowView.findViewById(R.id.txtopen);
            drop_image = (ImageView) rowView.findViewById(R.id.drop_image);
            patient_name = (TextView) rowView.findViewById(R.id.patient_name);
            patient_mobile = (TextView) rowView.findViewById(R.id.patient_mobile);
            patient_id = (TextView) rowView.findViewById(R.id.patient_id);
            close_appointment = rowView.findViewById(R.id.close_appointment);
            cancel_appointment = rowView.findViewById(R.id.cancel_appointment);
            txtappoint_time = rowView.findViewById(R.id.txtappoint_time);

            vpatient_name = (TextView) rowView.findViewById(R.id.vpatient_name);
            vpatient_mobile = (TextView) rowView.findViewById(R.id.vpatient_mobile);
            vpatient_id = (TextView) rowView.findViewById(R.id.vpatient_id);
            dob = (TextView) rowView.findViewById(R.id.dob);
            drop_image_folder = (ImageView) rowView.findViewById(R.id.drop_image_folder);

            apatient_name = (TextView) rowView.findViewById(R.id.apatient_name);
            apatient_mobile = (TextView) rowView.findViewById(R.id.apatient_mobile);
            apatient_id = (TextView) rowView.findViewById(R.id.apatient_id);
            token_count = (TextView) rowView.findViewById(R.id.token_count);
            date_time = (TextView) rowView.findViewById(R.id.appointment_datetime);


            folder_layout = (RelativeLayout) rowView.findViewById(R.id.folder_layout);
            folder_main = (RelativeLayout) rowView.findViewById(R.id.folder_main);
            clip_child_layout = (RelativeLayout) rowView.findViewById(R.id.clip_child_layout);
            appointment_layout = (RelativeLayout) rowView.findViewById(R.id.appointment_layout);
            token_count_layout = (RelativeLayout) rowView.findViewById(R.id.token_count_layout);
            rlmain = (RelativeLayout) rowView.findViewById(R.id.rlmain);

            // Preferences are read again for every holder created. flag_smart_clinic and sharedopd
            // are adapter fields, so the latest holder's values apply to every row and to the
            // popup menu.
            SharedPreferences shared = context.getSharedPreferences("modes", Context.MODE_PRIVATE);
            flag_smart_clinic = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("smart_clinic", "");
            sharedopd = shared.getString("mode1", "");
            // An empty stored mode counts as OPD. OPD shows the token block; IPD shows the IPD
            // card and hides the payment icon and close card; any other mode does the same as IPD
            // and also labels the card EMR.
            if (sharedopd.equalsIgnoreCase("")) {
                sharedopd = "OPD";
            }
            if (sharedopd.equalsIgnoreCase("OPD")) {
                token_count_layout.setVisibility(View.VISIBLE);
                ipd_layout.setVisibility(View.GONE);
            } else if (sharedopd.equalsIgnoreCase("IPD")) {
                token_count_layout.setVisibility(View.GONE);
                ipd_layout.setVisibility(View.VISIBLE);
                pstatus.setVisibility(View.GONE);
                crdclose.setVisibility(View.GONE);
            } else {
                token_count_layout.setVisibility(View.GONE);
                ipd_layout.setVisibility(View.VISIBLE);
                pstatus.setVisibility(View.GONE);
                crdclose.setVisibility(View.GONE);
                txtmode.setText("EMR");
            }
            // Each holder's child list gets its vertical layout manager once here, while its
            // adapter is set only when the row is expanded.
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            child_list.setLayoutManager(layoutManager3);
            // Creating a holder clears the global child-open flag and scroll position;
            // onBindViewHolder and the row clicks set them again.
            AppGlobals.child_open = "";
            AppGlobals.scrollposition = 0;
            imgoption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time and passed in, so the menu's handlers can
                    // use the row as it was when the menu opened.
                    showPopupWindow(v, getAdapterPosition());
                }
            });
            folder_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // CanvasClipflag 0 sends the row to LiveModeActivity, 2 does nothing and any
                    // other value goes to CanvasClipboardActivity. The context must be that
                    // activity, or the cast throws.
                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                    } else if (AppGlobals.CanvasClipflag != 2) {
                        ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                    }
                }
            });
            clip_child_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same dispatch as the folder tap, but tagged "child" so the receiving
                    // activity knows a child entry was picked.
                    if (AppGlobals.CanvasClipflag == 0) {
                        ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "child");
                    } else if (AppGlobals.CanvasClipflag != 2) {
                        ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "child");
                    }
                }
            });
            drop_image_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the strip is hidden, the row is marked 'open' so a rebind keeps it
                    // visible, and one thumbnail 135 px wide is added per last-prescription file.
                    // When it is shown, the strip is hidden, the open state cleared and the
                    // thumbnails removed.
                    if (hScroll.getVisibility() == View.GONE) {
                        try {
                            hScroll.setVisibility(View.VISIBLE);
                            data.get(getAdapterPosition()).setIs_open("open");
                            for (int i = 0; i < data.get(getAdapterPosition()).getLast_prescription().size(); i++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(135,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                final ImageView imageView = new ImageView(context);
                                // The id is the file index plus one, so the handlers recover the
                                // index as getId()-1; the third thumbnail has id 3 and reads index
                                // 2.
                                imageView.setId(i + 1);
                                imageView.setLayoutParams(layoutParams);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setPadding(0, 0, 8, 0);
                                Util.loadImage(imageView, data.get(getAdapterPosition()).getLast_prescription().get(i).getFile_path(), R.drawable.file_placeholder2);
                                llLastPrescription.addView(imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A thumbnail tap selects the patient and then opens that
                                        // file as a prescription. Any nonzero CanvasClipflag, 2
                                        // included, goes to CanvasClipboardActivity here.
                                        if (AppGlobals.CanvasClipflag == 0) {
                                            ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                                            ((LiveModeActivity) context).setprescription(data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_path(), data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_id());
                                        } else {
                                            ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                                            ((CanvasClipboardActivity) context).setprescription(data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_path(), data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_id());
                                        }
                                    }
                                });
                                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        // A long press shows the file full size; returning true
                                        // consumes it, so no tap follows.
                                        Util.showFullImage(data.get(getAdapterPosition()).getLast_prescription().get(imageView.getId() - 1).getFile_path(), imageView, context, "clipboard", null);
                                        return true;
                                    }
                                });
                            }
                            // The 1-based position of the row whose strip last changed, set on
                            // both opening and closing.
                            AppGlobals.visibleopenpresc = getAdapterPosition() + 1;
                        } catch (Exception e) {
                            AppGlobals.logger.error("" + Log.getStackTraceString(e), context);
                            e.printStackTrace();
                        }
                    } else {
                        hScroll.setVisibility(View.GONE);
                        data.get(getAdapterPosition()).setIs_open("");
                        AppGlobals.visibleopenpresc = getAdapterPosition() + 1;
                        llLastPrescription.removeAllViews();
                    }
                }
            });
            close_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an appointment not yet CLOSED opens the confirmation; tapping a closed
                    // one does nothing. On yes the appointment id is parsed as an int, so a
                    // non-numeric id throws before the dialog is dismissed.
                    if (!data.get(getAdapterPosition()).getStatus().equalsIgnoreCase("CLOSED")) {
                        {
                            final Dialog close_dialog = new Dialog(context);
                            close_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            close_dialog.setContentView(R.layout.close_clipboard_dialog);
                            close_dialog.setCancelable(false);
                            CardView crdyes = (CardView) close_dialog.findViewById(R.id.crdyes);
                            CardView crdNo = (CardView) close_dialog.findViewById(R.id.crdNo);
                            TextView head = (TextView) close_dialog.findViewById(R.id.head);
                            TextView subhaed = (TextView) close_dialog.findViewById(R.id.subhead);
                            head.setText("Close Appointment");
                            subhaed.setText("You sure you want to close appointment?");
                            crdNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    close_dialog.dismiss();
                                }
                            });
                            crdyes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (AppGlobals.CanvasClipflag == 0) {
                                        ((LiveModeActivity) context).closed_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    } else if (AppGlobals.CanvasClipflag != 2) {
                                        ((CanvasClipboardActivity) context).closed_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    }
                                    close_dialog.dismiss();
                                }
                            });

                            // Window background and width are set after show(): the transparent
                            // drawable replaces the default window background and MATCH_PARENT
                            // stretches the dialog to the screen width.
                            close_dialog.show();
                            close_dialog.getWindow();
                            close_dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            close_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT);
                        }
                    }
                }
            });
            cancel_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder;
                    // The Material alert theme is used from Lollipop on; older versions get the
                    // builder's default theme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(context);
                    }
                    builder.setTitle("Cancel Appointment")
                            .setMessage("You sure you want to cancel appointment?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the close and folder handlers, any nonzero
                                    // CanvasClipflag, including 2, goes to
                                    // CanvasClipboardActivity.
                                    if (AppGlobals.CanvasClipflag == 0) {
                                        ((LiveModeActivity) context).cancel_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    } else {
                                        ((CanvasClipboardActivity) context).cancel_book_appointment(Integer.parseInt(data.get(getAdapterPosition()).getAppointment_id()));
                                    }
                                    dialog.cancel();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });

            appointment_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press on the appointment block opens the same edit form as the menu's
                    // edit item, for the row under the finger.
                    edit_appoint_dialog(data.get(getAdapterPosition()));
                    return true;
                }
            });
            appointment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows without child numbers select the patient directly, storing a 1-based
                    // scroll position; for LiveModeActivity, current_barcode is cleared first.
                    // Rows with children toggle their child list instead.
                    if (data.get(getAdapterPosition()).getNumber_list().size() == 0) {
                        AppGlobals.scrollposition = getAdapterPosition() + 1;
                        if (AppGlobals.CanvasClipflag == 0) {
                            ((LiveModeActivity) context).current_barcode = "";
                            ((LiveModeActivity) context).setInfo(data.get(getAdapterPosition()), "");
                        } else if (AppGlobals.CanvasClipflag != 2) {
                            ((CanvasClipboardActivity) context).setInfo(data.get(getAdapterPosition()), "");
                        }
                    } else {
                        if (child_list.getVisibility() == View.GONE) {
                            child_list.setVisibility(View.VISIBLE);
                            // Opening marks only this row 'open' and every other row 'close', so a
                            // single child list is open at a time once the rebind below hides the
                            // others.
                            for (int i = 0; i < data.size(); i++) {
                                if (i == getAdapterPosition()) {
                                    data.get(i).setIs_open("open");
                                } else {
                                    data.get(i).setIs_open("close");
                                }
                            }
                            AppGlobals.edt_token = data.get(getAdapterPosition()).getQueue_number();
                            // A fresh child adapter is built on each opening from the row's number
                            // list, with a reference back to this adapter and the appointment's id
                            // and status.
                            adapter = new ClipboardParentChildAdapter(context, data.get(getAdapterPosition()).getNumber_list(), topflag, child_list, getAdapterPosition(), ClipboardAdapter2.this, data.get(getAdapterPosition()).getAppointment_id(), data.get(getAdapterPosition()).getStatus());
                            child_list.setAdapter(adapter);
                        } else {
                            if (child_list.getVisibility() == View.VISIBLE) {
                                child_list.setVisibility(View.GONE);
                                // Closing marks every row 'close', not only this one.
                                for (int i = 0; i < data.size(); i++) {
                                    data.get(i).setIs_open("close");
                                }
                            }
                        }
                        // Rebinds all rows so each one's child list visibility and the global open
                        // position follow the states set above.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Builds and shows the action menu for one row; pos is the adapter position at the moment
         * the menu icon was tapped.
         */
        void showPopupWindow(View view, int pos) {
            //Creating the instance of PopupMenu
            PopupMenu popup = new PopupMenu(context, view);

            // Force the popup menu to show item icons
            try {
                // Looks up PopupMenu's private mPopup field by reflection and calls
                // setForceShowIcon(true) on it so that menu icons are drawn. If the field or
                // method is missing, the exception is printed and the menu shows without icons.
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                .getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod(
                                "setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Inflating the Popup using xml file
            popup.getMenuInflater().inflate(R.menu.clip_appoint_menu, popup.getMenu());

            try {
                Menu menu = popup.getMenu();
                MenuItem update_tracker, cancel, info, edit, skip, attach, patient_history, send_to_lab;
                update_tracker = menu.findItem(R.id.update_tracker);
                cancel = menu.findItem(R.id.cancel);
                info = menu.findItem(R.id.info);
                edit = menu.findItem(R.id.edit);
                attach = menu.findItem(R.id.attach);
                skip = menu.findItem(R.id.skip);
                patient_history = menu.findItem(R.id.patient_history);
                send_to_lab = menu.findItem(R.id.send_to_lab);

                // Send to lab shows only with smart clinic 'YES'; skip and cancel are hidden in
                // every mode other than OPD.
                if (flag_smart_clinic.equalsIgnoreCase("YES")) {
                    send_to_lab.setVisible(true);
                } else {
                    send_to_lab.setVisible(false);
                }
                if(!sharedopd.equalsIgnoreCase("OPD"))
                {
                    skip.setVisible(false);
                    cancel.setVisible(false);
                }
                // Update tracker shows only for emergency appointments, and the info item is
                // always hidden.
                if (data.get(pos).getEmergency_appointment().equalsIgnoreCase("YES")) {
                    update_tracker.setVisible(true);
                } else {
                    update_tracker.setVisible(false);
                }
                info.setVisible(false);
            } catch (Exception e) {

            }
            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // Handlers mix pos, captured when the menu opened, with getAdapterPosition(),
                    // read when an item is picked; both name the same row unless the list changed
                    // while the menu was open.
                    int i = item.getItemId();
                    if (i == R.id.update_tracker) {
                        ((LiveModeActivity) context).show_emergency_on_tracker(data.get(getAdapterPosition()).getAppointment_id());
                    } else if (i == R.id.info) {
                        ArrayList<String> array = new ArrayList<>();
                        array.add("Appointment Detail will come here");
                        array.add("Appointment Detail will come here too");
                        array.add("And here too");

                        Util.ShowToolTip(context, "Appointment Detail", array);
                    } else if (i == R.id.send_to_lab) {
                        ((LiveModeActivity) context).send_to_lab(data.get(getAdapterPosition()).getAppointment_id());
                    } else if (i == R.id.cancel) {
                        AlertDialog.Builder builder;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(context);
                        }
                        builder.setTitle("Cancel Appointment")
                                .setMessage("You sure you want to cancel appointment?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (AppGlobals.CanvasClipflag == 0) {
                                            ((LiveModeActivity) context).cancel_book_appointment(Integer.parseInt(data.get(pos).getAppointment_id()));
                                        } else if (AppGlobals.CanvasClipflag != 2) {
                                            ((CanvasClipboardActivity) context).cancel_book_appointment(Integer.parseInt(data.get(pos).getAppointment_id()));
                                        }
                                        dialog.cancel();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else if (i == R.id.patient_history) {
                        ((LiveModeActivity) context).tab_invoice(data.get(pos).getHistory_url());
                    } else if (i == R.id.edit) {
                        edit_appoint_dialog(data.get(pos));
                    } else if (i == R.id.attach) {
                        ((LiveModeActivity) context).attachment_dialog(data.get(pos).getFolder_id());
                    } else if (i == R.id.tags) {
                        ((LiveModeActivity) context).Select_tag_dialog(data.get(pos), "appoint");
                    } else if (i == R.id.skip) {
                        ((LiveModeActivity) context).skipappoint(data.get(getAdapterPosition()).getAppointment_id(), data.get(getAdapterPosition()).getQueue_number());
                    } else if (i == R.id.tracker_time_extend) {
                        // Stores the appointment id used by every later tracker request and resets
                        // the spinner positions, then asks for the LIST. The dialog opens only
                        // when that reply reaches onWSResultEvent.
                        appointment_id = Integer.valueOf(data.get(getAdapterPosition()).getAppointment_id());
                        hours_select_pos = 0;
                        mins_select_pos = 0;
                        tracker_manage_service("LIST", "", "");
                        return true;
                    }
                    return true;
                }
            });

            popup.show();//showing popup menu
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                public void onDismiss(PopupMenu arg0) {

                }
            });
        }

        /**
         * Opens a form prefilled from user. On done it validates and calls
         * add_new_patient_folder2; the form stays open until onWSResultEvent closes it after a
         * successful reply, or until the close icon is tapped.
         */
        private void edit_appoint_dialog(ClipboardPatientModel user) {
            edit_dialog = new Dialog(context);
            edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            edit_dialog.setContentView(R.layout.appoint_edit_dialog);
            edit_dialog.setCancelable(false);
            TextView token_count;
            ImageView close_add, clear_name, clear_number, img_male, img_female, clear_dob;
            RadioButton radiopatient, radiochild;
            EditText edtname, edtnumber, edtage;
            CardView crddone;
            token_count = (TextView) edit_dialog.findViewById(R.id.token_count);
            close_add = (ImageView) edit_dialog.findViewById(R.id.close_add);
            radiopatient = (RadioButton) edit_dialog.findViewById(R.id.radiopatient);
            radiochild = (RadioButton) edit_dialog.findViewById(R.id.radiochild);
            edtname = (EditText) edit_dialog.findViewById(R.id.edtname);
            clear_name = (ImageView) edit_dialog.findViewById(R.id.clear_name);
            edtnumber = (EditText) edit_dialog.findViewById(R.id.edtnumber);
            clear_number = (ImageView) edit_dialog.findViewById(R.id.clear_number);
            edtage = (EditText) edit_dialog.findViewById(R.id.edtage);
            clear_dob = (ImageView) edit_dialog.findViewById(R.id.clear_dob);
            img_male = (ImageView) edit_dialog.findViewById(R.id.img_male);
            img_female = (ImageView) edit_dialog.findViewById(R.id.img_female);
            crddone = (CardView) edit_dialog.findViewById(R.id.crdDone);

            close_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edit_dialog.dismiss();
                }
            });
            // The patient radio button is always checked on opening; the type actually sent comes
            // from user.getType().
            radiopatient.setChecked(true);
            token_count.setText(user.getQueue_number());
            edtname.setText(user.getName());
            // The '+91' prefix is removed before display so that the number fits the exact
            // 10-character check on done. The stored dob uses dashes and is shown with slashes.
            edtnumber.setText(user.getPatient_mobile().replace("+91", ""));
            if (user.getDob() != null) {
                edtage.setText(user.getDob().replace("-", "/"));
            }

            // Any gender other than MALE, case ignored, shows the female icon as active. A null
            // gender sets the field to MALE without changing the icons.
            if (user.getGender() != null) {
                if (user.getGender().equalsIgnoreCase("MALE")) {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_active));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_inactive));
                    gender = "MALE";
                } else {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_inactive));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_active));
                    gender = "FEMALE";
                }
            } else {
                gender = "MALE";
            }

            // Masks the DOB field as DD/MM/YYYY while typing. current holds the last text the
            // watcher wrote, so the setText inside onTextChanged, which calls back into this
            // method, is recognised and skipped.
            edtage.addTextChangedListener(new TextWatcher() {
                private String current = "";
                private String ddmmyyyy = "DDMMYYYY";
                private Calendar cal = Calendar.getInstance();

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!s.toString().equals(current)) {
                        // Keeps only digits; the pattern removes every non-digit character and
                        // also the dots.
                        String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                        String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                        // sel puts the cursor after the digits plus one place for each slash
                        // already passed. With 4 digits the loop adds 1 at i=2 and 1 at i=4, so
                        // sel is 6, just after '12/03/'.
                        int cl = clean.length();
                        int sel = cl;
                        for (int i = 2; i <= cl && i < 6; i += 2) {
                            sel++;
                        }
                        //Fix for pressing delete next to a forward slash
                        if (clean.equals(cleanC)) sel--;

                        // Fewer than 8 digits are padded with the rest of the mask, e.g. '1203'
                        // becomes '1203YYYY' and then '12/03/YYYY'.
                        if (clean.length() < 8) {
                            clean = clean + ddmmyyyy.substring(clean.length());
                        } else {
                            //This part makes sure that when we finish entering numbers
                            //the date is correct, fixing it otherwise
                            int day = Integer.parseInt(clean.substring(0, 2));
                            // Once all 8 digits are in, month is clamped to 1..12 (00 becomes 1,
                            // 13 becomes 12), year to 1900..2100 (1850 becomes 1900), and day is
                            // capped at the maximum cal reports for that month and year.
                            int mon = Integer.parseInt(clean.substring(2, 4));
                            int year = Integer.parseInt(clean.substring(4, 8));

                            mon = mon < 1 ? 1 : mon > 12 ? 12 : mon;
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            cal.set(Calendar.MONTH, mon - 1);
                            year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                            cal.set(Calendar.YEAR, year);
                            // ^ first set year for the line below to work correctly
                            //with leap years - otherwise, date e.g. 29/02/2012
                            //would be automatically corrected to 28/02/2012

                            day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                            // The date is rebuilt as 8 digits; the year is already within
                            // 1900..2100, so %02d prints it with four digits.
                            clean = String.format("%02d%02d%02d", day, mon, year);
                        }

                        clean = String.format("%s/%s/%s", clean.substring(0, 2),
                                clean.substring(2, 4),
                                clean.substring(4, 8));

                        sel = sel < 0 ? 0 : sel;
                        // current is set before setText so that the re-entrant call sees equal
                        // text and returns without reformatting.
                        current = clean;
                        edtage.setText(current);
                        // The selection is kept within 0..length. Clearing the field gives "" and
                        // then 'DD/MM/YYYY' with the cursor at 0, so the bare mask is what the
                        // done button sees as no date.
                        edtage.setSelection(sel < current.length() ? sel : current.length());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The icons only swap images and set the shared gender field, which is read when done
            // is pressed.
            img_male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_active));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_inactive));
                    gender = "MALE";
                }
            });
            img_female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_male.setImageDrawable(context.getResources().getDrawable(R.drawable.male_inactive));
                    img_female.setImageDrawable(context.getResources().getDrawable(R.drawable.female_active));
                    gender = "FEMALE";
                }
            });
            clear_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtage.setText("");
                }
            });
            clear_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtname.setText("");
                }
            });
            clear_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtnumber.setText("");
                }
            });
            crddone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name must be non-empty and the number exactly 10 characters; ptype is
                    // then taken from the patient's stored type.
                    if (edtname.getText() != null && edtname.getText().length() > 0) {
                        if (edtnumber.getText() != null && edtnumber.getText().length() == 10) {
                            ptype = user.getType();
                            if (edtage.getText() != null && edtage.getText().length() > 0) {
                                // Read as (no D, M or Y left) or (exactly the bare mask). A fully
                                // typed date is sent as typed, the bare mask sends an empty dob,
                                // and a partly typed date such as '12/03/YYYY' is refused.
                                if (!edtage.getText().toString().contains("D") && !edtage.getText().toString().contains("M") && !edtage.getText().toString().contains("Y") || edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                    if (edtage.getText().toString().equalsIgnoreCase("DD/MM/YYYY")) {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, user);

                                    } else {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype, user);
                                    }
                                } else {
                                    Toast.makeText(context, "Please Enter Valid DOB", Toast.LENGTH_SHORT).show();
                                }
                            } else if (ptype.equalsIgnoreCase("CHILDREN")) {
                                if (edtage.getText() != null && edtage.getText().length() > 0) {
                                    if (!edtage.getText().toString().contains("D") && !edtage.getText().toString().contains("M") && !edtage.getText().toString().contains("Y")) {
                                        add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), edtage.getText().toString(), gender, ptype, user);

                                    } else {
                                        Toast.makeText(context, "Please Enter Valid Patient DOB", Toast.LENGTH_SHORT).show();

                                    }
                                } else {
                                    Toast.makeText(context, "Please Enter Patient DOB", Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                add_new_patient_folder2(edtname.getText().toString(), edtnumber.getText().toString(), "", gender, ptype, user);

                            }

                        } else {
                            Toast.makeText(context, "Please Enter Valid Patient Number", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(context, "Please Enter Patient Name", Toast.LENGTH_SHORT).show();

                    }
                }
            });
            // Shown before its window is styled; the transparent background and full width are
            // applied to the visible dialog.
            edit_dialog.show();
            edit_dialog.getWindow();
            edit_dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            edit_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }


    /**
     * Sends one tracker request for appointment_id. action_type is stored first because
     * onWSResultEvent uses it to read the reply: ADD closes the dialog, anything else rebuilds it.
     * template_array is the JSON string from one of the getSelected methods, and selected_type
     * names the kind of data it holds.
     */
    public void tracker_manage_service(String action_type, String template_array, String selected_type) {
        Util.showProDialog(context);
        this.action_type = action_type;
        Cmd cmd = new CMD_tracker_manage_service();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("action_type", action_type);
        cmd.addData("list_array", template_array);
        cmd.addData("selected_type", selected_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Must run after getServiceList has filled the four lists, since the spinners and both chip
     * adapters read them. It is called from getServiceList each time a LIST reply parses, creating
     * a new dialog each time.
     */
    public void tracker_manage_service_dialog() {
        service_dialog = new Dialog(context);
        service_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        service_dialog.setContentView(R.layout.appointment_tracker_time_extend_layout);
        service_dialog.setCancelable(true);
        RelativeLayout done_listner, cancel_listner;
        done_listner = (RelativeLayout) service_dialog.findViewById(R.id.done_listner);
        cancel_listner = (RelativeLayout) service_dialog.findViewById(R.id.cancel_listner);
        hours_spinner = (Spinner) service_dialog.findViewById(R.id.hours_spinner);
        mins_spinner = (Spinner) service_dialog.findViewById(R.id.mins_spinner);
        RecyclerView service_list_recycler = (RecyclerView) service_dialog.findViewById(R.id.service_list_recycler);
        RecyclerView time_list_recycler = (RecyclerView) service_dialog.findViewById(R.id.time_list_recycler);

        // Each chip recycler gets its own flow layout manager with auto-measure on, so the chips
        // wrap across lines and the list sizes to its content.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        service_list_recycler.setLayoutManager(flowLayoutManager);
        FlowLayoutManager flowLayoutManager2 = new FlowLayoutManager();
        flowLayoutManager2.setAutoMeasureEnabled(true);
        time_list_recycler.setLayoutManager(flowLayoutManager2);
        setHoursAdapter();
        setMinsAdapter();


        // The chip adapters are given the same list objects the listeners below change, so
        // notifyDataSetChanged on them shows those changes.
        appointment_tracker_manage_service_adapter = new Appointment_tracker_manage_service_adapter(context, service_list);
        service_list_recycler.setAdapter(appointment_tracker_manage_service_adapter);

        appointment_tracker_time_adapter = new Appointment_tracker_manage_service_adapter(context, times_list);
        time_list_recycler.setAdapter(appointment_tracker_time_adapter);
        // Touching a spinner clears both chip flags, so the selection that follows counts as a
        // drop-down choice and clears the chips.
        hours_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                is_time_slect = false;
                is_service_time_slect = false;
                return false;
            }
        });
        mins_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                is_time_slect = false;
                is_service_time_slect = false;
                return false;
            }
        });
        // Stores the chosen hour text and marks a drop-down choice. Unless a chip tap caused this
        // selection, every template chip and every non-default service chip is deselected, so only
        // one kind of choice is pending at a time.
        hours_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    selection_hour = adapterView.getItemAtPosition(i).toString();
                    is_drop_down_select = true;

                    if (!is_time_slect) {
                        for (int k = 0; k < times_list.size(); k++) {
                            if (times_list.get(k).getTag_selected().equalsIgnoreCase("YES")) {
                                times_list.get(k).setTag_selected("NO");
                            }
                        }
                        appointment_tracker_time_adapter.notifyDataSetChanged();
                    }

                    if (!is_service_time_slect) {
                        for (int j = 0; j < service_list.size(); j++) {
                            // Default services stay selected; only user-selectable ones are
                            // cleared.
                            if (service_list.get(j).getTag_selected().equalsIgnoreCase("YES") && service_list.get(j).getIs_default().equalsIgnoreCase("NO")) {
                                service_list.get(j).setTag_selected("NO");
                            }
                        }

                        appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same as the hour listener, for the minute text.
        mins_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    selection_min = adapterView.getItemAtPosition(i).toString();
                    is_drop_down_select = true;
                    if (!is_time_slect) {
                        for (int k = 0; k < times_list.size(); k++) {
                            if (times_list.get(k).getTag_selected().equalsIgnoreCase("YES")) {
                                times_list.get(k).setTag_selected("NO");
                            }
                        }
                        appointment_tracker_time_adapter.notifyDataSetChanged();
                    }

                    if (!is_service_time_slect) {
                        for (int j = 0; j < service_list.size(); j++) {
                            if (service_list.get(j).getTag_selected().equalsIgnoreCase("YES") && service_list.get(j).getIs_default().equalsIgnoreCase("NO")) {
                                service_list.get(j).setTag_selected("NO");
                            }
                        }

                        appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A template chip tap first resets both spinners to the LIST reply's positions. If this
        // fires onItemSelected, is_time_slect is already true, so the chips are not cleared by it.
        time_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    is_time_slect = true;
                    is_drop_down_select = false;
                    is_service_time_slect = false;
                    setHoursAdapter();
                    setMinsAdapter();
                    TextView txtsdescription = (TextView) view.findViewById(R.id.txttags_selected);
                    String check_unity = txtsdescription.getText().toString();
                    String is_selected = times_list.get(position).getTag_selected();
                    // Default chips cannot be toggled; others flip between YES and NO. Non-default
                    // services are then deselected so the template choice stands alone.
                    if (!times_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                        if (is_selected.equals("YES")) {
                            appointment_tracker_time_adapter.setSelected(position, "NO", true); //Selected position here
                        } else {
                            appointment_tracker_time_adapter.setSelected(position, "YES", true); //Selected position here
                        }
                    }
                    for (int i = 0; i < service_list.size(); i++) {
                        if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES") && service_list.get(i).getIs_default().equalsIgnoreCase("NO")) {
                            service_list.get(i).setTag_selected("NO");
                        }
                    }

                    appointment_tracker_manage_service_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                }
            }
        }));

        // A service chip tap resets the spinners the same way, toggles the chip unless it is a
        // default one, and then deselects every template chip, default or not.
        service_list_recycler.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    is_time_slect = false;
                    is_drop_down_select = false;
                    is_service_time_slect = true;
                    setHoursAdapter();
                    setMinsAdapter();
                    TextView txtsdescription = (TextView) view.findViewById(R.id.txttags_selected);
                    String check_unity = txtsdescription.getText().toString();
                    String is_selected = service_list.get(position).getTag_selected();
                    if (!service_list.get(position).getIs_default().equalsIgnoreCase("YES")) {
                        if (is_selected.equals("YES")) {
                            appointment_tracker_manage_service_adapter.setSelected(position, "NO", true); //Selected position here
                        } else {
                            appointment_tracker_manage_service_adapter.setSelected(position, "YES", true); //Selected position here
                        }
                    }
                    for (int i = 0; i < times_list.size(); i++) {
                        if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                            times_list.get(i).setTag_selected("NO");
                        }
                    }

                    appointment_tracker_time_adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                }

            }
        }));

        cancel_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                service_dialog.dismiss();
            }
        });
        // The last control used decides what is sent. Service chips send services as SERVICE.
        // Template chips send the selected templates as TEMPLATE, or the services when no template
        // is left selected. A spinner choice sends a TIME_STRING.
        done_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (is_service_time_slect) {
                        tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                    } else if (is_time_slect) {
                        if (!getSelectedTimes().equalsIgnoreCase("")) {
                            tracker_manage_service("ADD", getSelectedTimes(), "TEMPLATE");
                        } else {
                            tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                        }
                    } else if (is_drop_down_select) {
                        // Both spinners on the '0 Hour' and '0 Min' entries count as no time
                        // chosen, so the selected services are sent instead.
                        if (selection_hour.equalsIgnoreCase("0 Hour") && selection_min.equalsIgnoreCase("0 Min")) {
                            tracker_manage_service("ADD", getSelectedServices(), "SERVICE");
                        } else {
                            tracker_manage_service("ADD", getSelectedTimesByDrop(), "TIME_STRING");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                }
            }
        });
        // The transparent background and full width are set before show() here, unlike the other
        // dialogs.
        service_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        service_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        service_dialog.show();
    }

    /**
     * Parses the LIST reply: data.list becomes service_list, data.template times_list, and
     * data.hours and data.minutes the spinner lists. Each item reads service_id, service_name,
     * is_selected and is_default, with missing keys read as empty strings. The dialog opens only
     * when all four arrays parse; a JSONException is logged and no dialog appears.
     */
    public void getServiceList(JSONArray array, JSONObject res) {
        try {
            JSONArray service = res.getJSONObject("data").getJSONArray("list");
            service_list = new ArrayList<>();
            for (int i = 0; i < service.length(); i++) {
                JSONObject obj = service.getJSONObject(i);
                NewQuickAppointmentModel model = new NewQuickAppointmentModel();
                model.setService_id(obj.optString("service_id"));
                model.setTag_name(obj.optString("service_name"));
                model.setTag_selected(obj.optString("is_selected"));
                model.setIs_default(obj.optString("is_default"));
                service_list.add(model);
            }
            JSONArray template = res.getJSONObject("data").getJSONArray("template");
            times_list = new ArrayList<>();
            for (int i = 0; i < template.length(); i++) {
                JSONObject obj = template.getJSONObject(i);
                NewQuickAppointmentModel model = new NewQuickAppointmentModel();
                model.setService_id(obj.optString("service_id"));
                model.setTag_name(obj.optString("service_name"));
                model.setTag_selected(obj.optString("is_selected"));
                model.setIs_default(obj.optString("is_default"));
                times_list.add(model);
            }
            JSONArray hours1 = res.getJSONObject("data").getJSONArray("hours");
            hours = new ArrayList<>();
            for (int i = 0; i < hours1.length(); i++) {
                JSONObject obj = hours1.getJSONObject(i);
                NewQuickAppointmentModel model = new NewQuickAppointmentModel();
                model.setService_id(obj.optString("service_id"));
                model.setTag_name(obj.optString("service_name"));
                model.setTag_selected(obj.optString("is_selected"));
                model.setIs_default(obj.optString("is_default"));
                // The last hour entry marked YES gives the spinner position. If the entries are
                // [NO, YES, NO], hours_select_pos becomes 1; with none marked it stays at the 0
                // set by the menu handler.
                if (obj.optString("is_selected").equalsIgnoreCase("YES")) {
                    hours_select_pos = i;
                }
                hours.add(model);
            }
            JSONArray mins1 = res.getJSONObject("data").getJSONArray("minutes");
            mins = new ArrayList<>();
            for (int i = 0; i < mins1.length(); i++) {
                JSONObject obj = mins1.getJSONObject(i);
                NewQuickAppointmentModel model = new NewQuickAppointmentModel();
                model.setService_id(obj.optString("service_id"));
                model.setTag_name(obj.optString("service_name"));
                model.setTag_selected(obj.optString("is_selected"));
                model.setIs_default(obj.optString("is_default"));
                if (obj.optString("is_selected").equalsIgnoreCase("YES")) {
                    mins_select_pos = i;
                }
                mins.add(model);
            }
            // Called only after all four lists are rebuilt, because the dialog reads them while it
            // is being built.
            tracker_manage_service_dialog();
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
    }

    /**
     * Collects every service marked YES, default ones included, into an object whose
     * template_array holds them. With none selected it still returns the wrapper with an empty
     * array.
     */
    public String getSelectedServices() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < service_list.size(); i++) {
            JSONObject object = new JSONObject();
            if (service_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                try {
                    object.put("service_id", service_list.get(i).getService_id());
                    object.put("service_name", service_list.get(i).getTag_name());
                    object.put("is_default", service_list.get(i).getIs_default());
                    object.put("is_selected", service_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                }

                // Only selected items are added; the empty object made for unselected ones is
                // discarded.
                array.put(object);
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("template_array", array);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
        return object.toString();
    }

    /**
     * Same shape as getSelectedServices for templates, but it returns an empty string when nothing
     * is selected, which the done button uses to fall back to services.
     */
    public String getSelectedTimes() {
        JSONArray array = new JSONArray();
        boolean is = false;
        for (int i = 0; i < times_list.size(); i++) {
            JSONObject object = new JSONObject();

            if (times_list.get(i).getTag_selected().equalsIgnoreCase("YES")) {
                is = true;
                try {
                    object.put("service_id", times_list.get(i).getService_id());
                    object.put("service_name", times_list.get(i).getTag_name());
                    object.put("is_default", times_list.get(i).getIs_default());
                    object.put("is_selected", times_list.get(i).getTag_selected());
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e),context);
                }
                array.put(object);
            }
        }
        String str = "";
        if (is) {
            JSONObject object = new JSONObject();
            try {
                object.put("template_array", array);
            } catch (JSONException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),context);
            }
            str = object.toString();
        } else {
            str = "";
        }

        return str;
    }

    /**
     * Sends the spinner choice as one item with service_id '0' and a service_name joining the hour
     * and minute texts with '##', e.g. '1 Hour' and '30 Min' give '1 Hour##30 Min'. The item is
     * marked neither default nor selected.
     */
    public String getSelectedTimesByDrop() {
        JSONArray array = new JSONArray();
        JSONObject object_main = new JSONObject();
        try {
            object_main.put("service_id", "0");
            object_main.put("service_name", selection_hour + "##" + selection_min);
            object_main.put("is_default", "NO");
            object_main.put("is_selected", "NO");
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }

        array.put(object_main);
        JSONObject object = new JSONObject();
        try {
            object.put("template_array", array);
        } catch (JSONException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e),context);
        }
        return object.toString();
    }

    /**
     * Replaces the spinner's adapter with a fresh one over hours and reselects hours_select_pos.
     * It needs hours_spinner from tracker_manage_service_dialog and hours from getServiceList, and
     * the item text comes from each model's toString through ArrayAdapter.
     */
    public void setHoursAdapter() {
        hours_adapter = new ArrayAdapter<NewQuickAppointmentModel>
                (context, android.R.layout.simple_spinner_dropdown_item, hours);
        hours_spinner.setAdapter(hours_adapter);
        hours_spinner.setSelection(hours_select_pos);
    }

    /**
     * Same as setHoursAdapter for the minute spinner, mins and mins_select_pos.
     */
    public void setMinsAdapter() {
        mins_adapter = new ArrayAdapter<NewQuickAppointmentModel>
                (context, android.R.layout.simple_spinner_dropdown_item, mins);
        mins_spinner.setAdapter(mins_adapter);
        mins_spinner.setSelection(mins_select_pos);
    }
}
