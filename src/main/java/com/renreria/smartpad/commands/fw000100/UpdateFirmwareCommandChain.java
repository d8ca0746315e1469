/*
 * Uploads a firmware image to the device in 20-byte chunks. The sequence is request update, start
 * update, then one chunk command after another, and last an end command that carries the CRC32 of
 * the whole image. Each chunk's success callback moves offset forward by the previous length,
 * builds the next slice, pauses and queues it. A slice shorter than 20 bytes gets its own callback
 * that queues the end command. offset, prevLen and chunk are shared across these callbacks and are
 * restored by reset().
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.callbacks.FirmwareUpdateCallback;
import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.FwUpdateState;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.Logger;

import java.util.Arrays;
import java.util.zip.CRC32;

public class UpdateFirmwareCommandChain extends CommandChain {

    private final FirmwareUpdateCallback callback;
    private final byte[] firmware;
    /**
     * Start of the chunk last sent; a success advances it by prevLen.
     */
    int offset = 0;
    private int prevLen;
    private byte[] chunk;
    private final int length;

    public UpdateFirmwareCommandChain(byte[] firmware, FirmwareUpdateCallback callback) {
        this.firmware = firmware;
        this.callback = callback;
        this.length = firmware.length;

        // Computed once over the whole image here and handed to the end command, which is built
        // before any chunk is sent.
        CRC32 crc32 = new CRC32();
        crc32.update(firmware);
        long crc = crc32.getValue();

        chunk = new byte[20];
        // An image shorter than 20 bytes makes this copy throw IndexOutOfBoundsException.
        System.arraycopy(firmware, offset, chunk, 0, 20);
        prevLen = 20;

        requestFirmwareUpdateCommand = new RequestFirmwareUpdate(requestFirmwareUpdateCallback);
        firmwareUpdateStartCommand = new FirmwareUpdateStart(firmwareUpdateStartCallback);
        firmwareUpdateEndCommand = new FirmwareUpdateEnd(crc, firmwareUploadEndCallback);
        firstFirmwareChunkUploadCommand = new FirmwareChunkUpload(chunk, firmwareChunkUploadCallback);
    }

    private RequestFirmwareUpdate requestFirmwareUpdateCommand = null;
    private RequestFirmwareUpdate.Callback requestFirmwareUpdateCallback = new RequestFirmwareUpdate.Callback() {
        @Override
        public void firmwareUpdateRequestCompleted() {
            callback.onProgress(FwUpdateState.STARTING_UPLOAD, 0);
            setNextCommand(firmwareUpdateStartCommand);
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            callback.onError(error);
        }
    };

    private FirmwareUpdateStart firmwareUpdateStartCommand = null;
    private FirmwareUpdateStart.Callback firmwareUpdateStartCallback = new FirmwareUpdateStart.Callback() {
        @Override
        public void firmwareUpdateStarted() {
            callback.onProgress(FwUpdateState.UPLOADING_FIRMWARE, 0);
            setNextCommand(firstFirmwareChunkUploadCommand);
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            callback.onError(error);
        }
    };

    private FirmwareChunkUpload firstFirmwareChunkUploadCommand = null;
    private int packetsCount = 0;
    private int prevPercentage = 0;
    private FirmwareChunkUpload.Callback firmwareChunkUploadCallback = new FirmwareChunkUpload.Callback() {
        @Override
        public void firmwareChunkUploaded() {
            packetsCount++;
            Logger.d(this, "Sending packet with index " + packetsCount);
            offset += prevLen;

            // Full 20-byte chunks are cut until fewer bytes remain. For a 45-byte image the chunks
            // start at 0, 20 and 40, and the last holds 5 bytes. For a 40-byte image the last
            // chunk is empty, since offset reaches 40 with 0 bytes left.
            int length = 20;
            if(length > (UpdateFirmwareCommandChain.this.length - offset))
                length = UpdateFirmwareCommandChain.this.length - offset;
            final byte[] chunk = new byte[length];
            System.arraycopy(firmware, offset, chunk, 0, length);
            UpdateFirmwareCommandChain.this.chunk = chunk;
            prevLen = length;
            // Progress is the floor of the share of bytes already sent: with 45 bytes and offset
            // 20, 44.4 gives 44.
            int percentage = (int) Math.round(Math.floor(1.0 * offset / UpdateFirmwareCommandChain.this.length * 100));

            // Reported only when the whole percentage changes, so many 20-byte chunks in a row
            // cause one report per step.
            if (prevPercentage != percentage) {
                callback.onProgress(FwUpdateState.UPLOADING_FIRMWARE, percentage);
            }
            prevPercentage = percentage;

            // short pause between chunks
            try {
                // This blocks the thread that delivered the callback for 30 ms; an interruption is
                // printed and the upload goes on.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(length == 20) {
                // A full chunk reuses this same callback, which keeps the loop going until a short
                // chunk appears.
                setNextCommand(new FirmwareChunkUpload(chunk, this));
            }else {
                // a shorter chunk is the last one; after it the update is ended
                setNextCommand(new FirmwareChunkUpload(chunk, new FirmwareChunkUpload.Callback() {
                    @Override
                    public void firmwareChunkUploaded() {
                        // 100 is reported here because the percentage formula stops short of it
                        // for the last chunk.
                        callback.onProgress(FwUpdateState.UPLOADING_FIRMWARE, 100);
                        callback.onProgress(FwUpdateState.FINISHING_UPLOAD, 0);
                        setNextCommand(firmwareUpdateEndCommand);
                    }

                    @Override
                    public void sendFailed() {
                        // The retry resends the last chunk built here.
                        setNextCommand(new FirmwareChunkUpload(chunk, this));
                    }

                    @Override
                    public void onError(SmartPadError error) {
                        finish();
                        callback.onError(error);
                    }
                }));
            }
        }

        @Override
        public void sendFailed() {
            // The retry resends the chunk stored in the field, which is the chunk that failed.
            setNextCommand(new FirmwareChunkUpload(chunk, this));
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            callback.onError(error);
        }
    };

    private FirmwareUpdateEnd firmwareUpdateEndCommand = null;
    private FirmwareUpdateEnd.Callback firmwareUploadEndCallback = new FirmwareUpdateEnd.Callback() {
        @Override
        public void firmwareUpdateEnded() {
            // The chain is finished before onUpdateCompleted, so the caller's handler runs with
            // the chain already done.
            finish();
            callback.onUpdateCompleted();
        }

        @Override
        public void onError(SmartPadError error) {
            finish();
            callback.onError(error);
        }
    };

    @Override
    protected void reset() {
        // This restores the first-chunk buffer, the first upload command built in the
        // constructor still holds its own array, and the offset starts again from zero.
        chunk = Arrays.copyOf(firmware, 20);
        offset = 0;
        prevLen = 20;

        // Each run reports the requesting state and restarts at the update request.
        callback.onProgress(FwUpdateState.REQUESTING_FIRMWARE_UPDATE, 0);
        setNextCommand(this.requestFirmwareUpdateCommand);
    }
}
