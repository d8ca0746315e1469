package com.renreria.smartpad.commons;

import com.renreria.smartpad.core.commands.Command;

/**
 * Basic class for device commands.
 *
 *         SmartPad device commands definition.
 *
 *         We have to describe SmartPad specific service UUID and characteristics, used for command transmission.
 */
public abstract class SmartPadCommand extends Command {
    /**
     * Every subclass uses the command service, writes to its write characteristic and listens for
     * replies on its notify characteristic.
     */
    public SmartPadCommand(Callback callback) {
        super(Protocol.SERVICE_COMMAND, Protocol.CHARACTERISTIC_COMMAND_WRITE, Protocol.CHARACTERISTIC_COMMAND_NOTIFY,callback);
    }

    @Override
    public int getCommandPacketsCount() {
        return 1;
    }

    @Override
    public byte[] getCommandBytes(int packetIndex) {
        return new byte[0];
    }

    /**
     * Builds a packet of commandLen + 2 bytes with the tag and length already set; the caller
     * fills the payload from index 2. The length is cast to a byte, so only values up to 255
     * survive.
     */
    protected static byte[] createDataArray(byte tag, int commandLen) {
        byte packetData[] = new byte[commandLen + 2];
        packetData[0] = tag;
        packetData[1] = (byte) commandLen;
        return packetData;
    }

    @Override
    protected abstract String getUID();

    @Override
    public abstract void onCommandSent();

    @Override
    public abstract void onCommandSendFailed();

    @Override
    public abstract void onResponse(byte[] data);
}
