/*
 * Downloads a file from the device. getCommandBytes resets progress and returns the fixed upload
 * request, and onResponse reacts to control replies. onFileDataReceived, called separately with
 * raw data packets, adds bytes while a transfer is open. A START reply creates the buffering
 * stream, and a later reply carrying a checksum ends the transfer by comparing that value with the
 * one the stream computed over the received bytes. A match passes the whole byte array to
 * onFileTransferred; a mismatch or a NACK marks the command failed and calls the matching
 * callback. START must arrive before data or the checksum reply, because both use the stream it
 * creates.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CheckableByteArrayOutputStream;
import com.renreria.smartpad.utils.CommandLogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.zip.CRC32;

public class FileUploadCommand extends SmartPadCommand {

    private static final int FILE_TRANSFER_STATE_IDLE = 0;
    private static final int FILE_TRANSFER_STATE_STARTED = 2;
    private static final int FILE_TRANSFER_STATE_TRANSFERRING = 3;

    private static final int FILE_TRANSFER_STATE_ENDED = 4;
    private static final int FILE_TRANSFER_STATE_CRC_RECEIVED = 4;

    private static final int POSITION_CRC = 2;

    private Callback callback;

    private int fileSize;
    private long fileDatetime;
    private int transferredBytesCount = 0;
    private boolean flagGetAllFiles;

    /**
     * Decides whether onFileDataReceived accepts data: packets are taken only after START and
     * until a later reply moves the state on.
     */
    private int fileTransferState = FILE_TRANSFER_STATE_IDLE;
    /**
     * Created on each START reply with fileSize as its size argument and a new CRC32, and closed
     * once the checksum reply is handled.
     */
    private CheckableByteArrayOutputStream currentFileStream;

    public FileUploadCommand(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        // Resetting here makes every send start from idle with a zero byte count, so data that
        // arrives before the next START is dropped.
        fileTransferState = FILE_TRANSFER_STATE_IDLE;
        transferredBytesCount = 0;
        CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.REQUEST_FILE_UPLOAD);
        return Protocol.REQUEST_FILE_UPLOAD;
    }

    @Override
    public void onResponse(byte[] response) {

        // A reply that matches none of the four patterns below is ignored and leaves both the
        // transfer state and the command state unchanged.
        if (Arrays.equals(response, Protocol.RESPONSE_FILE_UPLOAD_STARTED)) {
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "START received");
            fileTransferState = FILE_TRANSFER_STATE_STARTED;
            currentFileStream = new CheckableByteArrayOutputStream(fileSize, new CRC32());
        } else if (Arrays.equals(response, Protocol.RESPONSE_FILE_UPLOAD_ENDED_DISCOVERY)) {
            fileTransferState = FILE_TRANSFER_STATE_ENDED;
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "END received");
        } else if (ByteUtils.arrayStartsWith(Protocol.RESPONSE_FILE_UPLOAD_CRC_VALUE_RECEIVED, response)) {
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "CRC received");
            fileTransferState = FILE_TRANSFER_STATE_CRC_RECEIVED;
            int incomeChecksum = ByteUtils.bytesToUINT32BE(response, POSITION_CRC);
            // Both sides are compared as 32-bit ints: the cast keeps the low 32 bits of the
            // computed value, so a checksum of 0xFFFFFFFF compares as -1 on both sides.
            if (incomeChecksum != (int) currentFileStream.calculateChecksum()) {
                try {
                    currentFileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setState(STATE_COMPLETE_FAILED);
                callback.onCRCFailed();

            } else {
                // The bytes are read out before the stream is closed.
                byte[] file = currentFileStream.toByteArray();
                try {
                    currentFileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                setState(STATE_COMPLETE_SUCCESS);
                callback.onFileTransferred(file);
            }
        } else if (Arrays.equals(response, Protocol.RESPONSE_NOT_ACKNOWLEDGED)) {
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, "NACK received");
            // NACK from SmartPad
            setState(STATE_COMPLETE_FAILED);
            callback.onFileTransferNotAcknowledged();
        }
    }

    public void onFileDataReceived(byte[] fileData) {
        // Packets that arrive in any other state are discarded without notice.
        if ((fileTransferState == FILE_TRANSFER_STATE_STARTED) || (fileTransferState == FILE_TRANSFER_STATE_TRANSFERRING)) {
            fileTransferState = FILE_TRANSFER_STATE_TRANSFERRING;
            try {
                transferredBytesCount = transferredBytesCount + fileData.length;
                // Progress is a running total and is reported before the write: two 20-byte
                // packets report 20, then 40.
                callback.onFileTransferring(transferredBytesCount);
                currentFileStream.write(fileData);
            } catch (IOException e) {
                // A write failure is only printed; the state stays as it is, so later packets are
                // still accepted.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    /**
     * onFileTransferring receives the running byte total, not a percentage.
     */
    interface Callback extends Command.Callback {

        void onFileTransferred(byte[] data);

        void onFileTransferring(int progress);

        void onFileTransferNotAcknowledged();

        void onCRCFailed();
    }

}
