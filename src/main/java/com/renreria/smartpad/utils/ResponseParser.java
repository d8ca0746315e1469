package com.renreria.smartpad.utils;

import com.renreria.smartpad.commons.Protocol;

import java.util.Arrays;

/**
 * Helper class for basic operations with response data bytes.
 * 
 */
public class ResponseParser {

	/**
	 * Tests whether the response data represents ACK response.
	 * 
	 * @param data
	 *            response data
	 * @return returns true if the response data represents ACK response.
	 */
	public static boolean isACK(byte[] data) {
		return equals(data, Protocol.RESPONSE_ACKNOWLEDGED);
	}

	/**
	 * Tests whether the response data represents NACK response.
	 * 
	 * @param data
	 *            response data
	 * @return returns true if the response data represents NACK response.
	 */
	public static boolean isNACK(byte[] data) {
		// The tag alone is not enough; a NACK must also carry exactly one payload byte holding a
		// positive error code, read as a signed byte so values 0x80 and above are not counted.
		boolean isNACK = data[0] == Protocol.RESPONSE_TAG_ACK_NACK;
		if (isNACK) {
			byte errorCode = getResponseValueAsByte(data);
			int responseLength = getResponseLength(data);
			if (responseLength == 1 && errorCode > 0) {
				isNACK = true;
			} else {
				isNACK = false;
			}
		}
		return isNACK;
	}

	/**
	 * Gets error code value from NACK data.
	 * 
	 * @param data
	 *            error data
	 * @return error code
	 */
	public static byte getNACKErrorCode(byte[] data) {
		return getResponseValueAsByte(data);
	}

	/**
	 * Gets single byte value from response data.
	 * 
	 * @param data
	 *            response data
	 * @return single byte value from response data.
	 */
	public static byte getResponseValueAsByte(byte[] data) {
		// Reads the first payload byte after the tag and length bytes; a response shorter than
		// three bytes throws.
		return data[2];
	}

	/**
	 * Get response tag.
	 * 
	 * @param data
	 *            response data
	 * @return response tag
	 */
	public static byte getResponseTag(byte[] data) {
		return data[0];
	}

	/**
	 * Get response data length.
	 * 
	 * @param data
	 *            response data
	 * @return response data length
	 */
	public static byte getResponseLength(byte[] data) {
		return data[1];
	}

	/**
	 * Get response data byte value.
	 * 
	 * @param data
	 *            response data
	 * @param offset
	 *            data offset in response data
	 * @return data byte value on given offset
	 */
	public static byte getResponseDataByte(byte[] data, int offset) {
		return data[offset];
	}

	/**
	 * Get response data.
	 * 
	 * @param data
	 *            response data
	 * @param offset
	 *            data offset in response data
	 * @param dataLength
	 *            data length to be copied from response data
	 * @return response data
	 */
	public static byte[] getResponseData(byte[] data, int offset, int dataLength) {
		byte[] responseData = new byte[dataLength];
		// Throws if offset plus dataLength runs past the end of data; nothing is clamped here.
		System.arraycopy(data, offset, responseData, 0, dataLength);
		return responseData;
	}

	/**
	 * Get complete response data.
	 * 
	 * @param data
	 *            response data
	 * @return complete response data -- excluding the tag packet and response
	 *         length packet
	 */
	public static byte[] getResponseData(byte[] data) {
		// The length byte is read unsigned and clamped to the bytes actually present, so a
		// declared length of 0x20 on a 10-byte array copies only 8 bytes.
		int length = Math.min(getResponseLength(data) & 0xFF, data.length - 2);
		byte[] responseData = new byte[length];
		System.arraycopy(data, 2, responseData, 0, length);
		return responseData;
	}

	/**
	 * Compares two response data values.
	 * 
	 * @param data1
	 *            data 1
	 * @param data2
	 *            data 2
	 * @return true if the two data arrays are equal, false otherwise
	 */
	public static boolean equals(byte[] data1, byte[] data2) {
		return Arrays.equals(data1, data2);
	}
}
