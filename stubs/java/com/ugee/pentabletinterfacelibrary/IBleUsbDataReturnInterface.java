/*
 * Stand-in for the UGEE pen-tablet SDK's IBleUsbDataReturnInterface
 * (com.ugee.pentabletinterfacelibrary): the callbacks through which a connected tablet reports pen
 * data, keys, its screen size, battery and connection state. The app implements it.
 */
package com.ugee.pentabletinterfacelibrary;

public interface IBleUsbDataReturnInterface {
    void onGetBleUsbDataReturn(byte button, int x, int y, short pressure);

    void onGetBleUsbHardKeyBroad(byte button, int x, int y);

    void onGetBleUsbSolfKeyBroad(byte button, int x, int y);

    void onGetBleUsbScreenMax(int lessScanX, int maxX, int maxY, int lessScanY, int maxPressure);

    void onGetBleUsbBatteryLevel(String batteryLevel);

    void onGetBleUsbConnectType(int connectType);
}
