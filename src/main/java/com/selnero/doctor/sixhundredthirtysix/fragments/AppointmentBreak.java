/*
 * Lets a user view and edit break periods for each of the seven days of a staff member's week,
 * then send them to a server. A load request fills breaksList with one entry per day; its inner
 * break lists become the seven day lists and its counts become the per-day totals. Tapping a day
 * header shows only that day's RecyclerView, and its add button appends a default break through
 * addbreak. remove is the way back in for deleting one row. sendRequestToServer flattens the day
 * lists into JSON for the edit request, and onWSResultEvent handles the replies to both requests.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.AppointmentAddStaff;
import com.selnero.doctor.sixhundredthirtysix.adapters.CustomAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffBreaks;
import com.selnero.doctor.sixhundredthirtysix.datamodels.AppointmentStaffInnerBreak;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseAppointmentStaffBreaks;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDappointment_edit_staff_breaks;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_appointment_staff_breaks;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the WSEventListener for both requests, so onWSResultEvent receives both replies
 * and tells them apart by response.action.
 */
public class AppointmentBreak extends Fragment implements WSEventListener {
    /**
     * Day header labels, Monday to Sunday; a tap toggles that day's list, and the text shows the
     * day's break count.
     */
    TextView breakmonday, breaktuesday, breakwednesday, breakthursday, breakfriday, breaksaturday, breaksunday;
    View view;
    Context mContext;
    /**
     * One adapter per day, in day order; remove notifies the field for the day it is given, so
     * that field must already hold an adapter.
     */
    CustomAdapter mAdapter, mAdapter2, mAdapter3, mAdapter4, mAdapter5, mAdapter6, mAdapter7;
    RecyclerView recyclerview2, recyclerview3, recyclerview4, recyclerview5, recyclerview6, recyclerview7;
    List<String> text1, text2, text3, text4, text5, text6, text7;
    /**
     * flag is passed to every CustomAdapter as its fourth argument and stays 0 until the first
     * addbreak sets it to 3; listid holds the day id (1 to 7) that the last add button passed to
     * addbreak.
     */
    int flag, listid;
    TextView mondayAdd, tuesdayAdd, wednesdayAdd, thursdayAdd, fridayAdd, saturdayAdd, sundayAdd;
    /**
     * Shown instead of the add button when setdata finds a day's status is CLOSED.
     */
    private TextView mondayIsclosed, tuesdayIsclosed, wednusdayIsclosed, thursdayIsclosed, fridayIsclosed, saturdayIsclosed, sundayIsclosed;
    /**
     * Per-day counters that the add buttons raise before calling addbreak and that remove lowers.
     */
    int cntr1 = 0, cntr2 = 0, cntr3 = 0, cntr4 = 0, cntr5 = 0, cntr6 = 0, cntr7 = 0;
    /**
     * Server entries in reply order: index 0 feeds the Monday fields and index 6 the Sunday
     * fields, so a reply needs at least seven entries.
     */
    ArrayList<AppointmentStaffBreaks> breaksList = new ArrayList<>();
    String breaks = "Breaks";
    /**
     * Public day lists the adapters display; a successful load replaces these references with the
     * server's own inner-break lists.
     */
    public ArrayList<AppointmentStaffInnerBreak> mondayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> tuesdayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> wedinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> thursdayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> fridayinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> satinnerBreaksList = new ArrayList<>();
    public ArrayList<AppointmentStaffInnerBreak> suninnerBreaksList = new ArrayList<>();
    /**
     * Per-day break totals from the server; 0 makes the next addbreak for that day clear the list
     * before adding, and sendRequestToServer skips any day whose total is not positive.
     */
    private int mTotalBreak, tTotalBreak, wTotalBreak, thuTotalBreak, fTotalBreak, sTotalBreak, sunTotalBreak;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field and also returned at the end of this method.
        view = inflater.inflate(R.layout.appointment_break, container, false);
        // The application context, not the activity, is what the layout managers in addbreak and
        // the setRecycle methods are built with.
        mContext = getActivity().getApplicationContext();

        mondayIsclosed = view.findViewById(R.id.mondayIsclosed);
        tuesdayIsclosed = view.findViewById(R.id.tuesdayIsclosed);
        wednusdayIsclosed = view.findViewById(R.id.wednusdayIsclosed);
        thursdayIsclosed = view.findViewById(R.id.thursdayIsclosed);
        fridayIsclosed = view.findViewById(R.id.fridayIsclosed);
        saturdayIsclosed = view.findViewById(R.id.saturdayIsclosed);
        sundayIsclosed = view.findViewById(R.id.sundayIsclosed);
        // Monday's list; the field is declared further down, next to rcv and saveDetail.
        recyclerView = view.findViewById(R.id.recyclerview1);
        recyclerview2 = view.findViewById(R.id.recyclerview2);
        recyclerview3 = view.findViewById(R.id.recyclerview3);
        recyclerview4 = view.findViewById(R.id.recyclerview4);
        recyclerview5 = view.findViewById(R.id.recyclerview5);
        recyclerview6 = view.findViewById(R.id.recyclerview6);
        recyclerview7 = view.findViewById(R.id.recyclerview7);

