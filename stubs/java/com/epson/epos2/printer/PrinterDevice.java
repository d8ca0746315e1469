// Stand-in for the Epson receipt printer device itself (the ePOS2 SDK drives real printers over
// Bluetooth, Wi-Fi or USB; none is here). One printer, found by Discovery, that keeps the text of
// every job sent to it.
package com.epson.epos2.printer;

import java.util.ArrayList;
import java.util.List;

public final class PrinterDevice {

    public static final String NAME = "TM-m30";
    public static final String TARGET = "BT:00:01:90:AA:00:01";

    private static final List<String> printed = new ArrayList<String>();

    private PrinterDevice() {
    }

    /** The text of each job printed so far, oldest first. */
    public static synchronized List<String> printed() {
        return new ArrayList<String>(printed);
    }

    static synchronized void print(String job) {
        printed.add(job);
    }
}
