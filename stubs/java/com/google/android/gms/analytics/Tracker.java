// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics, not in this build):
// takes the screen name and hits the app gives it and reports nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
