/*
 * Sends the SmartPad get-mode request and turns the reply into a DeviceMode delivered through
 * Callback.onDeviceModeReceived. getCommandBytes supplies the fixed request bytes, onCommandSent
 * and onCommandSendFailed record the send outcome as STATE_SENT or STATE_COMPLETE_FAILED, and
 * onResponse decodes the reply. onResponse sorts each reply into a well-formed mode reply, a NACK
 * or anything else, and in each case sets a completed state before calling back once.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Executes and transactions the get mode command of the SmartPad device.
 *
 */

public class GetMode extends SmartPadCommand {

    private Callback callback;
    private DeviceMode deviceMode;
    /**
     * Index handed to ResponseParser.getResponseDataByte to read the single mode byte, used only
     * for a reply that passed the tag and length check.
     */
    private static final  int DATA_POSITION = 2;

    public GetMode(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        // Built from the fully qualified class name, so every GetMode instance reports the same
        // UID.
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int protocolVersion) {
        // The Protocol constant array itself is returned on every call, and protocolVersion is not
        // consulted.
        CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.COMMAND_GET_MODE);
        return Protocol.COMMAND_GET_MODE;
    }

    @Override
    public void onResponse(byte[] response) {
        // Any other shape that is not a NACK falls to the protocol-failure branch.
        if (ResponseParser.getResponseTag(response) == Protocol.RESPONSE_TAG_DEVICE_MODE &&
                ResponseParser.getResponseLength(response) == Protocol.DEVICE_MODE_LEN){

            // Read only after the tag and the length both matched Protocol's device-mode values.
            byte deviceModeByte = ResponseParser.getResponseDataByte(response, DATA_POSITION);

            // Any other byte is reported as a protocol failure.
            switch (deviceModeByte) {
                case Protocol.MODE_REALTIME:
                    deviceMode = DeviceMode.REALTIME;
                    break;
                case Protocol.MODE_FILE_TRANSFER:
                    deviceMode = DeviceMode.FILETRANSFER;
                    break;
                case Protocol.MODE_READY:
                    deviceMode = DeviceMode.READY;
                    break;
                default:
                    CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
                    setState(STATE_COMPLETE_FAILED);
                    callback.onError(SmartPadError.ERROR_UNKNOWN);
                    // Returning here skips the success log below, which calls
                    // deviceMode.toString() and would throw if no earlier reply had set
                    // deviceMode.
                    return;
            }

            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "Device Mode = " + deviceMode.toString());
            // STATE_COMPLETE_SUCCESS is set before the callback, so the command is already marked
            // done when the caller reacts.
            setState(STATE_COMPLETE_SUCCESS);
            callback.onDeviceModeReceived(deviceMode);

        } else if (ResponseParser.isNACK(response)){

            String log = "";
            SmartPadError error = SmartPadError.ERROR_UNKNOWN;
            // Only ERROR_CODE_INVALID_STATE maps to a specific SmartPadError; every other NACK
            // code is reported as ERROR_UNKNOWN with a generic log note.
            switch (ResponseParser.getNACKErrorCode(response)) {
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
        // Only the state changes here; the callback is not invoked.
        CommandLogger.logSendFailed(this.getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    /**
     * Adds the success hook to Command.Callback, whose onError receives every failure reported by
     * onResponse.
     */
    public interface Callback extends Command.Callback{
        public void onDeviceModeReceived(DeviceMode DeviceMode);
    }

}
