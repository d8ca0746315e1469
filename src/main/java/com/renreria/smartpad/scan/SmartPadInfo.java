/*
 * Decodes a BLE advertisement payload into a device description. The constructor keeps the device
 * and its address, then parseData walks the length/type/value fields. It takes the name from the
 * complete-local-name field and the device type and confirmation flag from the
 * manufacturer-specific field, and steps over every other field. The manufacturer payload must
 * exactly equal one of the byte arrays held by SmartPadScanner; when none matches, getDeviceType
 * stays null, and the scanner uses that to drop the advertisement. A copy constructor duplicates
 * the parsed fields.
 */
package com.renreria.smartpad.scan;

import android.bluetooth.BluetoothDevice;

import com.renreria.smartpad.enums.DeviceType;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SmartPadInfo implements Serializable {

	private String name;
	private String address;
	private BluetoothDevice device;
	private DeviceType deviceType;
	private boolean inUserConfirmationState;

	/**
	 * Constructs a new device info from advertising data
	 *
	 * @param device     the Bluetooth device
	 * @param scanRecord the scan record data
	 */
	public SmartPadInfo(BluetoothDevice device, byte[] scanRecord) {
		this.device = device;
		// With a null device the address stays null, and toString then shows "name (null)".
		if (device != null) {
			address = device.getAddress();
		}
		parseData(scanRecord);
	}

	/**
	 * Copies each field; the BluetoothDevice reference is shared, not duplicated.
	 */
	public SmartPadInfo(SmartPadInfo scanRecord) {
		this.name = scanRecord.getName();
		this.address = scanRecord.getAddress();
		this.device = scanRecord.getDevice();
		this.deviceType = scanRecord.getDeviceType();
		this.inUserConfirmationState = scanRecord.isInUserConfirmationState();
	}

	public String toString() {
		return name + " (" + address + ")";
	}

	/**
	 * Each field is laid out as [length][type][payload], where length counts the type byte.
	 * Example: bytes 03 02 0D 18 give length 3, type 2 and a two-byte payload, which is skipped as
	 * one 16-bit UUID; the loop then stops because nothing remains.
	 */
	private void parseData(byte[] scanRecord) {
		if (scanRecord == null) {
			return;
		}

		ByteBuffer data = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
		// A field needs at least a length byte, a type byte and one more byte; fewer remaining
		// bytes end the walk.
		while (data.remaining() > 2) {
			byte length = data.get();
			// Length is a signed byte, so values above 127 read as negative and stop parsing. Zero
			// padding and a length past the buffer end also stop it.
			if (length <= 0 || length > data.remaining()) {
				break;
			}

			byte type = data.get();
			// Removes the type byte from the count, so length is now the payload size, which may
			// be zero.
			length -= 1;

			switch (type) {
				// -1 is the type byte 0xFF read as a signed Java byte.
				case -1: // manufacturer specific data
					parseManufacturerSpecificData(data, length);
					break;

				case 9: // complete local name
					parseName(data, length);
					break;

				case 2: // incomplete list of 16-bit service UUIDs
				case 3: // complete list of 16-bit service UUIDs
					parse16BitUuids(data, length);
					break;

				case 6: // incomplete list of 128-bit service UUIDs
				case 7: // complete list of 128-bit service UUIDs
					parse128BitUuids(data, length);
					break;

				// Unknown types are stepped over by moving the position past the payload; the cast
				// makes the call resolve to Buffer.position(int).
				default: // skip
					((Buffer) data).position(data.position() + length);
					break;
			}
		}
	}

	/**
	 * Comparison uses Arrays.equals, so only an exact match of length and content counts; a
	 * payload that merely begins with a listed array does not match. If several manufacturer
	 * fields match, the last one wins. With no match, both fields keep their previous values.
	 */
	private void parseManufacturerSpecificData(ByteBuffer data, byte length) {
		// A zero-length payload consumes nothing and is ignored.
		if (length < 1) return;
		byte[] advData = new byte[length];
		data.get(advData);

		if (Arrays.equals(advData, SmartPadScanner.DISCOVERY_USER_CONFIRMATION_ADV_DATA)) {
			deviceType = DeviceType.DISCOVERY;
			inUserConfirmationState = true;
		} else if (Arrays.equals(advData, SmartPadScanner.DISCOVERY_DATA_SESSION_READY_ADV_DATA)) {
			deviceType = DeviceType.DISCOVERY;
			inUserConfirmationState = false;
		} else if (Arrays.equals(advData, SmartPadScanner.COLUMBIA_CONSUMER_USER_CONFIRMATION_ADV_DATA)) {
			deviceType = DeviceType.COLUMBIA_CONSUMER;
			inUserConfirmationState = true;
		} else if (Arrays.equals(advData, SmartPadScanner.COLUMBIA_CONSUMER_DATA_SESSION_READY_ADV_DATA)) {
			deviceType = DeviceType.COLUMBIA_CONSUMER;
			inUserConfirmationState = false;
		} else if (Arrays.equals(advData, SmartPadScanner.COLUMBIA_CREATIVE_USER_CONFIRMATION_ADV_DATA)) {
			deviceType = DeviceType.COLUMBIA_CREATIVE;
			inUserConfirmationState = true;
		} else if (Arrays.equals(advData, SmartPadScanner.COLUMBIA_CREATIVE_DATA_SESSION_READY_ADV_DATA)) {
			deviceType = DeviceType.COLUMBIA_CREATIVE;
			inUserConfirmationState = false;
		} else if (Arrays.equals(advData, SmartPadScanner.VIPER_USER_CONFIRMATION_ADV_DATA)) {
			deviceType = DeviceType.VIPER;
			inUserConfirmationState = true;
		} else if (Arrays.equals(advData, SmartPadScanner.VIPER_DATA_SESSION_READY_ADV_DATA)) {
			deviceType = DeviceType.VIPER;
			inUserConfirmationState = false;
		} else if (Arrays.equals(advData, SmartPadScanner.BARBERA_USER_CONFIRMATION_ADV_DATA)) {
			deviceType = DeviceType.BARBERA;
			inUserConfirmationState = true;
		} else if (Arrays.equals(advData, SmartPadScanner.BARBERA_DATA_SESSION_READY_ADV_DATA)) {
			deviceType = DeviceType.BARBERA;
			inUserConfirmationState = false;
		}
	}

	/**
	 * Decodes the payload as UTF-8, a charset every Java platform must support, so the catch only
	 * logs; a zero-length payload gives an empty name.
	 */
	private void parseName(ByteBuffer data, byte length) {
		byte[] bytes = new byte[length];
		data.get(bytes);
		try {
			name = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only skips the UUIDs. An odd trailing byte is skipped as well.
	 */
	private void parse16BitUuids(ByteBuffer data, byte length) {
		while (length >= 2) {
			data.getShort();
			length -= 2;
		}
		((Buffer) data).position(data.position() + length);
	}

	/**
	 * Only skips the UUIDs, two longs per 16-byte UUID. A remainder under 16 bytes is skipped as well.
	 */
	private void parse128BitUuids(ByteBuffer data, byte length) {
		while (length >= 16) {
			data.getLong();
			data.getLong();
			length -= 16;
		}
		((Buffer) data).position(data.position() + length);
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public boolean isInUserConfirmationState() {
		return inUserConfirmationState;
	}
}
