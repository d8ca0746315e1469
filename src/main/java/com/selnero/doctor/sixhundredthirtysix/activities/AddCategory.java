/*
 * Hosts a category form in a fragment container and chooses between editing and adding from the
 * PARENT intent extra. EDIT loads EditCategoryFragment, passing the ID and IMAGE extras as its
 * arguments; any other value loads AddCategoryFormFragment. Back handling depends on both the
 * fragment back-stack depth and whether PARENT is ADDS. Fragments can set the header text through
 * setActionBarTitle.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.AddCategoryFormFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.EditCategoryFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class AddCategory extends FragmentActivity {

    ImageView back;
    /**
     * flag holds the PARENT extra, which callers must supply. It is compared case-insensitively
     * both in onCreate and in onBackPressed.
     */
    String flag, imageurl;
    int categoryId;
    private TextView head;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_category);

        head = findViewById(R.id.head);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        flag = getIntent().getStringExtra("PARENT");
        imageurl = getIntent().getStringExtra("IMAGE");
        // categoryId falls back to 0 when the intent has no ID extra.
        categoryId = getIntent().getIntExtra("ID", 0);
        Util.hideKeyBordOnStartup(AddCategory.this);

        // A flag of "edit" in any letter case selects the edit form; every other value, including
        // ADDS, opens the add form.
        if (flag.equalsIgnoreCase("EDIT")) {
            init();
        } else
            initialize();
    }

    private void initialize() {
        Util.statusBarColorChange(AddCategory.this);
        Util.loadFragment(AddCategory.this, R.id.addcategoryFragContainer, new AddCategoryFormFragment(), true);
    }

    private void init() {
        Util.statusBarColorChange(AddCategory.this);
        EditCategoryFragment fragment = new EditCategoryFragment();
        Bundle b = new Bundle();
        b.putInt("ID", categoryId);
        b.putString("IMAGE", imageurl);
        fragment.setArguments(b);

        Util.loadFragment(AddCategory.this, R.id.addcategoryFragContainer, fragment, true);
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry, a non-ADDS back press pops just the top fragment.
        // ADDS always returns to Appointment_setting_activity, whatever the depth.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if (flag.equalsIgnoreCase("ADDS")) {
                Intent intent = new Intent(AddCategory.this, Appointment_setting_activity.class);
                // CLEAR_TOP reuses an Appointment_setting_activity already in the task and removes
                // the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                getSupportFragmentManager().popBackStack();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            if (flag.equalsIgnoreCase("ADDS")) {
                Intent intent = new Intent(AddCategory.this, Appointment_setting_activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                super.onBackPressed();
            } else {
                // For callers other than ADDS, reports RESULT_OK to the activity that started this
                // one before closing.
                setResult(RESULT_OK);
                finish();

                super.onBackPressed();
            }

        }
    }

    /**
     * Fragments call this to change the header text shown above the container.
     */
    public void setActionBarTitle(String title) {
        head.setText(title);
    }
}
