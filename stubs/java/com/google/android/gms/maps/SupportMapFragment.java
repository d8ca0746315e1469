// Stand-in for com.google.android.gms.maps.SupportMapFragment (play-services-maps is served only
// from 17.0.0, where it is an AndroidX fragment): a support-library fragment whose view shows the
// map's markers placed around the camera's target (Web Mercator at the camera's zoom), without
// tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private MapView mapView;
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        map = new GoogleMap(mapView);
        mapView.map = map;
        List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : waiting) getMapAsync(callback);
        return mapView;
    }

    /** Calls callback on the main thread with the map, once the fragment's view exists. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            pending.add(callback);
            return;
        }
        final GoogleMap ready = map;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(ready);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView = null;
        map = null;
    }

    private static final class MapView extends View {
        GoogleMap map;
        private final Paint pin = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(232, 230, 224));
            pin.setColor(Color.rgb(219, 68, 55));
            text.setColor(Color.DKGRAY);
            text.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (map == null) return;
            double scale = 256 * Math.pow(2, map.zoom);
            double cx = x(map.target) * scale, cy = y(map.target) * scale;
            float r = 6 * getResources().getDisplayMetrics().density;
            for (LatLng p : map.markers) {
                float px = (float) (getWidth() / 2f + x(p) * scale - cx);
                float py = (float) (getHeight() / 2f + y(p) * scale - cy);
                canvas.drawCircle(px, py - r, r, pin);
                canvas.drawLine(px, py - r, px, py, pin);
            }
            canvas.drawText(String.format(java.util.Locale.US, "%.5f, %.5f  zoom %.0f",
                    map.target.latitude, map.target.longitude, map.zoom), r, getHeight() - r, text);
        }

        private static double x(LatLng p) {
            return (p.longitude + 180) / 360;
        }

        private static double y(LatLng p) {
            double s = Math.sin(Math.toRadians(p.latitude));
            s = Math.max(-0.9999, Math.min(0.9999, s));
            return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
        }
    }
}
