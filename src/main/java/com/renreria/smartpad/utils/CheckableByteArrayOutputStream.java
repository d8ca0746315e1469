/*
 * Byte buffer that computes a checksum over everything written so far, using the Checksum given at
 * construction.
 */
package com.renreria.smartpad.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Checksum;

public class CheckableByteArrayOutputStream extends ByteArrayOutputStream {

	private Checksum check;

	public CheckableByteArrayOutputStream(Checksum check) {
		this.check = check;
	}

	public CheckableByteArrayOutputStream(int size, Checksum check) {
		super(size);
		this.check = check;
	}

	/**
	 * Resets the checksum and then feeds buf up to count, so repeated calls on the same content
	 * give the same value; it is synchronized like the stream's own write methods.
	 */
	synchronized public long calculateChecksum() {
		check.reset();
		check.update(buf, 0, count);
		return check.getValue();
	}
}
