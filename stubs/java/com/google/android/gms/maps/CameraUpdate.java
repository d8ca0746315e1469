// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps is served only from
// 17.0.0, built on AndroidX): a change of the camera's target and zoom (see CameraUpdateFactory).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** New target, or null to keep it. */
    final LatLng target;
    /** New zoom when absolute, else a step added to the zoom. */
    final float zoom;
    final boolean absoluteZoom;

    CameraUpdate(LatLng target, float zoom, boolean absoluteZoom) {
        this.target = target;
        this.zoom = zoom;
        this.absoluteZoom = absoluteZoom;
    }
}
