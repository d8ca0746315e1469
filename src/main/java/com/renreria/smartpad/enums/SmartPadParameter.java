package com.renreria.smartpad.enums;

/**
 * The int values are parameter IDs. They are not contiguous: 13, 17 and 18 are absent, so getValue
 * returns null for them.
 */
public enum SmartPadParameter {

    /** Read/Write Indicates the number of successful connection events between two consecutive data indications 
     * before a connection periodic notification is sent  to the Central stack.
     * Default value is 6. **/
    CONNECTION_INTERVAL                                 (1),
    /** Read/Write Indicates the duration in number of slots in the connection event window for each of which 
     * an acknowledgement to the data session  request is sent to the Central. Each  slot has a duration 
     * equivalent to the connection interval. 
     * The value of this parameter cannot be set to a value longer than the duration represented by the connection 
     * interval specified by the Report Data Session Connection Interval.  Default value is 7
     *  **/
    DATA_SESSION_ACCEPT_DURATION                        (2),

    /** Read/Write Indicates the Note reference frame width (in pixels) as available in the Central. Value for this 
     * parameter is TBD. Data notes use <0,0> for the top-left corner. Note that locations with negative X and Y 
     * values may be reported from notebook inspector and that those should be clipped by client application for 
     * presentation.  Default value is the default screen of the mobile device.
     **/
    NOTE_WIDTH                                          (3),

    /** Read/Write Indicates the Note reference frame height (in pixels) as available in the Central. Value for this 
     * parameter is TBD. Data notes use <0,0> for the top-left corner. Note that locations with negative X and Y values 
     * may be reported from notebook inspector and that those should be clipped by client application for presentation. 
     * Default value is the default screen of the mobile device.
    * **/
    NOTE_HEIGHT                                         (4),

    /** Read/Write Sets the minimum change in battery percentage level to trigger a battery percentage update. The possible
     *  value for this parameter is an integer number in the range 1~100 indicating the number of percentage units by which
     *  the battery level has to change to trigger a report change. The value set is only used by the device to trigger a 
     *  Bluetooth stack report and no firmware action is taken based on this parameter except for battery shutdown as per the 
     *  voltage level. If the Central connects to the device, the Central must read the Battery Characteristic to obtain the 
     *  battery level. In this scenario, the possible value for this parameter can be any value in the range 0~100, and the 
     *  device generates a battery level report only if the parameter range check is passed. Note also that the battery level 
     *  update reporting is in addition to battery voltage reporting that is driven at a predefined time interval fixed in 
     *  firmware  Default value is 5 (percentage) points of change in battery level.
     * **/
    BATTERY_LEVEL_REPORT_CHANGE                         (5),

    /** Read/Write Sets the reporting interval for file transfer service as displayed by the HID Status Characteristic when 
     * used in File Transfer Service mode with sync working online. Default value is 0 (no automatic reporting).
     * **/
    FILE_TRANSFER_SERVICE_REPORTING_TYPE                (6),

    /** Read/Write Sets the firmware publish service mode reporting interval for Real Time Service
     *  Default value is 0 (no automatic reporting).
     * **/
    REAL_TIME_SERVICE_REPORTING_TYPE                    (7),

	/** Read/Write Time to HID indication on Confirmation characteristic when battery shutdown prevents user reply to device, 
	 * so cancelling the pending confirmation request (User Confirmation Timeout). There is not a default for this (default value 
	 * is 60 secs)
	* **/
    USER_CONFIRMATION_TIMEOUT                           (8),

    /** Read/Write Time for device indicating start of user confirmation (confirmation request on Confirmation characteristic) 
     * to client (acknowledgement) after the end user presses the SmartPad button, which triggers the device to enter a 
     * confirmation request state to confirm a data connection to a Central. There is no default for this (default value is 
     * 5 sec).
     * **/
    USER_CONFIRMATION_START_ACK_DURATION                (9),

    /** Read/Write Disables/enables the report data session events (value should be 0 or 1). This parameter controls whether data 
     * session events must be reported to CS57X6 applications. This setting is only relevant if the CS57X6 loaded firmware is 
     * notify type 1. Default value is 0  (data session events are not reported to the 3rd  party applications).
     * **/
    REPORT_DATA_SESSION_EVENTS                          (10),

