/*
 * Lists five phases a path point can be in, BEGIN through NONE.
 */
package com.renreria.smartpad.enums;

public enum PathPointPhase {
    BEGIN,
    MOVE,
    END,
    HOVER,
    NONE
}
