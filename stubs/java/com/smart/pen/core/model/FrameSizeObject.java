/*
 * Stand-in for the smart-pen SDK's FrameSizeObject (com.smart.pen.core.model): fits the pen's
 * scene (the paper) into the screen frame, keeping the paper's proportions.
 */
package com.smart.pen.core.model;

public class FrameSizeObject {
    public int frameWidth;
    public int frameHeight;
    public int sceneWidth;
    public int sceneHeight;
    public int windowWidth;
    public int windowHeight;
    public int windowLeft;
    public int windowTop;

    /**
     * The largest window of the scene's proportions that fits the frame, centred in it: a frame
     * of 1000x1000 and a scene of 2100x2970 give a window of 707x1000 at left 146, top 0.
     */
    public void initWindowSize() {
        if (frameWidth <= 0 || frameHeight <= 0 || sceneWidth <= 0 || sceneHeight <= 0) {
            windowWidth = Math.max(frameWidth, 0);
            windowHeight = Math.max(frameHeight, 0);
            windowLeft = 0;
            windowTop = 0;
            return;
        }
        if ((long) frameWidth * sceneHeight <= (long) frameHeight * sceneWidth) {
            windowWidth = frameWidth;
            windowHeight = (int) ((long) frameWidth * sceneHeight / sceneWidth);
        } else {
            windowHeight = frameHeight;
            windowWidth = (int) ((long) frameHeight * sceneWidth / sceneHeight);
        }
        windowLeft = (frameWidth - windowWidth) / 2;
        windowTop = (frameHeight - windowHeight) / 2;
    }
}
