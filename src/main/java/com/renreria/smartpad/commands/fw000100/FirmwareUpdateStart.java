/*
 * Asks the device to enter firmware update mode. An ACK reply becomes firmwareUpdateStarted, and a
 * NACK or any other reply becomes a SmartPadError passed to onError.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class FirmwareUpdateStart extends SmartPadCommand {

    private FirmwareUpdateStart.Callback callback;

    public FirmwareUpdateStart(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.REQUEST_FIRMWARE_UPDATE_START);
        return Protocol.REQUEST_FIRMWARE_UPDATE_START;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.firmwareUpdateStarted();
        } else if (ResponseParser.isNACK(response)) {
            SmartPadError error = SmartPadError.ERROR_UNKNOWN;
            // This text only feeds the log line below and never reaches the callback.
            String errorType = "";
            switch (ResponseParser.getNACKErrorCode(response)) {
                case Protocol.ERROR_CODE_INVALID_STATE:
                    errorType += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    error = SmartPadError.ERROR_INVALID_STATE;
                    break;

                default:
                    errorType += "Unimplemented Error Code";
            }
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, "NACK " + errorType);
            ResponseParser.getNACKErrorCode(response);
            setState(STATE_COMPLETE_FAILED);
            callback.onError(error);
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
        void firmwareUpdateStarted();
    }

}
