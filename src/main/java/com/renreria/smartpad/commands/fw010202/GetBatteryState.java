/*
 * Asks the peripheral for its battery level and charging flag. getCommandBytes always returns the
 * fixed Protocol request. A reply counts as valid only if it carries the battery-state tag and has
 * exactly BATTERY_STATE_LEN. Its level and flag then go to onBatteryStateReceived once the state
 * is set to success. A NACK is turned into a SmartPadError, where only invalid state is mapped,
 * and any other reply is reported as unknown.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class GetBatteryState extends SmartPadCommand {
    // Constants
    private static final byte NOT_CHARGING = 0x00;
    /**
     * Only this exact value means charging, so any other flag byte reads as not charging,
     * including NOT_CHARGING and unexpected values.
     */
    private static final byte CHARGING = 0x01;

    // Variables
    private Callback callback;

    // Constructor
    public GetBatteryState(Callback callback) {
        super(callback);
        this.callback = callback;
    }


    // Implementation
    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mtu) {
        CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_GET_BATTERY_STATE);
        return Protocol.COMMAND_GET_BATTERY_STATE;
    }

    @Override
    public void onResponse(byte[] response) {
        // In a valid reply byte 2 is the level and byte 3 is the charging flag.
        if (ResponseParser.getResponseTag(response) == Protocol.RESPONSE_TAG_BATTERY_STATE && ResponseParser.getResponseLength(response) == Protocol.BATTERY_STATE_LEN) {
            // Both the tag and the length must match. A battery-tagged reply of any other length
            // goes on to the NACK and protocol-failure checks.
            int level = ByteUtils.bytesToUINT8(response, 2);
            // For example, a flag byte of 0x01 gives true, while 0x00 or 0x02 give false.
            boolean isCharging = (response[3] == CHARGING);
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, " Level = " + level + " | Charging = " + isCharging);
            setState(STATE_COMPLETE_SUCCESS);
            callback.onBatteryStateReceived(level, isCharging);
        } else if (ResponseParser.isNACK(response)) {
            // This starts as ERROR_UNKNOWN, so NACK codes other than invalid state are reported as
            // unknown.
            SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
            String error = "";
            int nackErrorCode = ResponseParser.getNACKErrorCode(response);
            switch (nackErrorCode) {
                case Protocol.ERROR_CODE_INVALID_STATE:
                    error += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    smartPadError = SmartPadError.ERROR_INVALID_STATE;
                    break;

                default:
                    error += "Unimplemented Error Code";
                    break;
            }
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + error);
            nackErrorCode = ResponseParser.getNACKErrorCode(response);

            setState(STATE_COMPLETE_FAILED);
            callback.onError(smartPadError);
        } else {
            CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        // No callback is made here, so a failed send shows only as STATE_COMPLETE_FAILED.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_SENT);
    }


    // Inner Classes
    public interface Callback extends Command.Callback {
        /**
         * The level is the value read from byte 2, and isCharging is true only for a flag byte of
         * 0x01.
         */
        void onBatteryStateReceived(int level, boolean isCharging);
    }

}
