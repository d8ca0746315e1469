// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps is served only
// from 17.0.0, built on AndroidX).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
