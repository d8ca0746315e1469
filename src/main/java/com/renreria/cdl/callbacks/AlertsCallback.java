package com.renreria.cdl.callbacks;

import com.renreria.cdl.enums.InkDeviceAlert;

/**
 * Callback for alerts sent by the device.
 */
public interface AlertsCallback {
    /**
     * Called on new alert arrived from the device.
     *
     * @param alert alert that has just arrived from the device.
     */
    public void onAlert(InkDeviceAlert alert);
}