	/** Read-Only CS type 0.
	 * **/
    SMARTPAD_FW_PROTOCOL_LEVEL                          (11),

    /** Read/Write Indicates whether to notify the user that the pen is detected by the device. Notification is delivered through 
     * status LED or sound effect or a combination of both. This parameter determines the scope of the notification. PossibleINT8 
     * values are: 0 = no notification; 1 = notify only if the pen is detected while the device is in advertising state; 2 = notify 
     * only if the pen is detected while the device is in connected state (default).
	Default value is 2.
    * **/
    PEN_DETECTED_NOTIFICATION_FLAG                      (12),

	/** Read/Write Indicates the notification effect for Smart Pad Discovery DVT Test. This is used to identify when a pen has been detected when READY with no active connections.
	 * DO NOT USE ON YOUR OWN. 
    **/
	PEN_DETECTED_INDICATION_LED_MODE					(14),
	// Used with parameter LED ID. Types of LED indication are:Possible UINT8 values are- 0= Blue LED (SmartPad) flash for x seconds (where x is set via 
	// value parameter in 1 sec units)
	
	/** Read/Write  Indicates the notification effect for Smart Pad Discovery DVT Test.
	 * DO NOT USE ON YOUR OWN.
    **/
	PEN_DETECTED_INDICATION_SOUND_EFFECT				(15),
	// Used with parameter Sound ID. Indicates the notification effect for Smart Pad Discovery DVT Test.
	// Possible values are- 0: ID 1 – Listen Tune
	
	/** Read/Write  Indicates the volume of the notification sound effect for Smart Pad Discovery DVT Test. DO NOT USE ON YOUR OWN. **/
	PEN_DETECTED_INDICATION_SOUND_VOL					(16),
	// Used with parameter Sound ID. Indicates the volume of the notification sound effect for Smart Pad Discovery DVT Test.
	// Possible values are- 0-7:(7 - biggest volume; 0 - smallest volume)

    /** Read/Write Controls point rate. Incoherent usage might cause issues. Be sure you know running mode, streaming rates and 
     * firmware version. Values:
     * 0 - Low latency (default) - sends updates ASAP, max rate will depend on BT connection speed, should be 125/sec or greater.
     * 1 - Bundled 50 points per sec - delayed streaming, bundles up to 10 points within a single packet streamed out at 50 packets/sec.
     * 2 - Bundled 20 points - delayed streaming, bundles up to 20 points within a single packet streamed out at 20 packets/sec.
     * 3 - Bundled 100 points - delayed streaming, bundles up to 10 points within a single packet streamed out at 100 packets/sec.
     * 4 - Bundled 10 points - delayed streaming, bundles up to 50 points within a single packet streamed out at 10 packets/sec.
     * 5 - Native rate - individual points streamed out at firmware detected rates.
	 *
	*/
    POINTS_RATE                                         (19),

    /** Read/Write Point size which is based on the pen type CS57XX can recognize pen types.
     * Setting needs to be updated when other type of pen is used.
     * Pencil  - 1 [default]
     * Gel pen - 2
     * Ball pen - 3
     */
    POINT_SIZE                                          (20),

    /**  Read/Write
     * Controls if the Data channels are encrypted or not. By default data is not encrypted and this parameter is toggle it 
     * on/off.
     Sets encryption mode according to the value specified. The possible values are 0x00 for no encryption or 0x01 for AES 128 
     encryption.
     Important: Once the device stores an encryption mode, the setting cannot be changed using the Write Parameter command; it 
     can only be changed through the Reinitialize Device command with security type TOKEN_SESSION.
     **/
    ENABLE_DATA_ENCRYPTION                              (21),
	/**
	 * This semicolon closes the constant list; new constants must be added before it.
	 */
	;


    private final int value;

    SmartPadParameter(int value) {
        this.value = value;
    }

    /**
     * Linear lookup by ID; unknown IDs yield null.
     */
    public static SmartPadParameter getValue(int value) {
        for (SmartPadParameter parameter : SmartPadParameter.values()) {
            if (parameter.getValue() == value) {
                return parameter;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }


}
