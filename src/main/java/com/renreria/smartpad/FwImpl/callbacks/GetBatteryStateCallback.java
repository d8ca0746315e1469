package com.renreria.smartpad.FwImpl.callbacks;

/**
 * Delivers a battery reading as an int together with whether the device is charging.
 */
public interface GetBatteryStateCallback extends CommandCallback {
    void onSuccess(int batteryState, boolean isCharging);
}
