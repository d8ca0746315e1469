package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.epson.epos2.printer.ReceiveListener;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_add_appointment_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_appointment_skip;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_cancel_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_get_doctor_time_slot;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_refund_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd_check_in_patient;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import java.util.List;

public class Appointment_history_adapter extends RecyclerView.Adapter<Appointment_history_adapter.CustomViewHolder> implements WSEventListener, DatePickerDialog.OnDateSetListener, ReceiveListener, Filterable {

    private Context mContext;
    List<FeedItem> date_list, time_slot_list;
    DateListAdapter dateListAdapter;
    String default_date = "Blank", reschedule_date = "Blank";
    TextView date, day, month, slot_not_available;
    Dialog dialog;
    TimeSlotAdapter timeSlotAdapter;
    GridView date_slot_view;
    RecyclerView date_list_view;
    String address_id, doctor_id;
    List<NewQuickAppointmentModel> doctor_list;
    Spinner doctor_spinner, service_spinner, address_spinner;
    boolean first_loading = true, is_spinner_call = true;
    int last_selected_item = -1;
    String selected_service_id, load_doctor_list = "YES";
    int appointment_id;
    String time_slot = "Blank", token_number = "0";
    String service_duration;
    int doctor_position = 0, service_position = 0, address_position = 0;
    String appointment_user_role;
    LinearLayout time_slot_icon_layout;

    /**
     * Each request below shows the progress dialog and posts with this adapter as listener, so
     * results come back through the WSEventListener callbacks.
     */
    public void cancel_book_appointment(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_cancel_appointment();
        cmd.addData("appointment_id", appointment_id);
        // The cancellation is always reported as made by the doctor, whatever
        // appointment_user_role holds.
        cmd.addData("cancel_by", "DOCTOR");
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    public void Refund_Payment(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_refund_appointment();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    public void add_appointment_reminder(int appointment_id, String reminder_date, String reminder_message) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_add_appointment_reminder();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("reminder_date", reminder_date);
        cmd.addData("reminder_message", reminder_message);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    public void closed_book_appointment(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    /**
     * This sends load_doctor_list "YES" together with the slot duration given by the caller.
     * get_time_slote_by_date sends "NO" and uses the stored doctor, address and service_duration.
     */
    public void get_time_slote(String doctor_id, String address_id, String choosen_date, String slot_duration) {
        Util.showProDialog(mContext);
        load_doctor_list = "YES";
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", doctor_id);

        cmd.addData("service_slot_duration", slot_duration);
        cmd.addData("address_id", address_id);
        cmd.addData("booking_date", choosen_date);
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("load_doctor_list", load_doctor_list);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    public void setTimeSlotAdapter() {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.reschedule_book_appointment);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.mContext,
                LinearLayoutManager.HORIZONTAL, false);
        date_list_view = (RecyclerView) dialog.findViewById(R.id.doctor_date_list);
        date_slot_view = (GridView) dialog.findViewById(R.id.doctor_schedule_list);
        slot_not_available = (TextView) dialog.findViewById(R.id.slot_not_available);
        time_slot_icon_layout = (LinearLayout) dialog.findViewById(R.id.time_slot_icon_layout);

        Button reschedule_button = (Button) dialog.findViewById(R.id.reschedule_button);
        doctor_spinner = (Spinner) dialog.findViewById(R.id.doctor_spinner);
        service_spinner = (Spinner) dialog.findViewById(R.id.service_spinner);
        address_spinner = (Spinner) dialog.findViewById(R.id.address_spinner);

        // set the LayoutManager property to the RecyclerView.
        date_list_view.setLayoutManager(mLayoutManager);
        dateListAdapter = new DateListAdapter(this.mContext, date_list, null);
        date_list_view.setAdapter(dateListAdapter);

        timeSlotAdapter = new TimeSlotAdapter(this.mContext, time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);
        setDoctorAdapter();
        // doctor_position and service_position must be valid indexes into doctor_list and its
        // services before the dialog is built, or these lookups throw outside the try.
        setServiceAdapter(doctor_list.get(doctor_position).getService_string_list());
        setAddressAdapter(((NewQuickAppointmentModel) doctor_list.get(doctor_position).getService_array_list().get(service_position)).getAddress_string_list());
        doctor_spinner.setSelection(doctor_position);
        service_spinner.setSelection(service_position);
        address_spinner.setSelection(address_position);

        try {
            // If there is exactly one slot and the role is USER, the screen shows the "all booked"
            // message. With one slot and any other role, neither branch below runs, so the views
            // keep their layout defaults.
            if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
                slot_not_available.setText(mContext.getString(R.string.all_slots_book));
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            }
            // An empty list shows the no-slot text. More than one slot shows the grid and legend.
            if (time_slot_list.size() < 1) {
                slot_not_available.setVisibility(View.VISIBLE);
                date_slot_view.setVisibility(View.GONE);
                time_slot_icon_layout.setVisibility(View.GONE);
            } else if (time_slot_list.size() > 1) {
                slot_not_available.setVisibility(View.GONE);
                date_slot_view.setVisibility(View.VISIBLE);
                time_slot_icon_layout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
        }


        // Touching any spinner marks the next selection as user-driven. Returning false lets the
        // spinner still handle the touch and open.
        doctor_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                first_loading = false;
                is_spinner_call = false;
                return false;
            }
        });

