/*
 * Shows and edits one staff member's weekly working hours, with one row per weekday holding an
 * open/closed toggle and a from/to time pair. onResume asks the server for the hours, but only
 * when AppGlobals.for_hospital is set, and onWSResultEvent stores the reply in hoursList and
 * copies it into the views through setList. The toggle and row handlers change each day's open and
 * expanded flags and show or hide that day's time row. Tapping a time label seeds the shared hour
 * and min fields from its text and opens Time_Picker, which writes the chosen time straight back
 * into the label. Save reads every label back, pairs each day with the id in hoursList and posts
 * the week with the staff id from AppointmentAddStaff.staffid.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffHoursModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointmentStaffHours;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAppointmentStaffHours;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDappointment_edit_staff_hours;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the WSEventListener handed to WSInteraction by both addHoursDetail and
 * get_appointment_staff_profile, so the replies to both requests arrive in the one onWSResultEvent
 * method.
 */
public class StaffHoursFragment extends Fragment implements WSEventListener {

    /**
     * View references, with one open flag (isXxxOpen) and one expanded flag (isXxxExpanded) per
     * weekday. They are paired by name, Monday to Sunday.
     */
    View view;
    /**
     * Status labels. They show the status text from the server after a load, or the open/closed
     * string resources after a toggle, and sendRequestToServer sends that same text back as each
     * day's status.
     */
    TextView mondayIsclosed, tuesdayIsclosed, wednusdayIsclosed, thursdayIsclosed, fridayIsclosed, saturdayIsclosed, sundayIsclosed;
    /**
     * Each day's from/to labels hold times as "hh:mm a" text, for example "09:00 AM". setHour,
     * setMin and the save request all read them in that form.
     */
    TextView mondayfromTime, mondayendTime, tuesdayFromTime, tuesdayEndtime, wednusdayEndTime, wednusdayFromTime, thursdayFromTime,
            thursdayEndTime, fridayFromTime, fridayEndTime, saturdayFromTime, saturdayEndTime, sundayEndTime, sundayFromTime;
    /**
     * Tapping this view sends the whole week to the server through sendRequestToServer.
     */
    private TextView saveDetail;
    /**
     * Open flags follow the status that is shown. setList sets them from the server status, and
     * the image toggles flip them.
     */
    boolean isMondayOpen, isTuesdayOpen, isWednusdayOpen, isThursdayOpen, isFridayOpen, isSaturdayOpen, isSundayOpen;
    /**
     * Expanded flags are only read while the matching day is open. Closing a day always resets its
     * flag to false.
     */
    boolean isMondayExpanded, isTuesdayExpanded, isWednusdayExpanded, isThursdayExpanded, isFridayExpanded, isSaturdayExpanded, isSundayExpanded;
    EditText edtmsg;
    /**
     * These images act as the open/closed toggles and show radioon1 or radioof1 to match the open
     * flags.
     */
    ImageView mondayimg, tuesdayimg, wednusdayimg, thursdayimg, fridayimg, saturdayimg, sundayimg;
    /**
     * Each llmainXxx is a tappable day header, and the matching llXxx holds that day's time labels
     * and is shown or hidden by the handlers.
     */
    LinearLayout llmainmaonday, llmonday, llmaintuesday, lltuesday, llmainwednusday, llwednusday, llmainthursday, llthursday, llmainfriday, llfriday,
            llmainsaturday, llsaturday, llmainsunday, llsunday;
    /**
     * This layout stays GONE from onCreateView until a load succeeds, so the hours are not shown
     * before the server data arrives.
     */
    RelativeLayout doctor_hours_layout;
    /**
     * Server rows for the week, in index order Monday (0) to Sunday (6). Only the ids are read
     * back when saving. The times and statuses come from the labels.
     */
    ArrayList<AppointmentStaffHoursModel> hoursList = new ArrayList<>();

    /**
     * Seed values for the next Time_Picker dialog in 24-hour form. Each time label's click handler
     * sets them from its own text just before it opens the picker.
     */
    int hour, min;
    /**
     * Refers to the picker in the most recently opened Time_Picker dialog and is replaced on every
     * open.
     */
    TimePicker simpleTimePicker;

