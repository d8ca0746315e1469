/*
 * Requests the version of either the BLE or the MCU firmware and returns it as a string of
 * hexadecimal digits. getCommandBytes appends one type byte to the fixed request, chosen from the
 * FirmwareType given to the constructor. onResponse checks tag and length, decodes the version
 * digits with decodeVersion, and reports the firmware type that the reply names. NACK codes become
 * SmartPadError values, with ERROR_GENERAL meaning the requested type is not supported.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class GetFirmwareVersion extends SmartPadCommand {

    /**
     * Reply layout: index 1 holds the payload length, index 2 the firmware type, and the version
     * digits start at index 3.
     */
    private static final int DATA_LENGTH_POSITION = 1;
    private static final int FIRMWARE_TYPE_POSITION = 2;
    private static final int FIRMWARE_TYPE_LENGTH = 1;
    private static final int FIRMWARE_DATA_START_POSITION = 3;

    /**
     * Lookup table for decodeVersion: a digit value from 0 to 15 selects the character at that
     * index.
     */
    private static final String CHARACTER_MAP = "0123456789ABCDEF";

    private Callback callback;
    /**
     * Chooses the type byte appended to the request; only BLE and MCU have an explicit value.
     */
    private FirmwareType type;

    public GetFirmwareVersion(FirmwareType type, Callback callback) {
        super(callback);
        this.callback = callback;
        this.type = type;
    }

    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mcuFwVersion) {
        // One byte longer than the base request, to hold the firmware type.
        byte[] cmd = new byte[Protocol.COMMAND_GET_FIRMWARE_VERSION.length + FIRMWARE_TYPE_LENGTH];
        System.arraycopy(Protocol.COMMAND_GET_FIRMWARE_VERSION, 0, cmd, 0, Protocol.COMMAND_GET_FIRMWARE_VERSION.length);
        // A type other than BLE or MCU, including null, leaves the extra byte at Java's default 0,
        // the same byte that BLE sends.
        if (type == FirmwareType.BLE) {
            cmd[Protocol.COMMAND_GET_FIRMWARE_VERSION.length] = 0;
        } else if (type == FirmwareType.MCU) {
            cmd[Protocol.COMMAND_GET_FIRMWARE_VERSION.length] = 1;
        }
        CommandLogger.logCommand(getClass().getSimpleName(), cmd);
        return cmd;
    }

    @Override
    public void onResponse(byte[] bytes) {
        // The length is one type byte plus 8 version digits.
        if (ResponseParser.getResponseTag(bytes) == Protocol.RESPONSE_TAG_FIRMWARE_VERSION
                && ResponseParser.getResponseLength(bytes) == Protocol.FIRMWARE_VERSION_LEN) {
            String firmwareVersion = decodeVersion(bytes);

            // The type is taken from the reply, not from the request; a type byte other than 0 or
            // 1 is reported as an error.
            switch (bytes[FIRMWARE_TYPE_POSITION]) {
                case Protocol.FIRMWARE_VERSION_TYPE_BLE: {
                    CommandLogger.logResponse(getClass().getSimpleName(), bytes, true, "BLE Firmware Version = " + firmwareVersion);
                    setState(STATE_COMPLETE_SUCCESS);
                    callback.onFirmwareVirsionReceived(FirmwareType.BLE, firmwareVersion);
                    break;
                }
                case Protocol.FIRMWARE_VERSION_TYPE_MCU: {
                    CommandLogger.logResponse(getClass().getSimpleName(), bytes, true, "MCU Firmware Version = " + firmwareVersion);
                    setState(STATE_COMPLETE_SUCCESS);
                    callback.onFirmwareVirsionReceived(FirmwareType.MCU, firmwareVersion);
                    break;
                }
                default: {
                    CommandLogger.logError(getClass().getSimpleName(), bytes, "Error");
                    setState(STATE_COMPLETE_FAILED);
                    callback.onError(SmartPadError.ERROR_UNKNOWN);
                    break;
                }
            }
        } else if (ResponseParser.isNACK(bytes)) {
            String error = "";
            SmartPadError spError = SmartPadError.ERROR_UNKNOWN;
            switch (ResponseParser.getNACKErrorCode(bytes)) {
                // For this command a general error means the requested firmware type is
                // unsupported.
                case Protocol.ERROR_CODE_GENERAL:
                    error += "ERROR_GENERAL – the requested peripheral’s type is invalid or unsupported";
                    spError = SmartPadError.ERROR_UNSUPPORTED_FIRMWARE_TYPE;
                    break;
                case Protocol.ERROR_CODE_INVALID_STATE:
                    error += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    spError = SmartPadError.ERROR_INVALID_STATE;
                    break;
                default:
                    error += "Unimplemented Error Code";
                    break;
            }
            CommandLogger.logResponse(getClass().getSimpleName(), bytes, false, "NACK " + error);
            ResponseParser.getNACKErrorCode(bytes);
            setState(STATE_COMPLETE_FAILED);
            callback.onError(spError);
        } else {
            // Reached on a wrong tag or length when the reply is not a NACK.
            CommandLogger.logError(getClass().getSimpleName(), bytes, "Error");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    private String decodeVersion(byte[] bytes) {
        // The digit count is the length byte minus the type byte, read straight from the reply; a
        // length byte of 9 gives 8 digits taken from indices 3 to 10.
        int version_length = bytes[DATA_LENGTH_POSITION] - FIRMWARE_TYPE_LENGTH;
        char[] name = new char[version_length];
        for (int i = 0; i < name.length; i++) {
            // Each byte is used as an index into CHARACTER_MAP, so bytes 1, 2, 0, 10 give "120A";
            // a byte outside 0 to 15 makes charAt throw StringIndexOutOfBoundsException.
            name[i] = CHARACTER_MAP.charAt(bytes[i + FIRMWARE_DATA_START_POSITION]);
        }
        return new String(name);
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // Only the state changes; there is no callback on a send failure.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onFirmwareVirsionReceived(FirmwareType firmwareType, String version);
    }
}
