// Stand-in for com.isseiaoki.simplecropview.callback.Callback (SimpleCropView, not served): the
// error half every CropImageView callback shares.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}
