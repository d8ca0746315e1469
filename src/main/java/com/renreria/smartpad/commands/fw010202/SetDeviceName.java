/*
 * Sends one chunk of a device name to the SmartPad and reports through its Callback whether the
 * device acknowledged it. getCommandBytes frames the chunk as a 0xBB byte, a length byte and the
 * name bytes, adding NAME_END only when isEndOfName is set; SetDevicenNameCommandChain uses this
 * to split a name of up to 26 bytes across two commands, terminating only the last. onResponse
 * accepts only a reply matching Protocol.RESPONSE_ACKNOWLEDGED and maps NACKs to SmartPadError
 * values.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Executes and transactions the set device name command of the SmartPad device.
 *
 */

public class SetDeviceName extends SmartPadCommand {

    /**
     * Bytes before the name in each frame: the command byte and the length byte.
     */
    private static final int DATA_OFFSET = 2;
    /**
     * Appended after the final chunk only, and counted in the length byte.
     */
    private static final byte NAME_END = 0x0A;
    private SetDeviceName.Callback callback;
    private boolean isEndOfName;
    private byte[] name;

    public SetDeviceName(byte[] name, boolean isEndOfName, SetDeviceName.Callback callback) {
        super(callback);
        this.callback = callback;
        this.isEndOfName = isEndOfName;
        this.name = name;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int protocolVersion) {

        // Worked example: a 5-byte final chunk gives overhead 3, an 8-byte array and a length byte
        // of 6 (5 name bytes plus NAME_END); a non-final 18-byte chunk gives 20 bytes with a
        // length byte of 18.
        int overhead = DATA_OFFSET + (isEndOfName ? 1 : 0);

        byte[] commandBytes = new byte[name.length + overhead]; // depends if we are sending a chunk of the name or terminating the sending of the name.
        commandBytes[0] = (byte) 0xBB;
        commandBytes[1] = (byte) (name.length + overhead - DATA_OFFSET); // LENGTH excludes the first 2 bytes.

        System.arraycopy(name, 0 , commandBytes, DATA_OFFSET, name.length);

        // NAME_END takes the last slot, which the extra overhead byte left free after the name
        // copy.
        if(isEndOfName) commandBytes[commandBytes.length-1] = NAME_END;

        CommandLogger.logCommand(this.getClass().getSimpleName(), commandBytes);
        return commandBytes;
    }

    @Override
    public void onResponse(byte[] response) {
        if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {

            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onDeviceNameSet();

        } else if (ResponseParser.isNACK(response)) {

            String log = "";
            SmartPadError error = SmartPadError.ERROR_UNKNOWN;
            // ERROR_CODE_GENERAL means the name data was rejected and becomes
            // ERROR_SENT_DATA_IS_NOT_VALID; ERROR_CODE_INVALID_STATE becomes ERROR_INVALID_STATE
            // and other codes stay ERROR_UNKNOWN.
            switch (ResponseParser.getNACKErrorCode(response)) {

                case Protocol.ERROR_CODE_GENERAL:
                    log = "ERROR_GENERAL \u2013 the central has sent invalid name data";
                    error = SmartPadError.ERROR_SENT_DATA_IS_NOT_VALID;
                    break;
                case Protocol.ERROR_CODE_INVALID_STATE:
                    log += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    error = SmartPadError.ERROR_INVALID_STATE;
                    break;
                default:
                    log += "Unimplemented Error Code";
            }

            CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, "NACK " + log);
            ResponseParser.getNACKErrorCode(response);
            setState(STATE_COMPLETE_FAILED);
            callback.onError(error);

        } else {
            CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {
        void onDeviceNameSet();
    }

}
