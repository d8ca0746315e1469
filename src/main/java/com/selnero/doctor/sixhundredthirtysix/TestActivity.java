/*
 * Activity that only inflates the draweractivity layout when created, with no further setup or
 * state.
 */
package com.selnero.doctor.sixhundredthirtysix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draweractivity);
    }
}
