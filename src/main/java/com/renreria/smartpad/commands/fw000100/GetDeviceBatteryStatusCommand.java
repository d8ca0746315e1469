/*
 * Requests the device's battery level and charging flag, and reports both through
 * onDeviceBatteryStateReceived, or reports ERROR_UNKNOWN when the reply is missing or too short.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;

public class GetDeviceBatteryStatusCommand extends SmartPadCommand {

    private static final byte NOT_CHARGING = (byte) 0x00;
    private static final byte CHARGING = (byte) 0x01;

    private Callback callback;

    public GetDeviceBatteryStatusCommand(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int responseStats) {
        CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.REQUEST_GET_DEVICE_BATTERY_CHARDING_STATUS);
        return Protocol.REQUEST_GET_DEVICE_BATTERY_CHARDING_STATUS;
    }

    @Override
    public void onResponse(byte[] response) {
        // The two values sit at offsets 2 and 3, so at least four bytes are needed; a null reply
        // is rejected here too, and any bytes after index 3 are ignored.
        if (response == null || response.length < 4) {
            CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, " Invalid response");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
            return;
        }
        // Read as unsigned, so the level runs from 0 to 255 instead of going negative for bytes of
        // 0x80 and above; a byte of 0x55, for example, gives 85.
        int batteryLevel = ByteUtils.bytesToUINT8(response, 2);
        // Only the exact value CHARGING (0x01) means charging; NOT_CHARGING and every other byte
        // give false.
        boolean isCharging = (response[3] == CHARGING);
        CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, " Level = " + batteryLevel + " | Charging = " + isCharging);
        setState(STATE_COMPLETE_SUCCESS);
        callback.onDeviceBatteryStateReceived(batteryLevel, isCharging);
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        // A send failure only changes the state; the callback is not called.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    public interface Callback extends Command.Callback {

        void onDeviceBatteryStateReceived(int batteryProcent, boolean isCharging);

    }
}
