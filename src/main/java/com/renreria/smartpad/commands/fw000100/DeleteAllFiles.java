/*
 * Requests that the SmartPad delete all files by formatting its memory, in one request answered
 * with ACK on success. Sending moves it to STATE_SENT, and onResponse completes it and notifies
 * the callback.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

/**
 * Command to delete all files and formats the memory.
 */
public class DeleteAllFiles extends SmartPadCommand {


    /**
     * On any reply other than ACK the command ends in STATE_COMPLETE_FAILED and reports through onError.
     */
    public interface Callback extends Command.Callback {
        void onComplete();
    }

    /**
     * Typed reference to the callback so onComplete can be reached.
     */
    private Callback callback;

    public DeleteAllFiles(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int iteration) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_FORMAT_MEMMORY);
        return Protocol.REQUEST_FORMAT_MEMMORY;
    }

    @Override
    public void onResponse(byte[] response) {
        if (Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onComplete();
        } else {
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK");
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
