// Stand-in for the ink library's class com.renreria.ink.WILLLoader (the library's missing part).
package com.renreria.ink;

/**
 * The ink library loads its native code through this class. That native library is not part of
 * this build, so nothing is loaded: the classes that declare native methods (BrushEncoder) load,
 * and a call to one of those methods fails with UnsatisfiedLinkError.
 */
public class WILLLoader {

    public static void loadLibrary() {
    }
}
