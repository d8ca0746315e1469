/*
 * Confirms each completed device change (mode, name, parameter, clock, reset to defaults, deletion
 * of all files), with failures through onError.
 */
package com.renreria.smartpad.callbacks;

import com.renreria.smartpad.enums.DeviceMode;

public interface SetSmartPadInfoCallback extends SmartPadCallback {
    void onModeSwitched(DeviceMode mode);
    void onDeviceNameSet();
    void onParamSet();
    void onDateTimeSet();
    void onResetToDefaultsCompleted();
    void onAllFilesDeleted();
}
