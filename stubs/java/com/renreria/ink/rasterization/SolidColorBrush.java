// Stand-in for the ink library's class com.renreria.ink.rasterization.SolidColorBrush (the library's missing part).
package com.renreria.ink.rasterization;

/**
 * The brush that fills a stroke with the paint's plain color.
 */
public class SolidColorBrush {

    public SolidColorBrush() {
    }
}
