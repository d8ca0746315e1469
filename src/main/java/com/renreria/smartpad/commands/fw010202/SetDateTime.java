/*
 * Sends a date and time to the SmartPad and reports through its Callback whether the device
 * accepted it. The millisecond value given to the constructor is stored and converted by
 * ByteUtils.getDate only when getCommandBytes builds the request, so each call encodes the same
 * instant. onResponse accepts only a reply matching Protocol.RESPONSE_ACKNOWLEDGED, maps a NACK to
 * a SmartPadError and treats anything else as ERROR_UNKNOWN, setting the completed state before
 * each callback.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Executes and transactions the set date time command of the SmartPad device.
 *
 */
public class SetDateTime extends SmartPadCommand {

    private SetDateTime.Callback callback;
    /**
     * Kept as given; it is also written to the command log alongside the encoded bytes.
     */
    private long dateInMilis;

    public SetDateTime(long date, SetDateTime.Callback callback) {
        super(callback);
        this.callback = callback;
        this.dateInMilis = date;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int protocolVersion) {
        byte[] dateInByte = ByteUtils.getDate(dateInMilis); // returns 6 bytes.
        // Eight bytes in all: the two-byte command header followed by the six date bytes in the
        // order getDate returned them; an array shorter than six from getDate would throw here.
        byte[] commandBytes = new byte[]
                {
                        (byte) 0xB6, (byte) 0x06, // command for setting date.
                        dateInByte[0], dateInByte[1], dateInByte[2],
                        dateInByte[3], dateInByte[4], dateInByte[5]
                };
        CommandLogger.logCommand(this.getClass().getSimpleName(), commandBytes, "Set date to: " + dateInMilis);
        return commandBytes;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {

            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onDateTimeSet();

        } else if (ResponseParser.isNACK(response)) {

            String log = "";
            SmartPadError error = SmartPadError.ERROR_UNKNOWN;
            // ERROR_CODE_GENERAL means the device rejected the date and becomes
            // ERROR_SENT_DATA_IS_NOT_VALID; ERROR_CODE_INVALID_STATE becomes ERROR_INVALID_STATE;
            // any other code stays ERROR_UNKNOWN.
            switch (ResponseParser.getNACKErrorCode(response)) {
                case Protocol.ERROR_CODE_GENERAL:
                    log = "ERROR_GENERAL \u2013 the central has sent invalid date";
                    error = SmartPadError.ERROR_SENT_DATA_IS_NOT_VALID;
                    break;
                case Protocol.ERROR_CODE_INVALID_STATE:
                    log += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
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
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        // No callback is made on a send failure; only the state records it.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    /**
     * onError is inherited from Command.Callback and receives every failure from onResponse.
     */
    public interface Callback extends Command.Callback {
        void onDateTimeSet();
    }

}
