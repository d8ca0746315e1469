// Stand-in for com.epson.epos2.printer.ReceiveListener (Epson ePOS2 SDK, not on any registry).
package com.epson.epos2.printer;

public interface ReceiveListener {
    /** Called after sendData, once the printer has printed the job printJobId. */
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
