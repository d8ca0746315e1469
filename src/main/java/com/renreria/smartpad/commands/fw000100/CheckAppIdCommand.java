/*
 * Validates the application id with the SmartPad in one request and reply. The constructor rejects
 * a wrongly sized id up front, getCommandBytes builds the request, and onResponse turns the reply
 * into a boolean for the callback or an error.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

/**
 * Sends the 6-byte application id to the SmartPad.
 * The command is 8 bytes: the request id followed by the application id.
 * The SmartPad answers with ACK (valid id) or NACK (invalid id).
 */
public class CheckAppIdCommand extends SmartPadCommand {

    /**
     * Adds the check result to the generic command callback; false means the device replied NACK.
     */
    interface Callback extends Command.Callback {
        void onApplicationIdChecked(boolean valid);
    }

    private byte[] appId;
    private Callback callback;

    /**
     * Throws IllegalArgumentException for a null id or one whose length differs from
     * Protocol.CONNECTION_APPID_LEN, so getCommandBytes can rely on the length.
     */
    public CheckAppIdCommand(byte[] appId, Callback callback) {
        super(callback);
        if (appId == null || appId.length != Protocol.CONNECTION_APPID_LEN) {
            throw new IllegalArgumentException("Invalid app id! Must be array of 6 bytes!!!");
        }
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }


    @Override
    public byte[] getCommandBytes(int iteration) {
        // The request prefix is copied first and the id is written from offset 2, so a 6-byte id
        // fills bytes 2 to 7; iteration is ignored.
        byte[] result = new byte[8];
        System.arraycopy(Protocol.REQUEST_CHECK_APP_ID, 0, result, 0, Protocol.REQUEST_CHECK_APP_ID.length);
        System.arraycopy(appId, 0, result, 2, appId.length);

        CommandLogger.logCommand(getClass().getSimpleName(), result);
        return result;
    }

    @Override
    public void onResponse(byte[] response) {
        if (Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
            // ACK and NACK both end the command normally with STATE_COMPLETE_SUCCESS; only an
            // unrecognised reply sets STATE_COMPLETE_FAILED.
            setState(STATE_COMPLETE_SUCCESS);
            callback.onApplicationIdChecked(true);
        } else if (Arrays.equals(response, Protocol.RESPONSE_NOT_ACKNOWLEDGED)) {
            CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK");
            setState(STATE_COMPLETE_SUCCESS);
            callback.onApplicationIdChecked(false);
        } else {
            CommandLogger.logError(getClass().getSimpleName(), response, "PROTOCOL FAILURE");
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
}
