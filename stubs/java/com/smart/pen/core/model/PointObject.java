/*
 * Stand-in for the smart-pen SDK's PointObject (com.smart.pen.core.model): one position the pen
 * sends, in pen units (originalX, originalY), with whether the pen touches the paper (isRoute)
 * and its battery state. getSceneX/Y turn it into the coordinates of a page drawn at a given
 * size, once the service has told the point its scene (setSceneType).
 */
package com.smart.pen.core.model;

import com.smart.pen.core.symbol.BatteryState;
import com.smart.pen.core.symbol.SceneType;

public class PointObject {
    public short originalX;
    public short originalY;
    /** True while the pen touches the paper: the point continues the current stroke. */
    public boolean isRoute;
    public BatteryState battery = BatteryState.NORMAL;

    private int sceneWidth;
    private int sceneHeight;

    public PointObject() {
    }

    public PointObject(short originalX, short originalY, boolean isRoute) {
        this.originalX = originalX;
        this.originalY = originalY;
        this.isRoute = isRoute;
    }

    public void setSceneType(SceneType sceneType) {
        sceneWidth = sceneType.getWidth();
        sceneHeight = sceneType.getHeight();
    }

    /** The x of this point on a page showWidth wide: x 1050 on A4 (2100) at 700 wide gives 350. */
    public short getSceneX(int showWidth) {
        return scale(originalX, showWidth, sceneWidth);
    }

    public short getSceneY(int showHeight) {
        return scale(originalY, showHeight, sceneHeight);
    }

    private static short scale(short value, int show, int scene) {
        if (scene <= 0) {
            return value;
        }
        return (short) Math.round((float) value * show / scene);
    }
}
