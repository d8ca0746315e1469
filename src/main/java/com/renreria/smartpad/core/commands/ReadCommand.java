package com.renreria.smartpad.core.commands;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Read GATT data only command
 */

public abstract class ReadCommand implements BleExecutable {

    /**
     * Same numbering as Command, but state 3 means a characteristic was read rather than a
     * response received.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_SENT = 2;
    public static final int STATE_CHARACTERISTIC_RECEIVED = 3;
    public static final int STATE_COMPLETE_SUCCESS = 4;
    public static final int STATE_COMPLETE_FAILED = 5;

    /**
     * Not referenced by the shown code in this class.
     */
    public static final int MODE_COMMAND = 0;
    public static final int MODE_RECORDING = 1;

    private int state;

    private Callback commandCallback;

    private String uid;

    /**
     * Interface for callbacks
     */
    public interface Callback {
        /**
         * Called on error
         */
        void onError();
    }

    /**
     * Default constructor
     * @param callback the command callback
     */
    public ReadCommand(Callback callback) {
        // No null check; getCallback() returns exactly what was passed.
        this.commandCallback = callback;
        state = STATE_IDLE;
    }

    /**
     * The UID is optional parameter which plays as identification for BLE callback. In case the UID is provided it must
     * match the one returned from getUID() in others case the command will be ignored and the next command in the queue
     * will be used.
     */
    protected abstract String getUID();

    /**
     * Returns the BLE service UUID
     */
    public abstract UUID getServiceUUID();

    /**
     * creates the command which will be sent
     */
    public abstract UUID createCommand();

    /**
     * Called when the command has been sent
     */
    public abstract void onCommandSent();


    /**
     * Called when the command failed to be sent
     */
    public abstract void onCommandSendFailed();


    /**
     * Called when the state of the command has been updated to STATE_CHARACTERISTIC_RECEIVED
     */
    public abstract void onCharacteristicRead(BluetoothGattCharacteristic characteristic);


    /**
     * The state is set to STATE_CHARACTERISTIC_RECEIVED before the subclass hook runs, so
     * onCharacteristicRead can set a complete state. The return value reports whether it did.
     */
    public boolean processOnCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        setState(STATE_CHARACTERISTIC_RECEIVED);
        onCharacteristicRead(characteristic);
        return isFinished();
    }

    /**
     * Updates the command state
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the command state
     */
    public int getState() {
        return state;
    }

    /**
     * Returns true if the command is finished
     */
    public boolean isFinished() {
        // Only the two STATE_COMPLETE_ states count as finished.
        return state == STATE_COMPLETE_SUCCESS || state == STATE_COMPLETE_FAILED;
    }

    /**
     * Returns the command callback
     */
    public Callback getCallback() {
        return commandCallback;
    }

}
