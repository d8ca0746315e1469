// Stand-in for com.isseiaoki.simplecropview.callback.CropCallback (SimpleCropView, not served).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    /** cropped is the part of the image inside the frame, at the source's resolution. */
    void onSuccess(Bitmap cropped);
}
