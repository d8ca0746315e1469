/*
 * Collects the byte-level vocabulary and GATT identifiers used to talk to the pad over BLE, and
 * holds only constants with no behaviour. Most command and response arrays share one frame layout:
 * a tag byte at index 0, a payload length byte at index 1, and the payload from index 2 on, as
 * TAG_POS_IN_RESPONSE_HEAD, DATA_LENGTH_POS_IN_RESPONSE_HEAD and DATA_PAYLOAD_OFFSET record. Fixed
 * frames are stored whole, and two-byte arrays are headers whose payload must be appended before
 * sending. Lone tag bytes leave both the length and the payload to the sender, the way
 * SmartPadCommand.createDataArray writes the tag at index 0 and the length at index 1. The UUID
 * block names the services, characteristics and descriptors these frames travel over.
 */
package com.renreria.smartpad.commons;

import java.util.UUID;

/**
 * Smart Pad device uses BLE protocol with data channels, defined as BLE characteristics.
 *
 *         Class defines some request and response codes to simplify the protocol usage.
 */
public class Protocol {

    /**
     * Payload sizes in bytes, which match the length byte of the related frames; for example
     * RESPONSE_GET_FILES_COUNT declares 2, equal to FILES_COUNT_LEN.
     */
    public final static int DEVICE_ID_LEN = 8;
    public final static int E_SN_LEN = 13;
    public final static int PARAM_ID_LEN = 2;
    public final static int PARAM_VALUE_LEN = 4;
    public final static int FILES_COUNT_LEN = 2;
    public final static int FILE_INFO_SIZE_LEN = 4;
    public final static int FILE_INFO_DATE_TIME_LEN = 6;
    /**
     * A file-info payload totals 4 + 6 = 10 bytes.
     */
    public final static int FILE_INFO_LEN = FILE_INFO_SIZE_LEN + FILE_INFO_DATE_TIME_LEN;
    public final static int SET_DATE_TIME_LEN = 6;

    public final static int DEVICE_MODE_LEN = 1;
    /**
     * The payload bytes of REQUEST_SWITCH_TO_REAL_TIME_MODE (0) and REQUEST_SWITCH_TO_UPLOAD_MODE
     * (1) equal MODE_REALTIME and MODE_FILE_TRANSFER; MODE_READY has no prebuilt switch frame
     * here.
     */
    public final static byte MODE_REALTIME = 0;
    public final static byte MODE_FILE_TRANSFER = 1;
    public final static byte MODE_READY = 2;

    /**
     * 2 + 4 = 6 bytes, the sum of the id and value lengths.
     */
    public final static int GET_PARAM_RESPONSE_LEN = PARAM_ID_LEN + PARAM_VALUE_LEN;

    public final static int DATE_TIME_LEN = 6; // 6 bytes long
    /**
     * A byte copy of DATE_TIME_LEN; the compile-time constant 6 fits in a byte, so no cast is
     * needed.
     */
    public final static byte SYNC_DATE_LEN = DATE_TIME_LEN;

    // device name

    public final static byte REQUEST_GET_DEVICE_NAME[] = {(byte) 0xBB, 0x01, 0x00};
    /**
     * Differs from REQUEST_GET_DEVICE_NAME only in its tag byte; the length and payload are the
     * same.
     */
    public final static byte REQUEST_GET_DEVICE_NAME_FW020102[] = {(byte) 0xDB, 0x01, 0x00};
    /**
     * Header only: the length byte announces one payload byte that is not stored here, so a sender
     * must append it.
     */
    public final static byte REQUEST_GET_DEVICE_FIRMWARE_VERSION[] = {(byte) 0xB7, 0x01};
    public final static byte REQUEST_GET_DEVICE_ID[] = {(byte) 0xBE, 0x01, 0x00};
    public final static byte REQUEST_GET_DEVICE_BATTERY_CHARDING_STATUS[] = {(byte) 0xB9, 0x01, 0x00};
    public final static byte REQUEST_GET_DEVICE_DATE[] = {(byte) 0xB6, 0x01, 0x00};
    /**
     * Lone tag: the length byte and the name bytes are built at send time.
     */
    public final static byte REQUEST_SET_DEVICE_NAME_TAG = (byte) 0xBB;


