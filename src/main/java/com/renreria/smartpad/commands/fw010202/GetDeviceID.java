/*
 * Requests the device identifier and returns it to the callback as an uppercase hexadecimal
 * string. onResponse accepts only a reply with the device-ID tag and the expected length. It turns
 * a NACK into a SmartPadError and treats anything else as a protocol failure. In each case it sets
 * a final state before calling the callback.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class GetDeviceID extends SmartPadCommand {

    private static final int DATA_LENGTH_POSITION = 1;

    private Callback callback;

    public GetDeviceID(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mcuFwVersion) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_GET_DEVICE_ID);
        // mcuFwVersion is ignored; the request is the same Protocol array on every call.
        return Protocol.COMMAND_GET_DEVICE_ID;
    }

    @Override
    public void onResponse(byte[] bytes) {
        if (ResponseParser.getResponseTag(bytes) == Protocol.RESPONSE_TAG_DEVICE_ID
                && ResponseParser.getResponseLength(bytes) == Protocol.DEVICE_ID_LEN) {
            StringBuilder builder = new StringBuilder();
            // Every byte from index 2 to the end of the array becomes two hex digits; Java bytes
            // are signed, but %02X on a Byte prints the unsigned form, so bytes 0x0A and -1 give
            // "0AFF".
            for (int i = 2; i < bytes.length; i++) {
                builder.append(String.format("%02X", bytes[i]));
            }
            CommandLogger.logResponse(getClass().getSimpleName(), bytes, true, "Device ID = " + builder);
            setState(STATE_COMPLETE_SUCCESS);
            callback.onDeviceIdReceived(builder.toString());
        } else if (ResponseParser.isNACK(bytes)) {
            String error = "";
            SmartPadError spError = SmartPadError.ERROR_UNKNOWN;
            // Only the invalid-state code gets its own error; other NACK codes become
            // ERROR_UNKNOWN.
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
            // Reached when the tag or length does not match and the reply is not a NACK.
            CommandLogger.logError(getClass().getSimpleName(), bytes, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // A send failure only sets the state; no callback is made here.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onDeviceIdReceived(String deviceId);
    }
}
