package com.renreria.smartpad.FwImpl.callbacks;

/**
 * Result callback for commands that deliver one String on success, such as a name.
 */
public interface CommandStringResultCallback extends CommandCallback {
    void onSuccess(String result);
}
