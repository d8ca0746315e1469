/*
 * Receives the answers to device queries: battery level and charging flag, note size, identifiers,
 * mode, name, clock, firmware version per firmware type, supported parameters and single parameter
 * values. Each query has its own method, and failures of any of them arrive through the inherited
 * onError.
 */
package com.renreria.smartpad.callbacks;

import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadParameter;

import java.util.TreeMap;

public interface GetSmartPadInfoCallback extends SmartPadCallback {
    void onBatteryStatusReceived(int status, boolean isCharging);
    void onNoteSizeReceived(int width, int height);
    void onDeviceIdReceived(String id);
    void onElectronicSerialNumberReceived(String serialNumber);
    void onDeviceModeReceived(DeviceMode deviceMode);
    void onDeviceNameReceived(String name);
    void onDateTimeReceived(long dateTimeMillis);
    void onFirmwareVersionReceived(FirmwareType firmwareType, String version);
    void onSupportedParamsReceived(TreeMap<Short, Integer> creativeTreeMap);
    void onParamValueReceived(SmartPadParameter param, int value);
}
