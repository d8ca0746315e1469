// Stand-in for the ink library's class com.renreria.ink.rasterization.DisposableException (the library's missing part).
package com.renreria.ink.rasterization;

/**
 * Thrown when a disposed object is used or disposed again.
 */
public class DisposableException extends RuntimeException {

    public DisposableException(String message) {
        super(message);
    }
}
