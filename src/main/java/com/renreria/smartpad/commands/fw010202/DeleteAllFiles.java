/*
 * Sends the fixed format-memory command to the peripheral and turns the reply into completion or
 * an error. The packet is a constant from Protocol, so getCommandBytes ignores the mtu and
 * prepares nothing. onResponse sets the command state before calling the Callback. A reply that
 * exactly matches the acknowledged response completes the command. An ERROR_INVALID_STATE NACK
 * becomes ERROR_INVALID_STATE, and any other NACK code or unrecognized reply becomes
 * ERROR_UNKNOWN.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class DeleteAllFiles extends SmartPadCommand {
    // Variables
    private Callback callback;

    // Constructor
    public DeleteAllFiles(Callback callback) {
        super(callback);
        this.callback = callback;
    }


    // Implementation
    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mtu) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_FORMAT_MEMORY);
        // This returns the Protocol array itself, so the bytes sent are the same shared array on
        // every call.
        return Protocol.COMMAND_FORMAT_MEMORY;
    }

    @Override
    public void onResponse(byte[] response) {
        // Success requires an exact match with RESPONSE_ACKNOWLEDGED. Any other reply goes on to
        // the NACK check and then to the protocol-failure branch.
        if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS); // The format memory command was valid and successfully executed.
            callback.onComplete();
        } else if (ResponseParser.isNACK(response)) {
            // This starts as ERROR_UNKNOWN, because only ERROR_CODE_INVALID_STATE is mapped below.
            SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
            String error = "";
            int nackErrorCode = ResponseParser.getNACKErrorCode(response);
            switch (nackErrorCode) {
                case Protocol.ERROR_CODE_INVALID_STATE:
                    error += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    smartPadError = SmartPadError.ERROR_INVALID_STATE;
                    break;

                default:
                    error += "Unimplemented Error Code";
                    break;
            }
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + error);
            nackErrorCode = ResponseParser.getNACKErrorCode(response);

            setState(STATE_COMPLETE_FAILED);
            callback.onError(smartPadError);
        } else {
            CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // No callback is made here, so a failed send shows only as STATE_COMPLETE_FAILED.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }


    // Inner Classes
    public interface Callback extends Command.Callback {
        /**
         * Called after the state is set to STATE_COMPLETE_SUCCESS, once the peripheral
         * acknowledges the format.
         */
        void onComplete();
    }

}
