/*
 * Stand-in for the smart-pen SDK's AutoFindConfig (com.smart.pen.core.model): whether and how
 * often SmartPenService looks for the last pen again after the link drops.
 */
package com.smart.pen.core.model;

public class AutoFindConfig {
    public boolean isAutoFind;
    /** How long one attempt may take, in milliseconds. */
    public int scanTime;
    /** The pause between attempts, in milliseconds. */
    public int gapTime;
}
