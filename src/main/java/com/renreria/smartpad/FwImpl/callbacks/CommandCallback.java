/*
 * Base error channel that every result callback interface here extends.
 */
package com.renreria.smartpad.FwImpl.callbacks;

import com.renreria.smartpad.enums.SmartPadError;

public interface CommandCallback {
    void onError(SmartPadError error);
}