        breakmonday = view.findViewById(R.id.breakmonday);
        breaktuesday = view.findViewById(R.id.breaktuesday);
        breakwednesday = view.findViewById(R.id.breakwednesday);
        breakthursday = view.findViewById(R.id.breakthursday);
        breakfriday = view.findViewById(R.id.breakfriday);
        breaksaturday = view.findViewById(R.id.breaksaturday);
        breaksunday = view.findViewById(R.id.breaksunday);

        saveDetail = view.findViewById(R.id.saveDetail);
        // Saving builds its payload only from the current day lists and the day ids in breaksList.
        saveDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequestToServer();
            }
        });

        mondayAdd = view.findViewById(R.id.mondayAdd);
        tuesdayAdd = view.findViewById(R.id.tuesdayAdd);
        wednesdayAdd = view.findViewById(R.id.wednusdayAdd);
        thursdayAdd = view.findViewById(R.id.thursdayAdd);
        fridayAdd = view.findViewById(R.id.fridayAdd);
        saturdayAdd = view.findViewById(R.id.saturdayAdd);
        sundayAdd = view.findViewById(R.id.sundayAdd);

        // Each header acts as a toggle: if the day's list is hidden, it shows that list and hides
        // the other six, so at most one day is open at a time; if the list is showing, the tap
        // only hides it.
        breakmonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);

                    // A new adapter is built on every opening, with flag 3 and day id 1, over
                    // whatever list the Monday field holds now, so it picks up lists swapped in by
                    // a load. No layout manager is attached here, so the rows lay out only once
                    // addbreak or setRecycle1 has set one.
                    mAdapter = new CustomAdapter(getActivity(), AppointmentBreak.this, mondayinnerBreaksList, 3, 1);
                    recyclerView.setAdapter(mAdapter);

                } else
                    recyclerView.setVisibility(View.GONE);
            }
        });

        // Same toggle as Monday, for Tuesday's list and day id 2.
        breaktuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerview2.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.VISIBLE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);


                    mAdapter2 = new CustomAdapter(getActivity(), AppointmentBreak.this, tuesdayinnerBreaksList, 3, 2);
                    recyclerview2.setAdapter(mAdapter2);

                } else
                    recyclerview2.setVisibility(View.GONE);
            }
        });

        // Same toggle for Wednesday, day id 3.
        breakwednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerview3.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.VISIBLE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);


                    mAdapter3 = new CustomAdapter(getActivity(), AppointmentBreak.this, wedinnerBreaksList, 3, 3);
                    recyclerview3.setAdapter(mAdapter3);
                } else
                    recyclerview3.setVisibility(View.GONE);
            }
        });

        // Same toggle for Thursday, day id 4.
        breakthursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerview4.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.VISIBLE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);

                    mAdapter4 = new CustomAdapter(getActivity(), AppointmentBreak.this, thursdayinnerBreaksList, 3, 4);
                    recyclerview4.setAdapter(mAdapter4);
                } else
                    recyclerview4.setVisibility(View.GONE);
            }
        });

        // Same toggle for Friday, day id 5.
        breakfriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerview5.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.VISIBLE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);

                    mAdapter5 = new CustomAdapter(getActivity(), AppointmentBreak.this, fridayinnerBreaksList, 3, 5);
                    recyclerview5.setAdapter(mAdapter5);
                } else
                    recyclerview5.setVisibility(View.GONE);
            }
        });

        // Same toggle for Saturday, day id 6.
        breaksaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerview6.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.VISIBLE);
                    recyclerview7.setVisibility(View.GONE);

                    mAdapter6 = new CustomAdapter(getActivity(), AppointmentBreak.this, satinnerBreaksList, 3, 6);
                    recyclerview6.setAdapter(mAdapter6);
                } else
                    recyclerview6.setVisibility(View.GONE);
            }
        });

        // Same toggle for Sunday, day id 7.
        breaksunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerview7.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.VISIBLE);

                    mAdapter7 = new CustomAdapter(getActivity(), AppointmentBreak.this, suninnerBreaksList, 3, 7);
                    recyclerview7.setAdapter(mAdapter7);
                } else
                    recyclerview7.setVisibility(View.GONE);
            }
        });


        // Unlike the header, an add button always shows its day's list rather than toggling it, so
        // a new row is visible right after it is added.
        mondayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.setVisibility(View.VISIBLE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                // The counter goes up before the call, so addbreak gets 1 on the first Monday add
                // and 2 on the second.
                cntr1++;
                listid = 1;
                addbreak(breaks, cntr1, listid);
            }
        });

        // Same as Monday's add button, with day id 2 and cntr2.
        tuesdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.VISIBLE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                listid = 2;
                cntr2++;
                addbreak(breaks, cntr2, listid);
            }
        });

        // Same pattern for Wednesday, day id 3.
        wednesdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.VISIBLE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                listid = 3;
                cntr3++;
                addbreak(breaks, cntr3, listid);
            }
        });
        // Same pattern for Thursday, day id 4.
        thursdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.VISIBLE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                listid = 4;
                cntr4++;
                addbreak(breaks, cntr4, listid);
            }
        });
        // Same pattern for Friday, day id 5.
        fridayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.VISIBLE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.GONE);

                listid = 5;
                cntr5++;
                addbreak(breaks, cntr5, listid);
            }
        });

        // Same pattern for Saturday, day id 6.
        saturdayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.VISIBLE);
                recyclerview7.setVisibility(View.GONE);

                listid = 6;
                cntr6++;
                addbreak(breaks, cntr6, listid);
            }
        });

        // Same pattern for Sunday, day id 7.
        sundayAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                recyclerView.setVisibility(View.GONE);
                recyclerview2.setVisibility(View.GONE);
                recyclerview3.setVisibility(View.GONE);
                recyclerview4.setVisibility(View.GONE);
                recyclerview5.setVisibility(View.GONE);
                recyclerview6.setVisibility(View.GONE);
                recyclerview7.setVisibility(View.VISIBLE);

                listid = 7;
                cntr7++;
                addbreak(breaks, cntr7, listid);

            }
        });

        return view;
    }

    RecyclerView recyclerView;
    /**
     * Day id (1 to 7) of the last addbreak call, passed to CustomAdapter as its last argument.
     */
    int rcv;
    private TextView saveDetail;

    /**
     * Appends one default break (08:00 AM to 08:00 PM) to the list for day id, rebuilds that day's
     * adapter and layout manager, and updates the header with the new list size. An id outside 1
     * to 7 matches no case, and nothing but the resets at the start happens.
     */
    public void addbreak(String s, int p, int id) {
        try {
            // Setting flag here also changes what the setRecycle methods pass on any later load.
            flag = 3;
            // All seven text lists are replaced with empty lists on every call, whatever the day.
            text1 = new ArrayList<>();
            text2 = new ArrayList<>();
            text3 = new ArrayList<>();
            text4 = new ArrayList<>();
            text5 = new ArrayList<>();
            text6 = new ArrayList<>();
            text7 = new ArrayList<>();

            switch (id) {
                case 1:
                    rcv = 1;
                    // A fresh vertical layout manager is attached on every add, which makes sure
                    // the list can lay out rows even if it was first shown through a header tap.
                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager1);
                    AppointmentStaffInnerBreak appointmentStaffInnerBreak = new AppointmentStaffInnerBreak();
                    appointmentStaffInnerBreak.setTime_from("08:00 AM");
                    appointmentStaffInnerBreak.setTime_to("08:00 PM");
                    // A zero total means the server reported no breaks for Monday, so the list is
                    // emptied before the first add and the total becomes 1; later adds just
                    // append. Example: total 0 and list empty, first add gives size 1 and total 1,
                    // second add gives size 2 and total still 1.
                    if (mTotalBreak == 0) {
                        mondayinnerBreaksList.clear();
                        mTotalBreak = 1;
                    }
                    mondayinnerBreaksList.add(appointmentStaffInnerBreak);
                    // The adapter is rebuilt rather than notified, so it always wraps the current
                    // list object.
                    mAdapter = new CustomAdapter(getActivity(), this, mondayinnerBreaksList, flag, rcv);
                    recyclerView.setAdapter(mAdapter);
                    // Header text is the list size, a space, then the breaks string resource; with
                    // three Monday rows it starts with "3 ".
                    breakmonday.setText(mondayinnerBreaksList.size() + " " + getString(R.string.breaks));

                    break;

                // Tuesday: same steps as Monday, using tTotalBreak, recyclerview2 and mAdapter2.
                case 2:
                    rcv = 2;
                    LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    recyclerview2.setLayoutManager(layoutManager2);
                    AppointmentStaffInnerBreak appointmentStaffInnerBreak2 = new AppointmentStaffInnerBreak();
                    appointmentStaffInnerBreak2.setTime_from("08:00 AM");
                    appointmentStaffInnerBreak2.setTime_to("08:00 PM");
                    if (tTotalBreak == 0) {
                        tuesdayinnerBreaksList.clear();
                        tTotalBreak = 1;
                    }
                    tuesdayinnerBreaksList.add(appointmentStaffInnerBreak2);
                    mAdapter2 = new CustomAdapter(getActivity(), this, tuesdayinnerBreaksList, flag, rcv);
                    recyclerview2.setAdapter(mAdapter2);
                    breaktuesday.setText(tuesdayinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                // Wednesday: same steps, using wTotalBreak, recyclerview3 and mAdapter3.
                case 3:
                    rcv = 3;
                    LinearLayoutManager layoutManager3 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    recyclerview3.setLayoutManager(layoutManager3);
                    AppointmentStaffInnerBreak appointmentStaffInnerBreak3 = new AppointmentStaffInnerBreak();
                    appointmentStaffInnerBreak3.setTime_from("08:00 AM");
                    appointmentStaffInnerBreak3.setTime_to("08:00 PM");
                    if (wTotalBreak == 0) {
                        wedinnerBreaksList.clear();
                        wTotalBreak = 1;
                    }
                    wedinnerBreaksList.add(appointmentStaffInnerBreak3);
                    mAdapter3 = new CustomAdapter(getActivity(), this, wedinnerBreaksList, flag, rcv);
                    recyclerview3.setAdapter(mAdapter3);
                    breakwednesday.setText(wedinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                // Thursday: same steps, using thuTotalBreak, recyclerview4 and mAdapter4.
                case 4:
                    rcv = 4;
                    LinearLayoutManager layoutManager4 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    recyclerview4.setLayoutManager(layoutManager4);
                    AppointmentStaffInnerBreak appointmentStaffInnerBreak4 = new AppointmentStaffInnerBreak();
                    appointmentStaffInnerBreak4.setTime_from("08:00 AM");
                    appointmentStaffInnerBreak4.setTime_to("08:00 PM");
                    if (thuTotalBreak == 0) {
                        thursdayinnerBreaksList.clear();
                        thuTotalBreak = 1;
                    }
                    thursdayinnerBreaksList.add(appointmentStaffInnerBreak4);
                    mAdapter4 = new CustomAdapter(getActivity(), this, thursdayinnerBreaksList, flag, rcv);
                    recyclerview4.setAdapter(mAdapter4);
                    breakthursday.setText(thursdayinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                // Friday: same steps, using fTotalBreak, recyclerview5 and mAdapter5.
                case 5:
                    rcv = 5;
                    LinearLayoutManager layoutManager5 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    recyclerview5.setLayoutManager(layoutManager5);
                    AppointmentStaffInnerBreak appointmentStaffInnerBreak5 = new AppointmentStaffInnerBreak();
                    appointmentStaffInnerBreak5.setTime_from("08:00 AM");
                    appointmentStaffInnerBreak5.setTime_to("08:00 PM");
                    if (fTotalBreak == 0) {
                        fridayinnerBreaksList.clear();
                        fTotalBreak = 1;
                    }
                    fridayinnerBreaksList.add(appointmentStaffInnerBreak5);
                    mAdapter5 = new CustomAdapter(getActivity(), this, fridayinnerBreaksList, flag, rcv);
                    recyclerview5.setAdapter(mAdapter5);
                    breakfriday.setText(fridayinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                // Saturday: same steps, using sTotalBreak, recyclerview6 and mAdapter6.
                case 6:
                    rcv = 6;
                    LinearLayoutManager layoutManager6 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    recyclerview6.setLayoutManager(layoutManager6);
                    AppointmentStaffInnerBreak appointmentStaffInnerBreak6 = new AppointmentStaffInnerBreak();
                    appointmentStaffInnerBreak6.setTime_from("08:00 AM");
                    appointmentStaffInnerBreak6.setTime_to("08:00 PM");
                    if (sTotalBreak == 0) {
                        satinnerBreaksList.clear();
                        sTotalBreak = 1;
                    }
                    satinnerBreaksList.add(appointmentStaffInnerBreak6);
                    mAdapter6 = new CustomAdapter(getActivity(), this, satinnerBreaksList, flag, rcv);
                    recyclerview6.setAdapter(mAdapter6);
                    breaksaturday.setText(satinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                // Sunday: same steps, using sunTotalBreak, recyclerview7 and mAdapter7.
                case 7:
                    rcv = 7;
                    LinearLayoutManager layoutManager7 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    recyclerview7.setLayoutManager(layoutManager7);
                    AppointmentStaffInnerBreak appointmentStaffInnerBreak7 = new AppointmentStaffInnerBreak();
                    appointmentStaffInnerBreak7.setTime_from("08:00 AM");
                    appointmentStaffInnerBreak7.setTime_to("08:00 PM");
                    if (sunTotalBreak == 0) {
                        suninnerBreaksList.clear();
                        sunTotalBreak = 1;
                    }
                    suninnerBreaksList.add(appointmentStaffInnerBreak7);
                    mAdapter7 = new CustomAdapter(getActivity(), this, suninnerBreaksList, flag, rcv);
                    recyclerview7.setAdapter(mAdapter7);
                    breaksunday.setText(suninnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;
            }
        } catch (Exception e) {
            // Any failure while adding, such as a null view or a fragment without an activity, is
            // printed and logged, and the list keeps whatever had changed before the exception.
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }

    }

    /**
     * Deletes the row at pos from the day list picked by rcv (1 to 7, the same day ids used in
     * addbreak), notifies that day's adapter field, lowers the day counter and rewrites the header
     * count. The day's total is left unchanged, so a day emptied this way still counts as having
     * breaks when saving.
     */
    public void remove(int pos, int rcv) {
        try {
            switch (rcv) {
                case 1:
                    // pos must be a valid index into the current list; otherwise remove throws
                    // IndexOutOfBoundsException, the catch below logs it, and nothing else
                    // changes.
                    mondayinnerBreaksList.remove(pos);
                    // The list is changed before the notify, so the adapter redraws from the
                    // shorter list; the adapter field for the day must be non-null, or the
                    // exception is caught, and the counter and header are left as they were.
                    mAdapter.notifyDataSetChanged();
                    cntr1--;
                    breakmonday.setText(mondayinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                case 2:
                    tuesdayinnerBreaksList.remove(pos);
                    mAdapter2.notifyDataSetChanged();
                    cntr2--;
                    breaktuesday.setText(tuesdayinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                case 3:
                    wedinnerBreaksList.remove(pos);
                    mAdapter3.notifyDataSetChanged();
                    cntr3--;
                    breakwednesday.setText(wedinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                case 4:
                    thursdayinnerBreaksList.remove(pos);
                    mAdapter4.notifyDataSetChanged();
                    cntr4--;
                    breakthursday.setText(thursdayinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                case 5:
                    fridayinnerBreaksList.remove(pos);
                    mAdapter5.notifyDataSetChanged();
                    cntr5--;
                    breakfriday.setText(fridayinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                case 6:
                    satinnerBreaksList.remove(pos);
                    mAdapter6.notifyDataSetChanged();
                    cntr6--;
                    breaksaturday.setText(satinnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;

                case 7:
                    suninnerBreaksList.remove(pos);
                    mAdapter7.notifyDataSetChanged();
                    cntr7--;
                    breaksunday.setText(suninnerBreaksList.size() + " " + getString(R.string.breaks));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Starts the load: shows the progress dialog, then posts the load command with the current
     * staff id; the reply arrives in onWSResultEvent, which is expected to dismiss the dialog.
     */
    public void get_appointment_staff_breaks() {
        Util.showProDialog(getActivity());
        Cmd c = new CMDget_appointment_staff_breaks();
        // The staff id is read from a static field on AppointmentAddStaff at call time, so it must
        // be set before this runs.
        c.addData("staff_id", AppointmentAddStaff.staffid);
        // Passing the response class lets the reply be read as ResponseAppointmentStaffBreaks, the
        // type onWSResultEvent casts response.data to.
        WSInteraction interaction = WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), ResponseAppointmentStaffBreaks.class, this);
        interaction.execute();
    }

    /**
     * Posts the edited breaks for the current staff id; the reply is handled in onWSResultEvent
     * under the "appointment_edit_staff_breaks" action.
     */
    public void appointment_edit_staff_breaks(JSONArray listObj) {
        Util.showProDialog(getActivity());
        Cmd c = new CMDappointment_edit_staff_breaks();
        c.addData("staff_id", AppointmentAddStaff.staffid);
        c.addData("data_array", listObj);
        // No response class is given here, because the reply handler only uses the message and the
        // success flag.
        WSInteraction interaction = WSInteraction.getInstance("post", c.getJsonData(), c.getCmd(), null, this);
        interaction.execute();
    }

    /**
     * Handles both replies on one path: the dialog is dismissed first, then a successful load
     * rebuilds all seven days, a successful save shows the server message, and either a successful
     * save or any failed reply moves the pager to item index 4.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try{
            if (response.isSuccess()) {
                if (response.action.equals("get_appointment_staff_breaks")) {
                    // The old entries and day lists are emptied before the new ones arrive, and
                    // every day list is hidden, so no list stays open with stale rows.
                    breaksList.clear();
                    mondayinnerBreaksList.clear();
                    tuesdayinnerBreaksList.clear();
                    wedinnerBreaksList.clear();
                    thursdayinnerBreaksList.clear();
                    fridayinnerBreaksList.clear();
                    satinnerBreaksList.clear();
                    suninnerBreaksList.clear();

                    recyclerView.setVisibility(View.GONE);
                    recyclerview2.setVisibility(View.GONE);
                    recyclerview3.setVisibility(View.GONE);
                    recyclerview4.setVisibility(View.GONE);
                    recyclerview5.setVisibility(View.GONE);
                    recyclerview6.setVisibility(View.GONE);
                    recyclerview7.setVisibility(View.GONE);

                    // The cast holds only because get_appointment_staff_breaks passed this class
                    // to WSInteraction.
                    ResponseAppointmentStaffBreaks rsp = (ResponseAppointmentStaffBreaks) response.data;
                    // The loop copies the reply's break list in order, so positions 0 to 6 map to
                    // Monday to Sunday below.
                    for (AppointmentStaffBreaks breaks : rsp.getBreak_list()) {
                        breaksList.add(breaks);
                    }

                    // The day fields now point at the server's own lists, so later adds and
                    // removes change those objects in place.
                    mondayinnerBreaksList = breaksList.get(0).getInner_break();
                    tuesdayinnerBreaksList = breaksList.get(1).getInner_break();
                    wedinnerBreaksList = breaksList.get(2).getInner_break();
                    thursdayinnerBreaksList = breaksList.get(3).getInner_break();
                    fridayinnerBreaksList = breaksList.get(4).getInner_break();
                    satinnerBreaksList = breaksList.get(5).getInner_break();
                    suninnerBreaksList = breaksList.get(6).getInner_break();

                    // Totals come from the server's count field, not from the size of each inner
                    // list.
                    mTotalBreak = breaksList.get(0).getTotal_break_count();
                    tTotalBreak = breaksList.get(1).getTotal_break_count();
                    wTotalBreak = breaksList.get(2).getTotal_break_count();
                    thuTotalBreak = breaksList.get(3).getTotal_break_count();
                    fTotalBreak = breaksList.get(4).getTotal_break_count();
                    sTotalBreak = breaksList.get(5).getTotal_break_count();
                    sunTotalBreak = breaksList.get(6).getTotal_break_count();
                    // Only days with a nonzero count get a layout manager and adapter now; the
                    // other days get them on their first add.
                    if (breaksList.get(0).getTotal_break_count() != 0) {
                        setRecycle1();
                    }
                    if (breaksList.get(1).getTotal_break_count() != 0) {
                        setRecycle2();
                    }
                    if (breaksList.get(2).getTotal_break_count() != 0) {
                        setRecycle3();
                    }
                    if (breaksList.get(3).getTotal_break_count() != 0) {
                        setRecycle4();
                    }
                    if (breaksList.get(4).getTotal_break_count() != 0) {
                        setRecycle5();
                    }
                    if (breaksList.get(5).getTotal_break_count() != 0) {
                        setRecycle6();
                    }
                    if (breaksList.get(6).getTotal_break_count() != 0) {
                        setRecycle7();
                    }

                    // Header counts and closed states are set last, from the same entries.
                    setdata(breaksList);
                }
                else if (response.action.equals("appointment_edit_staff_breaks")) {
                    Util.showCenteredToast(getActivity(),response.getMessage());
                    // The pager is looked up in the host activity each time, and the reply is
                    // expected to arrive while the fragment is still attached.
                    ViewPager vp=getActivity().findViewById(R.id.viewpager);
                    vp.setCurrentItem(4);
                }
            }
            else{
                ViewPager vp=getActivity().findViewById(R.id.viewpager);
                vp.setCurrentItem(4);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Builds one flat JSON array of break objects across all days, wraps it in an outer array and
     * sends it as data_array. Example: two Monday breaks and one Wednesday break give an outer
     * array that holds one array of three objects, the two Monday ones first.
     */
    private void sendRequestToServer() {
        JSONArray breakJsonArray = new JSONArray();
        JSONArray breakJSONArray = new JSONArray();
        JSONArray list = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            // Reads the day ids from breaksList, so this needs a successful load first. With
            // breaksList empty, get(0) throws IndexOutOfBoundsException, and the catch below only
            // logs it.
            if (mTotalBreak > 0) {
                // Each break is sent with its day's appointment_day_time_id from the loaded entry,
                // so all rows for one day share that id.
                for (int i = 0; i < mondayinnerBreaksList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("appointment_day_time_id",breaksList.get(0).getAppointment_day_time_id());
                    json.put("time_from", mondayinnerBreaksList.get(i).getTime_from());
                    json.put("time_to", mondayinnerBreaksList.get(i).getTime_to());
                    breakJSONArray.put(json);
                }
            }
            // Days run in Monday to Sunday order, so the flat array is grouped by day in that
            // order.
            if (tTotalBreak > 0) {
                for (int i = 0; i < tuesdayinnerBreaksList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("appointment_day_time_id",breaksList.get(1).getAppointment_day_time_id());
                    json.put("time_from", tuesdayinnerBreaksList.get(i).getTime_from());
                    json.put("time_to", tuesdayinnerBreaksList.get(i).getTime_to());
                    breakJSONArray.put(json);
                }
            }
            if (wTotalBreak > 0) {
                for (int i = 0; i < wedinnerBreaksList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("appointment_day_time_id",breaksList.get(2).getAppointment_day_time_id());
                    json.put("time_from", wedinnerBreaksList.get(i).getTime_from());
                    json.put("time_to", wedinnerBreaksList.get(i).getTime_to());
                    breakJSONArray.put(json);
                }
            }
            if (thuTotalBreak > 0) {
                for (int i = 0; i < thursdayinnerBreaksList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("appointment_day_time_id",breaksList.get(3).getAppointment_day_time_id());
                    json.put("time_from", thursdayinnerBreaksList.get(i).getTime_from());
                    json.put("time_to", thursdayinnerBreaksList.get(i).getTime_to());
                    breakJSONArray.put(json);
                }
            }
            if (fTotalBreak > 0) {
                for (int i = 0; i < fridayinnerBreaksList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("appointment_day_time_id",breaksList.get(4).getAppointment_day_time_id());
                    json.put("time_from", fridayinnerBreaksList.get(i).getTime_from());
                    json.put("time_to", fridayinnerBreaksList.get(i).getTime_to());
                    breakJSONArray.put(json);
                }
            }
            if (sTotalBreak > 0) {
                for (int i = 0; i < satinnerBreaksList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("appointment_day_time_id",breaksList.get(5).getAppointment_day_time_id());
                    json.put("time_from", satinnerBreaksList.get(i).getTime_from());
                    json.put("time_to", satinnerBreaksList.get(i).getTime_to());
                    breakJSONArray.put(json);
                }
            }
            if (sunTotalBreak > 0) {
                for (int i = 0; i < suninnerBreaksList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("appointment_day_time_id",breaksList.get(6).getAppointment_day_time_id());
                    json.put("time_from", suninnerBreaksList.get(i).getTime_from());
                    json.put("time_to", suninnerBreaksList.get(i).getTime_to());
                    breakJSONArray.put(json);
                }
            }
            // The outer array holds exactly one element, the flat array, whatever the number of
            // days.
            list.put(breakJSONArray);
            // Sending is reached only if every day was read without an exception; any failure logs
            // the error and sends nothing.
            appointment_edit_staff_breaks(list);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }

    /**
     * Attaches a vertical layout manager and a new adapter over the Monday list, passing the
     * current flag and day id 1; the load path calls it only when Monday's count is nonzero.
     */
    private void setRecycle1() {

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager1);
        // flag is passed as it stands, so before any addbreak call it is 0 here, while a header
        // tap always passes 3.
        mAdapter = new CustomAdapter(getActivity(), this, mondayinnerBreaksList, flag, 1);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Same as setRecycle1, for the Tuesday list, recyclerview2 and day id 2.
     */
    private void setRecycle2() {

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview2.setLayoutManager(layoutManager1);
        mAdapter = new CustomAdapter(getActivity(), this, tuesdayinnerBreaksList, flag, 2);
        recyclerview2.setAdapter(mAdapter);
    }

    /**
     * Same as setRecycle1, for the Wednesday list, recyclerview3 and day id 3.
     */
    private void setRecycle3() {

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview3.setLayoutManager(layoutManager1);
        mAdapter = new CustomAdapter(getActivity(), this, wedinnerBreaksList, flag, 3);
        recyclerview3.setAdapter(mAdapter);
    }

    /**
     * Same as setRecycle1, for the Thursday list, recyclerview4 and day id 4.
     */
    private void setRecycle4() {

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview4.setLayoutManager(layoutManager1);
        mAdapter = new CustomAdapter(getActivity(), this, thursdayinnerBreaksList, flag, 4);
        recyclerview4.setAdapter(mAdapter);
    }

    /**
     * Same as setRecycle1, for the Friday list, recyclerview5 and day id 5.
     */
    private void setRecycle5() {

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview5.setLayoutManager(layoutManager1);
        mAdapter = new CustomAdapter(getActivity(), this, fridayinnerBreaksList, flag, 5);
        recyclerview5.setAdapter(mAdapter);
    }

    /**
     * Same as setRecycle1, for the Saturday list, recyclerview6 and day id 6.
     */
    private void setRecycle6() {

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview6.setLayoutManager(layoutManager1);
        mAdapter = new CustomAdapter(getActivity(), this, satinnerBreaksList, flag, 6);
        recyclerview6.setAdapter(mAdapter);
    }

    /**
     * Same as setRecycle1, for the Sunday list, recyclerview7 and day id 7.
     */
    private void setRecycle7() {

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview7.setLayoutManager(layoutManager1);
        mAdapter = new CustomAdapter(getActivity(), this, suninnerBreaksList, flag, 7);
        recyclerview7.setAdapter(mAdapter);
    }

    /**
     * Writes each day's header count from the server total, then picks between the add button and
     * the closed label for each day; it needs at least seven entries, in the same day order as
     * onWSResultEvent.
     */
    public void setdata(ArrayList<AppointmentStaffBreaks> breaksList) {
        try {
            // The headers show the server's total count, while addbreak and remove show the list
            // size, so the two can differ until the first edit.
            breakmonday.setText(breaksList.get(0).getTotal_break_count() + " " + getString(R.string.breaks));
            breaktuesday.setText(breaksList.get(1).getTotal_break_count() + " " + getString(R.string.breaks));
            breakwednesday.setText(breaksList.get(2).getTotal_break_count() + " " + getString(R.string.breaks));
            breakthursday.setText(breaksList.get(3).getTotal_break_count() + " " + getString(R.string.breaks));
            breakfriday.setText(breaksList.get(4).getTotal_break_count() + " " + getString(R.string.breaks));
            breaksaturday.setText(breaksList.get(5).getTotal_break_count() + " " + getString(R.string.breaks));
            breaksunday.setText(breaksList.get(6).getTotal_break_count() + " " + getString(R.string.breaks));

            // A status of CLOSED in any letter case hides the add button, so no breaks can be
            // added for that day from here, and shows the closed label.
            if (breaksList.get(0).getStatus().equalsIgnoreCase("CLOSED")) {
                mondayAdd.setVisibility(View.GONE);
                mondayIsclosed.setVisibility(View.VISIBLE);
            } else if (breaksList.get(0).getTotal_break_count() >= 0) {
                mondayAdd.setVisibility(View.VISIBLE);
                mondayIsclosed.setVisibility(View.GONE);
            }
            if (breaksList.get(1).getStatus().equalsIgnoreCase("CLOSED")) {
                tuesdayAdd.setVisibility(View.GONE);
                tuesdayIsclosed.setVisibility(View.VISIBLE);
            } else if (breaksList.get(1).getTotal_break_count() >= 0) {
                tuesdayAdd.setVisibility(View.VISIBLE);
                tuesdayIsclosed.setVisibility(View.GONE);
            }
            if (breaksList.get(2).getStatus().equalsIgnoreCase("CLOSED")) {
                wednesdayAdd.setVisibility(View.GONE);
                wednusdayIsclosed.setVisibility(View.VISIBLE);
            } else if (breaksList.get(2).getTotal_break_count() >= 0) {
                wednesdayAdd.setVisibility(View.VISIBLE);
                wednusdayIsclosed.setVisibility(View.GONE);
            }
            if (breaksList.get(3).getStatus().equalsIgnoreCase("CLOSED")) {
                thursdayAdd.setVisibility(View.GONE);
                thursdayIsclosed.setVisibility(View.VISIBLE);
            } else if (breaksList.get(3).getTotal_break_count() >= 0) {
                thursdayAdd.setVisibility(View.VISIBLE);
                thursdayIsclosed.setVisibility(View.GONE);
            }
            if (breaksList.get(4).getStatus().equalsIgnoreCase("CLOSED")) {
                fridayAdd.setVisibility(View.GONE);
                fridayIsclosed.setVisibility(View.VISIBLE);
            } else if (breaksList.get(4).getTotal_break_count() >= 0) {
                fridayAdd.setVisibility(View.VISIBLE);
                fridayIsclosed.setVisibility(View.GONE);
            }
            if (breaksList.get(5).getStatus().equalsIgnoreCase("CLOSED")) {
                saturdayAdd.setVisibility(View.GONE);
                saturdayIsclosed.setVisibility(View.VISIBLE);
            } else if (breaksList.get(5).getTotal_break_count() >= 0) {
                saturdayAdd.setVisibility(View.VISIBLE);
                saturdayIsclosed.setVisibility(View.GONE);
            }
            if (breaksList.get(6).getStatus().equalsIgnoreCase("CLOSED")) {
                sundayAdd.setVisibility(View.GONE);
                sundayIsclosed.setVisibility(View.VISIBLE);

            } else if (breaksList.get(6).getTotal_break_count() >= 0) {
                sundayAdd.setVisibility(View.VISIBLE);
                sundayIsclosed.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getActivity());
        }
    }
}
