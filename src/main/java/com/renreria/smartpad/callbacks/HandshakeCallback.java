/*
 * Signals the two successful handshake steps, authorization and user confirmation; failures use
 * the inherited onError.
 */
package com.renreria.smartpad.callbacks;

public interface HandshakeCallback extends SmartPadCallback{
    void onAuthorizationSuccess();
    void onUserConfirmationSuccess();
}
