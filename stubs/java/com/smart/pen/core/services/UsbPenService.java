/*
 * Stand-in for the smart-pen SDK's UsbPenService (com.smart.pen.core.services): the pen service
 * for a pen on USB. Its scan reports the attached pen with an empty address, which the app takes
 * as the USB pen (it then sizes the page without connecting); points come as in PenService.
 */
package com.smart.pen.core.services;

import com.smart.pen.core.common.Listeners;
import com.smart.pen.core.model.DeviceObject;

import java.util.HashMap;

public class UsbPenService extends PenService {

    @Override
    public String getSvrTag() {
        return "UsbPenService";
    }

    @Override
    public void scanDevice(final Listeners.OnScanDeviceListener listener) {
        final DeviceObject device = new DeviceObject("USB pen", "");
        connectDevice = device;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                HashMap<String, DeviceObject> found = new HashMap<String, DeviceObject>();
                found.put(device.address, device);
                listener.find(device);
                listener.complete(found);
            }
        });
    }

    /** A USB pen is read live only; it has no stored notes to read out. */
    @Override
    public void uploadNotes(OnUploadedListener listener, String disconnectMessage) {
    }
}
