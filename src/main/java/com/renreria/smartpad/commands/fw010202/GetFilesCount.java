/*
 * Requests the number of files stored on the device and returns it to the callback as an int.
 * onResponse accepts only a reply with the files-count tag and the expected length, and reads the
 * count from index 2. A NACK is mapped to a SmartPadError, and any other reply fails with
 * ERROR_UNKNOWN.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class GetFilesCount extends SmartPadCommand {

    /**
     * The first payload byte after the two header bytes, where the count starts.
     */
    private static final int DATA_POSITION = 2;

    private Callback callback;

    public GetFilesCount(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mcuFwVersion) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_GET_FILES_COUNT);
        // mcuFwVersion is ignored; the request never varies.
        return Protocol.COMMAND_GET_FILES_COUNT;
    }

    @Override
    public void onResponse(byte[] bytes) {
        if (ResponseParser.getResponseTag(bytes) == Protocol.RESPONSE_TAG_FILES_COUNT
                && ResponseParser.getResponseLength(bytes) == Protocol.FILES_COUNT_LEN) {
            // Read by bytesToUShortLE starting at DATA_POSITION.
            int count = ByteUtils.bytesToUShortLE(bytes, DATA_POSITION);
            CommandLogger.logResponse(getClass().getSimpleName(), bytes, true, "Files Count = " + count);
            // The state is set before the callback is notified, as in the other outcomes.
            setState(STATE_COMPLETE_SUCCESS);
            callback.onFilesCountReceived(count);
        } else if (ResponseParser.isNACK(bytes)) {
            String error = "";
            SmartPadError spError = SmartPadError.ERROR_UNKNOWN;
            // Only the invalid-state code has its own error; other codes are logged as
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
        // Only the state changes on a send failure; the callback is not called.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onFilesCountReceived(int count);
    }
}
