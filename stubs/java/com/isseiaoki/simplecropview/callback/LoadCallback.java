// Stand-in for com.isseiaoki.simplecropview.callback.LoadCallback (SimpleCropView, not served).
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    /** The image is loaded and shown. */
    void onSuccess();
}
