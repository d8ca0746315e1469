/*
 * Expands predictively coded pen data into little-endian 16-bit values in four interleaved
 * channels, 8 output bytes per group. The first four bytes give the file version, which also sets
 * where data begins (offset 16 or 4). Each group starts with one control byte holding a 2-bit code
 * per channel; codes 0 and 1 use the prediction 2*previous - older, code 2 adds a signed one-byte
 * difference to it, and code 3 reads an absolute two-byte value that also resets that channel's
 * history. Call decompressData, then read the result and version, before release().
 */
package com.renreria.smartpad.utils;

import java.io.ByteArrayOutputStream;

public class SmartPadDecompressor {

    private static final int LENGTH = 4;
    /**
     * Compared with getFileVersion's reading of the first four bytes; any other value makes
     * decompressData return -1.
     */
    public static final int FILE_VERSION_00 = 1952594018;
    public static final int FILE_VERSION_01 = 1701413479;


    /**
     * Start indices in workbuffer of the current, previous and older rows of four channels;
     * shiftBuffer rotates them.
     */
    private int t0, t1, t2;
    private short[] workbuffer;
    private int[] predict;
    private int[] diff;

    private int[] bits;
    
    private byte[] compressedData = null;
    private ByteArrayOutputStream decompressedData;

    public SmartPadDecompressor(byte[] compressedData){
        this.compressedData = compressedData;
        // Only an initial capacity; the stream grows as needed.
        decompressedData = new ByteArrayOutputStream(compressedData.length * 5);
        initData();
    }

    public int decompressData(){

        decompressedData.reset();

        int compressedBufferLength;

        int fileVersion = getFileVersion();
        if (fileVersion != FILE_VERSION_00 && fileVersion != FILE_VERSION_01)
            return -1;

        // skip the file header
        if (fileVersion == FILE_VERSION_01)
            compressedBufferLength = 16;
        else
            compressedBufferLength = 4;

        java.util.Arrays.fill(workbuffer, (short) 0);
        t0 = 0;
        t1 = LENGTH;
        t2 = LENGTH * 2;

        while ( compressedBufferLength < compressedData.length) {

            byte packedBits = compressedData[compressedBufferLength++];
            bits[0] = packedBits & 0x3;
            bits[1] = (packedBits >> 2) & 0x3;
            bits[2] = (packedBits >> 4) & 0x3;
            bits[3] = (packedBits >> 6) & 0x3;

            for (int i = 0; i < LENGTH; ++i) {
                // Linear extrapolation on unsigned values; for example, previous 100 and older 90
                // predict 110, and a code-2 difference of -3 then gives 107.
                predict[i] = (workbuffer[t1 + i] & 0xffff) * 2 - (workbuffer[t2 + i] & 0xffff);
            }

            for (int i = 0; i < LENGTH; ++i) {
                diff[i] = 0;
                switch (bits[i]) {
                    case 2:
                        diff[i] = compressedData[compressedBufferLength++];
                        workbuffer[t0+i] = (short)(predict[i] + diff[i]);
                        break;

                    case 3:
                        short compressedShort = (short)(getShort(compressedBufferLength) & 0xFFFF);
                        compressedBufferLength += 2;
                        diff[i] = compressedShort;
                        // Filling all three rows makes the next predictions equal to this value
                        // until new values arrive.
                        workbuffer[t2+i] = workbuffer[t1+i] = workbuffer[t0+i] = compressedShort;
                        break;

                    case 1:
                    case 0:
                        // use the predicted value
                        workbuffer[t0+i] = (short)predict[i];
                        break;
                }
            }

            for (int i = 0; i < LENGTH; ++i) {
                // write(int) keeps only the low 8 bits, so the low byte is written first, then the
                // high byte.
                decompressedData.write(workbuffer[t0+i]);
                decompressedData.write(workbuffer[t0+i] >> 8);
            }
            shiftBuffer();
        }

        return decompressedData.size();
    }

    public void release(){
        compressedData = null;
        decompressedData = null;
    }

    public byte[] getDecompressData(){
        return (decompressedData != null) ? decompressedData.toByteArray() : null;
    }

    public int getFileVersion(){
        if( compressedData == null)
            return -1;
        return ByteUtils.bytesToUINT32LE(compressedData, 0);
    }

    private short getShort(int position) {
        // Combines the bytes at position and position+1 as a little-endian 16-bit value.
        return (short)((((short)compressedData[position + 1] << 8) & 0xFFFF) | ((short)compressedData[position] & 0xFF));
    }

    /**
     * The oldest row is reused as the next current row, so no data is copied.
     */
    private void shiftBuffer(){
        int tmp = t2;
        t2 = t1;
        t1 = t0;
        t0 = tmp;
    }

    private void initData(){
        workbuffer = new short[(LENGTH * 3)];
        predict = new int[LENGTH];
        diff = new int[LENGTH];
        bits = new int[LENGTH];
    }
}
