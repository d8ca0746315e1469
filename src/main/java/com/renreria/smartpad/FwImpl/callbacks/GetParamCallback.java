package com.renreria.smartpad.FwImpl.callbacks;

import com.renreria.smartpad.enums.SmartPadParameter;

/**
 * Reports an int value together with the SmartPadParameter it was read for.
 */
public interface GetParamCallback extends CommandCallback {
    void onSuccess(SmartPadParameter param, int value);
}
