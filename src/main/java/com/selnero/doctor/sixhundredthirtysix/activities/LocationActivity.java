/*
 * Map location picker. ACTION "ADD" starts at the device's current location (LATITUDE and
 * LONGITUDE are "0"), "EDIT" at the saved point given as LATITUDE/LONGITUDE strings; either way the
 * point can be set to the current location or typed in, and "Select" returns RESULT_OK with the
 * double extras "LAT" and "LONGI". Without an ACTION the given point is only shown.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.GPSTracker;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class LocationActivity extends BaseActivity implements OnMapReadyCallback {

    ImageView back;
    TextView select, current_location, show_point;
    EditText latitude_text, longitude_text;
    LinearLayout llpick;
    GoogleMap googleMap;
    String action;
    double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationactivity);
        back = (ImageView) findViewById(R.id.back);
        select = (TextView) findViewById(R.id.select);
        current_location = (TextView) findViewById(R.id.current_location);
        show_point = (TextView) findViewById(R.id.show_point);
        latitude_text = (EditText) findViewById(R.id.latitude_text);
        longitude_text = (EditText) findViewById(R.id.longitude_text);
        llpick = (LinearLayout) findViewById(R.id.llpick);

        action = getIntent().getStringExtra("ACTION");
        latitude = parse(getIntent().getStringExtra("LATITUDE"));
        longitude = parse(getIntent().getStringExtra("LONGITUDE"));

        boolean picking = action != null && (action.equalsIgnoreCase("ADD") || action.equalsIgnoreCase("EDIT"));
        if (!picking) {
            llpick.setVisibility(View.GONE);
            select.setVisibility(View.GONE);
        }
        // Adding starts at the device's own position when it is known.
        if (picking && latitude == 0 && longitude == 0) {
            useCurrentLocation();
        }
        showText();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        current_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCurrentLocation();
                showText();
                showPoint();
            }
        });
        show_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readText();
                showPoint();
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readText();
                if (latitude == 0 && longitude == 0) {
                    Util.showCenteredToast(LocationActivity.this, "Pick a location");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("LAT", latitude);
                data.putExtra("LONGI", longitude);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        SupportMapFragment mapFragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    private double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private void useCurrentLocation() {
        try {
            GPSTracker gps = new GPSTracker(this);
            if (gps.canGetLocation() && (gps.getLatitude() != 0 || gps.getLongitude() != 0)) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();
            }
            gps.stopUsingGPS();
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    private void readText() {
        latitude = parse(latitude_text.getText().toString());
        longitude = parse(longitude_text.getText().toString());
    }

    private void showText() {
        latitude_text.setText(String.valueOf(latitude));
        longitude_text.setText(String.valueOf(longitude));
    }

    private void showPoint() {
        if (googleMap == null) {
            return;
        }
        LatLng point = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(point));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        LatLng point = new LatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(point));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
        if (llpick.getVisibility() == View.VISIBLE) {
            try {
                googleMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
