/*
 * Tells the SmartPad that no user confirmation is needed and reports its reply as a boolean. ACK
 * and NACK both complete the command successfully and differ only in the value passed to
 * onConnectionConfirmation; any other reply fails the command and is reported as ERROR_UNKNOWN.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.Logger;

import java.util.Arrays;

/**
 * Sent by the Host when no user confirmation of the connection is needed.
 * The Smartpad answers with ACK or NACK.
 */
public class ConnectionConfirmationNotNeededCommand extends SmartPadCommand {

    /**
     * Receives true for ACK and false for NACK.
     */
    interface Callback extends Command.Callback {
        void onConnectionConfirmation(boolean pending);
    }

    private Callback callback;

    public ConnectionConfirmationNotNeededCommand(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int iteration) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_CONNECTION_CONFIRMATION_NOT_NEEDED);
        return Protocol.REQUEST_CONNECTION_CONFIRMATION_NOT_NEEDED;
    }

    @Override
    public void onResponse(byte[] response) {
        // The raw reply is logged in hex before it is classified.
        Logger.d(this, "[SPARK_IO,cmd,activity:" + getClass().getSimpleName() + "] response = " + Logger.bytesToHex(response));
        if(Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(),response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onConnectionConfirmation(true);
        } else if (Arrays.equals(response, Protocol.RESPONSE_NOT_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(),response,false,"NACK - PROTOCOL GRAPH INCOMPLETE");
            // NACK is still a normal completion; the outcome travels in the false argument.
            setState(STATE_COMPLETE_SUCCESS);
            callback.onConnectionConfirmation(false);
        } else {
            CommandLogger.logError(getClass().getSimpleName(), response, "PROTOCOL FAILURE");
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
