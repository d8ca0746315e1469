// Stand-in for the ink library's interface com.renreria.ink.willformat.Recyclable (the library's missing part).
package com.renreria.ink.willformat;

/**
 * Something whose resources (files, folders) are released by recycle(); it is not usable after.
 */
public interface Recyclable {

    void recycle();

    boolean isRecycled();
}
