/*
 * Stand-in for the smart-pen SDK's Listeners (com.smart.pen.core.common): the callbacks of a pen
 * service for scans, connection state and points.
 */
package com.smart.pen.core.common;

import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.model.PointObject;
import com.smart.pen.core.symbol.ConnectState;

import java.util.HashMap;

public class Listeners {

    public interface OnScanDeviceListener {
        void find(DeviceObject device);

        /** The scan ended; every pen found, by address. */
        void complete(HashMap<String, DeviceObject> deviceHashMap);
    }

    public interface OnConnectStateListener {
        void stateChange(String address, ConnectState state);
    }

    public interface OnPointChangeListener {
        void change(PointObject point);
    }
}
