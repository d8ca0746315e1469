/*
 * Sequential reader over a byte array: each read returns a value and moves an index forward, while
 * peeks read without moving it. Multi-byte values are little-endian via ByteUtils. setData swaps
 * the array and rewinds to zero. Nothing checks bounds, so reading past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.renreria.smartpad.utils;

public class DataReader {
	private int index;
	private byte[] data;

	/**
	 * data stays null until setData is called.
	 */
	public DataReader() {
		this.index = 0;
	}

	public DataReader(byte[] data) {
		this.data = data;
		index = 0;
	}

	public void setData(byte[] data) {
		this.data = data;
		index = 0;
	}

	public byte peekByte() {
		return data[index];
	}

	public byte readByte() {
		return data[index++];
	}

	public byte[] readBytes(int len) {
		byte[] res = new byte[len];
		System.arraycopy(this.data, index, res, 0, len);
		index += len;
		return res;
	}

	public void skipBytes(int len) {
		index += len;
	}

	public int peekUShort() {
		return ByteUtils.bytesToUShortLE(this.data, index);
	}

	public int readUShort() {
		int res = peekUShort();
		index += 2;
		return res;
	}

	public int peekUInt() {
		return ByteUtils.bytesToUINT32LE(this.data, index);
	}

	public int readUInt() {
		int res = peekUInt();
		index += 4;
		return res;
	}

	public long readDateTimeUxTimestamp() {
		long res = ByteUtils.uxTimestamp48ToDateInMilis(this.data, index);
		index += 6;
		return res;
	}

	/**
	 * Skips four bytes and returns the following little-endian unsigned short, advancing six bytes
	 * in all.
	 */
	public int readLostPoints() {
		skipBytes(4);
		int res = readUShort();
		return res;
	}
}