        service_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                first_loading = false;
                is_spinner_call = false;
                return false;
            }
        });

        address_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                first_loading = false;
                is_spinner_call = false;
                return false;
            }
        });

        doctor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Selection events also fire when the adapter is set or setSelection is called in
                // code. Only selections that follow a touch, which clears is_spinner_call, are
                // treated as user choices.
                if (!is_spinner_call) {
                    String item = parent.getItemAtPosition(pos).toString();
                    for (int i = 0; i < doctor_list.size(); i++) {
                        if (doctor_list.get(i).getDoctor_name().equals(item)) {
                            doctor_id = doctor_list.get(i).getDoctor_id();
                            setServiceAdapter(doctor_list.get(i).getService_string_list());
                            // After a doctor change the address list is taken from that doctor's
                            // first service, so each doctor must have at least one service or
                            // get(0) throws.
                            setAddressAdapter(((NewQuickAppointmentModel) doctor_list.get(i).getService_array_list().get(0)).getAddress_string_list());
                            break;
                        }
                    }

                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        service_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                try {
                    if (!is_spinner_call) {
                        String item = parent.getItemAtPosition(pos).toString();
                        for (int j = 0; j < doctor_list.size(); j++) {
                            for (int k = 0; k < doctor_list.get(j).getService_array_list().size(); k++) {
                                if (((NewQuickAppointmentModel) doctor_list.get(j).getService_array_list().get(k)).getService_name().equals(item)) {
                                    selected_service_id = ((NewQuickAppointmentModel) doctor_list.get(j).getService_array_list().get(k)).getService_id();
                                    setAddressAdapter(((NewQuickAppointmentModel) doctor_list.get(j).getService_array_list().get(k)).getAddress_string_list());
                                    // This break leaves only the inner loop, so later doctors are
                                    // still scanned and a later service with the same name
                                    // overwrites selected_service_id.
                                    break;
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        address_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                try {
                    if (!is_spinner_call) {
                        String item = parent.getItemAtPosition(pos).toString();
                        for (int j = 0; j < doctor_list.size(); j++) {

                            for (int k = 0; k < doctor_list.get(j).getService_array_list().size(); k++) {
                                for (int m = 0; m < ((NewQuickAppointmentModel) doctor_list.get(j).getService_array_list().get(k)).getAddress_array_list().size(); m++) {

                                    if (((NewQuickAppointmentModel) ((NewQuickAppointmentModel) doctor_list.get(j).getService_array_list().get(k)).getAddress_array_list().get(m)).getAddress().equals(item)) {
                                        address_id = ((NewQuickAppointmentModel) ((NewQuickAppointmentModel) doctor_list.get(j).getService_array_list().get(k)).getAddress_array_list().get(m)).getAddress_id();
                                        time_slot = "Blank";
                                        token_number = "0";
                                        first_loading = false;
                                        last_selected_item = -1;
                                        dateListAdapter.setSelected(0);
                                        // The stored date is split on "##" and fields 0, 2 and 3
                                        // are joined with dashes, so "05##Mon##Jan##2024" gives
                                        // "05-Jan-2024". The string must have at least four parts
                                        // or this throws into the catch below.
                                        String s1 = date_list.get(0).getDate();
                                        String[] date_formate = s1.split("##");
                                        String date = date_formate[0];
                                        String month = date_formate[2];
                                        String year = date_formate[3];
                                        reschedule_date = date + "-" + month + "-" + year;
                                        // A change of address resets the chosen slot and token and
                                        // jumps back to the first date in the list, because slots
                                        // fetched for the old address no longer apply.
                                        get_time_slote_by_date(Util.set_appointment_date(reschedule_date));
                                        // Sets the guard again so that selections made in code
                                        // after this (for example while the spinners are rebuilt)
                                        // are ignored until the user touches a spinner again.
                                        is_spinner_call = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        date_list_view.addOnItemTouchListener(new RecyclerItemClickListener(this.mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                try {
                    time_slot = "Blank";
                    token_number = "0";
                    first_loading = false;
                    last_selected_item = -1;

                    if (date_list.get(i).getSelected_date().equals("YES")) {
                        dateListAdapter.setSelected(i);
                    } else {
                        dateListAdapter.setSelected(i);
                    }
                    date = (TextView) view.findViewById(R.id.dates);
                    day = (TextView) view.findViewById(R.id.days);
                    month = (TextView) view.findViewById(R.id.months);
                    String s1 = date.getText().toString();
                    String s2 = date_list.get(i).getDate();
                    String years[] = s2.split("##");
                    String m = month.getText().toString();
                    String year = years[3];
                    // The date is built from the tapped cell's day and month text plus the year
                    // from part 3 of the stored "##" string. Unlike the address path, it is sent
                    // without Util.set_appointment_date.
                    reschedule_date = s1 + "-" + m + "-" + year;
                    get_time_slote_by_date(reschedule_date);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }
        }));

        date_slot_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    token_number = time_slot_list.get(i).getQueue_number();
                    TextView slot = (TextView) view.findViewById(R.id.time_slot);
                    String status = time_slot_list.get(i).getStatus();
                    String selected_slot = time_slot_list.get(i).getSet_selected_slot();
                    // Only one slot is held at a time. The previous pick is put back to
                    // AVAILABLE/UNSELECTED before the new tap is applied.
                    if (last_selected_item >= 0) {
                        time_slot_list.get(last_selected_item).setStatus("AVAILABLE");
                        time_slot_list.get(last_selected_item).setSet_selected_slot("UNSELECTED");
                    }

                    // A slot can be taken if it is AVAILABLE or already SELECTED, except a BLOCKED
                    // slot that is SELECTED, which is ignored. The taken slot is marked
                    // BOOKED/SELECTED locally to show it as chosen.
                    if (status.equals("AVAILABLE") || selected_slot.equals("SELECTED")) {
                        if (status.equals("BLOCKED") && selected_slot.equals("SELECTED")) {
                        } else {
                            last_selected_item = i;
                            time_slot_list.get(i).setStatus("BOOKED");
                            time_slot_list.get(i).setSet_selected_slot("SELECTED");
                            timeSlotAdapter.notifyDataSetChanged();
                            time_slot = slot.getText().toString();
                        }
                    } else {
                        time_slot = "Blank";
                        token_number = "0";
                        time_slot_list.get(i).setStatus("BOOKED");
                        timeSlotAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }
        });

        reschedule_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // "Blank" is the sentinel for no slot chosen. If no date was tapped,
                    // reschedule_date is still "Blank" and default_date is used instead.
                    if (time_slot.equals("Blank")) {
                        Toast toast = Toast.makeText(mContext, mContext.getString(R.string.selecte_time_slot), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {

                        dialog.cancel();
                        if (reschedule_date.equalsIgnoreCase("Blank")) {
                            reschedule_appointment(appointment_id, Util.set_appointment_date(default_date), time_slot, doctor_id);
                        } else {
                            reschedule_appointment(appointment_id, Util.set_appointment_date(reschedule_date), time_slot, doctor_id);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), mContext);
                }
            }
        });

        // AppGlobals.is_reschedule is true only while this dialog is showing, and dismissing it by
        // any route clears the flag.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppGlobals.is_reschedule = false;
            }
        });

        AppGlobals.is_reschedule = true;
        dialog.show();
        // The window size is set after show(), so the dialog fills the width instead of keeping
        // its default size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Rebuilds the grid for a new time_slot_list using the same visibility rules as
     * setTimeSlotAdapter. The dialog views must already exist, so this runs only after
     * setTimeSlotAdapter.
     */
    public void time_slot_adpter() {
        timeSlotAdapter = new TimeSlotAdapter(this.mContext, time_slot_list);
        date_slot_view.setAdapter(timeSlotAdapter);
        if (time_slot_list.size() == 1 && appointment_user_role.equalsIgnoreCase("USER")) {
            slot_not_available.setText(mContext.getString(R.string.all_slots_book));
            slot_not_available.setVisibility(View.VISIBLE);
            date_slot_view.setVisibility(View.GONE);
            time_slot_icon_layout.setVisibility(View.GONE);
        }
        if (time_slot_list.size() < 1) {
            slot_not_available.setVisibility(View.VISIBLE);
            date_slot_view.setVisibility(View.GONE);
            time_slot_icon_layout.setVisibility(View.GONE);
        } else if (time_slot_list.size() > 1) {
            slot_not_available.setVisibility(View.GONE);
            date_slot_view.setVisibility(View.VISIBLE);
            time_slot_icon_layout.setVisibility(View.VISIBLE);
        }
    }

    public void get_time_slote_by_date(String ch_date) {
        Util.showProDialog(mContext);
        load_doctor_list = "NO";
        Cmd cmd = new CMD_get_doctor_time_slot();
        cmd.addData("doctor_id", doctor_id);
        cmd.addData("service_slot_duration", service_duration);
        cmd.addData("address_id", address_id);
        cmd.addData("booking_date", ch_date);
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("load_doctor_list", load_doctor_list);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    public void appointment_skip(int appointment_id) {
        Util.showProDialog(mContext);
        Cmd cmd = new CMD_appointment_skip();
        cmd.addData("appointment_id", appointment_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }

    public void check_in_patient(int appointment_id, String checkIn_type) {
        Util.showProDialog(mContext);
        Cmd cmd = new Cmd_check_in_patient();
        cmd.addData("appointment_id", appointment_id);
        cmd.addData("check_in_type", checkIn_type);
        cmd.addData("appointment_user_role", appointment_user_role);
        WSInteraction wsInteraction = WSInteraction.getInstance("post",
                cmd.getJsonData(), cmd.getCmd(), null,
                this);
        wsInteraction.execute();
    }
}
