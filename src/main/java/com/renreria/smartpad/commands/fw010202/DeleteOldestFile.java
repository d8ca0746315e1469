/*
 * Asks the peripheral to delete its oldest stored file and reports the result. The command bytes
 * are a fixed Protocol array, independent of the mtu. An exact acknowledged reply completes the
 * command through onOldestFileDeleted. A NACK is turned into a SmartPadError: general means the
 * memory holds no files, and invalid state means the wrong operating mode. Any other reply is a
 * protocol failure reported as unknown. The state is always updated before the Callback runs.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class DeleteOldestFile extends SmartPadCommand {
    // Variables
    private Callback callback;

    // Constructor
    public DeleteOldestFile(Callback callback) {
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
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_DELETE_OLDEST_FILE);
        // The same shared Protocol array is returned on every call.
        return Protocol.COMMAND_DELETE_OLDEST_FILE;
    }

    @Override
    public void onResponse(byte[] response) {
        // Only an exact match with RESPONSE_ACKNOWLEDGED counts as success.
        if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "RESPONSE_ACKNOWLEDGED");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onOldestFileDeleted();
        } else if (ResponseParser.isNACK(response)) {
            // This starts as ERROR_UNKNOWN, so a NACK code without a case below is still reported.
            SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
            String error = "";
            int nackErrorCode = ResponseParser.getNACKErrorCode(response);
            switch (nackErrorCode) {
                // For this command, a general error means there is no file to delete.
                case Protocol.ERROR_CODE_GENERAL:
                    error += "ERROR_GENERAL \u2013 there are currently no files in the peripheral\u2019s memory";
                    smartPadError = SmartPadError.ERROR_NO_FILES_IN_MEMORY;
                    break;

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
            // A reply that is neither the acknowledged response nor a NACK ends here.
            CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    /**
     * A send failure is visible only through STATE_COMPLETE_FAILED, because no callback is made.
     */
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


    // Inner Classes
    public interface Callback extends Command.Callback {
        /**
         * Called after the state becomes STATE_COMPLETE_SUCCESS.
         */
        void onOldestFileDeleted();
    }

}