    /**
     * Inflates the layout, binds the views through init and attaches every handler. No data is
     * loaded here; the load happens in onResume, so the hours are fetched again each time the
     * fragment resumes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.staffhoursfragment, container, false);
        // init has to run first, because every setOnClickListener call below uses a field that
        // init binds.
        init(view);
        // The hours block stays hidden until onWSResultEvent makes it visible after a successful
        // load.
        doctor_hours_layout.setVisibility(View.GONE);

        saveDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save reads whatever the labels show at the time of the tap, so times picked
                // in Time_Picker are included even though hoursList is not updated.
                sendRequestToServer();
            }
        });

        // Toggles the day between open and closed. Closing also clears the expand flag and hides
        // the times. Opening shows the times without setting isMondayExpanded, so the next row tap
        // hides them again.
        mondayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMondayOpen) {
                    isMondayOpen = false;
                    mondayimg.setImageResource(R.drawable.radioof1);
                    mondayIsclosed.setText(getString(R.string.closed));
                    isMondayExpanded = false;
                    llmonday.setVisibility(View.GONE);
                } else {
                    isMondayOpen = true;
                    llmonday.setVisibility(View.VISIBLE);
                    mondayimg.setImageResource(R.drawable.radioon1);
                    mondayIsclosed.setText(getString(R.string.open));
                }
            }
        });

        // A header tap does nothing while Monday is closed. While it is open, the tap flips
        // isMondayExpanded and shows or hides llmonday to match the new value.
        llmainmaonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMondayOpen) {
                    if (isMondayExpanded) {
                        isMondayExpanded = false;
                        llmonday.setVisibility(View.GONE);
                    } else {
                        isMondayExpanded = true;
                        llmonday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Tuesday through Sunday repeat the Monday toggle and header handlers, each with its own
        // flags and views. A change to how one day behaves has to be made in all seven copies.
        tuesdayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTuesdayOpen) {
                    isTuesdayOpen = false;
                    tuesdayimg.setImageResource(R.drawable.radioof1);
                    tuesdayIsclosed.setText(getString(R.string.closed));
                    isTuesdayExpanded = false;
                    lltuesday.setVisibility(View.GONE);
                } else {
                    isTuesdayOpen = true;
                    tuesdayimg.setImageResource(R.drawable.radioon1);
                    tuesdayIsclosed.setText(getString(R.string.open));
                    lltuesday.setVisibility(View.VISIBLE);
                }
            }
        });

        llmaintuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTuesdayOpen) {
                    if (isTuesdayExpanded) {
                        isTuesdayExpanded = false;
                        lltuesday.setVisibility(View.GONE);
                    } else {
                        isTuesdayExpanded = true;
                        lltuesday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        wednusdayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWednusdayOpen) {
                    isWednusdayOpen = false;
                    wednusdayimg.setImageResource(R.drawable.radioof1);
                    wednusdayIsclosed.setText(getString(R.string.closed));
                    isWednusdayExpanded = false;
                    llwednusday.setVisibility(View.GONE);
                } else {
                    isWednusdayOpen = true;
                    wednusdayimg.setImageResource(R.drawable.radioon1);
                    wednusdayIsclosed.setText(getString(R.string.open));
                    llwednusday.setVisibility(View.VISIBLE);
                }
            }
        });

        llmainwednusday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isWednusdayOpen) {
                    if (isWednusdayExpanded) {
                        isWednusdayExpanded = false;
                        llwednusday.setVisibility(View.GONE);
                    } else {
                        isWednusdayExpanded = true;
                        llwednusday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        thursdayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isThursdayOpen) {
                    isThursdayOpen = false;
                    thursdayimg.setImageResource(R.drawable.radioof1);
                    thursdayIsclosed.setText(getString(R.string.closed));
                    isThursdayExpanded = false;
                    llthursday.setVisibility(View.GONE);
                } else {
                    isThursdayOpen = true;
                    thursdayimg.setImageResource(R.drawable.radioon1);
                    thursdayIsclosed.setText(getString(R.string.open));
                    llthursday.setVisibility(View.VISIBLE);
                }
            }
        });

        llmainthursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isThursdayOpen) {
                    if (isThursdayExpanded) {
                        isThursdayExpanded = false;
                        llthursday.setVisibility(View.GONE);
                    } else {
                        isThursdayExpanded = true;
                        llthursday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        sundayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSundayOpen) {
                    isSundayOpen = false;
                    sundayimg.setImageResource(R.drawable.radioof1);
                    sundayIsclosed.setText(getString(R.string.closed));
                    isSundayExpanded = false;
                    llsunday.setVisibility(View.GONE);
                } else {
                    isSundayOpen = true;
                    sundayimg.setImageResource(R.drawable.radioon1);
                    sundayIsclosed.setText(getString(R.string.open));
                    llsunday.setVisibility(View.VISIBLE);
                }
            }
        });

        llmainsunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSundayOpen) {
                    if (isSundayExpanded) {
                        isSundayExpanded = false;
                        llsunday.setVisibility(View.GONE);
                    } else {
                        isSundayExpanded = true;
                        llsunday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        saturdayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSaturdayOpen) {
                    isSaturdayOpen = false;
                    saturdayimg.setImageResource(R.drawable.radioof1);
                    saturdayIsclosed.setText(getString(R.string.closed));
                    isSaturdayExpanded = false;
                    llsaturday.setVisibility(View.GONE);
                } else {
                    isSaturdayOpen = true;
                    saturdayimg.setImageResource(R.drawable.radioon1);
                    saturdayIsclosed.setText(getString(R.string.open));
                    llsaturday.setVisibility(View.VISIBLE);
                }
            }
        });

        llmainsaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSaturdayOpen) {
                    if (isSaturdayExpanded) {
                        isSaturdayExpanded = false;
                        llsaturday.setVisibility(View.GONE);
                    } else {
                        isSaturdayExpanded = true;
                        llsaturday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        fridayimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFridayOpen) {
                    isFridayOpen = false;
                    fridayimg.setImageResource(R.drawable.radioof1);
                    fridayIsclosed.setText(getString(R.string.closed));
                    isFridayExpanded = false;
                    llfriday.setVisibility(View.GONE);
                } else {
                    isFridayOpen = true;
                    fridayimg.setImageResource(R.drawable.radioon1);
                    fridayIsclosed.setText(getString(R.string.open));
                    llfriday.setVisibility(View.VISIBLE);
                }
            }
        });


        llmainfriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFridayOpen) {
                    if (isFridayExpanded) {
                        isFridayExpanded = false;
                        llfriday.setVisibility(View.GONE);
                    } else {
                        isFridayExpanded = true;
                        llfriday.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // setHour and setMin turn the label text into the picker's starting hour and minute. For
        // example, "02:30 PM" gives hour 14 and min 30. Integer.parseInt needs the label to hold a
        // time in "hh:mm a" form.
        mondayfromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(setHour(mondayfromTime.getText().toString()));
                min = Integer.parseInt(setMin(mondayfromTime.getText().toString()));
                Time_Picker(mondayfromTime, mondayendTime, "FROM");
            }
        });

        // The end label passes both labels together with "TO", so the picker's change listener
        // writes into mondayendTime rather than into the from label.
        mondayendTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(setHour(mondayendTime.getText().toString()));
                min = Integer.parseInt(setMin(mondayendTime.getText().toString()));
                Time_Picker(mondayfromTime, mondayendTime, "TO");
            }
        });

        // The remaining days use the same from/end handler pair with their own labels. Only the
        // "FROM"/"TO" flag decides which label the picker updates.
        tuesdayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(setHour(tuesdayFromTime.getText().toString()));
                min = Integer.parseInt(setMin(tuesdayFromTime.getText().toString()));
                Time_Picker(tuesdayFromTime, tuesdayEndtime, "FROM");
            }
        });

        tuesdayEndtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(setHour(tuesdayEndtime.getText().toString()));
                min = Integer.parseInt(setMin(tuesdayEndtime.getText().toString()));

                Time_Picker(tuesdayFromTime, tuesdayEndtime, "TO");
            }
        });

        thursdayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(setHour(thursdayFromTime.getText().toString()));
                min = Integer.parseInt(setMin(thursdayFromTime.getText().toString()));

                Time_Picker(thursdayFromTime, thursdayEndTime, "FROM");
            }
        });

        thursdayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(setHour(thursdayEndTime.getText().toString()));
                min = Integer.parseInt(setMin(thursdayEndTime.getText().toString()));
                Time_Picker(thursdayFromTime, thursdayEndTime, "TO");
            }
        });

        wednusdayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(setHour(wednusdayFromTime.getText().toString()));
                min = Integer.parseInt(setMin(wednusdayFromTime.getText().toString()));

                Time_Picker(wednusdayFromTime, wednusdayEndTime, "FROM");
            }
        });

        wednusdayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(setHour(wednusdayEndTime.getText().toString()));
                min = Integer.parseInt(setMin(wednusdayEndTime.getText().toString()));
                Time_Picker(wednusdayFromTime, wednusdayEndTime, "TO");
            }
        });

        fridayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(setHour(fridayFromTime.getText().toString()));
                min = Integer.parseInt(setMin(fridayFromTime.getText().toString()));

                Time_Picker(fridayFromTime, fridayEndTime, "FROM");
            }
        });
        fridayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(setHour(fridayEndTime.getText().toString()));
                min = Integer.parseInt(setMin(fridayEndTime.getText().toString()));

                Time_Picker(fridayFromTime, fridayEndTime, "TO");
            }
        });

        saturdayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hour = Integer.parseInt(setHour(saturdayFromTime.getText().toString()));
                min = Integer.parseInt(setMin(saturdayFromTime.getText().toString()));

                Time_Picker(saturdayFromTime, saturdayEndTime, "FROM");
            }
        });
        saturdayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(setHour(saturdayEndTime.getText().toString()));
                min = Integer.parseInt(setMin(saturdayEndTime.getText().toString()));

                Time_Picker(saturdayFromTime, saturdayEndTime, "TO");
            }
        });

        sundayFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(setHour(sundayFromTime.getText().toString()));
                min = Integer.parseInt(setMin(sundayFromTime.getText().toString()));

                Time_Picker(sundayFromTime, sundayEndTime, "FROM");
            }
        });
        sundayEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = Integer.parseInt(setHour(sundayEndTime.getText().toString()));
                min = Integer.parseInt(setMin(sundayEndTime.getText().toString()));

                Time_Picker(sundayFromTime, sundayEndTime, "TO");
            }
        });
        return view;
    }

    /**
     * Builds one JSON object per day with keys id, time_from, time_to and status, then posts them
     * as an array ordered Monday to Sunday.
     */
    private void sendRequestToServer() {
        JSONObject o = new JSONObject();
        JSONObject t = new JSONObject();
        JSONObject w = new JSONObject();
        JSONObject th = new JSONObject();
        JSONObject f = new JSONObject();
        JSONObject s = new JSONObject();
        JSONObject sn = new JSONObject();

        JSONArray array = new JSONArray();

        try {

            // Index i of hoursList is taken as day i. The list from the last load must therefore
            // hold seven rows in Monday-to-Sunday order before a save.
            o.put("id", hoursList.get(0).getAppointment_staff_hour_id());
            o.put("time_from", mondayfromTime.getText().toString());
            o.put("time_to", mondayendTime.getText().toString());
            // The status sent is the visible label text ("open" or "closed" string resources, or
            // whatever status text the server returned), not the isXxxOpen flags.
            o.put("status", mondayIsclosed.getText().toString());

            t.put("id", hoursList.get(1).getAppointment_staff_hour_id());
            t.put("time_from", tuesdayFromTime.getText().toString());
            t.put("time_to", tuesdayEndtime.getText().toString());
            t.put("status", tuesdayIsclosed.getText().toString());

            w.put("id", hoursList.get(2).getAppointment_staff_hour_id());
            w.put("time_from", wednusdayFromTime.getText().toString());
            w.put("time_to", wednusdayEndTime.getText().toString());
            w.put("status", wednusdayIsclosed.getText().toString());

            th.put("id", hoursList.get(3).getAppointment_staff_hour_id());
            th.put("time_from", thursdayFromTime.getText().toString());
            th.put("time_to", thursdayEndTime.getText().toString());
            th.put("status", thursdayIsclosed.getText().toString());

            f.put("id", hoursList.get(4).getAppointment_staff_hour_id());
            f.put("time_from", fridayFromTime.getText().toString());
            f.put("time_to", fridayEndTime.getText().toString());
            f.put("status", fridayIsclosed.getText().toString());

            s.put("id", hoursList.get(5).getAppointment_staff_hour_id());
            s.put("time_from", saturdayFromTime.getText().toString());
            s.put("time_to", saturdayEndTime.getText().toString());
            s.put("status", saturdayIsclosed.getText().toString());

            sn.put("id", hoursList.get(6).getAppointment_staff_hour_id());
            sn.put("time_from", sundayFromTime.getText().toString());
            sn.put("time_to", sundayEndTime.getText().toString());
            sn.put("status", sundayIsclosed.getText().toString());

            array.put(o);
            array.put(t);
            array.put(w);
            array.put(th);
            array.put(f);
            array.put(s);
            array.put(sn);

            // The network call only starts when all seven objects were built without a
            // JSONException.
            addHoursDetail(array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the platform TimePickerDialog at the current time of day, in 12-hour mode, and checks
     * the picked time against the other label of the pair before writing it. A picked FROM time is
     * rejected if it is later than the end label, and a TO time is rejected if it is earlier than
     * the from label.
     */
    public void timepick(final TextView fromTime, final TextView endTime, final String flag) {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                try {
                    // The picked time is first formatted as "hh:mm a" text, so that it can be
                    // parsed and compared the same way as the label text.
                    String time = converttoampm(view, hourOfDay, minute);
                    if (flag.equalsIgnoreCase("FROM")) {

                        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                        Date date = formatter.parse(time);

                        String endTiming = endTime.getText().toString();
                        SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm a", Locale.US);
                        // For example, picking 10:00 AM as FROM while the end label reads 09:00 AM
                        // shows the invalid-from toast and leaves the from label unchanged. Equal
                        // times pass, because before() is false for them.
                        if (formatTime.parse(endTiming).before(date)) {
                            Toast.makeText(getActivity(), getString(R.string.invalid_from_time), Toast.LENGTH_SHORT).show();
                        } else {
                            fromTime.setText(time);
                        }

                    } else {

                        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                        Date date = formatter.parse(time);

                        String sTiming = fromTime.getText().toString();
                        SimpleDateFormat f = new SimpleDateFormat("hh:mm a");
                        Date dd = f.parse(sTiming);

                        // For example, picking 08:00 AM as TO while the from label reads 09:00 AM
                        // shows the invalid-to toast. A TO equal to FROM is accepted.
                        if (date.before(dd)) {
                            Toast.makeText(getActivity(), getString(R.string.invalid_to_time), Toast.LENGTH_SHORT).show();
                        } else {
                            endTime.setText(time);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, hour, minute, false);
        timePickerDialog.show();
        // After this call, back presses and taps outside the dialog no longer close it.
        timePickerDialog.setCancelable(false);
    }

    /**
     * Formats a 24-hour time as zero-padded "hh:mm a" text. For example, 0:05 gives "12:05 AM",
     * 9:30 gives "09:30 AM", 12:00 gives "12:00 PM" and 14:05 gives "02:05 PM".
     */
    public String converttoampm(TimePicker view, int hourOfDay, int minute) {
        String timeSet = "";
        // Hours 13 to 23 lose 12 and get PM, and 0 becomes 12 AM. Noon stays 12 but is marked PM;
        // 1 to 11 stay as they are with AM.
        if (hourOfDay > 12) {
            hourOfDay -= 12;
            timeSet = "PM";
        } else if (hourOfDay == 0) {
            hourOfDay += 12;
            timeSet = "AM";
        } else if (hourOfDay == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        String minutes = "";
        // Minutes under 10 get a leading zero, so 7 becomes "07". The hour is padded the same way
        // below.
        if (minute < 10)
            minutes = "0" + minute;
        else
            minutes = String.valueOf(minute);

        String ampmTime = "";
        if (hourOfDay < 10)
            ampmTime = "0" + hourOfDay + ":" + minutes + " " + timeSet;
        else
            ampmTime = hourOfDay + ":" + minutes + " " + timeSet;
        return ampmTime;
    }

    /**
     * Opens a custom dialog with a 24-hour spinner picker that starts at the hour and min fields.
     * Every change in the picker is written at once, as "hh:mm a" text, into the from or the end
     * label depending on the flag. No range check is made against the other label.
     */
    public void Time_Picker(final TextView fromTime, final TextView endTime, final String flag) {
        final Dialog simpleDialog = new Dialog(getActivity());
        if (flag.equalsIgnoreCase("FROM")) {
            simpleDialog.setTitle(getString(R.string.select_from_time));
        } else {
            simpleDialog.setTitle(getString(R.string.select_to_time));
        }
        simpleDialog.setContentView(R.layout.spinner_time_picker_dialog);
        this.simpleTimePicker = simpleDialog.findViewById(R.id.simpleTimePicker);
        // The picker works in 24-hour values, which is why the seed values come from setHour and
        // why each change is passed through converttoampm.
        simpleTimePicker.setIs24HourView(true);

        Button setTime = (Button) simpleDialog.findViewById(R.id.set_time);
        Button cancel = simpleDialog.findViewById(R.id.cancel_time);

        // hour and min must be set by the caller beforehand. Each time label's click handler does
        // this from its own text.
        simpleTimePicker.setCurrentHour(hour);
        simpleTimePicker.setCurrentMinute(min);

        // The label is updated on every spinner movement, not only when the dialog is confirmed.
        simpleTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (flag.equalsIgnoreCase("FROM")) {
                    String time = converttoampm(view, hourOfDay, minute);
                    fromTime.setText(time);
                } else {
                    String time = converttoampm(view, hourOfDay, minute);
                    endTime.setText(time);
                }
            }
        });

        // Both buttons only close the dialog. Any time picked has already been written into the
        // label by the change listener.
        setTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleDialog.cancel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleDialog.cancel();
            }
        });

        simpleDialog.show();
        // The width is set after show, so the dialog window spans the full screen width while its
        // height wraps the content.
        simpleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Loads the hours each time the fragment resumes, but only when AppGlobals.for_hospital is
     * true. Otherwise doctor_hours_layout stays hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (AppGlobals.for_hospital) {
                get_appointment_staff_profile();
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Posts the week for the staff id. The reply comes back through onWSResultEvent with the
     * action "appointment_edit_staff_hours".
     */
    private void addHoursDetail(JSONArray array) {
        // This uses the first progress dialog variant. onWSResultEvent dismisses both variants.
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDappointment_edit_staff_hours();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        cmd.addData("data_array", array);
        WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentStaffHours.class, this);
        wsi.execute();
    }

    /**
     * Posts the staff id and asks for that staff member's hours. The reply arrives in
     * onWSResultEvent with the action "get_appointment_staff_hours" and carries a
     * ResponseAppointmentStaffHours.
     */
    public void get_appointment_staff_profile() {
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDGetAppointmentStaffHours();
        cmd.addData("staff_id", AppointmentAddStaff.staffid);
        WSInteraction wsi = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseAppointmentStaffHours.class, this);
        wsi.execute();
    }

