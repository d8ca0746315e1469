/*
 * Shows one hospital address. On start it reads the "ID" extra and posts it as address_id. When
 * the reply arrives it fills the image, city, phone, address and emergency number, and binds the
 * call and map taps. The destination coordinates from the reply are stored before the map fragment
 * is asked for its map, so onMapReady can put a marker there and zoom in. Separately, initmap
 * checks for Play services and location permission, then subscribes to GPS updates that write
 * currentLat and currentLong until the page is destroyed. The GoogleMap sits in a static field, so
 * every instance of this activity shares it.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseStaffAddressDetail;
import com.selnero.doctor.sixhundredthirtysix.datamodels.StaffAddressDetailModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDhospital_get_address_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.GPSTracker;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

/**
 * Serves as both the map fragment's OnMapReadyCallback and the address request's WSEventListener,
 * so both asynchronous results come back to this activity.
 */
public class HospitalAddressDetailPage extends BaseActivity implements OnMapReadyCallback,WSEventListener {

    private ImageView back,mapimg;
    private TextView title,mobile,address,emergency;
    private LinearLayout llemergency,llnumber,llwebsite;
    private RelativeLayout rlmap;
    ImageView imgProfile;
    /**
     * Static, so assigning it in onMapReady replaces the map for every instance; drawMarker reads
     * it, so it must be set before draw runs.
     */
    static GoogleMap googleMap;
    /**
     * Found in onCreate, but setdata asks it for the map only after the coordinates are known.
     */
    SupportMapFragment fm ;
    NestedScrollView scroll;
    /**
     * Started by setdata; onDestroy stops its location updates.
     */
    GPSTracker gpsTracker;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hospital_address_detail_page);

        fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        rlmap = (RelativeLayout)findViewById(R.id.rlmap);
        llemergency = (LinearLayout)findViewById(R.id.llemergency);
        llwebsite = (LinearLayout)findViewById(R.id.llwebsite);
        llnumber = (LinearLayout)findViewById(R.id.llnumber);
        imgProfile = (ImageView) findViewById(R.id.imgProfile);
        back = (ImageView)findViewById(R.id.back);
        mapimg = (ImageView)findViewById(R.id.mapimg);
        title = (TextView)findViewById(R.id.title);
        mobile = (TextView)findViewById(R.id.mobile);
        address = (TextView)findViewById(R.id.address);
        emergency = (TextView)findViewById(R.id.emergency);
        // addressId stays 0 if initmap throws before the extra is read, or if the intent carries no
        // "ID"; the request below is sent with that value either way.
        int addressId = 0;
        try {
            initmap();
            addressId = getIntent().getIntExtra("ID",0);
        }catch (Exception e){
            AppGlobals.logger.error(""+ Log.getStackTraceString(e),HospitalAddressDetailPage.this);
            e.printStackTrace();
        }
        getAddressDetail(addressId);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stops the scrolling parent from claiming touches that start on the map. Returning false
        // lets the touch still reach the map for panning and zooming.
        rlmap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rlmap.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // A website string of length 0 or 1 hides the row; for example "x" hides it and "ab" shows
        // it.
        if (AppGlobals.drawer_website.length()>1){
            llwebsite.setVisibility(View.VISIBLE);
        }else {
            llwebsite.setVisibility(View.GONE);
        }
        // Opens MyFacebook in website mode with an empty token.
        llwebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HospitalAddressDetailPage.this,MyFacebook.class);
                i.putExtra("Token","");
                i.putExtra("FROM","WEBSITE");
                startActivity(i);

            }
        });

    }

    /**
     * Called from onWSResultEvent with the detail model. If any step throws, including on a null
     * model, the catch logs it and every step after it is skipped.
     */
    public void setdata(StaffAddressDetailModel data) {
        try {
            StaffAddressDetailModel item = data;
            Util.loadImage(imgProfile, item.getImage(), R.drawable.hospital_location_banner);
            // Concatenating with "" turns a null value into the text "null" instead of throwing.
            title.setText("" + item.getCity_name());
            mobile.setText("" + item.getContact_number());
            address.setText(""+item.getAddress());
            emergency.setText(""+item.getEmergency_number());
            // Stored in fields before getMapAsync because onMapReady draws from destinLat and
            // destinLong, not from the model.
            destinLat = item.getLatitude();
            destinLong = item.getLongitude();

            gpsTracker = new GPSTracker(this);

            // The map arrives later, through this activity's onMapReady.
            fm.getMapAsync(this);
            llnumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.hasText(data.getContact_number())) {
                        Util.call(HospitalAddressDetailPage.this, data.getContact_number());
                    }
                }
            });
            // Row visibility and the tap handler use the same Util.hasText test, so the
            // emergency row is visible exactly when tapping it would dial.
            if (Util.hasText(data.getEmergency_number())) {
                llemergency.setVisibility(View.VISIBLE);
            } else {
                llemergency.setVisibility(View.GONE);
            }
            llemergency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.hasText(data.getEmergency_number())) {
                        Util.call(HospitalAddressDetailPage.this, data.getEmergency_number());
                    }

                }
            });
            mapimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = false;

                    try {
                        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        // Builds a maps query from the model's coordinates, with the address in
                        // parentheses as the pin label.
                        String strUri = "http://maps.google.com/maps?q=loc:" + data.getLatitude() + "," + data.getLongitude() + " (" + data.getAddress() + ")";
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(strUri));
                        // Pins the intent to the Google Maps app. If that app is absent,
                        // startActivity throws ActivityNotFoundException, the catch logs it, and
                        // nothing opens.
                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);

                    } catch (Exception e) {
                        AppGlobals.logger.error(""+ Log.getStackTraceString(e),HospitalAddressDetailPage.this);
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            AppGlobals.logger.error(""+Log.getStackTraceString(e),HospitalAddressDetailPage.this);
            e.printStackTrace();
        }
    }
    /**
     * Shows a progress dialog and posts address_id. The reply comes back later through
     * onWSResultEvent, which dismisses the dialog.
     */
    public void getAddressDetail(int addressId){
        Util.showProDialog(HospitalAddressDetailPage.this);
        Cmd c = new CMDhospital_get_address_detail();
        c.addData("address_id",addressId);
        WSInteraction task = WSInteraction.getInstance("post",c.getJsonData(),c.getCmd(), ResponseStaffAddressDetail.class,HospitalAddressDetailPage.this);
        task.execute();
    }
    @Override
    public void onWSResultEvent(NetworkResponse result) {
        // Dismissed before the success check, so a failed request also clears the spinner; on
        // failure the fields are left unfilled.
        Util.dimissProDialog();
        if (result.isSuccess()){
            // Only this action is handled; any other result reaching this listener is ignored.
            if (result.action.equals("hospital_get_address_detail")){
                try {
                    ResponseStaffAddressDetail dta = (ResponseStaffAddressDetail) result.data;
                    StaffAddressDetailModel detaldata = dta.getDetail();
                    setdata(detaldata);
                }catch (Exception e){
                    AppGlobals.logger.error(""+Log.getStackTraceString(e),HospitalAddressDetailPage.this);
                }
            }
        }
    }
    /**
     * Written by locationListener on each GPS update; both start at 0.
     */
    double currentLat , currentLong;
    /**
     * If Play services are unavailable, it shows the platform's error dialog with request code 10
     * and skips the location setup.
     */
    public void initmap(){
        int errorcode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (errorcode != ConnectionResult.SUCCESS){
            Dialog errordialog = GooglePlayServicesUtil.getErrorDialog(errorcode,HospitalAddressDetailPage.this,10);
            errordialog.show();
        }else {
            // If neither location permission is granted, it returns without asking for one, so no
            // updates are registered.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            // Asks for GPS fixes no more often than every 2000 ms and only after 10 m of movement;
            // each fix goes to locationListener.
            mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListener);
            mlocManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        }
    }
    /**
     * Adds a marker at point and jumps the camera there at zoom 15. The last animateCamera takes
     * the zoom to 15 over 2000 ms, so the view settles at level 15 on the point. googleMap must
     * already be set.
     */
    private void drawMarker(LatLng point){
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point,15));
        googleMap.animateCamera(CameraUpdateFactory.zoomIn());
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15),2000,null);

    }
    double destinLat, destinLong;
    /**
     * Wraps raw coordinates for drawMarker; for example, draw(12.9, 77.6) marks LatLng(12.9,
     * 77.6).
     */
    public void draw(double lat,double logg){
        LatLng point = new LatLng(lat,logg);
        drawMarker(point);
    }

    /**
     * Only onLocationChanged acts, copying each fix's coordinates into currentLat and currentLong;
     * the provider and status callbacks are empty.
     */
    private final LocationListener locationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            currentLat = location.getLongitude();
            currentLong = location.getLatitude();
        }
        public void onProviderDisabled(String provider) {}
        public void onProviderEnabled(String provider) {}
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    };
    /**
     * Ends the GPS updates initmap asked for and the tracker's updates, so neither keeps running
     * or holds the page once it is closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager)getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // setMyLocationEnabled needs a granted location permission, so it is called only with one.
        // The marker then goes at the destination that setdata stored either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        draw(destinLat, destinLong);
    }
}
