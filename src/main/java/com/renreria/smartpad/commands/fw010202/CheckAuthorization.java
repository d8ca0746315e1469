/*
 * Asks the peripheral whether a six-byte central identifier is one it currently authorizes. The
 * constructor rejects a null or wrong-length identifier, so getCommandBytes can copy it into the
 * tagged packet without checking it again. onResponse reports an ACK through
 * onAuthorizationSuccess. It turns each NACK code into its own SmartPadError, handed to onError,
 * and treats any other reply as unknown. The send events only log and move the command state.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class CheckAuthorization extends SmartPadCommand {
    // Variables
    private byte[] centralId;
    private Callback callback;

    // Constructor
    public CheckAuthorization(byte[] centralId, Callback callback) {
        // Java requires the super call to come first, so the parent is already built with the
        // callback before the identifier is checked. An invalid identifier still makes the
        // constructor throw.
        super(callback);
        if (centralId != null && centralId.length == Protocol.CENTRAL_ID_LENGTH) {
            this.centralId = centralId;
            // The callback is stored only when the identifier is valid. Otherwise the constructor
            // throws and no instance is returned.
            this.callback = callback;
        } else {
            throw new IllegalArgumentException("Invalid central id! It must be a 6-bytes array!");
        }
    }


    // Implementation
    @Override
    protected String getUID() {
        return getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int mtu) {
        // The identifier is not checked here, because the constructor already guarantees its
        // length.
        byte[] formatCommand = createDataArray(Protocol.COMMAND_TAG_CHECK_AUTHORIZATION, Protocol.CENTRAL_ID_LENGTH);
        // The copy starts at index 2, so the first two bytes from createDataArray stay in place.
        System.arraycopy(centralId, 0, formatCommand, 2, centralId.length);
        CommandLogger.logCommand(getClass().getSimpleName(), formatCommand);
        return formatCommand;
    }

    @Override
    public void onResponse(byte[] response) {
        // Success is detected with ResponseParser.isACK, not by comparing against a fixed response
        // array.
        if (ResponseParser.isACK(response)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onAuthorizationSuccess();
        } else if (ResponseParser.isNACK(response)) {
            // The state is set to failed before the switch, so it already reads
            // STATE_COMPLETE_FAILED when any onError call below runs.
            setState(STATE_COMPLETE_FAILED);
            String error = "";
            int nackErrorCode = ResponseParser.getNACKErrorCode(response);
            switch (nackErrorCode) {
                case Protocol.ERROR_CODE_GENERAL:
                    error += "ERROR_GENERAL \u2013 the central can\u2019t be authenticated - the last authorized central identifier doesn\u2019t match the currently provided one";
                    // A general error here means the peripheral's last authorized identifier
                    // differs from the one sent.
                    callback.onError(SmartPadError.ERROR_CENTRAL_IS_NOT_RECOGNIZED);
                    break;

                case Protocol.ERROR_CODE_INVALID_STATE:
                    error += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
                    callback.onError(SmartPadError.ERROR_INVALID_STATE);
                    break;

                case Protocol.ERROR_CODE_UC_IN_PROGRESS:
                    error += "ERROR_UC_IN_PROGRESS \u2013 the central is recognized by the peripheral, but the peripheral temporally does not authorize the central, because user confirmation is currently in progress";
                    // The central is recognized, but authorization is held back while a user
                    // confirmation is running. The caller gets ERROR_DEVICE_IN_USER_CONFIRMATION
                    // rather than a rejection.
                    callback.onError(SmartPadError.ERROR_DEVICE_IN_USER_CONFIRMATION);
                    break;

                case Protocol.ERROR_CODE_NOT_AUTH_FOR_DSR:
                    error += "ERROR_NOT_AUTH_FOR_DSR \u2013 the peripheral is in DataSessionReady mode, but doesn\u2019t recognize the central";
                    callback.onError(SmartPadError.ERROR_NOT_AUTH_FOR_DATA_SESSION);
                    break;

                // An unrecognized NACK code is logged and reported to the callback as an unknown
                // error.
                default:
                    error += "Unimplemented Error Code";
                    callback.onError(SmartPadError.ERROR_UNKNOWN);
                    break;
            }
            // The NACK is logged only after the callback has returned.
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + error);
        } else {
            // A reply that is neither ACK nor NACK is logged, then reported as ERROR_UNKNOWN.
            CommandLogger.logError(getClass().getSimpleName(), response, "Error");
            setState(STATE_COMPLETE_FAILED);
            callback.onError(SmartPadError.ERROR_UNKNOWN);
        }
    }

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
        void onAuthorizationSuccess();
    }

}
