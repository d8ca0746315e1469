// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics 16/17 are
// served only in versions that do not fit this build): hands out trackers; nothing is reported.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** A tracker for a property id ("UA-..."). */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    /** A tracker configured by an XML resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
