// Stand-in for com.epson.epos2.printer.Printer (Epson ePOS2 SDK: a vendor jar with native
// libraries, not on any registry). It talks to PrinterDevice, the one stand-in printer: connect to
// its target, build a job in the command buffer, send it, and the device keeps the job's text.
package com.epson.epos2.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;

public class Printer {

    /** Use the default for this parameter (timeouts). */
    public static final int PARAM_DEFAULT = -2;

    public static final int FALSE = 0;
    public static final int TRUE = 1;

    public static final int PAPER_OK = 0;
    public static final int PAPER_NEAR_END = 1;
    public static final int PAPER_EMPTY = 2;

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;

    public static final int CUT_FEED = 1;

    /** The code onPtrReceive gets when the job printed. */
    static final int CODE_SUCCESS = 0;

    private static int nextJob;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final StringBuilder buffer = new StringBuilder();
    private boolean connected;
    private boolean inTransaction;
    private ReceiveListener listener;

    /** series and lang name the printer model and its character set; the stand-in has one model. */
    public Printer(int series, int lang, Context context) throws Epos2Exception {
    }

    public synchronized void connect(String target, int timeout) throws Epos2Exception {
        if (connected) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        if (!PrinterDevice.TARGET.equals(target)) throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        connected = true;
    }

    public synchronized void disconnect() throws Epos2Exception {
        if (!connected) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        connected = false;
        inTransaction = false;
    }

    public synchronized void beginTransaction() throws Epos2Exception {
        if (!connected || inTransaction) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        inTransaction = true;
    }

    public synchronized void endTransaction() throws Epos2Exception {
        if (!connected || !inTransaction) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        inTransaction = false;
    }

    public synchronized PrinterStatusInfo getStatus() {
        return new PrinterStatusInfo(connected ? TRUE : FALSE, connected ? TRUE : FALSE, PAPER_OK);
    }

    public synchronized void setReceiveEventListener(ReceiveListener listener) {
        this.listener = listener;
    }

    /** Alignment is a layout detail of the paper; the text kept by the device is not aligned. */
    public synchronized void addTextAlign(int align) throws Epos2Exception {
    }

    public synchronized void addText(String data) throws Epos2Exception {
        buffer.append(data);
    }

    public synchronized void addFeedLine(int line) throws Epos2Exception {
        for (int i = 0; i < line; i++) buffer.append('\n');
    }

    public synchronized void addCut(int type) throws Epos2Exception {
        if (buffer.length() > 0 && buffer.charAt(buffer.length() - 1) != '\n') buffer.append('\n');
    }

    /**
     * Prints the command buffer on the device; the listener then hears of it on the main thread.
     * The buffer stays until clearCommandBuffer.
     */
    public void sendData(int timeout) throws Epos2Exception {
        final ReceiveListener l;
        final PrinterStatusInfo status;
        final String jobId;
        synchronized (this) {
            if (!connected) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
            PrinterDevice.print(buffer.toString());
            synchronized (Printer.class) {
                jobId = "job" + (++nextJob);
            }
            l = listener;
            status = getStatus();
        }
        if (l != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onPtrReceive(Printer.this, CODE_SUCCESS, status, jobId);
                }
            });
        }
    }

    public synchronized void clearCommandBuffer() {
        buffer.setLength(0);
    }
}
