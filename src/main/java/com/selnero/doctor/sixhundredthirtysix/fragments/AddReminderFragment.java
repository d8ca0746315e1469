/*
 * Adds a new medicine reminder or edits an existing one, depending on the ACTION argument, and
 * posts it to the server. onCreateView binds the views through init and applies localized labels.
 * It then preselects one time slot from the TYPE argument, wires the four time-slot rows as on/off
 * toggles, fills the duration spinner and, for EDIT, copies the passed ReminderListModel into the
 * form. Tapping the save card validates the form and calls add_medicine or edit_medicine, both of
 * which serialize the four toggle flags as YES/NO. onWSResultEvent then replaces the container
 * with ReminderDashboardFragment on success, or shows the server's message.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ReminderListModel;
import com.selnero.doctor.sixhundredthirtysix.interfaces.OnBackPressedListener;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_medicine_reminder;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDmedicine_reminder_edit;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.Calendar;

public class AddReminderFragment extends Fragment implements WSEventListener, OnBackPressedListener {

    /**
     * One flag per reminder slot. Each is flipped by its row's click listener, set by TYPE or
     * setdata, and read when the request is built.
     */
    private boolean isMorningOn, isNoonOn, isEveningOn, isNightOn;
    private View view;
    private LinearLayout llmorning, llnoon, llevening, llnight;
    private CardView card_status;
    private ImageView imgMorning, noon, evening, night, btnDatePicker;
    private EditText edtmedicinename;
    private TextView txtdatevacc, txt_morning, txt_noon, txt_evening, txt_night, txtsave;
    TextView text;
    Spinner spinner;
    /**
     * Holds the text of the chosen spinner item, written by the spinner listener and sent as
     * duration; it stays empty until a selection is reported.
     */
    private String duration = "";
    private String type;
    /**
     * Holds the ACTION argument. ADD and EDIT, compared ignoring case, choose both the header text
     * and the request the save card sends.
     */
    String action = "";
    /**
     * The reminder being edited, set only in EDIT mode; edit_medicine reads its
     * medicine_reminder_id.
     */
    private ReminderListModel model;

    public AddReminderFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.addreminderfragment, container, false);
        init(view);

        try {
            // The arguments must carry ACTION and TYPE, since both strings are compared further
            // down, outside this try.
            action = getArguments().getString("ACTION");
            type = getArguments().getString("TYPE");
            // The header view belongs to the hosting activity's layout rather than this
            // fragment's, so the title is set on the activity's view.
            text = (TextView) getActivity().findViewById(R.id.header);
            txtsave = (TextView) view.findViewById(R.id.txtsave);
            txt_morning = (TextView) view.findViewById(R.id.txt_morning);
            txt_noon = (TextView) view.findViewById(R.id.txt_noon);
            txt_evening = (TextView) view.findViewById(R.id.txt_evening);
            txt_night = (TextView) view.findViewById(R.id.txt_night);

            txt_morning.setText("" + AppGlobals.getLocalizedString(R.string.remind_morning, getActivity()));
            txt_noon.setText("" + AppGlobals.getLocalizedString(R.string.remind_noon, getActivity()));
            txt_evening.setText("" + AppGlobals.getLocalizedString(R.string.remind_evening, getActivity()));
            txt_night.setText("" + AppGlobals.getLocalizedString(R.string.txt_night, getActivity()));
            edtmedicinename.setHint("" + AppGlobals.getLocalizedString(R.string.medi_name, getActivity()));
            txtsave.setText("" + AppGlobals.getLocalizedString(R.string.save_reminder, getActivity()));
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

        llmorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each row toggles its flag and swaps its icon between the on and off drawables.
                // The four slots are independent, so any combination can be on.
                if (!isMorningOn) {
                    isMorningOn = true;
                    imgMorning.setImageResource(R.drawable.radioon1);
                } else {
                    isMorningOn = false;
                    imgMorning.setImageResource(R.drawable.radioof1);
                }

            }
        });

        // TYPE preselects at most one slot, and any value other than these four leaves all of them
        // off. In EDIT mode setdata later overwrites all four flags from the model.
        if (type.equalsIgnoreCase("MORNING")) {
            isMorningOn = true;
            imgMorning.setImageResource(R.drawable.radioon1);
        } else if (type.equalsIgnoreCase("NOON")) {
            isNoonOn = true;
            noon.setImageResource(R.drawable.radioon1);
        } else if (type.equalsIgnoreCase("EVENING")) {
            isEveningOn = true;
            evening.setImageResource(R.drawable.radioon1);
        } else if (type.equalsIgnoreCase("NIGHT")) {
            isNightOn = true;
            night.setImageResource(R.drawable.radioon1);
        }

        if (action.equalsIgnoreCase("ADD")) {
            text.setText("" + AppGlobals.getLocalizedString(R.string.add_reminder, getActivity()));
        } else if (action.equalsIgnoreCase("EDIT")) {
            text.setText("" + AppGlobals.getLocalizedString(R.string.edit_reminder, getActivity()));
        }

        llnoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNoonOn) {
                    isNoonOn = true;
                    noon.setImageResource(R.drawable.radioon1);
                } else {
                    isNoonOn = false;
                    noon.setImageResource(R.drawable.radioof1);
                }
            }
        });

        llevening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEveningOn) {
                    isEveningOn = true;
                    evening.setImageResource(R.drawable.radioon1);
                } else {
                    isEveningOn = false;
                    evening.setImageResource(R.drawable.radioof1);

                }
            }
        });

        llnight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNightOn) {
                    isNightOn = true;
                    night.setImageResource(R.drawable.radioon1);
                } else {
                    isNightOn = false;
                    night.setImageResource(R.drawable.radioof1);
                }
            }
        });

        card_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Elevation animates from 5 to 20 on every tap, as feedback, before validation
                // runs.
                ObjectAnimator animCard = ObjectAnimator.ofFloat(card_status,
                        "cardElevation", 5, 20);

                animCard.start();

                // The checks run in order and stop at the first failure: at least one slot must be
                // on, then the medicine name is checked (the flow continues only when
                // Util.eTextValidation returns false), then the start date must be non-empty. init
                // prefills the date, and in EDIT mode setdata replaces it with the model's start
                // date.
                if ((!isMorningOn && !isNoonOn && !isEveningOn && !isNightOn)) {
                    Toast.makeText(getActivity(),"Please select remind time",Toast.LENGTH_SHORT).show();
                } else {
                    if (!Util.eTextValidation(getActivity(), edtmedicinename, "Please enter medicine name")) {
                        if (Util.hasText(txtdatevacc.getText().toString())) {
                            // An ACTION other than ADD or EDIT passes validation but sends
                            // nothing.
                            if (action.equalsIgnoreCase("ADD")) {
                                add_medicine();
                            } else if (action.equalsIgnoreCase("EDIT")) {
                                edit_medicine();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Please choose start date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


            }

        });

        spinner = (Spinner) view.findViewById(R.id.typespinner);
        // The spinner items come from the reminder_duration array, and get_index_from_arr searches
        // the same array, so the stored duration can be reselected when editing.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.reminder_duration,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                duration = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate();
            }
        });

        // This runs last because setdata calls spinner.setSelection, and spinner is only assigned
        // above; it also overwrites the slot flags set from TYPE.
        if (action.equalsIgnoreCase("EDIT")) {
            model = (ReminderListModel) getArguments().getSerializable("MODEL");
            setdata(model);
        }

        return view;
    }

    /**
     * Binds the views and prefills the start date with today as day-month-year, with the
     * zero-based month shifted by one. onCreateView uses these fields before any listener is
     * attached.
     */
    private void init(View view) {
        llmorning = (LinearLayout) view.findViewById(R.id.llmorning);
        llnight = (LinearLayout) view.findViewById(R.id.llnight);
        llnoon = (LinearLayout) view.findViewById(R.id.llnoon);
        llevening = (LinearLayout) view.findViewById(R.id.llevening);

        imgMorning = (ImageView) view.findViewById(R.id.morning);
        noon = (ImageView) view.findViewById(R.id.noon);
        evening = (ImageView) view.findViewById(R.id.evening);
        night = (ImageView) view.findViewById(R.id.night);

        card_status = (CardView) view.findViewById(R.id.card_status);

        edtmedicinename = (EditText) view.findViewById(R.id.edtmedicinename);
        txtdatevacc = (TextView) view.findViewById(R.id.txtdatevacc);
        btnDatePicker = (ImageView) view.findViewById(R.id.btnDatePicker);

        Calendar calendar = Calendar.getInstance();
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);

        txtdatevacc.setText((day1) + "-" + (month1 + 1) + "-" + year1);
    }

    /**
     * Copies the model's name, start date, duration and four YES/NO slot values into the form; any
     * value other than YES (ignoring case) turns that slot off. It reads the field model, so that
     * field must be assigned before the call, as onCreateView does.
     */
    public void setdata(final ReminderListModel model){
        edtmedicinename.setText(this.model.getMedicine_name());
        txtdatevacc.setText(this.model.getStart_date());
        int pos = get_index_from_arr(this.model.getDuration());
        spinner.setSelection(pos);

        if(this.model.getRemind_at_morning().equalsIgnoreCase("YES")){
            isMorningOn = true;
            imgMorning.setImageResource(R.drawable.radioon1);
        }else{
            isMorningOn = false;
            imgMorning.setImageResource(R.drawable.radioof1);
        }

        if(this.model.getRemind_at_afternoon().equalsIgnoreCase("YES")){
            isNoonOn = true;
            noon.setImageResource(R.drawable.radioon1);
        }else{
            isNoonOn = false;
            noon.setImageResource(R.drawable.radioof1);
        }

        if(this.model.getRemind_at_evening().equalsIgnoreCase("YES")){
            isEveningOn = true;
            evening.setImageResource(R.drawable.radioon1);
        }else{
            isEveningOn = false;
            evening.setImageResource(R.drawable.radioof1);
        }

        if(this.model.getRemind_at_night().equalsIgnoreCase("YES")){
            isNightOn = true;
            night.setImageResource(R.drawable.radioon1);
        }else{
            isNightOn = false;
            night.setImageResource(R.drawable.radioof1);
        }

    }

    /**
     * Searches reminder_duration in order, ignoring case, for the stored duration. It returns the
     * first matching index, or -1 when nothing matches, for example for a null or unknown value.
     */
    private int get_index_from_arr(String str){
        int pos = -1;
        int index = 0;
        String[] array = getActivity().getResources().getStringArray(R.array.reminder_duration);
        for (String i : array){
            if (i.equalsIgnoreCase(str)){
                pos = index;
                break;
            }
            index++;
        }
        return pos;
    }

    public void startdate() {

        Calendar c = Calendar.getInstance();
        int year1 = c.get(Calendar.YEAR);
        int month1 = c.get(Calendar.MONTH);
        int day1 = c.get(Calendar.DAY_OF_MONTH);

        // The picker callback writes the chosen date as day-month-year, adding one to the
        // zero-based month.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.app.DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                try {
                    txtdatevacc.setText((dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year1, month1-1, day1);
        datePickerDialog.show();
        // The minimum is set after show, one second before now, so today stays selectable while
        // earlier days are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
    }

    /**
     * Puts verifyid under "Serializable" and mobileNo under "NAME" in a bundle, hides the keyboard
     * and loads FragVerifyCode into signupFragContainer, adding it to the back stack.
     */
    private void setVerificationData(String verifyid, String mobileNo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("Serializable", verifyid);
        bundle.putSerializable("NAME", mobileNo);
        Util.hideKeyBordOnStartup(view.getContext());
        FragVerifyCode fragVerifyCode = new FragVerifyCode();
        fragVerifyCode.setArguments(bundle);
        Util.loadFragment(getActivity(), R.id.signupFragContainer, fragVerifyCode, true);
    }

    /**
     * Sends the current form as a CMDadd_medicine_reminder. onWSResultEvent handles the reply with
     * action medicine_reminder_add and also closes the progress dialog opened here.
     */
    public void add_medicine() {
        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDadd_medicine_reminder();
        cmd.addData("medicine_name", edtmedicinename.getText().toString());
        cmd.addData("start_date", txtdatevacc.getText().toString());
        cmd.addData("duration", duration);
        // Every slot is always sent, as YES when its flag is on and NO otherwise, so the server
        // receives all four values.
        if (!isMorningOn) {
            cmd.addData("remind_at_morning", "NO");
        } else {
            cmd.addData("remind_at_morning", "YES");
        }

        if (!isNoonOn) {
            cmd.addData("remind_at_afternoon", "NO");
        } else {
            cmd.addData("remind_at_afternoon", "YES");
        }

        if (!isEveningOn) {
            cmd.addData("remind_at_evening", "NO");
        } else {
            cmd.addData("remind_at_evening", "YES");
        }

        if (!isNightOn) {
            cmd.addData("remind_at_night", "NO");
        } else {
            cmd.addData("remind_at_night", "YES");
        }

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Sends the same payload as add_medicine plus medicine_reminder_id from model, so it depends
     * on EDIT mode having loaded model; the reply action is medicine_reminder_edit.
     */
    public void edit_medicine() {
        Util.dimissProDialog2();
        Util.showProDialog2(getActivity());
        Cmd cmd = new CMDmedicine_reminder_edit();
        cmd.addData("medicine_name", edtmedicinename.getText().toString());
        cmd.addData("start_date", txtdatevacc.getText().toString());
        cmd.addData("duration", duration);
        cmd.addData("medicine_reminder_id", model.getMedicine_reminder_id());
        if (!isMorningOn) {
            cmd.addData("remind_at_morning", "NO");
        } else {
            cmd.addData("remind_at_morning", "YES");
        }

        if (!isNoonOn) {
            cmd.addData("remind_at_afternoon", "NO");
        } else {
            cmd.addData("remind_at_afternoon", "YES");
        }

        if (!isEveningOn) {
            cmd.addData("remind_at_evening", "NO");
        } else {
            cmd.addData("remind_at_evening", "YES");
        }

        if (!isNightOn) {
            cmd.addData("remind_at_night", "NO");
        } else {
            cmd.addData("remind_at_night", "YES");
        }

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            // The dialog is closed before the result is checked, so it does not stay up after any
            // reply that reaches this point.
            Util.dimissProDialog2();
            if (response.isSuccess()) {
                if (response.action.equals("medicine_reminder_add")) {
                    // Both successful replies lead to the same screen. ReminderDashboardFragment
                    // replaces the container under the tag dashboard_fragement, and the
                    // transaction is added to the back stack so Back can undo the replacement.
                    Fragment fragment = new ReminderDashboardFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("dashboard_fragement");
                    transaction.replace(R.id.signupFragContainer, fragment, "dashboard_fragement").commit();
                } else if (response.action.equals("medicine_reminder_edit")) {
                    Fragment fragment = new ReminderDashboardFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("dashboard_fragement");
                    transaction.replace(R.id.signupFragContainer, fragment, "dashboard_fragement").commit();
                }


            } else {
                // On failure the user stays on the form, with the server's message shown in a
                // centered toast.
                Util.showCenteredToast(getActivity(), response.getMessage());
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back pops the activity's fragment back stack instead of finishing the activity.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
