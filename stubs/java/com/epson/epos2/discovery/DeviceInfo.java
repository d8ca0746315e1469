// Stand-in for com.epson.epos2.discovery.DeviceInfo (Epson ePOS2 SDK, not on any registry): a
// device found by Discovery.
package com.epson.epos2.discovery;

public class DeviceInfo {

    private final String target;
    private final String deviceName;

    DeviceInfo(String target, String deviceName) {
        this.target = target;
        this.deviceName = deviceName;
    }

    /** What Printer.connect takes to reach the device. */
    public String getTarget() {
        return target;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
