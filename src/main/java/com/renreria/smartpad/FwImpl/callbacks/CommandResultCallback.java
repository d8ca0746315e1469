/*
 * Result callback for commands whose success carries no value, plus the inherited onError.
 */
package com.renreria.smartpad.FwImpl.callbacks;

public interface CommandResultCallback extends CommandCallback {
    void onSuccess();
}
