package com.renreria.smartpad.enums;

/** Errors listing **/
public enum SmartPadError {

    /** The Device is not connected. **/
    ERROR_DEVICE_NOT_CONNECTED                      (0x0),

    /** The Device is busy and performing other command. **/
    ERROR_DEVICE_IS_BUSY                            (0x1),

    /** The BluetoothDevice is not supported by the SDK. **/
    ERROR_UNSUPPORTED_DEVICE                        (0x2),

    /** The Device is in invalid state in order to perform the command. **/
    ERROR_INVALID_STATE                             (0x3),

    /** The Device cannot process the command in order to perform the command. **/
    ERROR_DEVICE_CANNOT_PROCESS_THE_COMMAND         (0x4),

    /** The Command is not supported for the Device. It may require FW update. **/
    ERROR_COMMAND_NOT_SUPPORTED_BY_THE_DEVICE       (0x5),

    /** Failed to send command to the Device. **/
    ERROR_COMMAND_FAILED_TO_SEND                    (0x6),

    /** The Challenge sent to the Device is invalid. It can be a problem with you application code. **/
    ERROR_SENT_DATA_IS_NOT_VALID                    (0x7),

    /** There is error with the data received from the Application. Check the data structure. **/
    ERROR_INVALID_DATA_RECEIVED                     (0x8),

    /** The Device cannot be authenticated. User confirmation required for 30 Seconds. **/
    ERROR_DEVICE_IN_USER_CONFIRMATION               (100),

    /** Device not recognized due to invalid challenge from Central and Central is not in user confirmation. **/
    ERROR_DEVICE_NOT_RECOGNIZED_AND_IN_USER_CONFIRMATION        (101),

    /** The Device is Not in User Confirmation Mode. Try again in a few seconds. **/
    ERROR_DEVICE_NOT_IN_USER_CONFIRMATION           (102),

    /** The Device does not recognize the application. If "Device in User Confirmation" was not acquired while using
     * default authentication check with WILP the Application ID and Password. **/
    ERROR_CENTRAL_IS_NOT_RECOGNIZED                 (103),

    /** Device can't start file transfer service because data session is not authenticated. **/
    ERROR_NOT_AUTH_FOR_DATA_SESSION                 (104),

    /** Authentication is already in progress. **/
    ERROR_AUTH_IN_PROGRESS                          (105),

    /** Timeout. User does not confirm usage in the Device in 30 seconds. User confirmation required for ~30 Seconds. **/
    ERROR_USER_CONFIRMATION_TIMEOUT                 (106),

    /** This applicationID is already in use with different password. **/
    APPLICATION_ID_MISMATCH                         (107),
    
    /**  In case of CRC error during the Smart Pad Confidential Information Sync and most likely cause is that the Application code specify
     *  an InstanceID that is different from the one in the SmartPad confidential information. Alternative the SDK internal storage may not
     *  be populated correctly with the SmartPad information confidential and in this case the SDK will receive same error on every Smart 
     *  Pad connection. Using the same scenario, same causes cannot apply as in order to select the device for connection is used MAC address 
     *  don't foresee mismatch in case of InstanceID.**/
    ERROR_CRC_CHECK_FAILED                            (0xC8),

    /** The Command sent cannot be processed. Consult the Command. **/
    ERROR_COMMAND_SEND_FAILED                       (201),

    /** The device does not contain files in its nonvolatile memory to sync. **/
    ERROR_NO_FILES_IN_MEMORY                        (202),

    /** Sync interrupted by the user. **/
    ERROR_SYNC_INTERRUPTED_BY_USER                  (203),

    /** The Device name is empty. **/
    ERROR_DEVICE_NAME_IS_EMPTY                      (300),

    /** The Firmware is not supported by the SDK. **/
    ERROR_UNSUPPORTED_FIRMWARE_TYPE                 (301),

    /** The Parameter requested on {@link com.renreria.smartpad.core.SmartPadDevice#getParameter(SmartPadParameter, SetParameterCallback)} or set on {@link com.renreria.smartpad.core.SmartPadDevice#setParameter(SmartPadParameter, int, SetParameterCallback)}
     * is unknown. **/
    ERROR_INVALID_PARAMETER_ID                      (302),

    /** The Parameter that you try to set is Read only. Check the documentation of the SmartPadParameter. **/
    ERROR_READONLY_PARAMETER                        (400),

    /** The Parameter that you try to set is not supported. **/
    ERROR_OPERATIONAL_MODE_NOT_SUPPORTED            (401),

    /** Firmware update unsuccessful. **/
    ERROR_FIRMWARE_UPDATE_FAILED                    (0x01f4),

    /**
     * 600 is a code of its own here; getValue(int) does not fall back to it.
     */
    ERROR_UNKNOWN                           (600);
		
	
    /**
     * Codes are not contiguous: 0x0-0x8, then 100-107, 0xC8 (200)-203, 300-302, 400-401, and
     * 0x01f4 (500).
     */
    private final int value;

    SmartPadError(int value) {
        this.value = value;
    }

    /**
     * An unmapped code returns null, not ERROR_UNKNOWN. Since codes are unique, the first match is
     * the only match.
     */
    public static SmartPadError getValue(int value) {
        for (SmartPadError error : SmartPadError.values()) {
            if (error.getValue() == value) {
                return error;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }



}
