// Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps is served only
// from 17.0.0, built on AndroidX): where a marker goes.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
