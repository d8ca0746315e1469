/*
 * Reports firmware update progress as a state plus an integer, then completion, on top of
 * CommandCallback.
 */
package com.renreria.smartpad.callbacks;

import com.renreria.smartpad.FwImpl.callbacks.CommandCallback;
import com.renreria.smartpad.enums.FwUpdateState;

public interface FirmwareUpdateCallback extends CommandCallback {
    void onProgress(FwUpdateState state, int progress);
    void onUpdateCompleted();
}
