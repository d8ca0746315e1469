/*
 * Requests the electronic serial number and returns it to the callback as an uppercase hexadecimal
 * string; a reply with the wrong tag or length ends the command as failed with ERROR_UNKNOWN.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class GetESN extends SmartPadCommand {

    private static final int DATA_LENGTH_POSITION = 2;

    private Callback callback;

    public GetESN(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mcuFwVersion) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_GET_E_SN);
        // mcuFwVersion is ignored; each call returns the same Protocol array.
        return Protocol.COMMAND_GET_E_SN;
    }

    @Override
    public void onResponse(byte[] bytes) {
        // Unlike the other commands there is no NACK branch, so a NACK is reported as
        // ERROR_UNKNOWN.
        if (ResponseParser.getResponseTag(bytes) == Protocol.RESPONSE_TAG_E_SN
                && ResponseParser.getResponseLength(bytes) == Protocol.E_SN_LEN) {
            StringBuilder builder = new StringBuilder();
            // Each byte from index 2 to the array end is formatted as two unsigned hex digits, so
            // bytes 0x01 and 0xC3 give "01C3".
            for (int i = 2; i < bytes.length; i++) {
                builder.append(String.format("%02X", bytes[i]));
            }
            CommandLogger.logResponse(getClass().getSimpleName(), bytes, true, "E_SN = " + builder);
            // The state is set before the callback is notified.
            setState(STATE_COMPLETE_SUCCESS);
            callback.onESNReceived(builder.toString());
        } else {
            CommandLogger.logError(getClass().getSimpleName(), bytes, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // Only the state changes; the callback is not told of the send failure.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        /**
         * Only the success hook is added; failures reach onError, inherited from Command.Callback.
         */
        void onESNReceived(String esn);
    }
}
