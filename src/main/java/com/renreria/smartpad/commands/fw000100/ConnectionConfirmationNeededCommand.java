/*
 * Asks the SmartPad to obtain the user's confirmation of the connection and maps the reply to one
 * of two callback methods, or to an error. onCommandSent leaves the command in STATE_SENT until
 * onResponse sets a completed state; a send failure goes straight to STATE_COMPLETE_FAILED without
 * any callback.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

/**
 * Sent by the Host to tell the Smartpad that the user needs to confirm the connection request.
 * The Smartpad answers with a confirmation or a confirmation timeout.
 */
public class ConnectionConfirmationNeededCommand extends SmartPadCommand {

    /**
     * A timeout is reported as its own outcome, separate from onError.
     */
    interface Callback extends Command.Callback {
        void onConnectionConfirmation();

        void onConnectionConfirmationTimeout();
    }

    /**
     * Typed reference to the constructor's callback, kept so the confirmation-specific methods can
     * be called.
     */
    private Callback callback;

    public ConnectionConfirmationNeededCommand(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int iteration) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_CONNECTION_CONFIRMATION_NEEDED);
        return Protocol.REQUEST_CONNECTION_CONFIRMATION_NEEDED;
    }

    @Override
    public void onResponse(byte[] response) {
        if (Arrays.equals(response, Protocol.RESPONSE_CONNECTION_CONFIRMATION_OK)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "CONNECTION CONFIRMATION OK");
            // Both recognised replies finish the command with STATE_COMPLETE_SUCCESS.
            setState(STATE_COMPLETE_SUCCESS);
            callback.onConnectionConfirmation();
        } else if (Arrays.equals(response, Protocol.RESPONSE_CONNECTION_CONFIRMATION_TIMEOUT)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "CONNECTION CONFIRMATION TIMEOUT");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onConnectionConfirmationTimeout();
        } else {
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "CONNECTION CONFIRMATION TIMEOUT");
            // Only this branch marks the command as failed.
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
}
