/*
 * Sends one prebuilt firmware chunk as a single write on the recording-mode data transfer service
 * and write characteristic, not on the default ones, and treats a completed write as success.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.UUID;

public class FirmwareChunkUpload extends SmartPadCommand {

    private final byte[] chunk;
    private final static boolean LOG_COMMAND = false;

    private Callback callback;

    public FirmwareChunkUpload(byte[] chunk, Callback callback) {
        super(callback);
        this.chunk = chunk;
        this.callback = callback;
    }

    @Override
    public UUID getService() {
        return Protocol.SERVICE_RECORDING_MODE_DATA_TRANSFER;
    }

    @Override
    public UUID getWriteCharacteristic() {
        return Protocol.CHARACTERISTIC_RECORDING_MODE_WRITE;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        // Each call returns a new copy, so changes to the returned array leave the stored chunk as
        // it was.
        byte[] chunkWithSerialNumberAndCRC = new byte[chunk.length];
        System.arraycopy(chunk, 0, chunkWithSerialNumberAndCRC, 0, chunk.length);

        return chunkWithSerialNumberAndCRC;
    }

    @Override
    public void onResponse(byte[] response) {
        // No reply is expected here: any response at all is logged as a protocol failure and ends
        // the command with ERROR_UNKNOWN.
        CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
        setState(STATE_COMPLETE_FAILED);
        callback.onError(SmartPadError.ERROR_UNKNOWN);
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
        callback.sendFailed();
    }

    @Override
    public void onCommandSent() {
        // Success is declared as soon as the write is sent, without waiting for any reply from the
        // device.
        setState(STATE_COMPLETE_SUCCESS);
        callback.firmwareChunkUploaded();
    }

    public interface Callback extends Command.Callback {
        void firmwareChunkUploaded();

        void sendFailed();
    }

}
