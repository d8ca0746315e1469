/*
 * Stand-in for the smart-pen SDK's SceneType (com.smart.pen.core.symbol): the paper the pen
 * writes on. The stand-in pen reports positions in tenths of a millimetre from the page's top
 * left corner, so a scene's size is the paper's size in those units.
 */
package com.smart.pen.core.symbol;

public enum SceneType {
    A4(2100, 2970),
    A5(1480, 2100);

    private final int width;
    private final int height;

    SceneType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
