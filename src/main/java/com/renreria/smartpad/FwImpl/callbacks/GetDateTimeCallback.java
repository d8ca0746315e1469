package com.renreria.smartpad.FwImpl.callbacks;

/**
 * Delivers a date-time as a long on success, and errors arrive through onError.
 */
public interface GetDateTimeCallback extends CommandCallback {
    void onSuccess(long millis);
}
