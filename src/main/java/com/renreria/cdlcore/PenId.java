package com.renreria.cdlcore;

/**
 * Container for PENID of the single pen, for up to 8 bytes
 */

public class PenId {

    private static final int DEFAULT_SIZE = 8;

    private byte[] bytes;

    /**
     * Creates a PenId from 8 single bytes
     */
    public PenId(byte byte0, byte byte1, byte byte2, byte byte3, byte byte4,
                 byte byte5, byte byte6, byte byte7) {
        bytes = new byte[] { byte0, byte1, byte2, byte3, byte4, byte5, byte6, byte7 };
    }

    public PenId(byte[] bytes) {
        // Rejects only arrays longer than 8 bytes. Shorter arrays, including empty ones, are
        // accepted, so length() can be below 8. A null array throws NullPointerException here.
        if (bytes.length > DEFAULT_SIZE)
            throw new IndexOutOfBoundsException("PenId should be " + DEFAULT_SIZE + " bytes.");
        // Kept by reference, so later changes to the caller's array show through getBytes.
        this.bytes = bytes;
    }

    /**
     * @return the length of the id
     */
    public int length() {
        return bytes.length;
    }

    /**
     * @return the byte array of id
     */
    public byte[] getBytes() {
        return bytes;
    }

    /**
     * @param pos byte position
     * @return single byte from id in given position
     */
    public byte getByteAtPosition(int pos) {
        // Valid positions are 0 to length() - 1. For a 3-byte id, position 3 throws.
        if (pos < 0 || pos >= length())
            throw new IndexOutOfBoundsException("PenId length has " + length() +
                    " bytes. Requested byte at position " + pos + ".");
        return bytes[pos];
    }

}
