/*
 * Loads a doctor's appointment setting from the server, lets the user pick days of the week or
 * calendar dates, services and addresses, and posts the chosen setting back. onCreate wires the
 * views and the popup menu, then calls get_doctor_appointment_setting. Every reply lands in
 * onWSResultEvent, which rebuilds the lists and, through show_selected_menu_item, the day or date
 * strip. The fields is_day_wise, day_number, setting_date, setting_type and send_list carry state
 * between taps, requests and replies. Saving goes through a Yes/No confirmation to
 * send_data_to_server, which filters the marked entries and calls
 * update_doctor_appointment_setting.
 */
package com.selnero.doctor.sixhundredthirtysix.Appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.RecyclerItemClickListener;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own WSEventListener, so both requests it sends report back to onWSResultEvent on
 * this activity.
 */
public class New_Quick_Appointment_Setting extends BaseActivity implements  WSEventListener {
    RelativeLayout menu_icon,done_listner,repeat_listner,main_layout;
    TextView appointment_title,error_message;
    ImageView back;
    RecyclerView day_date_recycler,service_recyler,address_recyler;
    MenuItem day_wise,date_wise;
    /**
     * day_wise_list and date_wise_list are replaced only when a reply carries send_list YES, while
     * service_list and address_list are replaced on every status 1 reply. time_list is reassigned
     * for each address during parsing, so after parsing it holds the last address's slots.
     */
    ArrayList<NewQuickAppointmentModel> day_wise_list,date_wise_list,service_list,address_list,time_list;
    /**
     * Chooses which list the strip, the repeat dialog and send_data_to_server use. The popup menu
     * sets it, and so does each reply that carries a day or date list.
     */
    boolean is_day_wise = true;
    RecyclerItemClickListener recyclerItemClickListener;
    String selected_day,selected_date,selected_service,selected_address;
    /**
     * Holds the most recent repeat dialog so a status 1 update reply can close it.
     */
    Dialog dialog;
    New_Quick_Appointment_Service_Adapter new_quick_appointment_service_adapter;
    New_Quick_Appointment_Setting_Address_Adapter new_quick_appointment_setting_address_adapter;
    /**
     * The title and warning come from each get_doctor_appointment_setting reply and fill both save
     * confirmations. They stay null until the first reply has been parsed.
     */
    String title_string,warning_string;
    /**
     * Request parameters for get_doctor_appointment_setting, all sent as strings. day_number is
     * "1" by default in day mode and "0" in date mode. setting_date holds the fifth "##" field of
     * a date. setting_type starts empty, so the first request leaves the mode to the server.
     */
    String day_number = "1";
    String setting_date = "";
    String setting_type = "";
    /**
     * YES asks for the day or date list. A tap on the strip sets NO, and if the reply also says
     * NO, the local list and its marks are kept. Every status 1 reply sets the field back to YES.
     */
    String send_list = "YES";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_quick_appointment_setting_layout);
        done_listner = findViewById(R.id.done_listner);
        main_layout = findViewById(R.id.main_layout);
        error_message = findViewById(R.id.error_message);
        repeat_listner = findViewById(R.id.repeat_listner);
        menu_icon = findViewById(R.id.menu_icon);
        appointment_title = findViewById(R.id.appointment_title);
        day_date_recycler = findViewById(R.id.day_date_recycler);
        // The day or date strip scrolls horizontally. Services and addresses use FlowLayoutManager
        // so their tags wrap, and auto measure lets each recycler size itself to its content.
        LinearLayoutManager date_day_layout_manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        day_date_recycler.setLayoutManager(date_day_layout_manager);
        service_recyler = findViewById(R.id.service_recyler);
        address_recyler = findViewById(R.id.address_recyler);
        FlowLayoutManager servicelayoutManager = new FlowLayoutManager();
        servicelayoutManager.setAutoMeasureEnabled(true);
        FlowLayoutManager addresslayoutManager = new FlowLayoutManager();
        addresslayoutManager.setAutoMeasureEnabled(true);
        service_recyler.setLayoutManager(servicelayoutManager);
        address_recyler.setLayoutManager(addresslayoutManager);
        appointment_title.setText(getString(R.string.doctor_appointment_setting));
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The popup is built once and shown again on each click of menu_icon. day_wise and
        // date_wise are kept as fields so show_selected_menu_item can recolor their titles later.
        final PopupMenu popup = new PopupMenu(this,  menu_icon);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_appointment, popup.getMenu());
        Menu menu = popup.getMenu();
        day_wise = menu.findItem(R.id.day_wise);
        date_wise = menu.findItem(R.id.date_wise);
        MenuItem action_patient = menu.findItem(R.id.action_patient);
        MenuItem action_medical_report = menu.findItem(R.id.action_medical_report);
        MenuItem appointment_reminder = menu.findItem(R.id.appointment_reminder);
        MenuItem appointment_setting = menu.findItem(R.id.appointment_setting);
        MenuItem doctor_profile = menu.findItem(R.id.doctor_profile);
        date_wise.setVisible(true);
        day_wise.setVisible(true);

        // The profile item is hidden only for a receptionist in a hospital app when
        // SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR is NO. Any exception here is logged and leaves the
        // item as inflated.
        try {

            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {

                if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {

                    if (AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR.equalsIgnoreCase("NO")) {

                        doctor_profile.setVisible(false);

                    } else {
                        doctor_profile.setVisible(true);
                    }
                } else {
                    doctor_profile.setVisible(true);
                }

            }else {
                doctor_profile.setVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }

        // Only the two mode entries stay visible, plus the profile entry when the check above
        // allows it.
        appointment_setting.setVisible(false);
        appointment_reminder.setVisible(false);
        action_medical_report.setVisible(false);
        action_patient.setVisible(false);
        menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //adding click listener
                popup .setOnMenuItemClickListener(new PopupMenu .OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Switching mode resets day_number to that mode's default and reloads.
                            // setting_date is left as it was, so a date chosen earlier is still
                            // sent.
                            case R.id.day_wise:
                          setting_type = "DAY";
                          is_day_wise = true ;
                          day_number = "1";
                          get_doctor_appointment_setting();
                                return true;

                            case R.id.date_wise:
                                setting_type = "DATE";
                                is_day_wise = false ;
                                day_number = "0";
                                get_doctor_appointment_setting();
                                return true;

                            case R.id.doctor_profile:
                                Intent intent = new Intent(New_Quick_Appointment_Setting.this, AppointmentAddStaff.class);
                                intent.putExtra("ID", AppGlobals.staff_id);
                                startActivity(intent);
                                return true;
                            // Unmatched items fall through to onOptionsItemSelected, which
                            // finishes on the home id and otherwise defers to the superclass.
                            default:
                                return onOptionsItemSelected(item);
                        }
                    }
                });
                //displaying the popup
                popup.show();

            }
        });
        // The toggle decision reads the current flag from service_list, the same list
        // send_data_to_server filters. The tapped tag text is copied into selected_service.
        service_recyler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick( View view, final int position) {
            TextView txttags_selected = view.findViewById(R.id.txttags_selected);
            selected_service = txttags_selected.getText().toString();
            if (service_list.get(position).getTag_selected().equals("YES")) {
                new_quick_appointment_service_adapter.setSelected(position,"NO",true);

            }
            else {
                new_quick_appointment_service_adapter.setSelected(position,"YES",true);

            }
            }
        }));
        // The main done button only asks for confirmation. Filtering and validation happen in
        // send_data_to_server after Yes.
        done_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(New_Quick_Appointment_Setting.this);
                try {
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View dialogView = li.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                    builder.setView(dialogView);
                    LinearLayout warningLayout = dialogView.findViewById(R.id.warning_layout);
                    LinearLayout cancelLayout = dialogView.findViewById(R.id.cancel_layout);
                    cancelLayout.setVisibility(View.GONE);
                    warningLayout.setVisibility(View.VISIBLE);
                    TextView deleteMessage = dialogView.findViewById(R.id.dialog_title);
                    TextView statusMessage = dialogView.findViewById(R.id.warning_text);
                    deleteMessage.setText(title_string);
                    statusMessage.setText(warning_string);

                    // Yes can still end in a toast instead of a request when no service or no
                    // address is marked.
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    send_data_to_server();                                }
                            }).
                            setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }

                catch (Exception e)
                {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                }
            }
        });
        repeat_listner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog replaces the field on every press, so a later update reply
                // dismisses only the latest one.
                dialog = new Dialog(New_Quick_Appointment_Setting.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.new_quick_appointment_setting_repeat_dialog);
                // With cancelable off, back presses and outside taps do not close the dialog; only
                // its cancel button or a status 1 save reply does.
                dialog.setCancelable( false );
                RelativeLayout repeat_dialog_layout = dialog.findViewById(R.id.repeat_dialog_layout);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int height = getWindowManager().getDefaultDisplay().getHeight();
                RelativeLayout done_dialog_listner = dialog.findViewById(R.id.done_listner);
                RelativeLayout cancel_dialog_listner = dialog.findViewById(R.id.cancel_listner);
                RecyclerView day_date_wise_recycler = dialog.findViewById(R.id.day_date_wise_recycler);
                FlowLayoutManager dayDateLayoutManager = new FlowLayoutManager();
                dayDateLayoutManager.setAutoMeasureEnabled(true);
                day_date_wise_recycler.setLayoutManager(dayDateLayoutManager);
              try {
                  // Day mode uses a fixed 600 pixel panel. Date mode picks by count: fewer than 8
                  // dates gives 600, 8 to 14 gives 800, and 15 or more skips setLayoutParams so
                  // the panel keeps its inflated size. For example, 10 dates give 800.
                  if (is_day_wise) {
                      layoutParams.height=600;
                      repeat_dialog_layout.setLayoutParams(layoutParams);
                      // The dialog adapter is built on day_wise_list, the list send_data_to_server
                      // filters by its YES flags. A tap reads the flag from that list and asks the
                      // adapter for the opposite value.
                      final New_Quick_Appointment_Day_Adapter new_quick_appointment_day_adapter = new New_Quick_Appointment_Day_Adapter(getApplicationContext(), day_wise_list);
                      day_date_wise_recycler.setAdapter(new_quick_appointment_day_adapter);
                      day_date_wise_recycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                          @Override
                          public void onItemClick(View view, int position) {
                              final String selectedDate = day_wise_list.get(position).getSelected_date();

                              if (selectedDate.equals("YES")) {
                                  new_quick_appointment_day_adapter.setSelected(position,"NO",true);
                              }
                              else {
                                  new_quick_appointment_day_adapter.setSelected(position,"YES",true);

                              }
                          }
                      }));
                  } else {
                      if ( date_wise_list.size() < 8 ) {
                          layoutParams.height=600;
                          repeat_dialog_layout.setLayoutParams(layoutParams);
                      }else if (date_wise_list.size() < 15) {
                          layoutParams.height=800;
                          repeat_dialog_layout.setLayoutParams(layoutParams);
                      }
                      // Same toggle as day mode, but on date_wise_list; a tap here only changes
                      // marks and does not reload, unlike a tap on the main strip.
                      final New_Quick_Appointment_Date_Adapter new_quick_appointment_date_adapter = new New_Quick_Appointment_Date_Adapter(getApplicationContext(), date_wise_list, null);
                      day_date_wise_recycler.setAdapter(new_quick_appointment_date_adapter);
                      day_date_wise_recycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                          @Override
                          public void onItemClick(View view, int position) {
                              final String selectedDate = date_wise_list.get(position).getSelected_date();

                              if (selectedDate.equals("YES")) {
                                 new_quick_appointment_date_adapter.setSelected(position,"NO",true);
                              }
                              else {
                                  new_quick_appointment_date_adapter.setSelected(position,"YES",true);

                              }
                          }
                      }));
                  }


              }catch (Exception e)
              {
                  e.printStackTrace();
                  AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
              }
                cancel_dialog_listner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                   dialog.dismiss();
                    }
                });
                // Done in the repeat dialog shows the same confirmation as the main done button
                // and also ends in send_data_to_server. The dialog itself stays open until a
                // status 1 update reply dismisses it.
                done_dialog_listner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(New_Quick_Appointment_Setting.this);
                        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = li.inflate(R.layout.delete_appointment_setting_item_dialog, null);
                        builder.setView(dialogView);
                        LinearLayout warningLayout = dialogView.findViewById(R.id.warning_layout);
                        LinearLayout cancelLayout = dialogView.findViewById(R.id.cancel_layout);
                        cancelLayout.setVisibility(View.GONE);
                        warningLayout.setVisibility(View.VISIBLE);
                        TextView deleteMessage = dialogView.findViewById(R.id.dialog_title);
                        TextView statusMessage = dialogView.findViewById(R.id.warning_text);
                        deleteMessage.setText(title_string);
                        statusMessage.setText(warning_string);

                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                send_data_to_server();                                }
                        }).
                                setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });
                // The background and size are applied to the window after show(): the background
                // is transparent, the width is full screen and the height follows the content.
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });
        // The first load sends the defaults: day_number "1", empty setting_date and setting_type,
        // and send_list "YES".
        get_doctor_appointment_setting();
    }
    /**
     * Finishes on the home id. It also receives popup items that the popup's own switch does not
     * match.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public  void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Colors the active mode title light green and the other black, then puts a fresh day or date
     * adapter on the strip. It is called only from onWSResultEvent after a list has been rebuilt.
     * The previous touch listener is removed before a new one is added, because otherwise each
     * reload would add another and one tap would fire several requests.
     */
    public void show_selected_menu_item(final MenuItem day_wise, final MenuItem date_wise) {
        try {
            if (is_day_wise) {
                setting_type = "DAY";
                SpannableString spannableString = new SpannableString(getString(R.string.day_wise_setting));
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightgreencolor)), 0, spannableString.length(), 0);
                day_wise.setTitle(spannableString);
                SpannableString normal = new SpannableString(getString(R.string.date_wise_setting));
                normal.setSpan(new ForegroundColorSpan(Color.BLACK), 0, normal.length(), 0);
                date_wise.setTitle(normal);
                final New_Quick_Appointment_Day_Adapter new_quick_appointment_day_adapter = new New_Quick_Appointment_Day_Adapter(getApplicationContext(), day_wise_list);
                day_date_recycler.setAdapter(new_quick_appointment_day_adapter);

                if (recyclerItemClickListener != null) {
                    //remove  listener here
                    day_date_recycler.removeOnItemTouchListener(recyclerItemClickListener);
                }
                recyclerItemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A day tap uses that day's id as day_number, clears setting_date and sets
                        // send_list NO. It marks the day if it is not already marked and reloads
                        // the setting for that day. It never unmarks, unlike the toggle in the
                        // dialog.
                        selected_day = day_wise_list.get(position).getDay();
                        final String selectedDate = day_wise_list.get(position).getSelected_date();
                        day_number = day_wise_list.get(position).getDay_id();
                        setting_date = "";
                        send_list = "NO";
                        if (!selectedDate.equals("YES")) {
                            new_quick_appointment_day_adapter.setSelected(position,"YES",false);
                        }
                        get_doctor_appointment_setting();
                    }
                });
                day_date_recycler.addOnItemTouchListener(recyclerItemClickListener);

            } else {
                setting_type = "DATE";
                SpannableString spannableString = new SpannableString(getString(R.string.day_wise_setting));
                spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableString.length(), 0);
                day_wise.setTitle(spannableString);
                SpannableString normal = new SpannableString(getString(R.string.date_wise_setting));
                normal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightgreencolor)), 0, normal.length(), 0);
                date_wise.setTitle(normal);
                final New_Quick_Appointment_Date_Adapter new_quick_appointment_date_adapter = new New_Quick_Appointment_Date_Adapter(getApplicationContext(), date_wise_list,null);
                day_date_recycler.setAdapter(new_quick_appointment_date_adapter);
                if (recyclerItemClickListener != null) {
                    //remove the listener here
                    day_date_recycler.removeOnItemTouchListener(recyclerItemClickListener);
                }
                recyclerItemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The date string needs at least five fields separated by "##". For
                        // "A##B##C##D##E" the label becomes "A-B-C" and setting_date becomes "E".
                        // The fourth field is not used.
                        String[] parts = date_wise_list.get(position).getDate().split("##");
                        String dayLetter = parts[0];
                        String day = parts[1];
                        String month = parts[2];
                        setting_date =  parts[4];
                        day_number = "0";
                        send_list = "NO";
                        selected_date = dayLetter + "-" + day + "-" + month;
                        final String selectedDate = date_wise_list.get(position).getSelected_date();

                        if (!selectedDate.equals("YES")) {
                            new_quick_appointment_date_adapter.setSelected(position,"YES",false);
                        }
                        get_doctor_appointment_setting();
                    }
                });
                day_date_recycler.addOnItemTouchListener(recyclerItemClickListener);

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }
    @Override
    public void onWSResultEvent(NetworkResponse response) {


        // Both progress dialogs are dismissed first, for every action, so a reply that fails to
        // parse still clears the spinner.
        Util.dimissProDialog();
        Util.dimissProDialog1();

        if (response.action.equals("get_doctor_appointment_setting")) {

            try {
                // title and warning are read before status is checked. A reply missing either key
                // throws, is logged, and leaves the screen unchanged even on status 1; a
                // non-numeric status does the same through parseInt.
                JSONObject object = new JSONObject(response.respStr);

                int status = Integer.parseInt(object.getString("status"));

                title_string = object.getString("title");
                warning_string = object.getString("warning");

                if (status == 1) {

                    main_layout.setVisibility(View.VISIBLE);
                    error_message.setVisibility(View.GONE);
                    // The field send_list is reset here. The setting_type and send_list declared
                    // next are locals that shadow the fields, so the setting_type field is not
                    // updated from the reply.
                    send_list = "YES";
                    String   setting_type = object.getJSONObject("data").getString("setting_type");
                    String   send_list = object.getJSONObject("data").getString("send_list");

                    // With send_list NO, the day or date list is not rebuilt and
                    // show_selected_menu_item is skipped, so the strip, its adapter and its marks
                    // stay as they were. Any setting_type other than DAY is handled as date mode.
                    if (setting_type.equalsIgnoreCase("DAY")) {
                        if (send_list .equalsIgnoreCase("YES")) {
                        is_day_wise = true;
                        JSONArray jaDays = object.getJSONObject("data").getJSONArray("day_list");

                        day_wise_list = new ArrayList<>();
                        for (int k = 0; k < jaDays.length(); k++) {
                            JSONObject jsonObject = jaDays.getJSONObject(k);
                            NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                            newQuickAppointmentModel.setDay_id(jsonObject.optString("id"));
                            newQuickAppointmentModel.setDay(jsonObject.optString("day"));
                            // is_selected is stored as the string flag that the toggles and
                            // send_data_to_server compare with YES.
                            newQuickAppointmentModel.setSelected_date(jsonObject.optString("is_selected"));
                            day_wise_list.add(newQuickAppointmentModel);
                        }
                            show_selected_menu_item(day_wise, date_wise);
                        }
                    }else {
                          if (send_list .equalsIgnoreCase("YES")) {
                                is_day_wise = false;
                            JSONArray jaDates = object.getJSONObject("data").getJSONArray("date_list");

                                    date_wise_list = new ArrayList<>();

                        for (int j = 0; j < jaDates.length(); j++) {
                            JSONObject jsonObject = jaDates.getJSONObject(j);
                            NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                            newQuickAppointmentModel.setDate(jsonObject.optString("date"));
                            // Dates from the server are always stored as not blocked.
                            newQuickAppointmentModel.setIs_date_blocked("NO");
                            newQuickAppointmentModel.setSelected_date(jsonObject.optString("is_selected"));
                            date_wise_list.add(newQuickAppointmentModel);

                        }
                            show_selected_menu_item(day_wise, date_wise);
                    }
                    }

                // Services and addresses are rebuilt on every status 1 reply, whatever send_list
                // says. So a strip tap replaces any unsaved service or address marks with the
                // server's is_associated values.
                JSONArray jaServices = object.getJSONObject("data").getJSONArray("service_list");
                service_list = new ArrayList<>();
                for (int k = 0; k < jaServices.length(); k++) {
                    JSONObject jsonObject = jaServices.getJSONObject(k);
                    NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                    newQuickAppointmentModel.setService_id(jsonObject.optString("service_id"));
                    newQuickAppointmentModel.setTag_name(jsonObject.optString("name"));
                    newQuickAppointmentModel.setTag_selected(jsonObject.optString("is_associated"));
                    service_list.add(newQuickAppointmentModel);
                }
                    new_quick_appointment_service_adapter = new New_Quick_Appointment_Service_Adapter(getApplicationContext(), service_list);
                    service_recyler.setAdapter(new_quick_appointment_service_adapter);

                JSONArray jaAddress = object.getJSONObject("data").getJSONArray("address_list");
                address_list = new ArrayList<>();
                for (int k = 0; k < jaAddress.length(); k++) {
                    JSONObject jsonObject = jaAddress.getJSONObject(k);
                    NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
                    newQuickAppointmentModel.setAddress_id(jsonObject.optString("address_id"));
                    newQuickAppointmentModel.setAddress(jsonObject.optString("address"));
                    newQuickAppointmentModel.setTag_selected(jsonObject.optString("is_associated"));
                    // A missing time_array throws and aborts the whole parse. Each address gets
                    // its own new slot list, so earlier addresses keep theirs.
                    JSONArray jaTime = jsonObject.getJSONArray("time_array");
                    time_list = new ArrayList<>();
                    for (int i= 0; i < jaTime.length(); i++) {
                        JSONObject jsonObject1 = jaTime.getJSONObject(i);
                        NewQuickAppointmentModel newQuickAppointmentModel1 = new NewQuickAppointmentModel();
                        newQuickAppointmentModel1.setFrom_time(jsonObject1.optString("from_time"));
                        newQuickAppointmentModel1.setTo_time(jsonObject1.optString("to_time"));
                        time_list.add(newQuickAppointmentModel1);
                    }
                    newQuickAppointmentModel.setTime_array_list(time_list);
                    address_list.add(newQuickAppointmentModel);
                }
                    // The address adapter receives this activity as its third argument. No touch
                    // listener is added to address_recyler in this class.
                    new_quick_appointment_setting_address_adapter = new New_Quick_Appointment_Setting_Address_Adapter(getApplicationContext(), address_list,this);
                    address_recyler.setAdapter(new_quick_appointment_setting_address_adapter);
            }else {
                              main_layout.setVisibility(View.GONE);
                              error_message.setVisibility(View.VISIBLE);
                          }

            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        }
        else if (response.action.equals("update_doctor_appointment_setting")) {
            try {
                JSONObject object = new JSONObject(response.respStr);
                // The toast runs for any status the server returns; the dismiss and reload below
                // run only for status 1.
                int status = Integer.parseInt(object.getString("status"));
                String message = object.getString("message");
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                // The repeat dialog is dismissed and the setting reloaded only on status 1 and when
                // that dialog has been opened at least once; a save from the main done button with
                // no dialog yet shows the toast but does not reload.
                if (status == 1 && dialog != null) {
                    dialog.dismiss();
                    get_doctor_appointment_setting();
                }
            } catch (Exception e) {
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        }
    }
    /**
     * Each call posts the five current request fields. The reply arrives in onWSResultEvent under
     * the action get_doctor_appointment_setting, where the progress dialog shown here is
     * dismissed.
     */
    public void get_doctor_appointment_setting() {
        Util.showProDialog(this);
        Cmd cmd = new CMD_get_doctor_appointment_setting();
        cmd.addData("doctor_id",AppGlobals.staff_id);
        cmd.addData("setting_date",setting_date);
        cmd.addData("day_number",day_number);
        cmd.addData("setting_type",setting_type);
        cmd.addData("send_list",send_list);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }
    /**
     * setting_data is the string built by send_data_to_server. The reply arrives under
     * update_doctor_appointment_setting.
     */
    public void update_doctor_appointment_setting(String setting_data) {
        Util.showProDialog(this);
        Cmd cmd = new CMD_update_doctor_appointment_setting();
        cmd.addData("doctor_id",AppGlobals.staff_id);
        cmd.addData("data_string",setting_data);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }
    /**
     * Builds one model holding the setting type, the marked day ids or dates, the marked services,
     * and the marked addresses with their time slots. The model goes through
     * Util.convert_list_to_string_appointment and is sent only when at least one service and one
     * address are marked. Days and dates have no minimum, so an empty day or date list can be
     * sent.
     */
    public void send_data_to_server() {
        try {
            ArrayList<NewQuickAppointmentModel> setting_list = new ArrayList<>();
            NewQuickAppointmentModel newQuickAppointmentModel = new NewQuickAppointmentModel();
            if ( is_day_wise ) {
                ArrayList<NewQuickAppointmentModel> day_list = new ArrayList<>();
                for (int k=0 ; k < day_wise_list.size() ;k++) {
                    if (day_wise_list.get(k).getSelected_date().equalsIgnoreCase("YES")) {
                        NewQuickAppointmentModel newQuickAppointmentModel1 = new NewQuickAppointmentModel();
                        newQuickAppointmentModel1.setDay_id(day_wise_list.get(k).getDay_id());
                        day_list.add(newQuickAppointmentModel1);
                    }

                }
                newQuickAppointmentModel.setSetting_type("DAY");
                newQuickAppointmentModel.setDay_array_list(day_list);
            }
            else {
                ArrayList<NewQuickAppointmentModel> date_list = new ArrayList<>();
                // Each marked date contributes its fifth "##" field. This also overwrites the
                // setting_date field, so the reload after a successful save sends the last marked
                // date; with none marked the field is unchanged.
                for (int k=0 ; k < date_wise_list.size() ;k++) {
                    if (date_wise_list.get(k).getSelected_date().equalsIgnoreCase("YES")) {
                        NewQuickAppointmentModel newQuickAppointmentModel1 = new NewQuickAppointmentModel();
                        String[] parts = date_wise_list.get(k).getDate().split("##");
                        setting_date =  parts[4];
                        newQuickAppointmentModel1.setDate(setting_date);
                        date_list.add(newQuickAppointmentModel1);
                    }

                }
                newQuickAppointmentModel.setSetting_type("DATE");
                newQuickAppointmentModel.setDate_array_list(date_list);
            }
            ArrayList <NewQuickAppointmentModel> filterdNewsList = new ArrayList<>();
            ArrayList <NewQuickAppointmentModel> finalAddressList = new ArrayList<>();
            boolean services_data = false;
            for (int k = 0; k < service_list.size(); k++) {
                if (service_list.get(k).getTag_selected().equalsIgnoreCase("YES")){
                    NewQuickAppointmentModel newsList = new NewQuickAppointmentModel();

                    newsList.setService_id(service_list.get(k).getService_id());
                    filterdNewsList.add(newsList);
                    services_data = true;
                }
            }
            boolean address_data = false;
            // Each marked address carries its whole time_array_list as parsed; slots are not
            // filtered.
            for (int l = 0; l < address_list.size(); l++) {
                if ( address_list.get(l).getTag_selected().equalsIgnoreCase("YES")) {
                    NewQuickAppointmentModel newsList = new NewQuickAppointmentModel();

                    newsList.setAddress_id(address_list.get(l).getAddress_id());
                    newsList.setTime_array_list(address_list.get(l).getTime_array_list());
                    finalAddressList.add(newsList);
                    address_data = true;
                }
            }
            newQuickAppointmentModel.setService_array_list(filterdNewsList);
            newQuickAppointmentModel.setAddress_array_list(finalAddressList);
            setting_list.add(newQuickAppointmentModel);
            // The string is built before validation and is dropped when a check fails. Services
            // are checked first, so with neither marked only the service message appears.
            String setting_data = Util.convert_list_to_string_appointment(setting_list,getApplicationContext());
            if (services_data != true) {
                Toast.makeText(getApplicationContext(), getString(R.string.select_service_minimum), Toast.LENGTH_SHORT).show();
            }  else if (address_data != true) {
                Toast.makeText(getApplicationContext(), getString(R.string.selecte_address_minimum), Toast.LENGTH_SHORT).show();

            }
            else {
                update_doctor_appointment_setting(setting_data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }
}
