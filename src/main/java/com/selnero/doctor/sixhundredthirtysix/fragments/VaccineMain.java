/*
 * Shows the upcoming child vaccinations for one time window (today, the next 7 days or the next 30
 * days), optionally filtered by vaccine text or by a dd-mm-yyyy date. onCreateView wires the
 * views; tab clicks go through reset_bottom_tabs, which stores the window in day_type, marks that
 * window's vaccination notifications read in ChatDao and calls getChildrenList. getChildrenList
 * shows a progress dialog and posts a command through WSInteraction with this fragment as
 * listener. onWSResultEvent dismisses the dialog, puts the child total into the host's title,
 * refills vaccinelist and calls setRecycler to rebuild the list. onCreateView itself sends no
 * request, so the list first appears after a tab click, a search or a menu action.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.Appointment.New_Quick_Appointment_Activity;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Appointment_activity;
import com.selnero.doctor.sixhundredthirtysix.activities.DocumentActivity;
import com.selnero.doctor.sixhundredthirtysix.adapters.VaccineAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseVaccinationUpcommingList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccinationUpcpmmingListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_upcoming_vaccination_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that the responses to requests it starts in getChildrenList come
 * back to onWSResultEvent.
 */
public class VaccineMain extends Fragment implements WSEventListener {
    View view;
    RecyclerView recycler_vaccines;
    LinearLayout llWeekly,llToday,llMonthly;
    private RadioButton by_vaccine, by_date;
    private EditText edtdate,edtvaccine;
    private RelativeLayout rlbydate, rlbyvaccine;
    private ImageView back,clear_date,clear_vaccine;
    TextView txtWeek;
    TextView txtMonth;
    TextView txtToday;
    private TextView txtNosharedfiles,daycount,weekcount,monthlycount;
    private TextView count;
    TextView weektxt,monthtxt,todaytxt;
    private TextView appname;
    /**
     * Current window, always one of "TODAY", "7 Days" or "30 Days". Every search reuses it as
     * list_type, it is passed to the adapter, and it is the type key for ChatDao unread counts.
     */
    public String day_type;
    private Handler mHandler = new Handler();
    LinearLayoutManager drmanager;
    private ImageView more;
    private String appointment_user_role;
    VaccineAdapter drAdapter;
    /**
     * One list instance, cleared and refilled on each response; setRecycler hands this same
     * instance to each new adapter.
     */
    ArrayList<VaccinationUpcpmmingListModel> vaccinelist = new ArrayList<VaccinationUpcpmmingListModel>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vaccine_main, container, false);
        recycler_vaccines = (RecyclerView) view.findViewById(R.id.recycler_vaccines);
        llToday = (LinearLayout) view.findViewById(R.id.llToday);
        rlbyvaccine = (RelativeLayout) view.findViewById(R.id.rlbyvaccine);
        rlbydate = (RelativeLayout) view.findViewById(R.id.rlbydate);
        llWeekly = (LinearLayout) view.findViewById(R.id.llWeekly);
        llMonthly = (LinearLayout) view.findViewById(R.id.llMonthly);
        by_vaccine = (RadioButton) view.findViewById(R.id.by_vaccine);
        by_date = (RadioButton) view.findViewById(R.id.by_date);
        edtdate = (EditText) view.findViewById(R.id.edtdate);

        // Looked up in the host activity, not in this fragment's layout; onWSResultEvent writes
        // the vaccination title with the child total into it.
        appname = (TextView) getActivity().findViewById(R.id.appname);
        edtvaccine = (EditText) view.findViewById(R.id.edtvaccine);
        txtToday = (TextView) view.findViewById(R.id.txtToday);
        clear_date = (ImageView) view.findViewById(R.id.clear_date);
        clear_vaccine = (ImageView) view.findViewById(R.id.clear_vaccine);
        count = (TextView) view.findViewById(R.id.count);
        txtMonth = (TextView) view.findViewById(R.id.txtMonth);
        txtWeek = (TextView) view.findViewById(R.id.txtWeek);
        todaytxt = (TextView) view.findViewById(R.id.todaytxt);
        weektxt = (TextView) view.findViewById(R.id.weektxt);
        monthtxt = (TextView) view.findViewById(R.id.monthtxt);
        txtNosharedfiles = (TextView) view.findViewById(R.id.txtNosharedfiles);
        txtNosharedfiles.setText(""+AppGlobals.getLocalizedString(R.string.no_data_due_vaccine,getActivity()));
        daycount = (TextView) view.findViewById(R.id.daycount);
        weekcount = (TextView) view.findViewById(R.id.weekcount);
        monthlycount = (TextView) view.findViewById(R.id.monthlycount);

        // Sets the same look as reset_bottom_tabs("TODAY"), but without a fetch or a read-status
        // update. The Today tab keeps the plain card background and is marked only by txtToday and
        // its red label.
        llToday.setBackgroundResource(R.drawable.bg_green_card);
        llWeekly.setBackgroundResource(R.drawable.bg_green_card);
        llMonthly.setBackgroundResource(R.drawable.bg_green_card);
        txtToday.setVisibility(View.VISIBLE);
        txtWeek.setVisibility(View.GONE);
        txtMonth.setVisibility(View.GONE);
        day_type = "TODAY";
        todaytxt.setTextColor(Color.RED);
        weektxt.setTextColor(Color.WHITE);
        monthtxt.setTextColor(Color.WHITE);

         back = (ImageView) view.findViewById(R.id.back);
        Util.applyRippleEffect(back);


        // Acts only on the checked event. Each radio shows its own panel and hides the other,
        // relying on the radio pair unchecking one another.
        by_date.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rlbyvaccine.setVisibility(View.GONE);
                    rlbydate.setVisibility(View.VISIBLE);
                }
            }
        });
        // The keyboard search action sends the masked date text as typed. An incomplete date goes
        // out with its placeholders, for example "12-MM-YYYY" after typing 1 and 2.
        edtdate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    getChildrenList(day_type,edtdate.getText().toString());
                    return true;
                }
                return false;
            }
        });

        by_vaccine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rlbyvaccine.setVisibility(View.VISIBLE);
                    rlbydate.setVisibility(View.GONE);
                }
            }
        });
        edtvaccine.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    getChildrenList(day_type,edtvaccine.getText().toString());
                    return true;
                }
                return false;
            }
        });
        edtvaccine.setHint(AppGlobals.getLocalizedString(R.string.search_data_due_vaccine,getActivity()));
        // Masks the date field as DD-MM-YYYY while typing, keeping only digits and moving the
        // cursor past the dashes.
        edtdate.addTextChangedListener(new TextWatcher() {
            // Last text written by this watcher. setText at the end of onTextChanged fires
            // onTextChanged again, and the equality check turns that second call into a no-op
            // instead of an endless loop.
            private String current = "";
            private String ddmmyyyy = "DDMMYYYY";
            private Calendar cal = Calendar.getInstance();
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Drops every non-digit, so placeholder letters and dashes are removed and
                    // only the typed digits remain.
                    String clean = s.toString().replaceAll("[^\\d.]|\\.", "");
                    String cleanC = current.replaceAll("[^\\d.]|\\.", "");

                    int cl = clean.length();
                    // Cursor position is the digit count plus one for each dash already passed.
                    // With 3 digits the loop runs once (i=2), giving sel 4, just after "12-3" in
                    // "12-3M-YYYY". With 4 digits it runs for i=2 and 4, giving 6, after the
                    // second dash.
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a dash separator
                    if (clean.equals(cleanC)) sel--;

                    // Fewer than 8 digits are padded with the placeholder from the same position.
                    // Digits "1205" become "1205" + "YYYY", shown as "12-05-YYYY".
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        // Only the first 8 digits are read, and the format below rebuilds exactly
                        // 8, so any ninth digit is discarded.
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // Month is clamped to 1..12 and year to 1900..2100.
                        if(mon < 1) mon = 1;
                        else if(mon > 12) mon = 12;
                        // The day is set to 1 before the month and year change, so a calendar
                        // sitting on the 31st cannot roll into the next month when set to a
                        // shorter one.
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        cal.set(Calendar.MONTH, mon-1);
                        if(year<1900) year = 1900;
                        else if(year>2100) year = 2100;
                        cal.set(Calendar.YEAR, year);

                        // Caps the day at the last day of that month and year. For example
                        // "31022023" gives month 2, year 2023, maximum 28, so the day becomes 28.
                        if(day > cal.getActualMaximum(Calendar.DATE)) day = cal.getActualMaximum(Calendar.DATE);
                        // %02d is a minimum width, so the four-digit year keeps all its digits and
                        // the result is 8 characters.
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    clean = String.format("%s-%s-%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // Keeps the cursor inside 0..length. A deletion at position 0 could otherwise
                    // make sel negative.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    // current is updated before setText, so the re-entrant callback sees equal
                    // text and returns.
                    edtdate.setText(current);
                    edtdate.setSelection(sel < current.length() ? sel : current.length());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // setText("") passes through the mask above, which pads the empty text, so the field ends
        // up showing "DD-MM-YYYY" rather than being blank. The fetch then runs with an empty
        // search for the current window.
        clear_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtdate.setText("");
                getChildrenList(day_type,"");
            }
        });
        clear_vaccine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtvaccine.setText("");
                getChildrenList(day_type,"");
            }
        });

        more = (ImageView) view.findViewById(R.id.more);
        Util.applyRippleEffect(more);

        // Role 5 shows the options menu and role 1 hides it. Other role ids keep the layout's own
        // visibility. show_notification treats the same two roles the opposite way for the count
        // badges.
        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {

            more.setVisibility(View.VISIBLE);
        } else if (AppPreferences.getInstance(getActivity()).getRoleId() == 1) {

            more.setVisibility(View.GONE);
        }

        // Read once when the view is created; it is null if the key is absent. The appointment
        // menu item opens a screen only when this has text.
        appointment_user_role = getActivity().getSharedPreferences("MyPrefs", getActivity().MODE_PRIVATE)
                .getString("appointment_user_role", null);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(getActivity(), more);
                popup.getMenuInflater().inflate(R.menu.add_patients_option, popup.getMenu());

                MenuItem item = popup.getMenu().findItem(R.id.action_myappointment);

                // The appointment item is hidden only when both flags equal "NO", ignoring case.
                // Any other combination shows it.
                if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("NO") && AppGlobals.quick_appointment.equalsIgnoreCase("NO")){
                    item.setVisible(false);
                }else {
                    item.setVisible(true);

                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            // Refetches with an empty search but keeps day_type; the search fields
                            // themselves are not cleared.
                            case R.id.action_showall:
                                getChildrenList(day_type,"");
                                return true;

                            case R.id.action_myappointment :
                                // Marks appointment notifications read before the role check, so
                                // this happens even when no screen is opened.
                                ChatDao.getInstance(getActivity()).updateReadStatusWithModuleType(1, "APPOINTMENT");
                                if (Util.hasText(appointment_user_role)) {
                                    // With the advance flag "YES" the quick appointment screen
                                    // opens; otherwise Appointment_activity does. Both start with
                                    // appointment_id "0".
                                    if(AppGlobals.advance_quick_appointment.equalsIgnoreCase("YES")){
                                        Intent intent = new Intent(getActivity(),New_Quick_Appointment_Activity.class);
                                        intent.putExtra("appointment_id","0");
                                        intent.putExtra("update_notification","Undashboard");
                                        startActivity(intent);
                                    }else {
                                        Intent intent = new Intent(getActivity(),Appointment_activity.class);
                                        intent.putExtra("appointment_id","0");
                                        startActivity(intent);
                                    }

                                } else {
                                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                                }
                                return true;

                            case R.id.action_medical_report:
                                Intent intent = new Intent(getActivity(), DocumentActivity.class);
                                intent.putExtra("MOBILE","");
                                startActivity(intent);
                                return true;

                            // Consumes every other item without doing anything.
                            default:
                                return true;
                        }

                    }

                });

                //displaying the popup
                popup.show();
            }
        });
        // These three strings must match the branches of reset_bottom_tabs and the type keys used
        // in show_notification; any other string changes nothing.
        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_bottom_tabs("TODAY");
            }
        });

        llWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_bottom_tabs("7 Days");
            }
        });

        llMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset_bottom_tabs("30 Days");
            }
        });

        return view;
    }

    private void show_notification() {

        // Reads the unread vaccination count for each window from ChatDao and writes it into the
        // three tab badges.
        int today = ChatDao.getInstance(getActivity()).getUnReadCountVaccinationWithType("VACCINATION","TODAY");
        int seven = ChatDao.getInstance(getActivity()).getUnReadCountVaccinationWithType("VACCINATION","7 Days");
        int thirty = ChatDao.getInstance(getActivity()).getUnReadCountVaccinationWithType("VACCINATION","30 Days");

        daycount.setText("" + today);
        weekcount.setText("" + seven);
        monthlycount.setText("" + thirty);

        // Role 5 hides the badges and role 1 shows them. Other roles keep their current
        // visibility.
        if (AppPreferences.getInstance(getActivity()).getRoleId() == 5) {
            daycount.setVisibility(View.GONE);
            weekcount.setVisibility(View.GONE);
            monthlycount.setVisibility(View.GONE);
        }else if (AppPreferences.getInstance(getActivity()).getRoleId() == 1) {
            daycount.setVisibility(View.VISIBLE);
            weekcount.setVisibility(View.VISIBLE);
            monthlycount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the request from the window, the search text, and the role id and mobile number from
     * AppPreferences. The badges are refreshed before sending.
     */
    public void getChildrenList(String list_type,String search) {

        Util.dimissProDialog();

        show_notification();

        Util.dimissProDialog();
        // This dialog stays up until onWSResultEvent dismisses it.
        Util.showProDialog(getActivity());

        Cmd cmd = new CMDget_upcoming_vaccination_list();
        cmd.addData("list_type", list_type);
        cmd.addData("search",search);

        cmd.addData("role_id", AppPreferences.getInstance(getActivity()).getRoleId());
        cmd.addData("mobile", AppPreferences.getInstance(getActivity()).getMobileNo());

        // Passing this as the listener routes the response to onWSResultEvent.
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseVaccinationUpcommingList.class, this).execute();
    }

    /**
     * Selects a window by name, ignoring case, and reloads it. The search text is sent only when
     * "by vaccine" is checked; otherwise the search is empty, so a typed date is not applied on a
     * tab switch.
     */
    public void reset_bottom_tabs(String y) {

        if(y.equalsIgnoreCase("TODAY")){
            llToday.setBackgroundResource(R.drawable.bg_green_card);
            llWeekly.setBackgroundResource(R.drawable.bg_green_card);
            llMonthly.setBackgroundResource(R.drawable.bg_green_card);
            txtToday.setVisibility(View.VISIBLE);
            txtWeek.setVisibility(View.GONE);
            txtMonth.setVisibility(View.GONE);
            day_type = "TODAY";
            if(by_vaccine.isChecked()){
                getChildrenList(day_type, "" + edtvaccine.getText().toString());
            }else {
                getChildrenList(day_type, "");
            }
            todaytxt.setTextColor(Color.RED);
            weektxt.setTextColor(Color.WHITE);
            monthtxt.setTextColor(Color.WHITE);

            // Runs after getChildrenList, whose show_notification has already drawn the old count,
            // so the badge is zeroed by hand below.
            ChatDao.getInstance(getActivity()).updateVaccinationReadStatus(1, "VACCINATION",day_type);

            daycount.setText("" + 0);
        }else if(y.equalsIgnoreCase("7 Days")){
            llWeekly.setBackgroundResource(R.drawable.floating_border_green2);
            llToday.setBackgroundResource(R.drawable.bg_green_card);
            llMonthly.setBackgroundResource(R.drawable.bg_green_card);
            txtWeek.setVisibility(View.VISIBLE);
            txtToday.setVisibility(View.GONE);
            txtMonth.setVisibility(View.GONE);
            day_type = "7 Days";
            if(by_vaccine.isChecked()){
                getChildrenList(day_type, "" + edtvaccine.getText().toString());
            }else {
                getChildrenList(day_type, "");
            }
            todaytxt.setTextColor(Color.WHITE);
            weektxt.setTextColor(Color.RED);
            monthtxt.setTextColor(Color.WHITE);

            // As for Today: the read status is updated after the badges were refreshed, so the
            // week badge is reset to 0 below.
            ChatDao.getInstance(getActivity()).updateVaccinationReadStatus(1, "VACCINATION",day_type);

            weekcount.setText("" + 0);
        }else if(y.equalsIgnoreCase("30 Days")){
            llMonthly.setBackgroundResource(R.drawable.floating_border_green2);
            llWeekly.setBackgroundResource(R.drawable.bg_green_card);
            llToday.setBackgroundResource(R.drawable.bg_green_card);
            txtWeek.setVisibility(View.GONE);
            txtToday.setVisibility(View.GONE);
            txtMonth.setVisibility(View.VISIBLE);
            day_type = "30 Days";

            // Here the read status is updated before the fetch, unlike the other two branches, and
            // the month badge is still set to 0 afterwards.
            ChatDao.getInstance(getActivity()).updateVaccinationReadStatus(1, "VACCINATION",day_type);

            if(by_vaccine.isChecked()){
                getChildrenList(day_type, "" + edtvaccine.getText().toString());
            }else {
                getChildrenList(day_type, "");
            }
            todaytxt.setTextColor(Color.WHITE);
            weektxt.setTextColor(Color.WHITE);
            monthtxt.setTextColor(Color.RED);

            monthlycount.setText("" + 0);
        }
    }

    @Override
    public void onWSResultEvent(NetworkResponse result) {
        try
        {
            // Dismissed first, so the dialog closes on success, on failure and when parsing
            // throws.
            Util.dimissProDialog();

            if(result.isSuccess()) {
                try {
                    // The title is parsed from the raw response text, separately from the typed
                    // result. A missing "data" or "total_child" is only logged, and the list below
                    // is still processed.
                    JSONObject js = new JSONObject(result.respStr);
                    JSONObject data = js.getJSONObject("data");

                    String total_child = data.getString("total_child");

                    appname.setText("" + AppGlobals.getLocalizedString(R.string.vaccination,getActivity())+ " (" + total_child + " "+AppGlobals.getLocalizedString(R.string.childs,getActivity()) +")");
                } catch (JSONException e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }


                // Only this action refills the list; a successful response for another action
                // changes only the title.
                if (result.action.equals("get_upcoming_vaccination_list")) {

                    try {
                        // Cleared before the cast and the loop. If either throws, the error is
                        // logged and setRecycler is not called for this response.
                        vaccinelist.clear();

                        ResponseVaccinationUpcommingList response = ((ResponseVaccinationUpcommingList) result.data);


                        for (VaccinationUpcpmmingListModel vac : response.getVac_list()) {
                            vaccinelist.add(vac);

                        }

                        setRecycler();
                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }

                }
            }else {

                // A failed request empties the list, so the screen shows the no-data message and a
                // count of "( 0 )".
                vaccinelist.clear();
                setRecycler();
            }
        }
        catch (Exception e){
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Installs a new layout manager and, for a non-empty list, a new adapter each time. The
     * adapter gets day_type as it is when the response arrives.
     */
    public void setRecycler() {
        drmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler_vaccines.setLayoutManager(drmanager);
        // Shows the size in the form "( n )", so an empty result reads "( 0 )".
        count.setText("( " + vaccinelist.size() + " )");
        if(vaccinelist.size() > 0) {
            recycler_vaccines.setVisibility(View.VISIBLE);
            txtNosharedfiles.setVisibility(View.GONE);
            drAdapter = new VaccineAdapter(getActivity(), vaccinelist,day_type);

            recycler_vaccines.setAdapter(drAdapter);
        }else{
            recycler_vaccines.setVisibility(View.GONE);
            txtNosharedfiles.setVisibility(View.VISIBLE);
        }
    }
}
