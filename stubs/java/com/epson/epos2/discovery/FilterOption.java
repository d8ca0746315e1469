// Stand-in for com.epson.epos2.discovery.FilterOption (Epson ePOS2 SDK, not on any registry): what
// Discovery looks for.
package com.epson.epos2.discovery;

public class FilterOption {

    int deviceType;
    int epsonFilter = Discovery.FILTER_NAME;

    public FilterOption() {
    }

    /** Discovery.TYPE_PRINTER for printers only; by default every kind of device. */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /** Discovery.FILTER_NAME: only devices with Epson names. */
    public void setEpsonFilter(int epsonFilter) {
        this.epsonFilter = epsonFilter;
    }
}
