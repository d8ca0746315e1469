/*
 * Form that adds one appointment staff member (name, designation, mobile, experience) with
 * "appointment_add_staff_profile". Opened from the staff tab: "AppointmentDashboard" is
 * "Appointment" from the add button, or "AppointmentDashboard" when the practice has no staff yet;
 * then the doctor's own profile fields (education, exp_year, exp_month, profile_image,
 * is_online_consulting) come with it and fill the form, so the doctor can add themselves first.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAppointmentAddStaffProfile;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class AppointmentAddDetail extends BaseActivity implements WSEventListener {

    ImageView back;
    TextView head, save;
    EditText edtname, subtitle, mobile, exp_year, exp_month;
    String from, education, year, month, profile_image, is_online_consulting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointmentadddetail);
        back = (ImageView) findViewById(R.id.back);
        head = (TextView) findViewById(R.id.head);
        save = (TextView) findViewById(R.id.save);
        edtname = (EditText) findViewById(R.id.edtname);
        subtitle = (EditText) findViewById(R.id.subtitle);
        mobile = (EditText) findViewById(R.id.mobile);
        exp_year = (EditText) findViewById(R.id.exp_year);
        exp_month = (EditText) findViewById(R.id.exp_month);

        from = getIntent().getStringExtra("AppointmentDashboard");
        education = getIntent().getStringExtra("education");
        year = getIntent().getStringExtra("exp_year");
        month = getIntent().getStringExtra("exp_month");
        profile_image = getIntent().getStringExtra("profile_image");
        is_online_consulting = getIntent().getStringExtra("is_online_consulting");

        // With no staff yet, the form starts with the doctor's own profile.
        if ("AppointmentDashboard".equalsIgnoreCase(from)) {
            AppPreferences pref = AppPreferences.getInstance(this);
            setIfPresent(edtname, pref.getUserName());
            setIfPresent(mobile, pref.getMobileNo());
            setIfPresent(subtitle, education);
            setIfPresent(exp_year, year);
            setIfPresent(exp_month, month);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.eTextValidation(AppointmentAddDetail.this, edtname, "Enter name")
                        && !Util.eTextValidation(AppointmentAddDetail.this, mobile, "Enter mobile number")) {
                    appointment_add_staff_profile();
                }
            }
        });
    }

    private void setIfPresent(EditText field, String value) {
        if (value != null && !value.equalsIgnoreCase("null")) {
            field.setText(value);
        }
    }

    private int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public void appointment_add_staff_profile() {
        Util.showProDialog(this);
        Cmd cmd = new CMDAppointmentAddStaffProfile();
        cmd.addData("name", edtname.getText().toString());
        cmd.addData("sub_title", subtitle.getText().toString());
        cmd.addData("mobile", mobile.getText().toString());
        // Experience is sent as year.month, as the staff profile form sends it: 5 years 3 months is 5.3.
        cmd.addData("experience", toInt(exp_year.getText().toString()) + "." + toInt(exp_month.getText().toString()));
        cmd.addData("profile_photo", profile_image == null ? "" : profile_image);
        cmd.addData("is_online_consulting", is_online_consulting == null || is_online_consulting.equals("") ? "NO" : is_online_consulting);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            Util.showCenteredToast(this, response.getMessage());
            if (response.isSuccess() && response.action.equals("appointment_add_staff_profile")) {
                // The staff tab reloads its list when it resumes.
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }
}
