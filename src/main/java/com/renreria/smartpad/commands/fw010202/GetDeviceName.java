/*
 * Requests the device name, which may arrive over several reply packets, and returns it as a
 * String. Each accepted packet appends its payload to nameBuffer. Only the packet whose last byte
 * is NAME_END decodes the buffer, sets the final state and calls the callback. The buffer is never
 * cleared, so one instance serves one request. A NACK, or a packet with another tag, ends the
 * command with an error.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.io.ByteArrayOutputStream;

public class GetDeviceName extends SmartPadCommand {

    private Callback callback;
    private String deviceName = "";
    /**
     * Holds payload bytes across onResponse calls until the end marker arrives.
     */
    private ByteArrayOutputStream nameBuffer;

    /**
     * Counted in the packet's length byte but not copied into the name.
     */
    private static final byte NAME_END = 0x0A;

    public GetDeviceName(Callback callback) {
        super(callback);
        this.callback = callback;
        this.nameBuffer = new ByteArrayOutputStream();
    }

    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mcuFwVersion) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_GET_DEVICE_NAME);
        return Protocol.COMMAND_GET_DEVICE_NAME;
    }

    @Override
    public void onResponse(byte[] bytes) {
        // Read as a signed byte before the tag is checked; a length byte of 0x80 or more is
        // negative, so the len > 0 test skips that packet.
        int len = bytes[1];
        if (ResponseParser.getResponseTag(bytes) == Protocol.RESPONSE_TAG_DEVICE_NAME) {
            // A zero-length packet adds nothing and leaves the command waiting for more.
            if (len > 0) {
                // The name may arrive in several packets; the last one ends with NAME_END
                boolean lastData = bytes[bytes.length - 1] == NAME_END;
                // For example, len 5 with NAME_END as the last byte copies the 4 bytes at indices
                // 2 to 5.
                int length = lastData ? len - 1: len;
                nameBuffer.write(bytes, 2, length);
                if (lastData) {
                    // Decoded with the platform default charset.
                    String name = new String(nameBuffer.toByteArray());
                    deviceName = name;
                    CommandLogger.logResponse(getClass().getSimpleName(), bytes, true, "Device Name = " + deviceName);
                    // A terminator-only packet with nothing buffered before it gives an empty
                    // name, and the command fails.
                    if (deviceName.isEmpty()) {
                        CommandLogger.logError(getClass().getSimpleName(), bytes, "PROTOCOL FAILURE");
                        setState(STATE_COMPLETE_FAILED);
                        callback.onError(SmartPadError.ERROR_DEVICE_NAME_IS_EMPTY);
                    } else {
                        setState(STATE_COMPLETE_SUCCESS);
                        callback.onDeviceNameReceived(deviceName);
                    }
                }
            }
        } else if (ResponseParser.isNACK(bytes)) {
            String error = "";
            SmartPadError spError = SmartPadError.ERROR_UNKNOWN;
            switch (ResponseParser.getNACKErrorCode(bytes)) {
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
            CommandLogger.logError(getClass().getSimpleName(), bytes, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onDeviceNameReceived(String name);
    }
}
