/*
 * Requests the device clock and reports it through onDeviceDateReceived as a millisecond
 * timestamp, or reports ERROR_UNKNOWN when the reply is too short.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;

public class GetDeviceDateCommand extends SmartPadCommand {

    private Callback callback;

    public GetDeviceDateCommand(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.REQUEST_GET_DEVICE_DATE);
        return Protocol.REQUEST_GET_DEVICE_DATE;
    }

    @Override
    public void onResponse(byte[] response) {
        // Two leading bytes come before the date, so the reply must be at least 2 + DATE_TIME_LEN
        // bytes long. Only the length is checked, not the values of those leading bytes.
        if (response.length < 2 + Protocol.DATE_TIME_LEN) {
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, " Invalid response");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
            return;
        }
        // The date is read starting at offset 2; a longer reply is still accepted.
        long timestamp = ByteUtils.getMilliseconds(response, 2);
        CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "Timestamp = " + timestamp);
        setState(STATE_COMPLETE_SUCCESS);
        callback.onDeviceDateReceived(timestamp);
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        // A send failure only changes the state; the callback is not called.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onDeviceDateReceived(long date);

    }
}
