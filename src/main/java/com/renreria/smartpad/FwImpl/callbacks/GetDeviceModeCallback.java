package com.renreria.smartpad.FwImpl.callbacks;

import com.renreria.smartpad.enums.DeviceMode;

/**
 * Reports the device's current DeviceMode on success, or a SmartPadError otherwise.
 */
public interface GetDeviceModeCallback extends CommandCallback {
    void onSuccess(DeviceMode deviceMode);
}
