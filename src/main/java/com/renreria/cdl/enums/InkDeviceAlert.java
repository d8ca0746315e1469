package com.renreria.cdl.enums;

/**
 * List of possible alerts that devices can send.
 */
public enum InkDeviceAlert {
    /**
     * Device is trying to connect to another application. If you will cancel this request your connection to the device may be invalidated.
     */
    DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION
}
