/*
 * Sends the authorize command: a six-byte central identifier that the peripheral holds while the
 * user confirms it. getCommandBytes checks the identifier and copies it into a tagged packet.
 * onResponse compares the reply with the confirmation-acknowledged and confirmation-timed-out
 * responses, turns NACK codes into SmartPadError values and treats any other reply as unknown.
 * Each outcome sets the command state first and only then calls the Callback. The send events only
 * log and update the state, and setCentralId can replace the identifier at any point before the
 * bytes are built.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class Authorize extends SmartPadCommand {
    // Variables
    private Callback callback;
    /**
     * The constructor does not check this value. It is checked only when getCommandBytes runs, so
     * a null or wrong-length identifier passed in here fails only at send time.
     */
    private byte[] centralId;

    // Constructor
    public Authorize(byte[] centralId, Callback callback) {
        super(callback);
        this.callback = callback;
        this.centralId = centralId;
    }


    // Getters/Setters
    public void setCentralId(byte[] centralId) {
        this.centralId = centralId;
    }


    // Implementation
    @Override
    protected String getUID() {
        // The UID is the fully qualified class name, so all instances of this command share the
        // same UID.
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mtu) {
        // A null identifier, or one whose length is not Protocol.CENTRAL_ID_LENGTH, throws
        // IllegalArgumentException before any packet array is created.
        if (centralId == null || centralId.length != Protocol.CENTRAL_ID_LENGTH) throw new IllegalArgumentException("Invalid app id! Must be array of 6 bytes!!!");
        byte[] formatCommand = createDataArray(Protocol.COMMAND_TAG_AUTHORIZE, Protocol.CENTRAL_ID_LENGTH);
        // The identifier is copied in starting at index 2, so the first two bytes from
        // createDataArray stay as they are. A six-byte identifier fills indices 2 through 7.
        System.arraycopy(centralId, 0, formatCommand, 2, centralId.length); // Set data in packet
        CommandLogger.logCommand(getClass().getSimpleName(), formatCommand);
        return formatCommand;
    }

    @Override
    public void onResponse(byte[] response) {
        // A confirmed request moves the command to STATE_COMPLETE_SUCCESS before notifying the
        // callback; every failure path below sets STATE_COMPLETE_FAILED.
        if (ResponseParser.equals(response, Protocol.RESPONSE_USER_CONFIRMATION_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "USER_CONFIRMATION_ACKNOWLEDGED");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onUserConfirmationAcknowledged();
        } else if (ResponseParser.equals(response, Protocol.RESPONSE_USER_CONFIRMATION_TIMED_OUT)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "USER_CONFIRMATION_TIMED_OUT");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_USER_CONFIRMATION_TIMEOUT);
        } else if (ResponseParser.isNACK(response)) {
            // This starts as ERROR_UNKNOWN, so a NACK code with no case below still reaches the
            // callback, reported as unknown.
            SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
            String error = "";
            int nackErrorCode = ResponseParser.getNACKErrorCode(response);
            switch (nackErrorCode) {
                case Protocol.ERROR_CODE_GENERAL:
                    error += "ERROR_GENERAL \u2013 the command can\u2019t be processed because no user confirmation request is in progress";
                    smartPadError = SmartPadError.ERROR_DEVICE_NOT_IN_USER_CONFIRMATION;
                    break;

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
            // A reply that is neither of the two confirmation responses nor a NACK ends here.
            CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

    /**
     * A send failure sets STATE_COMPLETE_FAILED without calling the callback, so the caller learns of it only
     * through the state.
     */
    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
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
         * Called only after the state has been set to STATE_COMPLETE_SUCCESS, when the reply
         * exactly matches RESPONSE_USER_CONFIRMATION_ACKNOWLEDGED.
         */
        void onUserConfirmationAcknowledged();
    }

}
