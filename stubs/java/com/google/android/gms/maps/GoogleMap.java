// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps is served only from
// 17.0.0, built on AndroidX). There are no map tiles: the map keeps its markers and camera, and
// SupportMapFragment's view draws the markers around the camera's target.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    final List<LatLng> markers = new ArrayList<LatLng>();
    LatLng target = new LatLng(0, 0);
    float zoom = MIN_ZOOM;
    boolean myLocationEnabled;
    private final View view;

    GoogleMap(View view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options.getPosition());
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        float z = update.absoluteZoom ? update.zoom : zoom + update.zoom;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
        view.invalidate();
    }

    /** Moves the camera at once (there is nothing to animate). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
