/*
 * Stand-in for the TQL pen SDK's PenStatus (com.midera.tqlpencomm): the pen's last reported
 * settings, filled in by PenCommAgent as the pen answers and handed to
 * TQLPenSignal.onReceivePenAllStatus.
 */
package com.midera.tqlpencomm;

public class PenStatus {
    public String mPenName;
    public String mPenMac;
    public String mBtFirmware;
    public String mPenMcuVersion;
    public String mPenCustomer;
    public byte mPenMemory;
    public byte mPenBattery;
    public boolean mPenPowerOnMode;
    public boolean mPenBeep;
    public byte mPenAutoOffTime;
    public long mPenTime;
    public byte mPenSensitivity;
    public byte mPenLedConfig;
    public byte mPenDataType;
    public byte mPenType;
    public byte mPenDotType;
    public boolean mPenEnableLed;
    public int mPenTwentyPressure;
    public int mPenThirdPressure;
}
