package com.selnero.doctor.sixhundredthirtysix.printer.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Wi-Fi networks of the latest scan (printers offering Wi-Fi Direct among them).
 * Registered for SCAN_RESULTS_AVAILABLE_ACTION while the printing screen is visible.
 */
public class WifiScanner extends BroadcastReceiver {

	private List<ScanResult> scanResults = new ArrayList<>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()))
			return;
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		try {
			List<ScanResult> results = wifiManager.getScanResults();
			if (results != null)
				scanResults = results;
		} catch (SecurityException e) {
			// location permission missing: keep the previous results
		}
	}

	public List<ScanResult> getScanResults() {
		return scanResults;
	}
}
