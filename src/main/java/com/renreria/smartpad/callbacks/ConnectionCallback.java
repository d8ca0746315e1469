/*
 * Lifecycle notifications for a connection: connecting, connected, failed and disconnected.
 */
package com.renreria.smartpad.callbacks;

public interface ConnectionCallback {
    void onConnected();

    void onConnecting();

    void onConnectionFailed();

    void onDisconnected();
}
