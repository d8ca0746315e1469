package com.renreria.smartpad.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
}
