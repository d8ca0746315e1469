/*
 * Tells the peripheral to drop the connection, in one of two forms: keep its current state or go
 * idle. keepState is read when the packet is built, so setKeepState has to be called before
 * getCommandBytes. Both forms are fixed Protocol arrays. An exact acknowledged reply completes the
 * command through onForceDisconnect. A general NACK becomes
 * ERROR_DEVICE_CANNOT_PROCESS_THE_COMMAND, and any other NACK code or reply becomes ERROR_UNKNOWN.
 * The state is always set before the Callback runs.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class ForceDisconnect extends SmartPadCommand {
    // Variables
    private Callback callback;
    /**
     * The default is true, so the keep-state variant is sent unless setKeepState(false) is called
     * first.
     */
    private boolean keepState = true;


    // Constructor
    public ForceDisconnect(Callback callback) {
        super(callback);
        this.callback = callback;
    }


    // Getters/Setters
    public boolean getKeepState() {
        return keepState;
    }

    public void setKeepState(boolean keepState) {
        this.keepState = keepState;
    }


    // Implementation
    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mtu) {
        byte[] formatCommand;
        // Both branches return a shared Protocol array, not a new packet.
        if (keepState) {
            formatCommand = Protocol.COMMAND_FORCE_DISCONNECT_AND_KEEP_STATE;
        } else {
            formatCommand = Protocol.COMMAND_FORCE_DISCONNECT_AND_GO_IDLE;
        }
        CommandLogger.logCommand(getClass().getSimpleName(), formatCommand);
        return formatCommand;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onForceDisconnect();
        } else if (ResponseParser.isNACK(response)) {
            // This starts as ERROR_UNKNOWN, because only ERROR_CODE_GENERAL has a case below.
            SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
            String error = "";
            int nackErrorCode = ResponseParser.getNACKErrorCode(response);
            switch (nackErrorCode) {
                case Protocol.ERROR_CODE_GENERAL:
                    error += "ERROR_GENERAL \u2013 the command can\u2019t be processed for any reason";
                    smartPadError = SmartPadError.ERROR_DEVICE_CANNOT_PROCESS_THE_COMMAND;
                    break;

                default:
                    error += "Unimplemented Error Code";
                    break;
            }
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + error);

            setState(STATE_COMPLETE_FAILED);
            callback.onError(smartPadError);
        } else {
            // A reply that is neither the acknowledged response nor a NACK is reported as unknown.
            CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // No callback is made here, so a failed send shows only through the state.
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
         * Called after the state becomes STATE_COMPLETE_SUCCESS, once the peripheral acknowledges
         * the disconnect request.
         */
        void onForceDisconnect();
    }

}
