/*
 * Stand-in for the smart-pen SDK's ConnectState (com.smart.pen.core.symbol): the states of a pen
 * connection, reported to Listeners.OnConnectStateListener.
 */
package com.smart.pen.core.symbol;

public enum ConnectState {
    CONNECTING,
    CONNECTED,
    /** Connected and ready: points can be received from here on. */
    PEN_INIT_COMPLETE,
    CONNECT_FAIL,
    SERVICES_FAIL,
    DISCONNECTED
}
