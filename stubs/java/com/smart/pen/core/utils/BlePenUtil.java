/*
 * Stand-in for the smart-pen SDK's BlePenUtil (com.smart.pen.core.utils): the app empties the
 * SDK's buffer of raw pen bytes after switching the pen's mode. The stand-in pen hands over whole
 * points (SmartPenService.penPoint), so it holds no raw bytes and there is nothing to drop.
 */
package com.smart.pen.core.utils;

public class BlePenUtil {

    public static void clearDataBuffer() {
    }
}
