/*
 * Stand-in for the smart-pen SDK's BatteryState (com.smart.pen.core.symbol): the pen battery level
 * each point carries.
 */
package com.smart.pen.core.symbol;

public enum BatteryState {
    NORMAL,
    LOW
}
