/*
 * Requests the device identifier and returns it as an uppercase hexadecimal string built from the
 * reply's data bytes.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

public class GetDeviceIdCommand extends SmartPadCommand {

    private Callback callback;
    private static final int TAG_POSITION = 0;
    private static final int DATA_LENGTH_POSITION = 1;

    public GetDeviceIdCommand(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.REQUEST_GET_DEVICE_ID);
        return Protocol.REQUEST_GET_DEVICE_ID;
    }

    @Override
    public void onResponse(byte[] response) {

        // Only the tag at index 0 and the declared length at index 1 are checked before decoding;
        // any mismatch fails the command with ERROR_UNKNOWN.
        if ((response[TAG_POSITION] == Protocol.RESPONSE_DEVICE_ID) && (response[DATA_LENGTH_POSITION] == Protocol.DEVICE_ID_LEN)) {
            StringBuilder stringBuilder = new StringBuilder();
            // Every byte from index 2 to the end of the array is encoded, whatever the declared
            // length; each byte becomes two digits, so 0x0A followed by 0xFF gives "0AFF".
            for (int i = 2; i < response.length; i++) {
                // %02X on a Byte prints its unsigned value, so a negative byte still gives two
                // digits and no sign.
                stringBuilder.append(String.format("%02X", response[i]));
            }
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "Device ID = " + stringBuilder);
            setState(STATE_COMPLETE_SUCCESS);
            callback.onDeviceIdReceived(stringBuilder.toString());
        } else {
            CommandLogger.logError(this.getClass().getSimpleName(), response, "PROTOCOL FAILURE");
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
        void onDeviceIdReceived(String deviceId);

    }
}