    /**
     * A name of NAME_MAX_LENGTH (26) is longer than one chunk of NAME_CHUNK_MAX_SIZE (18), so it
     * cannot fit in a single chunk.
     */
    public final static int NAME_CHUNK_MAX_SIZE = 18;
    public final static int NAME_MAX_LENGTH = 26;



    //read
    public final static byte RESPONSE_DEVICE_FRIMWARE_VERSION = (byte) 0xB8;
    public final static byte FIRMWARE_VERSION_TYPE_BLE = (byte) 0;
    public final static byte FIRMWARE_VERSION_TYPE_MCU = (byte) 1;
    /**
     * Same value as the int FIRMWARE_VERSION_LEN further down; the two are interchangeable.
     */
    public final static byte DEVICE_FIRMWARE_VERSION_LEN = 9;
    public static final byte RESPONSE_DEVICE_ID = (byte) 0xBF;
    /**
     * Holds the same value as RESPONSE_DEVICE_ID.
     */
    public static final byte RESPONSE_TAG_DEVICE_ID = (byte) 0xBF;


    public final static int CENTRAL_ID_LENGTH = 6;


    // Connection confirmation

    public static final byte REQUEST_CHECK_APP_ID[] = { (byte) 0xE6, 0x06 };
    /**
     * The two connection-confirmation requests differ only in the payload byte, 1 versus 0.
     */
    public final static byte REQUEST_CONNECTION_CONFIRMATION_NEEDED[] = { (byte) 0xE3, 0x01, 0x01 };
    public final static byte REQUEST_CONNECTION_CONFIRMATION_NOT_NEEDED[] = { (byte) 0xE3, 0x01, 0x00 };

    public final static byte REQUEST_CONNECTION_CONFIRMATION_SUCCESS[] = { (byte) 0xE5, 0x01, 0x00 };

    // requests

    public final static byte REQUEST_GET_FILES_COUNT[] = { (byte) 0xC1, 0x01, 0x00 };
    public final static byte REQUEST_GET_OLDEST_FILE[] = { (byte) 0xC5, 0x01, 0x00 };
    public final static byte REQUEST_SWITCH_TO_REAL_TIME_MODE[] = { (byte) 0xB1, 0x01, 0x00 };
    public final static byte REQUEST_SWITCH_TO_UPLOAD_MODE[] = { (byte) 0xB1, 0x01, 0x01 };
    public final static byte REQUEST_FILE_UPLOAD[] = { (byte) 0xC3, 0x01, 0x00 };
    public final static byte REQUEST_FILE_TRANSFER_SUCCESS[] = { (byte) 0xCA, 0x01, 0x00 };
    /**
     * Payload 0 marks success and 1 marks failure; the success frame is byte-for-byte equal to
     * COMMAND_DELETE_OLDEST_FILE.
     */
    public final static byte REQUEST_FILE_TRANSFER_FAILED[] = { (byte) 0xCA, 0x01, 0x01 };
    public final static byte REQUEST_FORMAT_MEMMORY[] = { (byte) 0xE2, 0x01, 0x00 };
    public static final byte REQUEST_SYNC_DATE_TAG = (byte) 0xB6;
    public static final byte REQUEST_FIRMWARE_UPDATE_BLE[] = {(byte) 0xB2, 0x01, 0x00};
    public static final byte REQUEST_FIRMWARE_UPDATE_MCU[] = {(byte) 0xB2, 0x01, 0x01};
    public static final byte REQUEST_FIRMWARE_UPDATE_START[] = {(byte) 0xD1, (byte) 0x01, (byte) 0xBE};
    public static final byte REQUEST_FIRMWARE_UPDATE_END[] = {(byte) 0xD1, 0x05, (byte) 0xED};


    // responses

