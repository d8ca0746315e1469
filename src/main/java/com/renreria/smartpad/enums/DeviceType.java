package com.renreria.smartpad.enums;

/** Types of devices which support the SmartPad SDK. Some of the type are just dummy to indicate other type of devices. **/
public enum DeviceType {
    /** This is default value and just used for scanning purposes. **/
    DISCOVERY,
    /** SmartPad device for Education use - Columbia Extended. **/
    COLUMBIA_CONSUMER,
    /** SmartPad device for Creative use - Columbia Core. **/
    COLUMBIA_CREATIVE,
    /** SmartPad device for Education use - Viper. **/
    VIPER,
    /** Smart Pad for Education use - Barbera Firmware BLE, Creative MCU firmware **/
    BARBERA
}
