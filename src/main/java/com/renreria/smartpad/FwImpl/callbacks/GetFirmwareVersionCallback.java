package com.renreria.smartpad.FwImpl.callbacks;

import com.renreria.smartpad.enums.FirmwareType;

/**
 * Reports a version string together with the FirmwareType it belongs to, or a SmartPadError.
 */
public interface GetFirmwareVersionCallback extends CommandCallback {
    void onSuccess(FirmwareType firmwareType, String version);
}
