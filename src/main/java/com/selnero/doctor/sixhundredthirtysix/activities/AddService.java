/*
 * Hosts one fragment in addserviceFragContainer, chosen by the "PARENT" intent extra: STAFF,
 * CATEGORY and ADDRESS load edit fragments, and any other value loads the blank service form. The
 * edit fragments get the "ID" extra and FLAG "EDIT" in their arguments. Fragments can set the
 * header through setTitle. Back presses either pop a fragment or close the activity, and when
 * PARENT is "OTHERS" they return to Appointment_setting_activity with CLEAR_TOP.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.StaffServiceAdapter;
import com.selnero.doctor.sixhundredthirtysix.fragments.AddServiceAddressFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.AddServiceCategoryFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.AddServiceFormFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.AddServiceStaffFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class AddService extends FragmentActivity {

    private TextView head;
    private ImageView back;

    Spinner spinner;
    StaffServiceAdapter adapter;


    String parent;
    int serviceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_service);

        // PARENT must be present: a null value makes the equalsIgnoreCase calls below throw
        // NullPointerException.
        parent = getIntent().getStringExtra("PARENT");
        // Falls back to 0 when no ID extra is given, and that 0 is passed on to the edit
        // fragments.
        serviceId = getIntent().getIntExtra("ID", 0);
        head = findViewById(R.id.head);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Matching ignores case, so "staff" and "Staff" both load the staff fragment.
        if (parent.equalsIgnoreCase("STAFF")) {
            init();
        } else if (parent.equalsIgnoreCase("CATEGORY")) {
            initCategory();
        } else if (parent.equalsIgnoreCase("ADDRESS"))
            initAddress();
        else
            initialize();

    }

    private void initCategory() {
        AddServiceCategoryFragment addServiceCategoryFragment = new AddServiceCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", serviceId);
        bundle.putString("FLAG", "EDIT");
        addServiceCategoryFragment.setArguments(bundle);
        Util.loadFragment(this, R.id.addserviceFragContainer, addServiceCategoryFragment, true);
        // Only the category and address branches set a transition animation, and they do not
        // change the status bar color.
        overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
    }

    private void initAddress() {
        AddServiceAddressFragment addServiceCategoryFragment = new AddServiceAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", serviceId);
        bundle.putString("FLAG", "EDIT");
        addServiceCategoryFragment.setArguments(bundle);
        Util.loadFragment(this, R.id.addserviceFragContainer, addServiceCategoryFragment, true);
        overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
    }

    private void initialize() {
        Util.statusBarColorChange(AddService.this);
        // The blank form gets no arguments, so it receives neither ID nor FLAG.
        Util.loadFragment(this, R.id.addserviceFragContainer, new AddServiceFormFragment(), true);
    }
    private void init() {
        Util.statusBarColorChange(AddService.this);
        AddServiceStaffFragment addServiceStaffFragment = new AddServiceStaffFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", serviceId);
        bundle.putString("FLAG", "EDIT");
        addServiceStaffFragment.setArguments(bundle);
        Util.loadFragment(this, R.id.addserviceFragContainer, addServiceStaffFragment, true);
    }

    /**
     * This String overload only writes the header TextView; it is not the window title of
     * Activity.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        head.setText(title);
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry one fragment is popped; otherwise the activity
        // itself closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // For OTHERS, back always jumps to Appointment_setting_activity, even when more
            // fragments are stacked.
            if (parent.equalsIgnoreCase("OTHERS")) {
                Intent intent = new Intent(AddService.this, Appointment_setting_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                getSupportFragmentManager().popBackStack();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            if (parent.equalsIgnoreCase("OTHERS")) {
                Intent intent = new Intent(AddService.this, Appointment_setting_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                super.onBackPressed();
            } else {
                // RESULT_OK is set before finishing, so the calling activity sees it.
                setResult(RESULT_OK);
                finish();
                super.onBackPressed();
            }
        }
    }


}
