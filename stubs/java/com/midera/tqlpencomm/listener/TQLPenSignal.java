/*
 * Stand-in for the TQL pen SDK's TQLPenSignal (com.midera.tqlpencomm.listener): the callbacks
 * PenCommAgent makes to the app for the pen's connection, dots, offline data and settings.
 */
package com.midera.tqlpencomm.listener;

import com.midera.tqlpencomm.Dot;
import com.midera.tqlpencomm.PenStatus;

public interface TQLPenSignal {
    void onConnected();

    void onDisconnected();

    void onUpDown(boolean isDown);

    void onReceiveDot(Dot dot);

    void onReceiveOfflineStrokes(Dot dot);

    void onWriteCmdResult(int code);

    void onReceivePenAllStatus(PenStatus status);

    void onReceivePenName(String penName);

    void onPenNameSetupResponse(boolean isSuccess);

    void onReceivePenMac(String penMac);

    void onReceivePenBtFirmware(String penBtFirmware);

    void onReceivePenMcuVersion(String penMcuVersion);

    void onReceivePenCustomer(String penCustomerID);

    void onReceivePenMemory(byte penMemory);

    void onReceivePenBattery(byte penBattery, boolean bIsCharging);

    void onReceivePenAutoPowerOnModel(boolean bIsOn);

    void onPenAutoPowerOnSetUpResponse(boolean isSuccess);

    void onReceivePenBeepModel(boolean bIsOn);

    void onPenBeepSetUpResponse(boolean isSuccess);

    void onReceivePenAutoOffTime(byte autoOffTime);

    void onPenAutoShutdownSetUpResponse(boolean isSuccess);

    void onPenFactoryResetSetUpResponse(boolean isSuccess);

    void onReceivePenTime(long penTime);

    void onPenTimetickSetupResponse(boolean isSuccess);

    void onReceivePenSensitivity(byte penSensitivity);

    void onPenSensitivitySetUpResponse(boolean isSuccess);

    void onReceivePenLedConfig(byte penLedConfig);

    void onPenLedConfigResponse(boolean isSuccess);

    void onReceivePenDataType(byte penDataType);

    void onReceivePenType(byte penType);

    void onReceivePenDotType(byte penDotType);

    void onPenDotTypeResponse(boolean isSuccess);

    void onReceivePenEnableLed(boolean bIsOn);

    void onPenChangeLedColorResponse(boolean isSuccess);

    void onReceivePenHandwritingColor(byte color);

    void onReceiveOIDFormat(long format);

    void onOfflineDataList(int offlineNotes);

    void onOfflineDataListCmdResult(boolean isSuccess);

    void onDownOfflineDataCmdResult(boolean isSuccess);

    void onStartOfflineDownload(boolean isSuccess);

    void onReceiveOfflineProgress(int progress);

    void onFinishedOfflineDownload(boolean isSuccess);

    void onPenConfirmRecOfflineDataResponse(boolean isSuccess);

    void onPenDeleteOfflineDataResponse(boolean isSuccess);
}
