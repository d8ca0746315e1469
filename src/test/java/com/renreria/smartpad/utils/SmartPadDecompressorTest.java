package com.renreria.smartpad.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renreria.smartpad.callbacks.FirmwareUpdateCallback;
import com.renreria.smartpad.commands.fw000100.UpdateFirmwareCommandChain;
import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.FwUpdateState;
import com.renreria.smartpad.enums.SmartPadError;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
}