    /**
     * Handles the responses to both the load and the save requests. Both progress dialogs are
     * dismissed, since either one may be showing. hoursList is cleared only when a load replaces
     * it; a save keeps it, so the week can be saved again.
     */
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        Util.dimissProDialog();
        Util.dimissProDialog2();
        try {
            if (result.isSuccess()) {
                // The action string decides the branch. An unmatched successful action does
                // nothing.
                if (result.action.equals("get_appointment_staff_hours")) {
                    // Clearing first keeps the list at the server's rows only. Without it, every
                    // onResume would append another week to the list.
                    hoursList.clear();
                    // The hours block is first shown here, once data has arrived.
                    doctor_hours_layout.setVisibility(View.VISIBLE);
                    ResponseAppointmentStaffHours data = (ResponseAppointmentStaffHours) result.data;
                    for (AppointmentStaffHoursModel staffProfileModel : data.getHours_list()) {
                        hoursList.add(staffProfileModel);
                    }
                    // setList reads by position 0 to 6, so it depends on the server returning the
                    // days in Monday-to-Sunday order.
                    setList(hoursList);
                } else if (result.action.equals("appointment_edit_staff_hours")) {
                    // After a successful save, the message is shown and the host activity's
                    // ViewPager with id viewpager moves to page index 2.
                    Util.showCenteredToast(getActivity(), result.getMessage());
                    ((ViewPager) getActivity().findViewById(R.id.viewpager)).setCurrentItem(2);
                }
            } else {
                // A failed load or save only shows the server message. The views and hoursList
                // keep their previous content.
                Util.showCenteredToast(getActivity(), result.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Binds every view field from the inflated layout. Each id has to exist in staffhoursfragment,
     * or the later setOnClickListener calls in onCreateView fail on a null field.
     */
    private void init(View view) {
        doctor_hours_layout = view.findViewById(R.id.doctor_hours_layout);
        saveDetail = (TextView) view.findViewById(R.id.saveDetail);

        mondayIsclosed = view.findViewById(R.id.mondayIsclosed);
        tuesdayIsclosed = view.findViewById(R.id.tuesdayIsclosed);
        wednusdayIsclosed = view.findViewById(R.id.wednusdayIsclosed);
        thursdayIsclosed = view.findViewById(R.id.thursdayIsclosed);
        fridayIsclosed = view.findViewById(R.id.fridayIsclosed);
        saturdayIsclosed = view.findViewById(R.id.saturdayIsclosed);
        sundayIsclosed = view.findViewById(R.id.sundayIsclosed);

        mondayfromTime = view.findViewById(R.id.mondayfromTime);
        mondayendTime = view.findViewById(R.id.mondayendTime);
        tuesdayFromTime = view.findViewById(R.id.tuesdayFromTime);
        tuesdayEndtime = view.findViewById(R.id.tuesdayEndtime);
        wednusdayEndTime = view.findViewById(R.id.wednusdayEndTime);
        wednusdayFromTime = view.findViewById(R.id.wednusdayFromTime);
        thursdayFromTime = view.findViewById(R.id.thursdayFromTime);
        thursdayEndTime = view.findViewById(R.id.thursdayEndTime);

        fridayFromTime = view.findViewById(R.id.fridayFromTime);
        fridayEndTime = view.findViewById(R.id.fridayEndTime);

        saturdayFromTime = view.findViewById(R.id.saturdayFromTime);
        saturdayEndTime = view.findViewById(R.id.saturdayEndTime);

        sundayEndTime = view.findViewById(R.id.sundayEndTime);
        sundayFromTime = view.findViewById(R.id.sundayFromTime);

        edtmsg = view.findViewById(R.id.edtmsg);

        mondayimg = view.findViewById(R.id.mondayimg);
        llmainmaonday = view.findViewById(R.id.llmainmaonday);
        llmonday = view.findViewById(R.id.llmonday);

        tuesdayimg = view.findViewById(R.id.tuesdayimg);
        llmaintuesday = view.findViewById(R.id.llmaintuesday);
        lltuesday = view.findViewById(R.id.lltuesday);


        wednusdayimg = view.findViewById(R.id.wednusdayimg);
        llmainwednusday = view.findViewById(R.id.llmainwednusday);
        llwednusday = view.findViewById(R.id.llwednusday);


        thursdayimg = view.findViewById(R.id.thursdayimg);
        llmainthursday = view.findViewById(R.id.llmainthursday);
        llthursday = view.findViewById(R.id.llthursday);


        fridayimg = view.findViewById(R.id.fridayimg);
        llmainfriday = view.findViewById(R.id.llmainfriday);
        llfriday = view.findViewById(R.id.llfriday);


        saturdayimg = view.findViewById(R.id.saturdayimg);
        llmainsaturday = view.findViewById(R.id.llmainsaturday);
        llsaturday = view.findViewById(R.id.llsaturday);


        sundayimg = view.findViewById(R.id.sundayimg);
        llmainsunday = view.findViewById(R.id.llmainsunday);
        llsunday = view.findViewById(R.id.llsunday);
    }

    /**
     * Copies seven rows, indexes 0 to 6 for Monday to Sunday, into the status labels, the time
     * labels and the open flags. Status and time text are shown exactly as received.
     */
    public void setList(ArrayList<AppointmentStaffHoursModel> list) {
        try {
            // Status text is shown as received, so the label may read the server's wording rather
            // than the open/closed string resources.
            mondayIsclosed.setText(list.get(0).getStatus());
            tuesdayIsclosed.setText(list.get(1).getStatus());
            wednusdayIsclosed.setText(list.get(2).getStatus());
            thursdayIsclosed.setText(list.get(3).getStatus());
            fridayIsclosed.setText(list.get(4).getStatus());
            saturdayIsclosed.setText(list.get(5).getStatus());
            sundayIsclosed.setText(list.get(6).getStatus());

            // The times are written as received. Later setHour/setMin parsing and the save request
            // expect them in "hh:mm a" form.
            mondayfromTime.setText(list.get(0).getTime_from());
            mondayendTime.setText(list.get(0).getTime_to());
            tuesdayFromTime.setText(list.get(1).getTime_from());
            tuesdayEndtime.setText(list.get(1).getTime_to());
            wednusdayEndTime.setText(list.get(2).getTime_to());
            wednusdayFromTime.setText(list.get(2).getTime_from());
            thursdayFromTime.setText(list.get(3).getTime_from());
            thursdayEndTime.setText(list.get(3).getTime_to());

            fridayFromTime.setText(list.get(4).getTime_from());
            fridayEndTime.setText(list.get(4).getTime_to());
            saturdayEndTime.setText(list.get(5).getTime_to());
            saturdayFromTime.setText(list.get(5).getTime_from());
            sundayEndTime.setText(list.get(6).getTime_to());
            sundayFromTime.setText(list.get(6).getTime_from());

            // Only isXxxOpen is set from the status. isXxxExpanded keeps its old value, so the first
            // row tap after a load may not match what is shown.
            if (list.get(0).getStatus().equalsIgnoreCase("OPEN")) {
                // Any status other than "OPEN" (compared case-insensitively) counts as closed. The
                // time rows' visibility is not changed here.
                isMondayOpen = true;
                mondayimg.setImageResource(R.drawable.radioon1);
            } else {
                isMondayOpen = false;
                mondayimg.setImageResource(R.drawable.radioof1);
            }

            if (list.get(1).getStatus().equalsIgnoreCase("OPEN")) {
                isTuesdayOpen = true;
                tuesdayimg.setImageResource(R.drawable.radioon1);
            } else {
                isTuesdayOpen = false;
                tuesdayimg.setImageResource(R.drawable.radioof1);
            }

            if (list.get(2).getStatus().equalsIgnoreCase("OPEN")) {
                isWednusdayOpen = true;
                wednusdayimg.setImageResource(R.drawable.radioon1);
            } else {
                isWednusdayOpen = false;
                wednusdayimg.setImageResource(R.drawable.radioof1);
            }

            if (list.get(3).getStatus().equalsIgnoreCase("OPEN")) {
                isThursdayOpen = true;
                thursdayimg.setImageResource(R.drawable.radioon1);
            } else {
                isThursdayOpen = false;
                thursdayimg.setImageResource(R.drawable.radioof1);
            }

            if (list.get(4).getStatus().equalsIgnoreCase("OPEN")) {
                isFridayOpen = true;
                fridayimg.setImageResource(R.drawable.radioon1);
            } else {
                isFridayOpen = false;
                fridayimg.setImageResource(R.drawable.radioof1);
            }

            if (list.get(5).getStatus().equalsIgnoreCase("OPEN")) {
                isSaturdayOpen = true;
                saturdayimg.setImageResource(R.drawable.radioon1);
            } else {
                isSaturdayOpen = false;
                saturdayimg.setImageResource(R.drawable.radioof1);
            }

            if (list.get(6).getStatus().equalsIgnoreCase("OPEN")) {
                isSundayOpen = true;
                sundayimg.setImageResource(R.drawable.radioon1);
            } else {
                isSundayOpen = false;
                sundayimg.setImageResource(R.drawable.radioof1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    // Converts an "hh:mm a" text into its 24-hour hour value.
    public String setHour(String time) {
        // Splitting "02:30 PM" on the space gives ["02:30", "PM"], and splitting the first part on
        // the colon gives ["02", "30"].
        String start[] = time.split(" ");
        String sub[] = start[0].split(":");

        String hr = sub[0];
        int h = Integer.parseInt(hr);
        // For example, "12:15 AM" gives "0", and "09:05 AM" keeps "09", which parseInt reads as 9.
        // "03:00 PM" gives "15", and "12:40 PM" stays "12".
        if (start[1].equalsIgnoreCase("AM") && h <= 12) {
            hr = h == 12 ? "0" : sub[0];
        } else
            hr = String.valueOf(h < 12 ? h + 12 : h);

        // The hour is returned as text, and the caller turns it into an int with Integer.parseInt.
        return hr;

    }

    /**
     * Returns the minute text after the colon. For example, "02:07 PM" gives "07", which the
     * caller's parseInt reads as 7. The first space-separated part must contain a colon.
     */
    public String setMin(String time) {
        String start[] = time.split(" ");
        String sub[] = start[0].split(":");
        String min = sub[1];
        return min;
    }

}
