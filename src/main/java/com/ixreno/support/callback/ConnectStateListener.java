package com.ixreno.support.callback;

/**
 * Callback for connection changes: connected, disconnected, and a raw integer state code.
 */
public interface ConnectStateListener  {

    void onConnected();

    void onDisconnected();

    void onStateChanged(int status);

}
