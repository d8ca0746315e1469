package com.renreria.smartpad.core.commands;

import java.util.UUID;

/**
 * Analog to {@link EventSubscriber} but is more specific class. Those subscribers will be used to hold logic specific
 * to which will be executed when onData() event is fired on one specific BLE characteristic.
 */
public abstract class SpecificEventSubscriber extends EventSubscriber {


    /**
     * A single byte that subclasses can use to tell apart data on one shared characteristic.
     */
    private byte tag;

    public SpecificEventSubscriber(UUID characteristic, byte tag) {
        super(characteristic);
        this.tag = tag;
    }


    public byte getTag() {
        return tag;
    }

    /**
     * Redeclared abstract, so concrete subclasses must still implement onData.
     */
    @Override
    public abstract void onData(byte[] data);

}
