// Stand-in for the ink library's interface com.renreria.ink.rasterization.Disposable (the library's missing part).
package com.renreria.ink.rasterization;

/**
 * Something holding drawing resources that are released by dispose().
 */
public interface Disposable {

    boolean isDisposed();

    void dispose() throws DisposableException;
}
