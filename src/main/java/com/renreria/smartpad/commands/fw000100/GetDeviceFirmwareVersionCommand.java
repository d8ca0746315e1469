/*
 * Requests the version of one firmware component, chosen by a byte added to the end of the
 * request, and decodes the reply's digit bytes into a string such as "12A". onResponse checks the
 * tag, the declared length and the overall size, then decodeVersion maps each digit byte through
 * CHARACTER_MAP. The type byte in the reply, not the type that was requested, decides which
 * FirmwareType is reported. Any failed check ends the command with ERROR_UNKNOWN.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

public class GetDeviceFirmwareVersionCommand extends SmartPadCommand {

    private static final int TAG_POSITION = 0;
    private static final int DATA_LENGTH_POSITION = 1;
    private static final int FIRMWARE_TYPE_POSITION = 2;
    private static final int FIRMWARE_TYPE_LENGTH = 1;
    /**
     * Digits start right after the single type byte, at index 3.
     */
    private static final int FIRMWARE_DATA_START_POSITION = FIRMWARE_TYPE_POSITION + FIRMWARE_TYPE_LENGTH;

    /**
     * A digit's value is its index into this string, so only byte values 0 to 15 can be mapped.
     */
    private static final String CHARACTER_MAP = "0123456789ABCDEF";

    private Callback callback;
    private FirmwareType type;

    public GetDeviceFirmwareVersionCommand(FirmwareType type, Callback callback) {
        super(callback);
        this.callback = callback;
        this.type = type;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        // One byte longer than the request constant, to carry the component selector.
        byte[] request = new byte[Protocol.REQUEST_GET_DEVICE_FIRMWARE_VERSION.length + 1];
        System.arraycopy(Protocol.REQUEST_GET_DEVICE_FIRMWARE_VERSION, 0, request, 0, Protocol.REQUEST_GET_DEVICE_FIRMWARE_VERSION.length);

        // A type other than BLE or MCU leaves the new array's default 0x00, the same byte that is
        // sent for BLE.
        if (type == FirmwareType.BLE) {
            request[Protocol.REQUEST_GET_DEVICE_FIRMWARE_VERSION.length] = 0x00;
        } else if (type == FirmwareType.MCU) {
            request[Protocol.REQUEST_GET_DEVICE_FIRMWARE_VERSION.length] = 0x01;
        }

        CommandLogger.logCommand(this.getClass().getSimpleName(), request);
        return request;
    }

    @Override
    public void onResponse(byte[] response) {
        // The reply must be longer than two bytes, start with the firmware-version tag, declare
        // exactly DEVICE_FIRMWARE_VERSION_LEN data bytes at index 1, and hold all of those bytes
        // after the two-byte header.
        if ((response.length > FIRMWARE_TYPE_POSITION)
                && (response[0] == Protocol.RESPONSE_DEVICE_FRIMWARE_VERSION) && (response[1] == Protocol.DEVICE_FIRMWARE_VERSION_LEN)
                && (response.length >= FIRMWARE_TYPE_POSITION + response[DATA_LENGTH_POSITION])) {
            String firmwareVersion = decodeVersion(response);
            if (firmwareVersion == null) {
                setState(STATE_COMPLETE_FAILED);
                callback.onError(SmartPadError.ERROR_UNKNOWN);
                return;
            }

            // The reported type comes from this byte in the reply; any value other than the two
            // known types fails the command.
            switch (response[FIRMWARE_TYPE_POSITION]) { // Firmware Type
                case Protocol.FIRMWARE_VERSION_TYPE_BLE:
                    CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "BLE Firmware Version = " + firmwareVersion);
                    setState(STATE_COMPLETE_SUCCESS);
                    callback.onDeviceFirmwareVirsionReceived(FirmwareType.BLE, firmwareVersion);
                    break;
                case Protocol.FIRMWARE_VERSION_TYPE_MCU:
                    CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "MCU Firmware Version = " + firmwareVersion);
                    setState(STATE_COMPLETE_SUCCESS);
                    callback.onDeviceFirmwareVirsionReceived(FirmwareType.MCU, firmwareVersion);
                    break;
                default:
                    setState(STATE_COMPLETE_FAILED);
                    callback.onError(SmartPadError.ERROR_UNKNOWN);
                    break;
            }

        } else { // ERROR
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    private String decodeVersion(byte[] response) {
        // The declared length includes the type byte, so there is one fewer digit: with a length
        // of 4 and bytes 01 02 0A at indices 3 to 5, the result is "12A".
        char[] hexChars = new char[response[DATA_LENGTH_POSITION] - 1];
        int responseVersionBytes = FIRMWARE_DATA_START_POSITION;

        for (int hexCharsPosition = 0; hexCharsPosition < hexChars.length; hexCharsPosition++, responseVersionBytes++) {
            int digit = response[responseVersionBytes];
            // Java bytes are signed, so values of 0x80 and above arrive negative and are rejected
            // here, together with 16 to 127; a single bad digit throws away the whole version.
            if (digit < 0 || digit >= CHARACTER_MAP.length()) {
                return null;
            }
            hexChars[hexCharsPosition] = CHARACTER_MAP.charAt(digit);
        }
        return new String(hexChars);
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onDeviceFirmwareVirsionReceived(FirmwareType type, String version);

    }
}
