package com.renreria.smartpad.FwImpl.callbacks;

/**
 * Delivers a width and height pair as two ints on success.
 */
public interface GetNoteSizeCallback extends CommandCallback {
    void onSuccess(int width, int height);
}
