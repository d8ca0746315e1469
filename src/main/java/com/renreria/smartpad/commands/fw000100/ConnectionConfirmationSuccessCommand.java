/*
 * Confirms the connection to the SmartPad and accepts only ACK as an answer. On ACK the command
 * completes successfully and the callback is told; every other reply fails it with ERROR_UNKNOWN.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

/**
 * Sent by the Host to the Smartpad to confirm the connection.
 * An ACK is expected as response.
 */
public class ConnectionConfirmationSuccessCommand extends SmartPadCommand {

    interface Callback extends Command.Callback {
        void onConnectionConfirmationSuccess();
    }

    /**
     * Typed callback kept alongside the one passed to super, so the success notification can be
     * called.
     */
    private Callback callback;

    public ConnectionConfirmationSuccessCommand(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int iteration) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_CONNECTION_CONFIRMATION_SUCCESS);
        return Protocol.REQUEST_CONNECTION_CONFIRMATION_SUCCESS;
    }

    @Override
    public void onResponse(byte[] response) {
        // The reply is logged once unconditionally and again below with its classification.
        CommandLogger.logResponse(getClass().getSimpleName(), response, true);
        if(Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onConnectionConfirmationSuccess();
        } else {
            CommandLogger.logError(getClass().getSimpleName(), response, "PROTOCOL FAILURE");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        // A send failure changes only the state; no callback is invoked.
        CommandLogger.logSendFailed(getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }
}
