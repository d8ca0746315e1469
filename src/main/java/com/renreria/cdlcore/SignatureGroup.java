package com.renreria.cdlcore;

/**
 * This class represents a signature group. It is inheriting from InkGroup, with added encrypted
 * signature in FSS format available as a byte array.
 */
public class SignatureGroup extends InkGroup {
    private byte[] fssData;

    /**
     * Starts with no children. The FSS bytes are stored and returned by reference.
     */
    public SignatureGroup(byte[] fssData) {
        super();
        this.fssData = fssData;
    }

    public byte[] getFssData() {
        return fssData;
    }
}
