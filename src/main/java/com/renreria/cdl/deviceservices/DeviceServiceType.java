package com.renreria.cdl.deviceservices;

/**
 * Type of device service.
 */
public enum DeviceServiceType {
    /**
     * FileTransferDeviceService
     */
    FILE_TRANSFER_DEVICE_SERVICE,
    /**
     * LiveModeDeviceService
     */
    LIVE_MODE_DEVICE_SERVICE,
    /**
     * EventDeviceService
     */
    EVENT_DEVICE_SERVICE
}
