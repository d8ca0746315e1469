package com.renreria.smartpad.core.commands;

import java.util.UUID;

/**
 * Class used to help {@link com.renreria.smartpad.core.SmartPadBluetoothGattServer} know on which BLE characteristic has to
 * subscribe and based on what event which has to fired, the subscriber is able to do what is the behavior of the
 * callback based on that characteristic.
 */
public abstract class EventSubscriber {
	
	/**
	 * Set once in the constructor; this is the characteristic whose data goes to onData().
	 */
	private UUID characteristic;

    /**
     * Constructor
     * @param characteristic the BLE characteristic to subscribe to
     */
    public EventSubscriber(UUID characteristic){
    	this.characteristic = characteristic;
    }

    public UUID getCharacteristic(){
        return characteristic;
    }

    /**
     * Receives the raw bytes for the characteristic; null or empty arrays are not filtered here.
     */
    public abstract void onData(byte[] data);

}
