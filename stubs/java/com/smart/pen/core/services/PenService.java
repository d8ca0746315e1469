/*
 * Stand-in for the smart-pen SDK's PenService (com.smart.pen.core.services): the bound service
 * through which the app talks to a pen. The pen is a device: here it is a plain stand-in. A pen
 * "sends" a point when receivePoint is called (as a test does); while a pen is connected and in
 * pen mode the point is given its scene and handed to the OnPointChangeListener on the main
 * thread, where the app turns it into page coordinates with getSceneX/Y.
 */
package com.smart.pen.core.services;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.smart.pen.core.common.Listeners;
import com.smart.pen.core.model.DeviceObject;
import com.smart.pen.core.model.PointObject;
import com.smart.pen.core.symbol.ConnectState;
import com.smart.pen.core.symbol.SceneType;

public abstract class PenService extends Service {

    /** Mode values for modeSelect: live points (pen) or commands such as reading stored notes. */
    public static final int MODE_PEN = 1;
    public static final int MODE_CMD = 2;

    /** Told when the notes stored in the pen have been read out. */
    public interface OnUploadedListener {
        void onUploaded(BluetoothGattCharacteristic characteristic);
    }

    public class LocalBinder extends Binder {
        public PenService getService() {
            return PenService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Listeners.OnPointChangeListener onPointChangeListener;
    protected Listeners.OnConnectStateListener onConnectStateListener;
    protected SceneType sceneType = SceneType.A4;
    protected DeviceObject connectDevice;
    protected int mode = MODE_PEN;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public abstract String getSvrTag();

    public abstract void scanDevice(Listeners.OnScanDeviceListener listener);

    /** The connected pen, or null. */
    public DeviceObject getConnectDevice() {
        return connectDevice;
    }

    public void disconnectDevice() {
        DeviceObject device = connectDevice;
        connectDevice = null;
        if (device != null) {
            setConnectState(device.address, ConnectState.DISCONNECTED);
        }
    }

    public void modeSelect(BluetoothGattCharacteristic characteristic, int mode) {
        this.mode = mode;
    }

    /** Deletes the notes kept in the pen's memory; here none are kept (SmartPenService keeps them). */
    public void deleteNotes(BluetoothGattCharacteristic characteristic) {
    }

    /** Reads out the notes stored in the pen; shows disconnectMessage when no pen is connected. */
    public abstract void uploadNotes(OnUploadedListener listener, String disconnectMessage);

    public void setSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneWidth() {
        return sceneType.getWidth();
    }

    public int getSceneHeight() {
        return sceneType.getHeight();
    }

    public void setOnPointChangeListener(Listeners.OnPointChangeListener listener) {
        onPointChangeListener = listener;
    }

    public void setOnConnectStateListener(Listeners.OnConnectStateListener listener) {
        onConnectStateListener = listener;
    }

    /** Tells the point the current scene, so getSceneX/Y can scale it. */
    public void handlerPointList(PointObject point) {
        point.setSceneType(sceneType);
    }

    /**
     * A point the pen sends. Dropped when no pen is connected or the pen is in command mode.
     */
    public void receivePoint(final PointObject point) {
        if (connectDevice == null || mode != MODE_PEN) {
            return;
        }
        handlerPointList(point);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (onPointChangeListener != null) {
                    onPointChangeListener.change(point);
                }
            }
        });
    }

    protected void setConnectState(final String address, final ConnectState state) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (onConnectStateListener != null) {
                    onConnectStateListener.stateChange(address, state);
                }
            }
        });
    }

    protected void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
