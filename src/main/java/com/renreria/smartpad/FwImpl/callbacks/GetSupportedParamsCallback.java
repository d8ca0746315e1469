package com.renreria.smartpad.FwImpl.callbacks;

import java.util.TreeMap;

/**
 * Delivers the supported parameters as a TreeMap from Short keys to Integer values.
 */
public interface GetSupportedParamsCallback extends CommandCallback {
    void onSuccess(TreeMap<Short, Integer> parameters);
}
