// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps is served only
// from 17.0.0, built on AndroidX).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, true);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, 1f, false);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom, true);
    }
}
