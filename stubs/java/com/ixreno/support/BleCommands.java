/*
 * Stand-in for the UGEE support library's BleCommands (com.ixreno.support): the command
 * BleManager sends 50 ms after a flash write.
 */
package com.ixreno.support;

public class BleCommands {
    /**
     * Asks the tablet for its screen info again (the same 0x04 0x64 query BleManager sends), so
     * the app gets the values the flash write changed.
     */
    public static final String followUpCommand = "0464000000000000";
}
