/*
 * Sends the SmartPad reset-to-defaults request and reports the outcome through its Callback.
 * getCommandBytes returns the fixed Protocol request, the send hooks record STATE_SENT or
 * STATE_COMPLETE_FAILED, and onResponse treats only a reply matching
 * Protocol.RESPONSE_ACKNOWLEDGED as success. A NACK is mapped to a SmartPadError and any other
 * reply becomes ERROR_UNKNOWN, with the completed state set before each callback.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Executes and transactions the reset to defaults command of the SmartPad device.
 *
 */
public class ResetToDefaults extends SmartPadCommand {

    /**
     * Held as the narrower type so onResetSuccessful can be called; the same object is also passed
     * to the superclass.
     */
    private Callback callback;

    public ResetToDefaults(Callback callback){
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int protocolVersion) {
        CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.COMMAND_RESET_TO_DEFAULTS);
        // The same Protocol array is returned on each call; protocolVersion is ignored.
        return Protocol.COMMAND_RESET_TO_DEFAULTS;
    }

    @Override
    public void onResponse(byte[] response) {
        // Success is decided by ResponseParser.equals against the ACK constant rather than by tag
        // and length as in the query commands.
        if(ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {

            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onResetSuccessful();

        } else if (ResponseParser.isNACK(response)){

            String log = "";
            SmartPadError error = SmartPadError.ERROR_UNKNOWN;
            // Only ERROR_CODE_INVALID_STATE gets its own SmartPadError here; any other code is
            // ERROR_UNKNOWN.
            switch (ResponseParser.getNACKErrorCode(response)) {

                case Protocol.ERROR_CODE_INVALID_STATE:
                    log = "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    error = SmartPadError.ERROR_INVALID_STATE;
                    break;
                default:
                    log += "Unimplemented Error Code";
            }

            CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, "NACK " + log);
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
        // As in the other commands, no callback is made here; the caller sees only STATE_COMPLETE_FAILED.
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onResetSuccessful();
    }

}
