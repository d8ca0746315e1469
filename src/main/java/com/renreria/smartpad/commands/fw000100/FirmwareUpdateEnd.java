/*
 * Ends a firmware update by sending the end request followed by a checksum supplied by the caller,
 * then maps the device's reply to firmwareUpdateEnded or to an error through the callback.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class FirmwareUpdateEnd extends SmartPadCommand {

    /**
     * Checksum from the caller, converted by int32ToLE and sent in the last four request bytes.
     */
    private final long crc;

    private FirmwareUpdateEnd.Callback callback;

    public FirmwareUpdateEnd(long crc, Callback callback) {
        super(callback);
        this.crc = crc;
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        byte[] crcLE = ByteUtils.int32ToLE(crc);

        // 3 command bytes followed by the 4 CRC bytes
        byte[] request = new byte[7];

        // Only the first three bytes of the request constant are copied; if that constant has
        // fewer than three bytes, or crcLE fewer than four, arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(Protocol.REQUEST_FIRMWARE_UPDATE_END, 0, request, 0, 3);
        // The checksum bytes land at indices 3 to 6, giving a 7-byte request of the form [c0, c1,
        // c2, k0, k1, k2, k3], where the k bytes are int32ToLE's output in order.
        System.arraycopy(crcLE, 0, request, 3, 4);
        CommandLogger.logCommand(this.getClass().getSimpleName(), request);

        return request;
    }

    @Override
    public void onResponse(byte[] response) {
        // Replies are checked with ResponseParser.equals against the two known outcomes; anything
        // else is treated as a protocol failure.
        if (ResponseParser.equals(response, Protocol.RESPONSE_FIRMWARE_UPDATE_SUCCESS)) {
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "SUCCESS");
            setState(STATE_COMPLETE_SUCCESS);
            callback.firmwareUpdateEnded();
        } else if (ResponseParser.equals(response, Protocol.RESPONSE_FIRMWARE_UPDATE_FAIL)) {
            CommandLogger.logError(this.getClass().getSimpleName(), response, "ERROR_FIRMWARE_UPDATE_FAILED");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onError(SmartPadError.ERROR_FIRMWARE_UPDATE_FAILED);
        } else {
            CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        // A send failure only changes the state; the callback is not called.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void firmwareUpdateEnded();
    }

}
