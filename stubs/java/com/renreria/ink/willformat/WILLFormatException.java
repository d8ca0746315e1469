// Stand-in for the ink library's class com.renreria.ink.willformat.WILLFormatException (the library's missing part).
package com.renreria.ink.willformat;

/**
 * A WILL document or one of its parts is malformed, or could not be read or written.
 */
public class WILLFormatException extends Exception {

    public WILLFormatException(String message) {
        super(message);
    }

    public WILLFormatException(Throwable cause) {
        super(cause);
    }
}
