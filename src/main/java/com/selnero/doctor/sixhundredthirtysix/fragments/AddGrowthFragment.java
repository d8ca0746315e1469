/*
 * Lets the user record one growth measurement (weight, height and head circumference) for the
 * child whose id is held in AppGlobals.child_id, and opens GraphActivity to view past entries.
 * onCreateView inflates the layout, applies localized hints and labels, and prefills the date with
 * today. Tapping the date opens a picker. Tapping the add label calls addchild, which posts a
 * CMDadd_child_growth command through WSInteraction with this fragment as the listener.
 * onWSResultEvent receives the reply, closes the progress dialog that addchild opened and, on a
 * successful add_child_growth reply, clears the form for the next entry.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.GraphActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.VaccinationActivity;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_child_growth;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.Calendar;

public class AddGrowthFragment extends Fragment implements WSEventListener {

    /**
     * Input fields for the three measurements; the text of bhs is sent as head_circumference.
     */
    EditText weight, height, bhs;
    View view;
    /**
     * date holds the editable measurement date as day-month-year text, while date1 is only a label
     * showing the localized word for date.
     */
    TextView addchild, view_growth, date, date1;
    boolean isMale = true;
    private TransferUtility transferUtility;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_growth_fragment, container, false);

        weight = (EditText) view.findViewById(R.id.weight);
        height = (EditText) view.findViewById(R.id.height);
        bhs = (EditText) view.findViewById(R.id.bhs);

        weight.setHint("" + AppGlobals.getLocalizedString(R.string.weight, getActivity()));
        height.setHint("" + AppGlobals.getLocalizedString(R.string.height, getActivity()));
        bhs.setHint("" + AppGlobals.getLocalizedString(R.string.bhs, getActivity()));

        addchild = (TextView) view.findViewById(R.id.addchild);
        view_growth = (TextView) view.findViewById(R.id.view_growth);
        date = (TextView) view.findViewById(R.id.date);
        date1 = (TextView) view.findViewById(R.id.date1);

        date.setHint("" + AppGlobals.getLocalizedString(R.string.date, getActivity()));
        date1.setText("" + AppGlobals.getLocalizedString(R.string.date, getActivity()));
        addchild.setText("" + AppGlobals.getLocalizedString(R.string.addgrowthvac, getActivity()));
        view_growth.setText("" + AppGlobals.getLocalizedString(R.string.viewgrowth, getActivity()));

        Calendar calendar = Calendar.getInstance();
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so one is added: the fifth of March reads "5-3-" followed
        // by the year, with no zero padding. The picker and the reset after a successful save
        // produce the same format, and it is sent unchanged to the server.
        date.setText((day1) + "-" + (month1 + 1) + "-" + year1);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdate();
            }
        });

        addchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addchild();

            }
        });

        view_growth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The graph screen takes the child id from AppGlobals and the name and subtitle
                // from static fields of VaccinationActivity, so those must already be set when
                // this is tapped.
                Intent intent1 = new Intent(getActivity(), GraphActivity.class);
                intent1.putExtra("ID", AppGlobals.child_id);
                intent1.putExtra("NAME", VaccinationActivity.name);
                intent1.putExtra("SUBTITLE", VaccinationActivity.subtitle);
                startActivity(intent1);

            }
        });
        return view;
    }

    public void startdate() {
        Calendar c = Calendar.getInstance();
        int year1 = c.get(Calendar.YEAR);
        int month1 = c.get(Calendar.MONTH);
        int day1 = c.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today's date, and its callback overwrites the date text in the same
        // day-month-year format, shifting the zero-based month by one.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.app.DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                try {
                    date.setText((dayOfMonth) + "-" + (monthOfYear + 1) + "-" + year);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, year1, month1, day1);
        datePickerDialog.show();
    }

    public void addchild() {
        // The request goes out when any one of the three measurements has text; empty fields are
        // still sent as empty strings alongside the filled ones.
        if (Util.hasText(weight.getText().toString()) || Util.hasText(height.getText().toString()) || Util.hasText(bhs.getText().toString())) {
            // The progress dialog opened here is closed in onWSResultEvent once the server
            // replies.
            Util.showProDialog(getActivity());
            Cmd cmd = new CMDadd_child_growth();
            cmd.addData("weight", weight.getText().toString());
            cmd.addData("height", height.getText().toString());
            cmd.addData("head_circumference", bhs.getText().toString());
            cmd.addData("child_id", AppGlobals.child_id);
            cmd.addData("date", date.getText().toString());
            // Passing this as the listener routes the reply to onWSResultEvent.
            WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();


        } else {
            Toast.makeText(getActivity(), "Please Fill Atleast One Field", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            // The dialog is dismissed before any check so it closes on failures too; a failed
            // reply shows nothing else.
            Util.dimissProDialog();
            if (response.isSuccess()) {
                // Only the add_child_growth reply resets the form: the server message is shown,
                // the three fields are emptied and the date returns to today, ready for another
                // entry.
                if (response.action.equals("add_child_growth")) {
                    try {
                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        bhs.setText("");
                        weight.setText("");
                        height.setText("");
                        Calendar calendar = Calendar.getInstance();
                        int year1 = calendar.get(Calendar.YEAR);
                        int month1 = calendar.get(Calendar.MONTH);
                        int day1 = calendar.get(Calendar.DAY_OF_MONTH);

                        date.setText((day1) + "-" + (month1 + 1) + "-" + year1);

                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e),getActivity());
            e.printStackTrace();
        }
    }
}
