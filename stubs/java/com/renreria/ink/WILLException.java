// Stand-in for the ink library's class com.renreria.ink.WILLException (the library's missing part).
package com.renreria.ink;

/**
 * An unchecked error of the ink library, e.g. the use of a recycled document.
 */
public class WILLException extends RuntimeException {

    public WILLException(String message) {
        super(message);
    }
}
