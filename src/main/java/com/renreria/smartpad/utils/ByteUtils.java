/*
 * Static helpers for byte-level encoding: little- and big-endian integer packing and unpacking,
 * prefix tests, and two six-byte time formats. One format stores year (counted from 2000), month,
 * day, hour, minute and second as BCD bytes at the DATE_BYTES_ offsets; getDate builds it and
 * getMilliseconds reads it, both in UTC. The other stores Unix seconds as four little-endian bytes
 * plus a two-byte field holding milliseconds times ten; gateDateUxTimestamp48 builds it and
 * uxTimestamp48ToDateInMilis reads it.
 */
package com.renreria.smartpad.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class ByteUtils {
	/**
	 * Offsets of each field within the six-byte BCD date.
	 */
	public static final int DATE_BYTES_YEAR = 0;
	public static final int DATE_BYTES_MONTH = 1;
	public static final int DATE_BYTES_DAY = 2;
	public static final int DATE_BYTES_HOUR = 3;
	public static final int DATE_BYTES_MINUTE = 4;
	public static final int DATE_BYTES_SECONDS = 5;
	private static final int YEAR_BASE = 2000;

	/**
	 * Packs a value as BCD, for example 25 gives (2 << 4) + 5 = 0x25; only 0 to 99 fit one byte.
	 */
	private static byte decimal2Hex(int number) {
		int res = ((number / 10) << 4) + (number % 10);
		return (byte) res;
	}

	/**
	 * Inverse of decimal2Hex: 0x25 (37) gives 2 * 10 + 5 = 25.
	 */
	private static int hex2Decimal(int number) {
		return ((number / 16) * 10) + (number % 16);
	}

	/**
	 * Each int is narrowed to its low eight bits, so 255 becomes -1.
	 */
	public static byte[] toBytes(int[] in) {
		byte[] res = new byte[in.length];
		for (int i = 0; i < in.length; i++) {
			res[i] = (byte) in[i];
		}

		return res;
	}

	/**
	 * True when every byte of a equals the byte at the same index of startsWith, i.e. when a is a
	 * prefix of startsWith. An a longer than startsWith gives false, and an empty a gives true.
	 */
	public static boolean arrayStartsWith(byte[] a, byte[] startsWith) {
		if (a.length > startsWith.length) {
			return false;
		}

		boolean res = true;
		for (int i = 0; i < a.length; i++) {
			if (a[i] != startsWith[i]) {
				res = false;
				break;
			}
		}

		return res;
	}

	public static boolean arrayStartsWith(byte value, byte[] a) {
		// Compares only the first byte; an empty array throws ArrayIndexOutOfBoundsException.
		return a[0] == value;
	}

	/**
	 * Low byte first: 0x1234 gives {0x34, 0x12}, and bits above 16 are dropped.
	 */
	public static byte[] shortToLE(int value) {
		byte[] bytes = new byte[2];
		bytes[0] = (byte) (value & 0xFF);
		bytes[1] = (byte) ((value >> 8) & 0xFF);
		return bytes;
	}

	public static byte[] int32ToLE(int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value & 0xFF);
		bytes[1] = (byte) ((value >> 8) & 0xFF);
		bytes[2] = (byte) ((value >> 16) & 0xFF);
		bytes[3] = (byte) ((value >> 24) & 0xFF);
		return bytes;
	}

	/**
	 * Same layout as the int version; bits above 32 are dropped.
	 */
	public static byte[] int32ToLE(long value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value & 0xFF);
		bytes[1] = (byte) ((value >> 8) & 0xFF);
		bytes[2] = (byte) ((value >> 16) & 0xFF);
		bytes[3] = (byte) ((value >> 24) & 0xFF);
		return bytes;
	}

	/**
	 * High byte first: {0x12, 0x34} gives 0x1234; both bytes are masked, so the result is 0 to
	 * 65535.
	 */
	public static int bytesToUShortBE(byte[] data, int startPosition) {
		int result = (((data[startPosition] & 0xFF) << 8) + (data[startPosition + 1] & 0xFF));
		return result;
	}

	public static int bytesToUShortLE(byte[] data, int startPosition) {
		int result = ((data[startPosition] & 0xFF) + (((data[startPosition + 1] & 0xFF) << 8)));
		return result;
	}

	/**
	 * The byte is read unsigned, so 0xFF gives 255.
	 */
	public static int bytesToUINT8(byte[] data, int startPosition) {
		int result = data[startPosition] & 0xFF;
		return result;
	}

	/**
	 * The result is a Java int, so an input whose top bit is set, such as a first byte of 0x80,
	 * comes out negative.
	 */
	public static int bytesToUINT32BE(byte[] data, int startPosition) {
		int result = (((data[startPosition] & 0xFF) << 24)
				+ ((data[startPosition + 1] & 0xFF) << 16)
				+ ((data[startPosition + 2] & 0xFF) << 8) + (data[startPosition + 3] & 0xFF));
		return result;
	}

	public static int bytesToUINT32LE(byte[] data, int startPosition) {
		int result = (((data[startPosition + 3] & 0xFF) << 24)
				+ ((data[startPosition + 2] & 0xFF) << 16)
				+ ((data[startPosition + 1] & 0xFF) << 8) + (data[startPosition] & 0xFF));
		return result;
	}

	/**
	 * Reads six BCD bytes from startPosition. The month is stored 1-based and shifted to
	 * Calendar's 0-based month, and milliseconds are set to zero.
	 */
	public static long getMilliseconds(byte[] data, int startPosition) {
		int year = YEAR_BASE + hex2Decimal(data[startPosition + DATE_BYTES_YEAR] & 0xff);
		int month = hex2Decimal(data[startPosition + DATE_BYTES_MONTH] & 0xff);
		int day = hex2Decimal(data[startPosition + DATE_BYTES_DAY] & 0xff);
		int hour = hex2Decimal(data[startPosition + DATE_BYTES_HOUR] & 0xff);
		int minute = hex2Decimal(data[startPosition + DATE_BYTES_MINUTE] & 0xff);
		int second = hex2Decimal(data[startPosition + DATE_BYTES_SECONDS] & 0xff);

		// Calendar is lenient by default, so out-of-range fields roll over instead of throwing.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTimeInMillis();
	}

	public static byte[] getDate(long milliseconds) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(milliseconds);

		byte[] dateBytes = new byte[6];
		int mSeconds = calendar.get(Calendar.MILLISECOND);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int seconds = calendar.get(Calendar.SECOND);

		// The year is stored as an offset from 2000 and the month as 1-based.
		dateBytes[DATE_BYTES_YEAR] = decimal2Hex(year - YEAR_BASE);
		dateBytes[DATE_BYTES_MONTH] = decimal2Hex(month + 1);
		dateBytes[DATE_BYTES_DAY] = decimal2Hex(day);
		dateBytes[DATE_BYTES_HOUR] = decimal2Hex(hour);
		dateBytes[DATE_BYTES_MINUTE] = decimal2Hex(minute);
		dateBytes[DATE_BYTES_SECONDS] = decimal2Hex(seconds);

		return dateBytes;
	}

	public static byte[] gateDateUxTimestamp48(long milliseconds) {
		// Example: 1234 ms gives seconds 1 and a field of 234 * 10 = 2340.
		int timestamp = (int) (milliseconds / 1000);
		int msec = (int) ((milliseconds % 1000) * 10);

		byte[] timestampBytes = int32ToLE(timestamp);
		byte[] msecBytes = shortToLE(msec);
		byte[] result = new byte[6];

		System.arraycopy(timestampBytes, 0, result, 0, 4);
		System.arraycopy(msecBytes, 0, result, 4, 2);

		return result;
	}

	/**
	 * Reads the same six-byte layout and adds the 16-bit field, divided by 10, to seconds * 1000.
	 */
	public static long uxTimestamp48ToDateInMilis(byte[] bytes, int firstIndex) {
		int seconds = ByteUtils.bytesToUINT32LE(bytes, firstIndex);
		int mSecTenths = ByteUtils.bytesToUShortLE(bytes, firstIndex + 4);

		// Example: seconds 1 and a field of 2340 give 1000 + 234 = 1234. The 1000L keeps the
		// product in long.
		return seconds * 1000L + mSecTenths / 10;
	}
}
