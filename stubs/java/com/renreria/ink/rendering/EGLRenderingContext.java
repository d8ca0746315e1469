// Stand-in for the ink library's class com.renreria.ink.rendering.EGLRenderingContext (the library's missing part).
package com.renreria.ink.rendering;

/**
 * The OpenGL rendering context of the ink library. The stand-in ink canvas draws with
 * android.graphics, so only the configuration object it is created with is here.
 */
public class EGLRenderingContext {

    public static class EGLConfiguration {
        public EGLConfiguration() {
        }
    }
}
