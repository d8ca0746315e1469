// Stand-in for com.epson.epos2.discovery.Discovery (Epson ePOS2 SDK, not on any registry): the
// search finds the one stand-in printer (PrinterDevice) and reports it on the main thread.
package com.epson.epos2.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.PrinterDevice;

public class Discovery {

    /** FilterOption device type: printers. */
    public static final int TYPE_PRINTER = 1;
    /** FilterOption Epson filter: devices with Epson names. */
    public static final int FILTER_NAME = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static DiscoveryListener running;

    private Discovery() {
    }

    public static void start(Context context, FilterOption filter, final DiscoveryListener listener) throws Epos2Exception {
        synchronized (Discovery.class) {
            running = listener;
        }
        // The stand-in printer has an Epson name; it is found unless another device type is asked.
        if (filter.deviceType != 0 && filter.deviceType != TYPE_PRINTER) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (Discovery.class) {
                    if (running != listener) return;
                }
                listener.onDiscovery(new DeviceInfo(PrinterDevice.TARGET, PrinterDevice.NAME));
            }
        });
    }

    /** Ends the search; nothing more is reported. Stopping when none runs does nothing. */
    public static void stop() throws Epos2Exception {
        synchronized (Discovery.class) {
            running = null;
        }
    }
}
