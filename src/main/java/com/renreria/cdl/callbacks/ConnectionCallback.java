/*
 * Listener with one notification, taking no arguments, for when a connection is established.
 */
package com.renreria.cdl.callbacks;

public interface ConnectionCallback {

    void onConnected();
}
