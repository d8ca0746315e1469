// Stand-in for the ink library's class com.renreria.ink.rasterization.Layer (the library's missing part).
package com.renreria.ink.rasterization;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A drawing surface of the ink canvas, held here in an android.graphics Bitmap instead of an
 * OpenGL texture.
 */
public class Layer implements Disposable {

    private Bitmap bitmap;
    private Canvas canvas;

    Layer(int width, int height) {
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    Canvas getCanvas() {
        return canvas;
    }

    @Override
    public boolean isDisposed() {
        return bitmap == null;
    }

    @Override
    public void dispose() throws DisposableException {
        if (bitmap == null) {
            throw new DisposableException("This Layer has been already disposed.");
        }
        bitmap.recycle();
        bitmap = null;
        canvas = null;
    }
}
