/*
 * Names the two firmware kinds, BLE and MCU, as enum constants.
 */
package com.renreria.smartpad.enums;

public enum FirmwareType {
    BLE,
    MCU
}
