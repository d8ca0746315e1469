/*
 * Builds the fixed request for the device clock and turns the reply into a millisecond timestamp.
 * getCommandBytes supplies the request, and onCommandSent or onCommandSendFailed record how
 * sending went. onResponse sorts the reply into a matching date-time packet, a NACK or anything
 * else, then logs it, sets the final state and notifies the callback.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.sql.Date;

/**
 * Sends the get-date-time request and delivers the device clock as milliseconds through the
 * callback; every outcome ends in STATE_COMPLETE_SUCCESS or STATE_COMPLETE_FAILED.
 */
public class GetDateTime extends SmartPadCommand {

    /**
     * Kept as the narrower Callback type so onResponse can reach onDateTimeReceived; the same
     * object is also handed to the superclass.
     */
    private Callback callback;

    public GetDateTime(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        // The fully qualified class name, so every GetDateTime instance reports the same UID.
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mcuFwVersion) {
        // mcuFwVersion is not used; every call logs and returns the same Protocol array.
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_GET_DATE_TIME);
        return Protocol.COMMAND_GET_DATE_TIME;
    }

    @Override
    public void onResponse(byte[] bytes) {
        // Anything else falls through to the NACK or protocol-failure branches.
        if (ResponseParser.getResponseTag(bytes) == Protocol.RESPONSE_TAG_DATE_TIME
                && ResponseParser.getResponseLength(bytes) == Protocol.DATE_TIME_LEN) {
            // The timestamp is read starting at index 2, the first byte after the two header
            // bytes.
            long dateTimeInMilliseconds = ByteUtils.getMilliseconds(bytes, 2);
            // The Date object only feeds the log line; the callback receives the raw milliseconds.
            Date date = new Date(dateTimeInMilliseconds);
            CommandLogger.logResponse(getClass().getSimpleName(), bytes, true, "Timestamp = " + dateTimeInMilliseconds + " | Date = " + date);
            // The state is set before the callback is notified, here and in both failure branches.
            setState(STATE_COMPLETE_SUCCESS);
            callback.onDateTimeReceived(dateTimeInMilliseconds);
        } else if (ResponseParser.isNACK(bytes)) {
            String error = "";
            SmartPadError spError = SmartPadError.ERROR_UNKNOWN;
            // Only ERROR_CODE_INVALID_STATE has its own error; any other code is logged as
            // unimplemented and reported as ERROR_UNKNOWN.
            switch (ResponseParser.getNACKErrorCode(bytes)) {
                case Protocol.ERROR_CODE_INVALID_STATE:
                    error += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    spError = SmartPadError.ERROR_INVALID_STATE;
                    break;
                default:
                    error += "Unimplemented Error Code";
                    break;
            }
            CommandLogger.logResponse(getClass().getSimpleName(), bytes, false, "NACK " + error);
            ResponseParser.getNACKErrorCode(bytes);
            setState(STATE_COMPLETE_FAILED);
            callback.onError(spError);
        } else {
            CommandLogger.logError(getClass().getSimpleName(), bytes, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // Only the state changes here; the callback is not notified from this method.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onDateTimeReceived(long date);
    }
}
