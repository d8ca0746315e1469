/*
 * Listener for scan start, found SmartPadInfo devices and scan error codes.
 */
package com.renreria.smartpad.scan;

public interface ScanCallback {
	
	void onDeviceFound(SmartPadInfo androidSmartPadInfo);
	
	void onScanStarted();
	
	void onScanError(int errorCode);
	
}