    public final static byte RESPONSE_NOT_ACKNOWLEDGED[] = { (byte) 0xB3, 0x01, 0x01 };
    /**
     * These equal RESPONSE_USER_CONFIRMATION_ACKNOWLEDGED and
     * RESPONSE_USER_CONFIRMATION_TIMED_OUT, so either pair matches the same incoming bytes.
     */
    public final static byte RESPONSE_CONNECTION_CONFIRMATION_OK[] = { (byte) 0xE4, 0x01, 0x00 };
    public final static byte RESPONSE_CONNECTION_CONFIRMATION_TIMEOUT[] = { (byte) 0xE4, 0x01, 0x01 };
    /**
     * Header only, with length 2 = FILES_COUNT_LEN; the count itself follows at
     * DATA_PAYLOAD_OFFSET in a received packet.
     */
    public final static byte RESPONSE_GET_FILES_COUNT[] = {(byte) 0xC2, 0x02 };
    public final static byte RESPONSE_OLDEST_FILE_SIZE[] = { (byte) 0xC7, 0x04 };
    public final static byte RESPONSE_OLDEST_FILE_DATETIME[] = { (byte) 0xCD, 0x06 };
    public final static byte RESPONSE_FILE_UPLOAD_ENDED_DISCOVERY[] = { (byte) 0xC8, 0x01, (byte) 0xED };
    /**
     * Header announcing a 4-byte payload.
     */
    public final static byte RESPONSE_FILE_UPLOAD_CRC_VALUE_RECEIVED[] = { (byte) 0xC9, 0x04 };
    public final static byte RESPONSE_BUTTON_PRESSED[] = { (byte) 0xCB, 0x01};
    public static final byte RESPONSE_TAG_DEVICE_NAME = (byte) 0xBC;
    public final static byte RESPONSE_FIRMWARE_UPDATE_SUCCESS[] = { (byte) 0xD3, 0x01, 0x00};
    public final static byte RESPONSE_FIRMWARE_UPDATE_FAIL[] = { (byte) 0xD3, 0x01, 0x01};

    // BLE comands and responses

    public static final byte COMMAND_GET_DEVICE_ID[] = { (byte) 0xBE, 0x01, 0x00 };
    public static final byte COMMAND_GET_E_SN[] = { (byte) 0xED, 0x01, 0x00 };

    public static final byte COMMAND_TAG_AUTHORIZE = (byte) 0xE7;
    public static final byte COMMAND_TAG_CHECK_AUTHORIZATION = (byte) 0xE6;

    public static final byte COMMAND_GET_DEVICE_NAME[] = { (byte) 0xBB, 0x01, 0x00};
    public static final byte COMMAND_SET_DEVICE_NAME_TAG = (byte) 0xBB;

    public static final byte COMMAND_GET_DATE_TIME[] = { (byte) 0xB6, 0x01, 0x00 };
    public static final byte COMMAND_GET_DATE_TIME_FW020102[] = { (byte) 0xD6, 0x01, 0x00 };
    public static final byte COMMAND_SET_DATE_TIME_TAG = (byte) 0xB6;

    public static final byte COMMAND_GET_FIRMWARE_VERSION[] = {(byte) 0xB7, 0x01};
    /**
     * Differs from COMMAND_GET_FIRMWARE_VERSION only in its length byte, 0 instead of 1.
     */
    public static final byte COMMAND_GET_FIRMWARE_VERSION_FW020103[] = {(byte) 0xB7, 0x00};
    public static final byte RESPONSE_TAG_FIRMWARE_VERSION = (byte) 0xB8;
    public static final byte COMMAND_GET_BATTERY_STATE[] = {(byte) 0xB9, 0x01, 0x00};
    public static final int BATTERY_STATE_LEN = 2;
    public static final byte RESPONSE_TAG_BATTERY_STATE = (byte) 0xBA;

    public static final byte COMMAND_FORMAT_MEMORY[] = {(byte) 0xE2, 0x01, 0x00};

