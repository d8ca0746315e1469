/*
 * Hosts Time_line_fragment in the signupFragContainer2 container after Util's status bar change,
 * with a back image that closes the screen.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.Time_line_fragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class TimelineActivity extends BaseActivity {

    private ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeline);
        // The back image only finishes this activity, returning to whatever screen started it.
        back = (ImageView) findViewById(R.id.back);
        initialize();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void initialize() {
        Util.statusBarColorChange(this);

        Util.loadFragment2(this, R.id.signupFragContainer2, new Time_line_fragment(),
                false);

    }

}
