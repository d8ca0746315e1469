/*
 * Reuses every command of Fw212Impl except the firmware version request, which it builds from the
 * fw020103 command package with the same callback translation.
 */
package com.renreria.smartpad.FwImpl;

import com.renreria.smartpad.FwImpl.callbacks.GetFirmwareVersionCallback;
import com.renreria.smartpad.commands.fw020103.GetFirmwareVersion;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;

class Fw213Impl extends Fw212Impl {

    /**
     * Returning a different GetFirmwareVersion class is allowed because the parent declares
     * BleExecutable as its return type.
     */
    @Override
    public GetFirmwareVersion createGetFirmwareVersionCommand(FirmwareType firmwareType, final GetFirmwareVersionCallback callback) {
        return new GetFirmwareVersion(firmwareType, new GetFirmwareVersion.Callback() {

            @Override
            public void onFirmwareVirsionReceived(FirmwareType firmwareType, String version) {
                callback.onSuccess(firmwareType, version);
            }

            @Override
            public void onError(SmartPadError error) {
                callback.onError(error);
            }
        });
    }
}
