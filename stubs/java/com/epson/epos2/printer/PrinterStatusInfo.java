// Stand-in for com.epson.epos2.printer.PrinterStatusInfo (Epson ePOS2 SDK, not on any registry):
// the printer's state when it was asked.
package com.epson.epos2.printer;

public class PrinterStatusInfo {

    private final int connection;
    private final int online;
    private final int paper;

    PrinterStatusInfo(int connection, int online, int paper) {
        this.connection = connection;
        this.online = online;
        this.paper = paper;
    }

    /** Printer.TRUE when connected, else Printer.FALSE. */
    public int getConnection() {
        return connection;
    }

    /** Printer.TRUE when online, else Printer.FALSE. */
    public int getOnline() {
        return online;
    }

    /** Printer.PAPER_OK, PAPER_NEAR_END or PAPER_EMPTY. */
    public int getPaper() {
        return paper;
    }
}
