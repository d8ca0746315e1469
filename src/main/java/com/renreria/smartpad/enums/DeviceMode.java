package com.renreria.smartpad.enums;

/**
 * Different modes of operation in which the {@link com.renreria.smartpad.core.SmartPadDevice} can exist.
 */
public enum DeviceMode {

    /** In ready state the {@link com.renreria.smartpad.core.SmartPadDevice} is just connected after the Bluetooth GATT Server was established. **/
    READY,

    /** In this mode the {@link com.renreria.smartpad.core.SmartPadDevice} experience freeze of all supported Data Transfer Services. **/
    FILETRANSFER,

    /** The usual Real time streaming is happening. **/
    REALTIME
}
