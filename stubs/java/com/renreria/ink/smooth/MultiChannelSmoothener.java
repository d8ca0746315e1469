// Stand-in for the ink library's class com.renreria.ink.smooth.MultiChannelSmoothener (the library's missing part).
package com.renreria.ink.smooth;

import java.nio.FloatBuffer;

/**
 * Smooths points of channelCount floats each with a moving average over the last WINDOW points
 * of a path. Channels 0 and 1 (x and y) are smoothed from the start; other channels pass through
 * until enabled. A final call ends the path: WINDOW more points are added that settle on the
 * last input, so the smoothed path ends where the input ended, and the running state is left
 * unchanged (a final call can also smooth a preliminary tail without disturbing the path).
 */
public class MultiChannelSmoothener {

    private static final int WINDOW = 4;

    /**
     * The smoothed points of one call, getSize() floats.
     */
    public static class SmoothingResult {
        private FloatBuffer smoothedPoints;
        private int size;

        public FloatBuffer getSmoothedPoints() {
            return smoothedPoints;
        }

        public int getSize() {
            return size;
        }
    }

    private final int channelCount;
    private final boolean[] enabled;
    private final float[][] history;
    private int historyCount;
    private int historyNext;
    private final SmoothingResult result = new SmoothingResult();
    private FloatBuffer output = FloatBuffer.allocate(64);

    public MultiChannelSmoothener(int channelCount) {
        this.channelCount = channelCount;
        enabled = new boolean[channelCount];
        for (int i = 0; i < Math.min(2, channelCount); i++) {
            enabled[i] = true;
        }
        history = new float[WINDOW][channelCount];
    }

    public void enableChannel(int channel) {
        enabled[channel] = true;
    }

    public void disableChannel(int channel) {
        enabled[channel] = false;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * Forgets the points seen, for a new path.
     */
    public void reset() {
        historyCount = 0;
        historyNext = 0;
    }

    public SmoothingResult smooth(FloatBuffer points, int size, boolean finalPart) {
        float[][] hist = history;
        int count = historyCount;
        int next = historyNext;
        if (finalPart) {
            hist = new float[WINDOW][];
            for (int i = 0; i < WINDOW; i++) {
                hist[i] = history[i].clone();
            }
        }
        int pointCount = size / channelCount;
        int outCount = pointCount + (finalPart && pointCount > 0 ? WINDOW : 0);
        if (output.capacity() < outCount * channelCount) {
            output = FloatBuffer.allocate(outCount * channelCount);
        }
        float[] point = new float[channelCount];
        int out = 0;
        for (int p = 0; p < outCount; p++) {
            if (p < pointCount) {
                for (int c = 0; c < channelCount; c++) {
                    point[c] = points.get(p * channelCount + c);
                }
            }
            System.arraycopy(point, 0, hist[next], 0, channelCount);
            next = (next + 1) % WINDOW;
            count = Math.min(count + 1, WINDOW);
            for (int c = 0; c < channelCount; c++) {
                float value = point[c];
                if (enabled[c]) {
                    float sum = 0f;
                    for (int h = 0; h < count; h++) {
                        sum += hist[(next - 1 - h + WINDOW) % WINDOW][c];
                    }
                    value = sum / count;
                }
                output.put(out++, value);
            }
        }
        if (!finalPart) {
            historyCount = count;
            historyNext = next;
        }
        result.smoothedPoints = output;
        result.size = out;
        return result;
    }
}
