/*
 * Base error channel: every callback extending it reports failures as one SmartPadError.
 */
package com.renreria.smartpad.callbacks;

import com.renreria.smartpad.enums.SmartPadError;

public interface SmartPadCallback {
    void onError(SmartPadError error);
}
