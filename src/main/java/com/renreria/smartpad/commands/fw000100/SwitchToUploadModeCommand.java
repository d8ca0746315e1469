/*
 * Sends a fixed request for upload mode and handles the device's single reply. The reply must
 * equal the acknowledged byte sequence exactly before the command reaches success and fires
 * onSwitchToUploadMode. A not-acknowledged reply or any other bytes go to the inherited onError
 * with ERROR_UNKNOWN instead. The send hooks only record state: the command moves to STATE_SENT,
 * or to STATE_COMPLETE_FAILED when sending fails.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

public class SwitchToUploadModeCommand extends SmartPadCommand {

    public interface Callback extends Command.Callback {
        void onSwitchToUploadMode();
	}

    /**
     * Kept with its narrower type so onSwitchToUploadMode can be called; the same object goes to
     * the superclass for shared handling.
     */
    private Callback callback;

    public SwitchToUploadModeCommand(Callback callback){
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        // The fully qualified class name, so every instance of this command reports the same UID.
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int protocolVersion) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_SWITCH_TO_UPLOAD_MODE);
        return Protocol.REQUEST_SWITCH_TO_UPLOAD_MODE;
    }

    @Override
    public void onResponse(final byte[] response) {
        // Arrays.equals needs the same length and the same bytes, so a longer reply that starts
        // with the ACK bytes falls to the last branch.
        if (Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
            // The state is set before the callback runs, so code reacting to onSwitchToUploadMode
            // already sees the command complete.
            setState(STATE_COMPLETE_SUCCESS);

            callback.onSwitchToUploadMode();
        } else if (Arrays.equals(response, Protocol.RESPONSE_NOT_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK - PROTOCOL GRAPH INCOMPLETE");
            // A NACK ends the command in STATE_COMPLETE_SUCCESS, the same as an ACK, while only a
            // reply that is neither one ends it in STATE_COMPLETE_FAILED.
            setState(STATE_COMPLETE_SUCCESS);

            callback.onError(SmartPadError.ERROR_UNKNOWN);
        } else {
            CommandLogger.logError(getClass().getSimpleName(), response, "PROTOCOL FAILURE");
            setState(STATE_COMPLETE_FAILED);

            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // Only the state changes here; no method of the callback is called when the send fails.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }
}
