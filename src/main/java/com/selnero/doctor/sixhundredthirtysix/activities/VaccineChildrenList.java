/*
 * Patients/children screen with two tabs: the children list (ChildrenList) and the vaccinations
 * due (VaccineMain). It holds the R.id.appname header both tabs write their counts into, and the
 * add-child dialog the list's add button opens. MOBILE (a patient's mobile, or "") fills the
 * dialog's mobile field; an "add in vaccination" from an appointment row
 * (AppGlobals.addChildFromAppointment with AppGlobals.clipGlobalmodel) fills name, mobile, date of
 * birth and gender from that appointment.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ClipboardPatientModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.ChildrenList;
import com.selnero.doctor.sixhundredthirtysix.fragments.VaccineMain;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_child;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VaccineChildrenList extends BaseActivity implements WSEventListener {

    ImageView back;
    TextView appname;
    TabLayout tabLayout;
    ViewPager viewPager;
    ChildrenList childrenList;
    VaccineMain vaccineMain;
    String mobileExtra;

    Dialog dialog;
    EditText name, mobile, weight, height, bhs, bloodgroups;
    TextView date, male, female;
    boolean isMale = true;

    /**
     * The ADD_CHILD notification (local broadcast "addchild") reloads the children list.
     */
    private final BroadcastReceiver addChildReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadChildren();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vaccinechildrenlist);
        back = (ImageView) findViewById(R.id.back);
        appname = (TextView) findViewById(R.id.appname);
        mobileExtra = getIntent().getStringExtra("MOBILE");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The children list loads once when it resumes with this flag set.
        AppGlobals.childrenTabCount = 1;
        childrenList = new ChildrenList();
        vaccineMain = new VaccineMain();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(childrenList, "Patients");
        adapter.addFrag(vaccineMain, "Vaccinations");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    if (position == 0) {
                        if (childrenList.isAdded()) {
                            childrenList.getChildrenList("", 0, "");
                        }
                    } else if (vaccineMain.isAdded()) {
                        vaccineMain.reset_bottom_tabs("TODAY");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                }
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(addChildReceiver, new IntentFilter("addchild"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addChildReceiver);
        super.onDestroy();
    }

    private void reloadChildren() {
        if (childrenList != null && childrenList.isAdded()) {
            childrenList.getAlphaList();
            childrenList.getChildrenList("", 0, "");
        } else {
            AppGlobals.childrenTabCount = 1;
        }
    }

    /**
     * Opens the add-child dialog. Called by the list's add button and, once, when the screen was
     * opened to add an appointment's patient.
     */
    public void add_child_dialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        ClipboardPatientModel fromAppointment = AppGlobals.addChildFromAppointment ? AppGlobals.clipGlobalmodel : null;
        // The dialog opens once for an appointment's patient, not on every resume.
        AppGlobals.addChildFromAppointment = false;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_child_dialog);
        dialog.setCancelable(true);
        name = (EditText) dialog.findViewById(R.id.name);
        mobile = (EditText) dialog.findViewById(R.id.mobile);
        weight = (EditText) dialog.findViewById(R.id.weight);
        height = (EditText) dialog.findViewById(R.id.height);
        bhs = (EditText) dialog.findViewById(R.id.bhs);
        bloodgroups = (EditText) dialog.findViewById(R.id.bloodgroups);
        date = (TextView) dialog.findViewById(R.id.date);
        male = (TextView) dialog.findViewById(R.id.male);
        female = (TextView) dialog.findViewById(R.id.female);
        LinearLayout lladdchild = (LinearLayout) dialog.findViewById(R.id.lladdchild);
        final RelativeLayout llspinner = (RelativeLayout) dialog.findViewById(R.id.llspinner);
        ImageView bloodgrp = (ImageView) dialog.findViewById(R.id.bloodgrp);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        ImageView gallery = (ImageView) dialog.findViewById(R.id.gallery);
        Spinner spinner = (Spinner) dialog.findViewById(R.id.typespinner);
        // A photo is added from the list's edit dialog.
        if (gallery != null) {
            gallery.setVisibility(View.GONE);
        }

        Calendar c = Calendar.getInstance();
        date.setText(c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR));
        isMale = true;
        setGender();

        String prefillMobile = mobileExtra;
        if (fromAppointment != null) {
            if (fromAppointment.getName() != null) name.setText(fromAppointment.getName());
            if (fromAppointment.getPatient_mobile() != null) prefillMobile = fromAppointment.getPatient_mobile();
            if (fromAppointment.getDob() != null && !fromAppointment.getDob().equals("")) date.setText(fromAppointment.getDob());
            if (fromAppointment.getGender() != null) isMale = !fromAppointment.getGender().equalsIgnoreCase("FEMALE");
            setGender();
        }
        if (prefillMobile != null) {
            // The country code is added when the child is sent.
            mobile.setText(prefillMobile.startsWith("+91") ? prefillMobile.substring(3) : prefillMobile);
        }

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMale = true;
                setGender();
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMale = false;
                setGender();
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar now = Calendar.getInstance();
                DatePickerDialog dp = new DatePickerDialog(VaccineChildrenList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        date.setText(day + "-" + (month + 1) + "-" + year);
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                // No birth dates in the future.
                dp.getDatePicker().setMaxDate(System.currentTimeMillis());
                dp.show();
            }
        });
        if (spinner != null) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.blood_grp, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                boolean first = true;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The selection made while the dialog lays out does not fill the field.
                    if (first) {
                        first = false;
                        return;
                    }
                    bloodgroups.setText(parent.getItemAtPosition(pos).toString());
                    if (llspinner != null) llspinner.setVisibility(View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        if (bloodgrp != null && llspinner != null) {
            bloodgrp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llspinner.setVisibility(llspinner.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
        if (cross != null) {
            cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (llspinner != null && llspinner.getVisibility() == View.VISIBLE) {
                        llspinner.setVisibility(View.GONE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
        lladdchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.eTextValidation(VaccineChildrenList.this, name, "Please Add Name"))
                    return;
                if (Util.eTextValidation(VaccineChildrenList.this, mobile, "Please Add Mobile"))
                    return;
                addchild();
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setGender() {
        male.setSelected(isMale);
        female.setSelected(!isMale);
        male.setAlpha(isMale ? 1f : 0.5f);
        female.setAlpha(isMale ? 0.5f : 1f);
    }

    public void addchild() {
        Util.showProDialog(this);
        Cmd cmd = new CMDadd_child();
        cmd.addData("mobile", "+91" + mobile.getText().toString().trim());
        cmd.addData("child_name", name.getText().toString().trim());
        cmd.addData("dob", date.getText().toString());
        cmd.addData("gender", isMale ? "MALE" : "FEMALE");
        cmd.addData("birth_weight", weight.getText().toString());
        cmd.addData("birth_height", height.getText().toString());
        cmd.addData("birth_head_circumference", bhs.getText().toString());
        cmd.addData("blood_group", bloodgroups.getText().toString());
        cmd.addData("image", "");
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        try {
            if (response.action.equals("add_child")) {
                Util.showCenteredToast(this, response.getMessage());
                if (response.isSuccess()) {
                    if (dialog != null) dialog.dismiss();
                    viewPager.setCurrentItem(0);
                    reloadChildren();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