    public static final byte RESPONSE_TAG_E_SN = (byte) 0xF2;
    public static final byte RESPONSE_TAG_ACK_NACK = (byte)0xB3;
    /**
     * Header only. A one-byte mode (DEVICE_MODE_LEN) is appended; appending MODE_FILE_TRANSFER
     * gives {0xB1, 0x01, 0x01}, the same bytes as REQUEST_SWITCH_TO_UPLOAD_MODE.
     */
    public static final byte COMMAND_SWITCH_MODE [] = {(byte) 0xB1, 0x01};
    public static final byte COMMAND_GET_MODE[] = {(byte) 0xE8, 0x01, 0x00};
    public static final byte RESPONSE_TAG_DEVICE_MODE = (byte)0xE9;
    public static final byte COMMAND_RESET_TO_DEFAULTS [] = {(byte) 0xE1, 0x01, 0x00};
    /**
     * The length byte is PARAM_ID_LEN (2), so appending a 2-byte parameter id yields a 4-byte
     * frame.
     */
    public static final byte COMMAND_GET_PARAM[] = {(byte) 0xEA, PARAM_ID_LEN};
    public static final byte RESPONSE_TAG_GET_PARAM = (byte)0xEB;
    /**
     * The length byte is 2 + 4 = 6, so the full frame with id and value is 8 bytes; the constant
     * expression fits a byte, so the initializer compiles without a cast.
     */
    public static final byte COMMAND_SET_PARAM[] =  {(byte) 0xEC, PARAM_ID_LEN +  PARAM_VALUE_LEN};
    public static final byte COMMAND_DOWNLOAD_OLDEST_FILE[] = { (byte) 0xC3, 0x01, 0x00 };
    public static final byte COMMAND_GET_FILES_COUNT[] = { (byte) 0xC1, 0x01, 0x00 };
    public static final byte RESPONSE_TAG_FILES_COUNT = (byte) 0xC2;
    public static final byte COMMAND_GET_FILE_INFO[] = { (byte) 0xCC, 0x01,0x00 };
    public static final byte RESPONSE_TAG_FILE_INFO = (byte) 0xCF;
    public static final byte COMMAND_DELETE_OLDEST_FILE[] = { (byte) 0xCA, 0x01, 0x00 };

    public static final byte COMMAND_FORCE_DISCONNECT_AND_GO_IDLE[] = { (byte) 0xF0, 0x01, 0x00 };
    public static final byte COMMAND_FORCE_DISCONNECT_AND_KEEP_STATE[] = { (byte) 0xF0, 0x01, 0x01 };


    /**
     * Acknowledge and error replies share tag 0xB3 and differ only in the payload byte; 0 means
     * acknowledged.
     */
    public static final byte RESPONSE_ACKNOWLEDGED[] = { (byte) 0xB3, 0x01, 0x00 };
    public static final byte RESPONSE_USER_CONFIRMATION_ACKNOWLEDGED[] = { (byte) 0xE4, 0x01, 0x00 };
    public static final byte RESPONSE_USER_CONFIRMATION_TIMED_OUT[] = { (byte) 0xE4, 0x01, 0x01 };
    /**
     * Each third byte equals the matching ERROR_CODE_* value; ERROR_GENERAL has the same bytes as
     * RESPONSE_NOT_ACKNOWLEDGED.
     */
    public static final byte ERROR_GENERAL[] = { (byte) 0xB3, 0x01, 0x01 };
    public static final byte ERROR_INVALID_STATE[] = { (byte) 0xB3, 0x01, 0x02 };
    public static final byte EROR_READONLY_PARAM[] = { (byte) 0xB3, 0x01, 0x03 };
    public static final byte EROR_RESERVED[] = { (byte) 0xB3, 0x01, 0x04 };
    public static final byte ERROR_UNRECOGNIZED_COMMAND[] = { (byte) 0xB3, 0x01, 0x05 };
    public static final byte ERROR_UC_IN_PROGRESS[] = { (byte) 0xB3, 0x01, 0x06 };
    public static final byte ERROR_NOT_AUTH_FOR_DSR[] = { (byte) 0xB3, 0x01, 0x07 };

