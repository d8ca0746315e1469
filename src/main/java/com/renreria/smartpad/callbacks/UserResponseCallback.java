/*
 * Carries user decisions back: whether a file was consumed, and whether to abort after a CRC
 * failure.
 */
package com.renreria.smartpad.callbacks;

public interface UserResponseCallback {
    void onFileConsumed(boolean consumed);
    void onCRCFailResponse(boolean abort);
}
