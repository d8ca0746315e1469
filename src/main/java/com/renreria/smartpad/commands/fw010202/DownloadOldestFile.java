/*
 * Downloads the oldest file from the peripheral and checks it against a CRC32 sent by the device.
 * getCommandBytes resets the transfer state and returns the fixed download command. A START reply
 * then creates a new checksumming stream and zeroes the byte count. onFileDataReceived appends
 * each data packet while the transfer is started or in progress. An END reply carries the expected
 * CRC, which decides between onFileTransferred and onCRCFailed. onResponse and onFileDataReceived
 * share fileTransferState, currentFileStream and transferredBytesCount, so data is kept only if it
 * arrives after START.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CheckableByteArrayOutputStream;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.io.IOException;
import java.util.zip.CRC32;

public class DownloadOldestFile extends SmartPadCommand {
    // Constants
    private static final int FILE_TRANSFER_STATE_IDLE = 0;
    private static final int FILE_TRANSFER_STATE_STARTED = 2;
    private static final int FILE_TRANSFER_STATE_TRANSFERRING = 3;
    private static final int FILE_TRANSFER_STATE_ENDED = 4;
    private static final int FILE_TRANSFER_STATE_CRC_RECEIVED = 4;
    /**
     * This is the index where the CRC starts in the END reply, just after the three bytes that
     * identify it.
     */
    private static final int POSITION_CRC = 3;

    // Variables
    private Callback callback;
    private boolean flagGetAllFiles;
    /**
     * This stream is created by each START reply and closed when END is processed. Data is written
     * to it only between those two events.
     */
    private CheckableByteArrayOutputStream currentFileStream;
    private int fileSize;
    private long fileDatetime;
    /**
     * The state begins idle and is set back to idle on every getCommandBytes call.
     * onFileDataReceived ignores data unless the state is STARTED or TRANSFERRING.
     */
    private int fileTransferState = FILE_TRANSFER_STATE_IDLE;
    private int transferredBytesCount = 0;

    // Constructor
    public DownloadOldestFile(Callback callback) {
        super(callback);
        this.callback = callback;
    }


    // Implementation
    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mtu) {
        // The reset means no data is accepted for a new attempt until its START reply arrives.
        fileTransferState = FILE_TRANSFER_STATE_IDLE;
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_DOWNLOAD_OLDEST_FILE);
        return Protocol.COMMAND_DOWNLOAD_OLDEST_FILE;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseParser.equals(response, Protocol.RESPONSE_FILE_UPLOAD_STARTED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "START received");
            fileTransferState = FILE_TRANSFER_STATE_STARTED;
            // A new CRC32 stream is made for each START, so a restarted transfer's checksum covers
            // only its own bytes.
            currentFileStream = new CheckableByteArrayOutputStream(fileSize, new CRC32());
            // The progress count is zeroed here, so onFileTransferring restarts from the first
            // packet after each START.
            transferredBytesCount = 0;
        } else if (response[0] == Protocol.RESPONSE_FILE_UPLOAD_ENDED[0] &&
                response[1] == Protocol.RESPONSE_FILE_UPLOAD_ENDED[1] &&
                response[2] == Protocol.RESPONSE_FILE_UPLOAD_ENDED[2]) {
            // END is recognized by its first three bytes alone, because the bytes after them carry
            // the file's CRC and vary from file to file.
            fileTransferState = FILE_TRANSFER_STATE_ENDED;
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "END received");
            fileTransferState = FILE_TRANSFER_STATE_CRC_RECEIVED;

            // The cast on the next line keeps only the low 32 bits of the long checksum, so both
            // sides are compared as the same 32-bit pattern. For example, 4294967295L becomes -1.
            int receivedCrc = ByteUtils.bytesToUINT32LE(response, POSITION_CRC);
            int calculatedCrc = (int) currentFileStream.calculateChecksum();
            if (receivedCrc != calculatedCrc) {
                try {
                    // The stream is closed on both the mismatch and match paths. An IOException
                    // from close is only printed and does not change the outcome.
                    currentFileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                setState(STATE_COMPLETE_FAILED);
                callback.onCRCFailed(); // The CRC of the file doesn't match. Corrupted file.
            } else {
                // The bytes are copied out before the stream is closed, so the callback gets the
                // data even if close fails.
                byte[] fileData = currentFileStream.toByteArray();
                try {
                    currentFileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                setState(STATE_COMPLETE_SUCCESS);
                callback.onFileTransferred(fileData); // The CRC of the file is valid, so file data can be used.
            }
        } else if (ResponseParser.isNACK(response)) {
            SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
            String error = "";
            int nackErrorCode = ResponseParser.getNACKErrorCode(response);
            switch (nackErrorCode) {
                case Protocol.ERROR_CODE_GENERAL:
                    error += "ERROR_GENERAL \u2013 there are currently no files in the peripheral\u2019s memory";
                    smartPadError = SmartPadError.ERROR_NO_FILES_IN_MEMORY;
                    break;

                case Protocol.ERROR_CODE_INVALID_STATE:
                    error += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    smartPadError = SmartPadError.ERROR_INVALID_STATE;
                    break;

                default:
                    error += "Unimplemented Error Code";
                    break;
            }
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + error);
            nackErrorCode = ResponseParser.getNACKErrorCode(response);

            setState(STATE_COMPLETE_FAILED);
            callback.onError(smartPadError);
        } else {
            CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    /**
     * Called once for each incoming data packet. It keeps the bytes only while a transfer is
     * started or in progress, and the first packet moves the state from STARTED to TRANSFERRING.
     */
    public void onFileDataReceived(byte[] data) {
        if (fileTransferState == FILE_TRANSFER_STATE_STARTED || fileTransferState == FILE_TRANSFER_STATE_TRANSFERRING) {
            fileTransferState = FILE_TRANSFER_STATE_TRANSFERRING;
            try {
                // The count is cumulative across packets and is reset when a START response
                // arrives.
                transferredBytesCount += data.length;
                // Progress is reported before the write. If writing this packet throws, the count
                // already includes its bytes, but the stream does not.
                callback.onFileTransferring(transferredBytesCount);
                currentFileStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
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


    // Inner Classes
    public interface Callback extends Command.Callback {
        /**
         * Receives the running total of bytes for the current transfer. For example, packets of 20
         * and 20 bytes give 20 and then 40.
         */
        void onFileTransferring(int transferredByteCount);

        /**
         * Called only when the received CRC matches the checksum of all bytes written since START.
         */
        void onFileTransferred(byte[] data);

        /**
         * Called after the state becomes STATE_COMPLETE_FAILED, when the CRC in END differs from
         * the computed one.
         */
        void onCRCFailed();
    }

}
