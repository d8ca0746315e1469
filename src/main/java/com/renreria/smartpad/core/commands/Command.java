package com.renreria.smartpad.core.commands;

import com.renreria.smartpad.enums.SmartPadError;

import java.util.UUID;

/**
 * Command interface, each command has to be implemented based on this interface. The class extending this is only
 * command with bits to write to it.
 */
public abstract class Command implements BleExecutable {

    /**
     * The states run in this numeric order; only the last two count as finished for isFinished().
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_SENT = 2;
    public static final int STATE_RESPONSE_RECEIVED = 3;
    public static final int STATE_COMPLETE_SUCCESS = 4;
    public static final int STATE_COMPLETE_FAILED = 5;
    /**
     * Presumably milliseconds, but no shown code reads this value, so its unit and use rest on
     * whatever queue consumes it.
     */
    public static final int DISCARD_AFTER = 10000;

    private int state;

    private Callback commandCallback;

    private UUID service;

    private UUID writeCharacteristic;

    private UUID responseCharacteristic;

    private String uid;


    /**
     * Errors reported for this command are delivered through this single callback.
     */
    public interface Callback {
        void onError(SmartPadError smartPadError);
    }


    /**
     * Every command starts in STATE_IDLE; the UUIDs are stored as given, with no null check.
     */
    public Command(UUID service, UUID writeCharacteristic, UUID responseCharacteristic, Callback callback) {
        this.service = service;
        this.writeCharacteristic = writeCharacteristic;
        this.responseCharacteristic = responseCharacteristic;
        this.commandCallback = callback;
        state = STATE_IDLE;
    }


    public UUID getService() {
        return service;
    }

    public UUID getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public UUID getResponseCharacteristic() {
        return responseCharacteristic;
    }


    /**
     * The UID is optional parameter which plays as identification for BLE callback. In case the UID is provided it must
     * match the one returned from getUID() in others case the command will be ignored and the next command in the queue
     * will be used.
     */
    protected abstract String getUID();

    /**
     * Returns the total number of packets for this command
     */
    public abstract int getCommandPacketsCount();

    /**
     * Returns the BLE bytes for the given packet
     *
     * @param i the packet number
     */
    public abstract byte[] getCommandBytes(int i);

    /**
     * Called when the command has been sent
     */
    public abstract void onCommandSent();


    /**
     * Called when the command failed to be sent
     */
    public abstract void onCommandSendFailed();

    /**
     * Called when the state of the command has been updated to STATE_RESPONSE_RECEIVED
     *
     * @param bytes - BLE response
     */
    public abstract void onResponse(byte[] bytes);

    /**
     * The state is set to STATE_RESPONSE_RECEIVED before onResponse runs, so a subclass can move
     * it on to a complete state inside onResponse. The return value reports whether that happened.
     */
    public boolean processResponse(byte[] bytes) {
        setState(STATE_RESPONSE_RECEIVED);
        onResponse(bytes);
        return isFinished();
    }

    /**
     * Any int is accepted; values outside the STATE_ constants make isFinished() false.
     */
    public void setState(int state) {
        this.state = state;

        // This branch calls getState() and discards the result, so it has no effect.
        if(isFinished()) {
            getState();
        }
    }

    public int getState() {
        return state;
    }

    public boolean isFinished() {
        return state == STATE_COMPLETE_SUCCESS || state == STATE_COMPLETE_FAILED;
    }

    public Callback getCallback() {
        return commandCallback;
    }


}
