/*
 * Reads the device name, which can arrive split across several replies. Each reply's data bytes
 * are added to nameBuffer until a reply ends with NAME_END. The collected bytes then become the
 * name passed to onDeviceNameReceived, or an ERROR_DEVICE_NAME_IS_EMPTY error if nothing was
 * collected. Replies without the end marker only add to the buffer and leave the command state
 * unchanged.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.io.ByteArrayOutputStream;

public class GetDeviceName extends SmartPadCommand {

    private static final byte NAME_END = (byte) 0x0A;

    private String deviceName;
    /**
     * Created once for each instance and kept across replies, so every part adds to the parts
     * received before it.
     */
    private ByteArrayOutputStream nameBuffer;

    private Callback callback;

    public GetDeviceName(Callback callback) {
        super(callback);
        this.deviceName = "";
        this.callback = callback;
        nameBuffer = new ByteArrayOutputStream();
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.REQUEST_GET_DEVICE_NAME);
        return Protocol.REQUEST_GET_DEVICE_NAME;
    }

    @Override
    public void onResponse(byte[] response) {
        if (response.length < 2) {
            CommandLogger.logError(this.getClass().getSimpleName(), response, "PROTOCOL FAILURE");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
            return;
        }
        // This is a signed byte: a declared length of 0x80 or more is negative and, like zero,
        // causes the reply to be ignored without any change of state.
        byte packageLength = response[1]; //POSITION_DATA_LENGTH

        if (packageLength > 0) {
            // The end marker is read from the last byte of the array, not from position 2 +
            // length.
            boolean isEndOfName = (response[response.length - 1] == NAME_END);
            // The end marker counts toward the declared length but is not kept: a reply [tag, 4,
            // 'P', 'a', 'd', 0x0A] writes the 3 bytes "Pad".
            byte lengthOfPart = (isEndOfName) ? (byte) (packageLength - 1) : packageLength;
            // Stops the write below from reading past the end of the array.
            if (lengthOfPart > response.length - 2) {
                CommandLogger.logError(this.getClass().getSimpleName(), response, "PROTOCOL FAILURE");
                setState(STATE_COMPLETE_FAILED);
                callback.onError(SmartPadError.ERROR_UNKNOWN);
                return;
            }
            nameBuffer.write(response, 2, lengthOfPart); //dataPosition = 2
            if (isEndOfName) {
                // Decoded with the platform's default charset.
                String name = new String(nameBuffer.toByteArray());
                deviceName = name;
                CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "Device Name = " + deviceName);
                // A lone end marker with nothing buffered before it (declared length 1) gives an
                // empty name, which is reported as an error instead of a success.
                if (deviceName.isEmpty()) {
                    CommandLogger.logError(this.getClass().getSimpleName(), response, "PROTOCOL FAILURE");
                    setState(STATE_COMPLETE_FAILED);
                    callback.onError(SmartPadError.ERROR_DEVICE_NAME_IS_EMPTY);
                } else {
                    setState(STATE_COMPLETE_SUCCESS);
                    callback.onDeviceNameReceived(deviceName);
                }
            }
        }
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
        void onDeviceNameReceived(String deviceName);

    }
}
