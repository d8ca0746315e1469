package com.renreria.cdl.enums;

/**
 * List of all properties can handle through communication interfaces offering by device.
 */
public enum InkDeviceProperty {
    /**
     * Battery level
     */
    BATTERY_LEVEL,
    /**
     * Is charging
     */
    IS_CHARGING,
    /**
     * Date and time
     */
    DATE_TIME,
    /**
     * Device pen registration ID
     */
    DEVICE_ID,
    /**
     * Device Name
     */
    DEVICE_NAME,
    /**
     * Device Serial Number.
     */
    ELECTRONIC_SERIAL_NUMBER,
    /**
     * Device Operational State
     */
    CURRENT_OPERATIONAL_STATE,
    /**
     * Connection interval in ms
     */
    CONNECTION_INTERVAL,
    /**
     * Data session accept interval in ms
     */
    @SuppressWarnings("unused")
    DATA_SESSION_ACCEPT_DURATION,
    /**
     * Note Body Area Width (in mm)
     */
    NOTE_WIDTH,
    /**
     * Note Body Area Height (in mm)
     */
    NOTE_HEIGHT,
    /**
     * BatteryLevelReportChange
     */
    BATTERY_LEVEL_REPORT_CHANGE,
    /**
     * File Transfer Service Reporting Type (value of FileTransferServiceReportingType ; default: ForNotifySubSuppTypesOnly)
     */
    FILE_TRANSFER_SERVICE_REPORTING_TYPE,
    /**
     * Real Time Service Reporting Type (value of LiveModeServiceReportingType ; default: ForNotifySubSuppTypesOnly)
     */
    REAL_TIME_SERVICE_REPORTING_TYPE,
    /**
     * User Applies Alarm Seconds - amount of time given to the user to make a second tap to confirm new connection (in sec) . Setting this value to 0 sets it back to default 60 sec. Maximum allowed value is 2 minutes (120 sec).
     */
    USER_CONFIRMATION_TIMEOUT,
    /**
     * User Applies Ack Seconds - amount of time given to the user to make a second tap to confirm new connection (in sec). Setting this value to 0 sets it back to default 2 sec. Maximum allowed value is 4 seconds (4 sec). The user must confirm/automatically applies the ACK-START event sent by the device (during the starting of a new Data Transfer Session) - BatteryLevel, ConfirmationMode, FileTranferServiceReportingType, RealTimeServiceReportingType, UserAppliesSettings, UserAppliesAcceptingNewConnection, UserAppliesDataTransferResumePeriod, UserAppliesSimplifiedPairingProc
     */
    USER_CONFIRMATION_START_ACK_DURATION,
    /**
     * Connection Established Notification - whether to show a message to the user after the establishing of a Connection (will be shown only when the SmartPad is in idle state and after a user-triggered event has been raised - either HOLDING button for more than 10 seconds to enter to "User Confirmation mode" or TAPING button to reverse back from "User Confirmation mode). Possible value : ShowDefaultContiniousMessages or HiddenBLEConnection ; default: ShowDefaultContinuousMessages
     */
    CONNECTION_ESTABLISHED_NOTIFICATION,
    /**
     * Report Data Session Regarding Events - whether to show a message to the user when a Data Session has ended (will be shown only when the SmartPad is in idle state and after a user-triggered event has been raised - either HOLDING button for more than 10 seconds to enter to "User Confirmation mode" or TAPING button to reverse back from "User Confirmation mode) - Transfer Session Aborted (due to "reason x","reason y"), Transfer Session Finished OK, Transfer Session Finished with Errors
     */
    @SuppressWarnings("unused")
    REPORT_DATA_SESSION_EVENTS,
    /**
     * SmartPad FW Protocol Level - 0 - can work under "SmartPadProtocolLevel" (SPPL =0), 1 = SPPL 1, 2 = SPPL 2
     */
    @SuppressWarnings("unused")
    SMARTPAD_FW_PROTOCOL_LEVEL,
    /**
     * You can select between several PenDetected indication types, or select to disable the indication. A. (default = 2) event - The SmartPad indicates to the user only when 'Pen Detected' has been "confirmed". It makes sure that a change in an Intuos-Pro Pen's Ink Mode does NOT trigger the Indication (only few ms between an 'Out of Prox(current defined as 'Invalid detection') and 'Pen Detected' B. (default = 0) continuous - The SmartPad indicates Pen Detected, according to the mode that was selected in "Pen detected indication led mode" and the "sound effect" according to "Pen detected indication sound effect". C. (default = 0, SmartPadC's default for No Notification) off - The SmartPad is not indicate any Pen Detected notification to the user (has no effect on  "connectionEstablished/disconnected" that does not follow same logic and always indicated to the user after a tap) .
     */
    PEN_DETECTED_NOTIFICATION_FLAG,
    /**
     * (default = 1) - only if 'penDetectedNotificationFlag' ==  0,1 (not in 2, As the same flag that controls if a sound is played, also controls this feature). valid range = He.3[0-3]h(0-3, pattern number) and He.3[C-D]h(very short -1 sec, or short -2 secs playing), He.3[40-73]h (pound round), He.3[80-E3]h (double round) He.3[c0-f3]h forever round (0 means the sound will not really be operated upon.)
     */
    @SuppressWarnings("unused")
    PEN_DETECTED_INDICATION_LED_MODE,
    /**
     * (default = 1) - only if 'penDetectedNotificationFlag' ==  0,1 (not in 2, As the same flag that controls if a sound is played, also controls this feature). valid range = 0Ah,23h
     */
    @SuppressWarnings("unused")
    PEN_DETECTED_INDICATION_SOUND_EFFECT,
    /**
     * (default = 0) - only if 'penDetectedNotificationFlag' ==  0,1 (not in 2, As the same flag that controls if a sound is played, also controls this feature), range: 0-4 (0 - default vol, 1- lowest, ..., 4-highest)
     */
    @SuppressWarnings("unused")
    PEN_DETECTED_INDICATION_SOUND_VOL,
    /**
     * Representing point sampling frequency. Setting can be done using the number of points in a second or sampling period in millisecond.
     */
    POINTS_RATE,
    /**
     * Sets the size of single point in mm.
     */
    POINT_SIZE
}