    /**
     * Codes 1 to 7 mirror the payload byte of the 0xB3 error frames above; 0 is not among them
     * because it is the acknowledged case.
     */
    public static final byte ERROR_CODE_GENERAL = 1;
    public static final byte ERROR_CODE_INVALID_STATE = 2;
    public static final byte ERROR_CODE_READONLY_PARAM = 3;
    public static final byte ERROR_CODE_RESERVED = 4;
    public static final byte ERROR_CODE_UNRECOGNIZED_COMMAND = 5;
    public static final byte ERROR_CODE_UC_IN_PROGRESS = 6;
    public static final byte ERROR_CODE_NOT_AUTH_FOR_DSR = 7;

    // UPLOAD stuff
    public static final byte RESPONSE_FILE_UPLOAD_STARTED[] = { (byte) 0xC8, 0x01, (byte) 0xBE };
    public static final byte RESPONSE_FILE_UPLOAD_ENDED[] = { (byte) 0xC8, 0x05, (byte) 0xED };
    public static final byte RESPONSE_REAL_TIME_SART_PACKET_RECEIVED[] = { (byte) 0xA2 };
    /**
     * Header announcing a 2-byte payload.
     */
    public static final byte RESPONSE_REAL_TIME_POINT_LOST [] = { (byte) 0xA3, 2 };

    public static final byte CONNECTION_APPID_LEN = 6;

    public static final int FORCE_DISCONNECT_LEN = 1;

    public static final byte COMMAND_GET_SUPPORTED_PARAMS[] = { 0x40, 0x00 };
    public static final byte RESPONSE_TAG_SUPPORTED_PARAMS = (byte)0xE3;


    public static final int FIRMWARE_VERSION_LEN = 9;

    public static final byte RESPONSE_REAL_TIME_DATA_RECEIVED = (byte) 0xA1;


    public static final byte RESPONSE_TAG_DATE_TIME = (byte) 0xBD;

    public static final byte RESPONSE_TAG_REAL_TIME_STROKE_CHUNK_RECEIVED = (byte) 0xA1;

    /**
     * Index of the tag byte in a packet header; the length byte sits at index 1.
     */
    public static final byte TAG_POS_IN_RESPONSE_HEAD = 0;
    public static final byte DATA_LENGTH_POS_IN_RESPONSE_HEAD = 1;

    public static final byte RESPONSE_USER_CONFIRMATION_IN_PROGRESS_EVENT = (byte) 0xEF;




    /**
     * The payload starts after the two header bytes, tag and length; DATA_OFFSET below holds the
     * same 2.
     */
    public static final int DATA_PAYLOAD_OFFSET = 2;

    public static final byte AUTH_ERROR_NOT_IN_UC = 0;
    public static final byte AUTH_ERROR_INVALID_STATE = 1;
    public static final byte AUTH_ERROR_AUTH_IN_PROGRESS = 2;

    public static final byte RESPONSE_TAG_AUTH_SUCCESS = (byte) 0x53;
    public static final byte RESPONSE_TAG_AUTH_FAILURE = (byte) 0x52;
    public static final byte RESPONSE_TAG_AUTH_TIMED_OUT = (byte) 0x54;

    public static final byte CHECK_AUTH_ERROR_RECOGNIZED_BUT_IN_UC = 0;
    public static final byte CHECK_AUTH_ERROR_NOT_RECOFNIZED_AND_IN_UC = 1;
    public static final byte CHECK_AUTH_ERROR_NOT_RECOGNIZED_IN_DR = 2;

    public static final byte RESPONSE_TAG_CHECK_AUTH_SUCCESS = (byte) 0x50;
    public static final byte RESPONSE_TAG_CHECK_AUTH_FAILURE = (byte) 0x51;

    public static final byte RESPONSE_TAG_REAL_TIME_NEW_LAYER = (byte) 0xA6;

