package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.core.commands.CommandChain;
import com.renreria.smartpad.enums.SmartPadError;

import java.io.UnsupportedEncodingException;

/**
 * Defines how to issue the multiple SetDevicename commands in order to set the device name to the
 * SmartPad since that value can be larger than 18 bytes and the Set name command accepts only up to 18 bytes at a time.
 * <p/>
 * Upon success the callback informs the caller that the operation is completed but if error happens, it
 * returns the type of error instead.
 *
 */
public class SetDevicenNameCommandChain extends CommandChain {

    /**
     * One chunk carries at most 18 bytes, and the whole name may be at most 26 bytes, so at most
     * two commands are ever needed.
     */
    private static final int CHUNK_MAX_SIZE = 18;
    private static final int MAX_LENGTH = 26;
    private SetDeviceName setDeviceNameCommand;
    private SetDeviceName setDeviceNameCommand2;
    private int length = 0;
    private Callback callback;

    public SetDevicenNameCommandChain(String name, Callback callback) throws UnsupportedEncodingException {

        this.callback = callback;
        // The length is counted in UTF-8 bytes, not characters, because the byte count is what
        // limits a chunk.
        length = name.getBytes("UTF-8").length;

        // name is dereferenced before this check, so a null name throws a NullPointerException
        // rather than this exception.
        if(name.equals("") || name == null || length > 26)
            throw new IllegalArgumentException("Name is blank or exceeds 26 bytes!");

        if (length <= CHUNK_MAX_SIZE) {
            // Short names go in one command that also carries the terminator.
            setDeviceNameCommand = new SetDeviceName(name.getBytes("UTF-8"), true, lastCommandCallback);

        } else {

            byte[] name_1 = new byte[CHUNK_MAX_SIZE];
            // A 26-byte name splits into 18 bytes, then 8 bytes with the terminator.
            byte[] name_2 = new byte[length - CHUNK_MAX_SIZE];

            // The slices are taken from the same UTF-8 bytes that length was counted from, so
            // the two match.
            System.arraycopy(name.getBytes("UTF-8"), 0, name_1, 0, CHUNK_MAX_SIZE);
            System.arraycopy(name.getBytes("UTF-8"), CHUNK_MAX_SIZE, name_2, 0, length - CHUNK_MAX_SIZE);

            setDeviceNameCommand = new SetDeviceName(name_1, false, firstCommandCallback);
            setDeviceNameCommand2 = new SetDeviceName(name_2, true, lastCommandCallback);
        }
    }

    @Override
    protected void reset() {
        setNextCommand(setDeviceNameCommand);
    }

    private SetDeviceName.Callback lastCommandCallback = new SetDeviceName.Callback() {
        @Override
        public void onDeviceNameSet() {
            finish();
            callback.onDeviceNameSet();
        }

        @Override
        public void onError(SmartPadError error) {
            // finish() is not called here, unlike in the success path.
            callback.onError(error);
        }
    };

    private SetDeviceName.Callback firstCommandCallback = new SetDeviceName.Callback() {
        @Override
        public void onDeviceNameSet() {
            // The second chunk is queued only after the device acknowledges the first, so the
            // chunks arrive in order.
            setNextCommand(setDeviceNameCommand2);
        }

        @Override
        public void onError(SmartPadError error) {
            callback.onError(error);
        }
    };

    public interface Callback {
        void onDeviceNameSet();
        void onError(SmartPadError error);
    }
}
