package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

/**
 * Sends the request to switch the pad into upload mode and reports the outcome once the pad has
 * answered.
 */
public class SwitchToUploadModeCommand extends SmartPadCommand {

    public interface Callback extends Command.Callback {
        void onSwitchToUploadMode();
	}

    private Callback callback;

    public SwitchToUploadModeCommand(Callback callback){
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int protocolVersion) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_SWITCH_TO_UPLOAD_MODE);
        return Protocol.REQUEST_SWITCH_TO_UPLOAD_MODE;
    }

    @Override
    public void onResponse(final byte[] response) {
        // Matching is on the whole response array, so an ACK that carries any extra bytes is
        // treated as a protocol failure.
        if (Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
            setState(4);

            callback.onSwitchToUploadMode();
        } else if (Arrays.equals(response, Protocol.RESPONSE_NOT_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK - PROTOCOL GRAPH INCOMPLETE");
            // A NACK ends the command in state 4, the same as an ACK, while only a reply that is
            // neither one ends it in state 5.
            setState(4);

            callback.onError(SmartPadError.ERROR_UNKNOWN);
        } else {
            CommandLogger.logError(getClass().getSimpleName(), response, "PROTOCOL FAILURE");
            setState(5);

            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // No callback is fired when the send fails, so the owner learns of it only through the
        // state.
        setState(5);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(2);
    }
}