    public static final int DATA_OFFSET = 2;

    public static final byte RESPONSE_TAG_BATTERY_STATE_EVENT = (byte) 0xF1;


    /**
     * Two battery states, 0 and 1; BATTERY_STATE_LEN says the battery-state payload is 2 bytes.
     */
    public static final int BATTERY_STATE_NOT_CHARGING = 0;
    public static final int BATTERY_STATE_CHARGING = 1;

    // events


    public static final byte EVENT_BARCODE_SCAN_RECORD_TAG = (byte) 0x22;


    // Notes dimensions
    public static final int FW01_NOTE_WIDTH = 21600;
    public static final int FW01_NOTE_HEIGHT = 14800;

    /**
     * Custom 128-bit UUIDs, not derived from the Bluetooth base UUID.
     */
    public static final UUID SERVICE_REAL_TIME_DATA_TRANSFER = UUID.fromString("00001523-1212-efde-1523-785feabcd123");
    public static final UUID CHARACTERISTIC_REAL_TIME_DATA_TRANSFER_NOTIFY = UUID.fromString("00001524-1212-efde-1523-785feabcd123");
    /**
     * UUID.fromString ignores hex letter case, so the upper-case strings here give the same UUIDs
     * as lower-case ones.
     */
    public static final UUID CHARACTERISTIC_REAL_TIME_DATA_TRANSFER_INDICATE = UUID.fromString("00001525-1212-EFDE-1523-785FEABCD123");
    /**
     * 0x2902 is the standard Client Characteristic Configuration Descriptor, which is written to
     * turn on notifications or indications for a characteristic; every DESCRIPTOR_* constant in
     * this class uses it.
     */
    public static final UUID DESCRIPTOR_REAL_TIME = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");



    // Recording mode data transfer
    public static final UUID SERVICE_RECORDING_MODE_DATA_TRANSFER = UUID.fromString("ffee0001-bbaa-9988-7766-554433221100");
    public static final UUID CHARACTERISTIC_RECORDING_MODE_NOTIFY = UUID.fromString("ffee0003-bbaa-9988-7766-554433221100");
    public static final UUID CHARACTERISTIC_RECORDING_MODE_INDICATE = UUID.fromString("FFEE0004-BBAA-9988-7766-554433221100");
    public static final UUID DESCRIPTOR_UPLOAD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID CHARACTERISTIC_RECORDING_MODE_WRITE = UUID.fromString("ffee0002-bbaa-9988-7766-554433221100");

    /**
     * Standard 16-bit assignments on the Bluetooth base UUID: 0x180F is the Battery Service and
     * 0x2A19 its Battery Level characteristic.
     */
    public static final UUID SERVICE_BATTERY = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static final UUID DESCRIPTOR_BATTERY = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID SERVICE_DEVICE_INFO = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Device Information characteristics: 0x2A29 is Manufacturer Name String, 0x2A24
     * Model Number, 0x2A25 Serial Number, 0x2A26 Firmware Revision, 0x2A28 Software Revision and
     * 0x2A50 PnP ID.
     */
    public static final UUID CHARACTERISTIC_DEVICE_NAME = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_DEVICE_MODEL_NO = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_DEVICE_SERIAL_NO = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_DEVICE_FW_REV = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_DEVICE_SW_REV = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_DEVICE_PnP_ID = UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb");

    // Commands

    public static final UUID SERVICE_COMMAND = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CHARACTERISTIC_COMMAND_NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID DESCRIPTOR_COMMAND_NOTIFY  = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID CHARACTERISTIC_COMMAND_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");

    // Special system events
    public static final UUID SERVICE_SYSTEM_EVENTS = UUID.fromString("3A340720-C572-11E5-86C5-0002A5D5C51B");
    public static final UUID CHARACTERISTIC_EVENTS_NOTIFY = UUID.fromString("3A340721-C572-11E5-86C5-0002A5D5C51B");
    public static final UUID DESCRIPTOR_EVENTS = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");



}
