package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.datamodels.IllnessTagsModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Staff_appointment_list;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseIllnessTags;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.videocall.activity.VideoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Adapter for appointment history. It handles server responses for appointment actions
// and starts the video call activity.
// Members used here but declared elsewhere in the class:
//   public void setTimeSlotAdapter()
//   public void time_slot_adpter()
//   public void getServiceList(JSONArray array, JSONObject object)
public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder> implements WSEventListener, DatePickerDialog.OnDateSetListener, ReceiveListener, Filterable {
    List<StaffAppointmentModel> data;
    List<FeedItem> date_list;
    List<FeedItem> time_slot_list;
    String selecte_date;
    String default_date = "Blank";
    boolean first_loading = true;
    String doctor_id;
    String to_mobile;
    String to_name;
    String load_doctor_list = "YES";
    String selected_service_id;
    String address_id;
    int item_position = 0;
    String is_block = "";
    int doctor_position = 0;
    int service_position = 0;
    int address_position = 0;
    int positions;
    String appointment_status;
    String appointment_user_role;
    private Context mContext;
    Staff_appointment_list fragment;
    String action_type;
    Dialog edit_dialog;
    Dialog reminder_dialog;
    EditText reminder_date;
    ClipboardPatientModel editedmodel = new ClipboardPatientModel();
    Dialog service_dialog;
    Dialog taggDialog;
    RecyclerView tags_list2;
    TagManagementAdapter tagsadapter2;
    ArrayList<IllnessTagsModel> illnesstagslist = new ArrayList<>();
    String telemedicine_lead_id;
    List<String> address_string_list;
    GridView date_slot_view;
    List<NewQuickAppointmentModel> doctor_list;
    List<String> doctor_string_list;
    List<String> service_string_list;
    TextView slot_not_available;
    LinearLayout time_slot_icon_layout;
    TextView txtNomypersonalspace2;


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Each branch is picked by the action name of the request. Most branches close the
        // progress dialog first, so it closes even when parsing fails.
        if (response.action.equals("get_doctor_time_slot")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                // The status arrives as a string and is parsed. A non-numeric value throws, and
                // the catch below only logs it, so no view is updated.
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == 1) {
                    // The doctor, service and address tree is rebuilt only when load_doctor_list
                    // is "YES" and new_appointment is "NO". Otherwise the earlier lists and
                    // positions stay as they were.
                    if (load_doctor_list.equalsIgnoreCase("YES")) {
                        doctor_list = new ArrayList<>();
                        String new_appointment1 = jsonObject.getJSONObject("data").getString("new_appointment");
                        JSONObject doctor_list2 = jsonObject.getJSONObject("data").getJSONObject("doctor_list");
                        if(new_appointment1.equalsIgnoreCase("NO")){
                            // The display order follows the key order of the JSON object, and the
                            // stored positions refer to that same order.
                            Iterator<String> doctor_list_key = doctor_list2.keys();
                            doctor_string_list = new ArrayList<>();
                            while (doctor_list_key.hasNext()) {
                                ArrayList<NewQuickAppointmentModel> service_array_list = new ArrayList<>();
                                // A fresh list is created for each doctor, so every doctor model
                                // gets its own service names. The field afterwards holds only the
                                // last doctor's list.
                                service_string_list = new ArrayList<>();
                                NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                                String doctor_id2 = doctor_list_key.next();
                                JSONObject doctor_list_json = doctor_list2.getJSONObject(doctor_id2);
                                newQuickAppointmentModel.setDoctor_id(doctor_list_json.getString("doctor_id"));
                                newQuickAppointmentModel.setDoctor_name(doctor_list_json.getString("doctor_name"));
                                doctor_string_list.add(doctor_list_json.getString("doctor_name"));
                                Iterator<String> service_list_key = doctor_list_json.getJSONObject("service").keys();
                                while (service_list_key.hasNext()) {
                                    ArrayList<NewQuickAppointmentModel> address_array_list = new ArrayList<>();
                                    // A fresh list is created for each service and passed to its
                                    // model, so every service keeps its own address names. The
                                    // field afterwards holds only the last service's list.
                                    address_string_list = new ArrayList<>();
                                    NewQuickAppointmentModel newQuickAppointmentModel_service = new NewQuickAppointmentModel();
                                    String service_id = service_list_key.next();
                                    JSONObject service_list_json = doctor_list_json.getJSONObject("service").getJSONObject(service_id);
                                    newQuickAppointmentModel_service.setService_id(service_list_json.getString("service_id"));
                                    newQuickAppointmentModel_service.setService_name(service_list_json.getString("service_name"));
                                    service_string_list.add(service_list_json.getString("service_name"));
                                    Iterator<String> address_list_key = service_list_json.getJSONObject("address").keys();
                                    while (address_list_key.hasNext()) {
                                        NewQuickAppointmentModel newQuickAppointmentModel_address = new NewQuickAppointmentModel();
                                        String address_key = address_list_key.next();
                                        JSONObject address_list_json = service_list_json.getJSONObject("address").getJSONObject(address_key);
                                        newQuickAppointmentModel_address.setAddress_id(address_list_json.getString("address_id"));
                                        newQuickAppointmentModel_address.setAddress(address_list_json.getString("address"));
                                        address_string_list.add(address_list_json.getString("address"));
                                        address_array_list.add(newQuickAppointmentModel_address);
                                        if (address_list_json.getString("is_selected").equalsIgnoreCase("YES")) {
                                            // The selected index is taken from the list size right
                                            // after the add, so it is the 0-based index in this
                                            // service's address list. Example: a selected third
                                            // address gives 2. A later "YES" anywhere overwrites
                                            // it, so the last selected entry wins.
                                            address_position = address_array_list.size() - 1;
                                            address_id = address_list_json.getString("address_id");
                                        }
                                    }
                                    newQuickAppointmentModel_service.setAddress_string_list(address_string_list);
                                    newQuickAppointmentModel_service.setAddress_array_list(address_array_list);
                                    service_array_list.add(newQuickAppointmentModel_service);
                                    if (service_list_json.getString("is_selected").equalsIgnoreCase("YES")) {
                                        // Same rule as for addresses: the 0-based index within
                                        // this doctor's service list, with the last "YES" winning.
                                        service_position = service_array_list.size() - 1;
                                        selected_service_id = service_list_json.getString("service_id");
                                    }
                                }
                                newQuickAppointmentModel.setService_string_list(service_string_list);
                                newQuickAppointmentModel.setService_array_list(service_array_list);
                                doctor_list.add(newQuickAppointmentModel);
                                if (doctor_list_json.getString("is_selected").equalsIgnoreCase("YES")) {
                                    // Same rule again for doctors: the 0-based index in
                                    // doctor_list, with the last "YES" doctor overriding any
                                    // earlier one.
                                    doctor_position = doctor_list.size() - 1;
                                    doctor_id = doctor_list_json.getString("doctor_id");
                                }
                            }

                        }


                    }


                    // slot_list and day_list are read whether or not the doctor tree was rebuilt,
                    // so every successful response replaces both lists.
                    JSONArray slot_list = jsonObject.getJSONObject("data").getJSONArray("slot_list");
                    time_slot_list = new ArrayList<>();
                    for (int i = 0; i < slot_list.length(); i++) {
                        JSONObject jsonobject_state = slot_list.getJSONObject(i);
                        FeedItem item_object = new FeedItem();
                        item_object.setSlot(jsonobject_state.optString("slot"));
                        item_object.setStatus(jsonobject_state.optString("status"));
                        item_object.setShow_appointment_time(jsonobject_state.optString("show_appointment_time"));
                        item_object.setShow_appointment_token(jsonobject_state.optString("show_appointment_token"));
                        item_object.setQueue_number(jsonobject_state.optString("queue_number"));
                        item_object.setCustom_slot(jsonobject_state.optString("custom_slot"));
                        // Every slot starts unselected. A slot with status "BLOCKED" is marked
                        // selected, so blocked slots are pre-marked in the grid.
                        item_object.setSet_selected_slot("UNSELECTED");
                        if (jsonobject_state.optString("status").equalsIgnoreCase("BLOCKED")) {
                            item_object.setSet_selected_slot("SELECTED");
                        }
                        time_slot_list.add(item_object);
                    }
                    JSONArray day_list = jsonObject.getJSONObject("data").getJSONArray("day_list");
                    date_list = new ArrayList<>();
                    for (int i = 0; i < day_list.length(); i++) {
                        JSONObject jsonobject_state = day_list.getJSONObject(i);
                        FeedItem item_object = new FeedItem();
                        item_object.setDate(jsonobject_state.optString("date"));
                        item_object.setSelected_date(jsonobject_state.optString("is_selected"));
                        item_object.setIs_date_blocked(jsonobject_state.optString("is_date_blocked"));
                        selecte_date = jsonobject_state.optString("is_selected");
                        date_list.add(item_object);
                        // Only the first day flagged "YES" sets the default date and position, and
                        // only while default_date still holds "Blank". Once set, it is never reset
                        // here, so later reloads keep the first selection.
                        if (selecte_date.equals("YES") && default_date.equalsIgnoreCase("Blank")) {
                            positions = i;
                            default_date = Util.set_appointment_date(jsonobject_state.optString("date"));
                        }
                    }
                    // The first response sets up the slot adapter. Later responses only refresh it
                    // through time_slot_adpter().
                    if (first_loading) {
                        setTimeSlotAdapter();
                    } else {
                        time_slot_adpter();
                    }

                } else {
                    if (time_slot_list.size() >= 0) {
                        slot_not_available.setText(mContext.getString(R.string.open_appointment_slot));
                        slot_not_available.setVisibility(View.VISIBLE);
                        date_slot_view.setVisibility(View.GONE);
                        time_slot_icon_layout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("show_emergency_on_tracker")) {
            try {
                Util.dimissProDialog();
                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
            }

        } else if (response.action.equals("get_twilio_vedio_token")) {
            try {
                start_activity(response);

            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                e.printStackTrace();
            }
        } else if (response.action.equals("reschedule_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    // The list is refreshed using the doctor and address of the row at
                    // "positions". "positions" is the index of the default day in day_list, set by
                    // the slot response, and the refresh passes the stored default date through
                    // set_appointment_date.
                    fragment.refresh_appointment_list(Util.set_appointment_date(default_date), data.get(positions).getDoctor_id(), data.get(positions).getAddress_id(), appointment_status);
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("cancel_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");


                if (status == 1) {

                    // CANCELED also clears the pay flag, so the pay option is no longer offered on
                    // this row.
                    data.get(item_position).setStatus("CANCELED");
                    data.get(item_position).setPay("NO");
                    notifyItemChanged(item_position);

                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("update_appointment_payment_status")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");


                if (status == 1) {
                    // After a successful payment update the pay flag is cleared as well, so the
                    // same row cannot be paid again.
                    data.get(item_position).setPayment_status("Success");
                    data.get(item_position).setPay("NO");
                    notifyItemChanged(item_position);

                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("close_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    data.get(item_position).setStatus("CLOSED");
                    data.get(item_position).setPay("NO");
                    // For ADMIN, STAFF and DOCTOR roles the closed row is dropped from the list.
                    // For any other role it stays and is redrawn with status CLOSED.
                    if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF") || appointment_user_role.equalsIgnoreCase("DOCTOR")) {
                        // data.remove shifts every later row down by one, so item_position now
                        // points at the row that came after the removed one.
                        data.remove(item_position);
                        notifyItemRemoved(item_position);
                        notifyItemChanged(item_position);
                    } else {
                        notifyItemChanged(item_position);
                    }
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("add_appointment_reminder")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    reminder_dialog.cancel();
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("refund_appointment")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    // On success the row is removed and the whole list redrawn. The message is
                    // shown in both the success and failure cases.
                    data.remove(item_position);
                    notifyDataSetChanged();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("appointment_skip")) {
            Util.dimissProDialog();
            try {
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    JSONObject button_list = jsonObject.getJSONObject("data").getJSONObject("button_list");
                    // The button flags are written before the possible removal, so roles that keep
                    // the row see the updated buttons.
                    data.get(item_position).setSmart_lc_in(button_list.optString("LATE_CHECKIN"));
                    data.get(item_position).setSmart_rc_in(button_list.optString("REPORT_CHECKIN"));
                    data.get(item_position).setSmart_ec_in(button_list.optString("EMERGENCY_CHECKIN"));
                    data.get(item_position).setSmart_oc_in(button_list.optString("OTHER_CHECKIN"));
                    data.get(item_position).setSmart_lab(button_list.optString("LAB_TEST"));
                    data.get(item_position).setSmart_skip(button_list.optString("SKIP"));
                    data.get(item_position).setSmart_close(button_list.optString("close"));
                    data.get(item_position).setPay(button_list.optString("pay"));
                    // The same role rule as close_appointment: ADMIN, STAFF and DOCTOR lose the
                    // row from the list, and other roles see it redrawn with the new button
                    // states.
                    if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF") || appointment_user_role.equalsIgnoreCase("DOCTOR")) {
                        data.remove(item_position);
                        notifyItemRemoved(item_position);
                        notifyItemChanged(item_position);
                    } else {
                        notifyItemChanged(item_position);
                    }
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("edit_appointment_patient")) {
            try {

                Util.dimissProDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.respStr);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        edit_dialog.dismiss();
                        // The folder id from the response goes into editedmodel first, because the
                        // row's folder id is copied from editedmodel two lines down.
                        editedmodel.setFolder_id(jsonObject.getJSONObject("data").getString("folder_id"));
                        // The row takes the children and customer ids from the server, but the
                        // name and mobile come from the locally edited model.
                        data.get(item_position).setChildren_id(jsonObject.getJSONObject("data").getString("children_id"));
                        data.get(item_position).setPatient_id(jsonObject.getJSONObject("data").getString("customer_id"));
                        data.get(item_position).setPatient_name(editedmodel.getName());
                        data.get(item_position).setPatient_mobile(editedmodel.getPatient_mobile());
                        data.get(item_position).setFolder_id(editedmodel.getFolder_id());
                        notifyItemChanged(item_position);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            } catch (Exception e) {

            }

        } else if (response.action.equals("patient_illness_tag_list")) {
            // The list is cleared before the status check, so a failed response leaves the tag
            // list empty. The dialog is not shown in that case.
            illnesstagslist.clear();
            Util.dimissProDialog();
            try {
                JSONObject jo = new JSONObject(response.respStr);

                int status = Integer.parseInt(jo.getString("status"));
                String message = jo.getString("message");

                if (status == 1) {
                    ResponseIllnessTags resp = (ResponseIllnessTags) response.data;

                    // The empty-list notice is hidden only when tags exist. The dialog is still
                    // shown with an empty grid when none are returned.
                    if (resp.getList().size() > 0) {
                        txtNomypersonalspace2.setVisibility(View.GONE);
                        for (IllnessTagsModel data : resp.getList()
                                ) {
                            illnesstagslist.add(data);
                        }

                    }
                    // The tags are laid out in two vertical staggered columns. A new adapter is
                    // built on every response.
                    StaggeredGridLayoutManager gridLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    tags_list2.setLayoutManager(gridLayoutManager2);
                    tagsadapter2 = new TagManagementAdapter(mContext, illnesstagslist, "dialog");
                    tags_list2.setAdapter(tagsadapter2);
                    taggDialog.show();

                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("add_illness_tag_to_patient")) {
            try {

                Util.dimissProDialog();
                taggDialog.dismiss();
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        } else if (response.action.equals("tracker_manage_service")) {
            try {
                Util.dimissProDialog();
                JSONObject object = new JSONObject(response.respStr);
                int status = Integer.parseInt(object.getString("status"));
                String message = object.getString("message");

                if (status == 1) {
                    // For "ADD" the dialog closes on success. For any other action type the
                    // service list is reloaded from the same response object.
                    if (action_type.equalsIgnoreCase("ADD")) {
                        service_dialog.cancel();
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        getServiceList(null, object);
                    }
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }

        } else if (response.action.equals("manage_block_patient")) {
            try {

                Util.dimissProDialog();
                JSONObject object = new JSONObject(response.respStr);
                int status = Integer.parseInt(object.getString("status"));
                String message = object.getString("message");

                if (status == 1) {


                    // is_block holds the value chosen when the request was sent. It is written to
                    // the row only after the server confirms the change.
                    data.get(item_position).setIs_block(is_block);
                    notifyItemChanged(item_position);

                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {

                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }

        } else if (response.action.equals("send_to_lab") || response.action.equals("check_in_patient")) {
            try {
                Util.dimissProDialog();
                JSONObject jsonObject = new JSONObject(response.respStr);
                int status = Integer.parseInt(jsonObject.getString("status"));
                String message = jsonObject.getString("message");

                if (status == 1) {
                    // The server returns the complete button set. Each flag is replaced, and a key
                    // that is missing becomes the empty string through optString.
                    JSONObject button_list = jsonObject.getJSONObject("data").getJSONObject("button_list");
                    data.get(item_position).setSmart_lc_in(button_list.optString("LATE_CHECKIN"));
                    data.get(item_position).setSmart_rc_in(button_list.optString("REPORT_CHECKIN"));
                    data.get(item_position).setSmart_ec_in(button_list.optString("EMERGENCY_CHECKIN"));
                    data.get(item_position).setSmart_oc_in(button_list.optString("OTHER_CHECKIN"));
                    data.get(item_position).setSmart_lab(button_list.optString("LAB_TEST"));
                    data.get(item_position).setSmart_skip(button_list.optString("SKIP"));
                    data.get(item_position).setSmart_close(button_list.optString("close"));
                    data.get(item_position).setPay(button_list.optString("pay"));
                    // A DOCTOR loses the row only for send_to_lab. After check_in_patient the row
                    // stays and is redrawn for a DOCTOR, while ADMIN and STAFF lose it for both
                    // actions.
                    if (appointment_user_role.equalsIgnoreCase("ADMIN") || appointment_user_role.equalsIgnoreCase("STAFF") || (appointment_user_role.equalsIgnoreCase("DOCTOR") && response.action.equals("send_to_lab"))) {
                        data.remove(item_position);
                        notifyItemRemoved(item_position);
                        notifyItemChanged(item_position);
                    } else {
                        notifyItemChanged(item_position);
                    }
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {


                AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            }
        }

    }

    /**
     * RoomName is declared outside the try block, but it is only used inside it.
     */
    private void start_activity(NetworkResponse response) {
        String RoomName = "";
        try {
            JSONObject jsonObject = new JSONObject(response.respStr);
            String Name = jsonObject.getJSONObject("data").getString("identity");
            RoomName = jsonObject.getJSONObject("data").getString("room");
            String Token = jsonObject.getJSONObject("data").getString("token");
            // The video screen receives the token, the room and the callee's mobile and name.
            // module_type is fixed to "APPOINTMENT".
            Intent intent = new Intent(mContext, VideoActivity.class);
            intent.putExtra("token", Token);
            intent.putExtra("room", RoomName);
            intent.putExtra("to_mobile", to_mobile);
            intent.putExtra("name", to_name);
            intent.putExtra("module_type", "APPOINTMENT");
            // telemedicine_lead_id must hold a decimal integer. A null or non-numeric value throws
            // NumberFormatException, which this catch does not handle. It reaches the caller's
            // catch instead, and no activity starts.
            intent.putExtra("telemedicine_lead_id", Integer.parseInt(telemedicine_lead_id));
            mContext.startActivity(intent);
        } catch (JSONException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are 0-based, so one is added. Example: 5 March 2024 arrives as month 2
        // and is written as "5-3-2024", without zero padding.
        reminder_date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
    }
}
