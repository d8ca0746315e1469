/*
 * Converts byte arrays to space-separated uppercase hex text and parses arrays of hex strings back
 * into bytes.
 */
package com.ixreno.support.util;

import com.ixreno.support.log.BleLog;

public class HexUtils {

    public static String toHexString(byte[] data){
        // Null or empty input returns null. Otherwise each byte gives two digits plus a trailing
        // space, so {0x0A, (byte)0xFF} becomes "0A FF ", and the text is also logged.
        if(data != null && data.length > 0) {
            StringBuilder sb = new StringBuilder(data.length);
            for (byte element : data) {
                sb.append(toHexByte(element));
            }
            BleLog.info(sb.toString());
            return sb.toString();
        } else {
            return null;
        }
    }

    public static String toHexByte(byte element){
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02X ", element));
        return sb.toString();
    }

    public static byte[] parseHexBytes(String[] hexStringArray){
        byte[] result = new byte[hexStringArray.length];
        for(int i=0;i<hexStringArray.length;i++){
            // Each string is parsed in base 16 and then truncated to a byte, so "FF" gives -1; a
            // non-hex string throws NumberFormatException.
            result[i] = (byte)Integer.parseInt(hexStringArray[i], 16);
        }
        return result;
    }


}
