package com.renreria.smartpad.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renreria.smartpad.FwImpl.Fw001Impl;
import com.renreria.smartpad.FwImpl.callbacks.CommandResultCallback;
import com.renreria.smartpad.FwImpl.callbacks.GetDateTimeCallback;
import com.renreria.smartpad.callbacks.FirmwareUpdateCallback;
import com.renreria.smartpad.commands.fw000100.UpdateFirmwareCommandChain;
import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.FwUpdateState;
import com.renreria.smartpad.enums.SmartPadError;

import com.renreria.smartpad.callbacks.SmartPadSyncCallback;
import com.renreria.smartpad.enums.PathPointPhase;
import com.renreria.smartpad.enums.PenType;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmartPadDecompressorTest {

    private static byte[] withHeader(int version, int... body) {
        byte[] out = new byte[4 + body.length];
        System.arraycopy(ByteUtils.int32ToLE(version), 0, out, 0, 4);
        for (int i = 0; i < body.length; i++) out[4 + i] = (byte) body[i];
        return out;
    }

    @Test
    public void absoluteValueThenPredictedDifference() {
        // control 0x03: channel 0 absolute 0x1234; control 0x02: channel 0 = prediction + 5
        SmartPadDecompressor d = new SmartPadDecompressor(
                withHeader(SmartPadDecompressor.FILE_VERSION_00, 0x03, 0x34, 0x12, 0x02, 0x05));
        assertEquals(16, d.decompressData());
        assertArrayEquals(new byte[]{0x34, 0x12, 0, 0, 0, 0, 0, 0, 0x39, 0x12, 0, 0, 0, 0, 0, 0},
                d.getDecompressData());
    }

    @Test
    public void unknownFileVersionIsRefused() {
        assertEquals(-1, new SmartPadDecompressor(withHeader(7, 0x03, 0x34, 0x12)).decompressData());
    }

    @Test
    public void firmwareChunkThatFailsToSendIsSentAgain() {
        byte[] firmware = new byte[45];
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) i;
        UpdateFirmwareCommandChain chain = new UpdateFirmwareCommandChain(firmware, new FirmwareUpdateCallback() {
            public void onProgress(FwUpdateState state, int progress) { }
            public void onUpdateCompleted() { }
            public void onError(SmartPadError error) { }
        });
        byte[][] expected = {Arrays.copyOfRange(firmware, 0, 20), Arrays.copyOfRange(firmware, 20, 40),
                Arrays.copyOfRange(firmware, 40, 45)};
        for (int run = 0; run < 2; run++) {  // the second update starts again from the image's start
            chain.start();
            chain.getCurrentCommand().processResponse(Protocol.RESPONSE_ACKNOWLEDGED);  // update request
            chain.nextCommand();
            chain.getCurrentCommand().processResponse(Protocol.RESPONSE_ACKNOWLEDGED);  // update start
            for (byte[] chunk : expected) {
                chain.nextCommand();
                chain.getCurrentCommand().onCommandSendFailed();
                chain.nextCommand();
                Command retry = chain.getCurrentCommand();
                assertArrayEquals(chunk, retry.getCommandBytes(0));
                retry.onCommandSent();
            }
        }
    }

    @Test
    public void refusedRealTimeSwitchAndDateReadAreErrors() {
        final List<String> results = new ArrayList<>();
        Fw001Impl impl = new Fw001Impl();
        Command realTime = (Command) impl.createSwitchModeCommand(DeviceMode.REALTIME, new CommandResultCallback() {
            public void onSuccess() { results.add("switched"); }
            public void onError(SmartPadError error) { results.add("switch " + error); }
        });
        realTime.processResponse(Protocol.RESPONSE_NOT_ACKNOWLEDGED);
        Command date = (Command) impl.createGetDateTimeCommand(new GetDateTimeCallback() {
            public void onSuccess(long millis) { results.add("date " + millis); }
            public void onError(SmartPadError error) { results.add("date " + error); }
        });
        date.processResponse(Protocol.RESPONSE_NOT_ACKNOWLEDGED);
        assertEquals(Arrays.asList("switch ERROR_UNKNOWN", "date ERROR_UNKNOWN"), results);
    }

    /**
     * A recorded page in the newer format: chunk start at 1000 s + 500 ms, a stroke, a lifted
     * sample, and a second stroke in the same chunk. The second stroke begins anew, and points
     * are timed from the chunk's 500 ms.
     */
    @Test
    public void recordedPageKeepsStrokesApartAndTimed() throws Exception {
        int[][] chunks = {
                {0x01FA, 1000, 0, 5000}, // chunk start, pen type 1, seconds 1000, 500 ms as tenths
                {0xFFFF, 10, 10, 100}, {0xFFFF, 20, 20, 100},
                {0xFFFF, 20, 20, 0},     // lifted
                {0xFFFF, 30, 30, 100}, {0xFFFF, 40, 40, 100},
                {0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF}};
        int[] body = new int[12 + chunks.length * 9]; // 12 more header bytes, then 9 per chunk
        for (int c = 0; c < chunks.length; c++) {
            body[12 + c * 9] = 0xFF; // all four channels absolute
            for (int ch = 0; ch < 4; ch++) {
                body[13 + c * 9 + ch * 2] = chunks[c][ch] & 0xFF;
                body[14 + c * 9 + ch * 2] = chunks[c][ch] >> 8;
            }
        }
        final List<String> points = new ArrayList<>();
        final long[] descriptor = new long[1];
        SmartPadSyncCallback callback = new SmartPadSyncCallback() {
            public void onSyncStarted(int numberOfLayers) {}
            public void onInvalidFileReceived(int page, int layers, int strokes, long timestamp) {}
            public boolean onFileTransferred(int page, int layers, int strokes, long timestamp) { return true; }
            public boolean onCRCFailed() { return false; }
            public void onFileDeleted() {}
            public void onPathDescriptor(long timestamp, PenType penType, byte[] penUuid, boolean noteEnded) { descriptor[0] = timestamp; }
            public void onPathPoint(int x, int y, int pressure, PathPointPhase phase, long timestamp) { points.add(x + "," + y + " " + phase + " " + timestamp); }
            public void onSyncComplete() {}
            public void onSyncInterrupted(SmartPadError error) {}
            public void onError(SmartPadError error) {}
        };
        byte[] file = withHeader(SmartPadDecompressor.FILE_VERSION_01, body);
        assertEquals(true, new SmartPadDataParser().parseRecordedData(callback, file, 0));
        assertEquals(1000500L, descriptor[0]);
        assertEquals("10,10 BEGIN 1000510", points.get(0));
        assertEquals("30,30 BEGIN 1000525", points.get(points.size() - 2));
        assertEquals("40,40 END 1000530", points.get(points.size() - 1));
    }
}
