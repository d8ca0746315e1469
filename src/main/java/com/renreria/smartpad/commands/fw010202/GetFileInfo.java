/*
 * Asks the device for file information and returns a file size and a millisecond time to the
 * callback. onResponse accepts only a reply with the file-info tag and the expected length, and
 * reads the size and the time from fixed offsets. It turns NACK codes into SmartPadError values,
 * with ERROR_GENERAL meaning that no files are stored.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class GetFileInfo extends SmartPadCommand {

    /**
     * Offset of the 4-byte size, so the size occupies indices 2 to 5 and the time starts right
     * after it at FILE_DATE_TIME_POSITION.
     */
    private static final int FILE_SIZE_POSITION = 2;
    private static final int FILE_DATE_TIME_POSITION = 6;

    private Callback callback;

    @Override
    protected String getUID() {
        return getClass().getName();
    }

    public GetFileInfo(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public byte[] getCommandBytes(int mcuFWversion) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_GET_FILE_INFO);
        return Protocol.COMMAND_GET_FILE_INFO;
    }

    @Override
    public void onResponse(byte[] bytes) {
        // The payload is 4 bytes for the size at offset 2, the rest for the time at offset 6.
        if (ResponseParser.getResponseTag(bytes) == Protocol.RESPONSE_TAG_FILE_INFO
                && ResponseParser.getResponseLength(bytes) == Protocol.FILE_INFO_LEN) {
            // getResponseData cuts out the four size bytes, so the conversion reads from offset 0
            // of that returned array rather than from the raw reply.
            int fileSize = ByteUtils.bytesToUINT32LE(ResponseParser.getResponseData(bytes, FILE_SIZE_POSITION, 4), 0);
            // Passed to the callback unchanged as timeOffset.
            long filetimeoffset = ByteUtils.getMilliseconds(bytes, FILE_DATE_TIME_POSITION);
            CommandLogger.logResponse(getClass().getSimpleName(), bytes, true, " FileSize = " + fileSize + " | Timestamp = " + filetimeoffset);
            setState(STATE_COMPLETE_SUCCESS);
            callback.onFileInfoReceived(fileSize, filetimeoffset);
        } else if (ResponseParser.isNACK(bytes)) {
            String error = "";
            SmartPadError spError = SmartPadError.ERROR_UNKNOWN;
            switch (ResponseParser.getNACKErrorCode(bytes)) {
                // For this command a general error means the device holds no files, so it maps to
                // ERROR_NO_FILES_IN_MEMORY instead of ERROR_UNKNOWN.
                case Protocol.ERROR_CODE_GENERAL:
                    error += "ERROR_GENERAL – there are currently no files in the peripheral’s memory";
                    spError = SmartPadError.ERROR_NO_FILES_IN_MEMORY;
                    break;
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
        // A send failure only changes the state; the callback is not called here.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onFileInfoReceived(int fileSize, long timeOffset);
    }
}
