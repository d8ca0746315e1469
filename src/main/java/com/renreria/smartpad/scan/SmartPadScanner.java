/*
 * Wraps a BLE scanner and turns its raw advertisements into SmartPadInfo objects. Only those whose
 * manufacturer data matches one of the byte arrays declared here are passed on. startDeviceScan
 * and stopDeviceScan set an enabled flag that onScanFinished reads: with autoConnect on, each
 * finished scan starts a new one until stopDeviceScan is called. Scan failures go straight to the
 * callback, and dispose releases the adapter and context.
 */
package com.renreria.smartpad.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;

import com.renreria.smartpad.enums.DeviceType;
import com.renreria.smartpad.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;

public class SmartPadScanner implements BleDeviceScannerCallback {

	/**
	 * Each model has two arrays, and the nine-byte one begins with the six bytes of the shorter
	 * one. SmartPadInfo compares whole arrays, so the two states never match each other.
	 */
	static final byte[] DISCOVERY_USER_CONFIRMATION_ADV_DATA = new byte[]{0x55, 0x47, 0x2D, 0x44, 0x49, 0x53};
	static final byte[] DISCOVERY_DATA_SESSION_READY_ADV_DATA = new byte[]{0x55, 0x47, 0x2D, 0x44, 0x49, 0x53, 0x2E, 0x73, 0x61};

	static final byte[] COLUMBIA_CONSUMER_USER_CONFIRMATION_ADV_DATA = new byte[]{0x55, 0x47, 0x2D, 0x43, 0x4C, 0x52};
	static final byte[] COLUMBIA_CONSUMER_DATA_SESSION_READY_ADV_DATA = new byte[]{0x55, 0x47, 0x2D, 0x43, 0x4C, 0x52, 0x2E, 0x73, 0x61};

	static final byte[] COLUMBIA_CREATIVE_USER_CONFIRMATION_ADV_DATA = new byte[]{0x55, 0x47, 0x2D, 0x43, 0x41, 0x54};
	static final byte[] COLUMBIA_CREATIVE_DATA_SESSION_READY_ADV_DATA = new byte[]{0x55, 0x47, 0x2D, 0x43, 0x41, 0x54, 0x2E, 0x73, 0x61};

	static final byte[] VIPER_USER_CONFIRMATION_ADV_DATA = new byte[]{0x57, 0x41, 0x2D, 0x56, 0x49, 0x50};
	static final byte[] VIPER_DATA_SESSION_READY_ADV_DATA = new byte[]{0x57, 0x41, 0x2D, 0x56, 0x49, 0x50, 0x2E, 0x53, 0x49};

	static final byte[] BARBERA_USER_CONFIRMATION_ADV_DATA = new byte[]{0x57, 0x41, 0x2D, 0x42, 0x42, 0x52};
	static final byte[] BARBERA_DATA_SESSION_READY_ADV_DATA = new byte[]{0x57, 0x41, 0x2D, 0x42, 0x42, 0x52, 0x2E, 0x53, 0x49};

	private static final boolean DEBUG = false;

	/**
	 * Default value handed to the scanner through setScanPeriod on every start.
	 */
	private static final int DEFAULT_SCAN_PERIOD = 10000;
	private boolean enabled;
	private int scanPeriod = DEFAULT_SCAN_PERIOD;
	/**
	 * Cleared each time a scan starts.
	 */
	private HashMap<String, ScanRecord> scanRecords = new HashMap<String, ScanRecord>();

	/**
	 * Pairs an address with its latest raw advertisement and the time it was stored.
	 */
	private class ScanRecord {
		public String address;
		public byte[] scanRecordBytes;
		public long timestamp;

		public ScanRecord(String address, byte[] scanRecordBytes) {
			this.address = address;
			this.scanRecordBytes = scanRecordBytes;
			this.timestamp = System.currentTimeMillis();
		}

		/**
		 * Returns true only when the new bytes differ from the stored ones; the timestamp and
		 * bytes are replaced either way.
		 */
		public boolean update(byte[] scanRecordBytes, long timestamp) {
			boolean updated;
			this.timestamp = timestamp;
			updated = !Arrays.equals(this.scanRecordBytes, scanRecordBytes);
			this.scanRecordBytes = scanRecordBytes;
			return updated;
		}

		@Override
		public String toString() {
			return address + "/" + timestamp + "/" + Logger.bytesToHex(scanRecordBytes);
		}
	}

	private Context context;
	private BluetoothAdapter bluetoothAdapter;
	private BleDevicesScanner scanner;
	private boolean autoConnect;
	private ScanCallback callback;

	public SmartPadScanner(Context context, boolean autoConnect, ScanCallback callback) {
		// The application context is stored, while the passed context is used only during
		// construction.
		this.context = context.getApplicationContext();
		this.callback = callback;

		bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		final ContentResolver contentResolver = context.getContentResolver();
		this.scanner = new BleDevicesScanner(this, bluetoothAdapter, contentResolver);
		this.autoConnect = autoConnect;
	}

	public int getScanPeriod() {
		return scanPeriod;
	}

	public void setScanPeriod(int scanPeriod) {
		this.scanPeriod = scanPeriod;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	public boolean isBluetoothEnabled() {
		return bluetoothAdapter.isEnabled();
	}

	public boolean isScanning() {
		return scanner.isScanning();
	}

	/**
	 * The boolean results of enable and disable are ignored, and the adapter changes state
	 * asynchronously.
	 */
	public void setBluetoothEnabled(boolean enable) {
		if (enable) {
			bluetoothAdapter.enable();
		} else {
			bluetoothAdapter.disable();
		}
	}

	@Override
	public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecordBytes) {
		final SmartPadInfo scanRecord = new SmartPadInfo(device, scanRecordBytes);

		final DeviceType deviceType = scanRecord.getDeviceType();
		if (deviceType != null) {
			callback.onDeviceFound(scanRecord);
		}
	}

	@Override
	public void onScanStarted() {
	}

	@Override
	public void onScanFinished() {
		// Restarts scanning only while autoConnect is set and stopDeviceScan has not cleared
		// enabled.
		if (autoConnect && enabled) {
			startDeviceScan();
		}
	}

	@Override
	public void onScanFailed(int reason) {
		callback.onScanError(reason);
	}

	public boolean startDeviceScan() {
		// Set before the checks, so even a call that returns false (already scanning, or Bluetooth
		// off) leaves the auto-restart armed.
		enabled = true;
		if (isScanning()) {
			return false;
		}
		scanRecords.clear();

		if (!isBluetoothEnabled()) {
			return false;
		} else {
			// The callback hears of the start before the scanner runs. The current scanPeriod is
			// applied on each start, so setScanPeriod only affects the next scan.
			callback.onScanStarted();
			scanner.setScanPeriod(scanPeriod);
			scanner.startScan();
			return true;
		}
	}

	public void stopDeviceScan() {
		// Cleared first so that onScanFinished, if it follows stopScan, does not start a new scan.
		enabled = false;
		if (scanner.isScanning()) {
			scanner.stopScan();
		}
	}

	/**
	 * Stops the scanner without checking isScanning and nulls the adapter. Afterwards
	 * isBluetoothEnabled, setBluetoothEnabled and startDeviceScan would dereference null, so this
	 * must be the last call.
	 */
	public void dispose() {
		scanner.stopScan();

		context = null;
		bluetoothAdapter = null;
	}

}
