/*
 * Tells the SmartPad whether a file upload succeeded, choosing the request bytes from a flag that
 * defaults to false. Completion is reported as soon as the bytes are sent, and any reply is only
 * logged.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.utils.CommandLogger;

public class CompleteFileUploadCommand extends SmartPadCommand{

    public interface Callback extends Command.Callback{
        void onCompleteFileUploadSent(boolean success);
    }

    private Callback callback;
    /**
     * Defaults to false, so the failure request is sent unless setTransferFlag(true) is called
     * before the bytes are built.
     */
    private boolean transferSuccessFlag;
    public CompleteFileUploadCommand(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setTransferFlag(boolean value){
        this.transferSuccessFlag = value;
    }

    public boolean getTransferFlag(){
        return this.transferSuccessFlag;
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int iteration) {
        if (transferSuccessFlag) {
            CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_FILE_TRANSFER_SUCCESS, "REQUEST_FILE_TRANSFER_SUCCESS");
            return Protocol.REQUEST_FILE_TRANSFER_SUCCESS;
        } else{
            CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_FILE_TRANSFER_FAILED, "REQUEST_FILE_TRANSFER_FAILED");
            return Protocol.REQUEST_FILE_TRANSFER_FAILED;
        }
    }

    @Override
    public void onResponse(byte[] response) {
        CommandLogger.logResponse(getClass().getSimpleName(), response, true);
        //just ignore the response and the result
    }

    @Override
    public void onCommandSendFailed() {
        CommandLogger.logSendFailed(getClass().getSimpleName());
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(getClass().getSimpleName());
        setState(STATE_COMPLETE_SUCCESS);
        callback.onCompleteFileUploadSent(transferSuccessFlag);
    }

    @Override
    public void setState(int state) {
        // this command never waits for a response: STATE_SENT and STATE_RESPONSE_RECEIVED become
        // STATE_COMPLETE_SUCCESS
        switch (state) {
            case STATE_SENT:
                state = STATE_COMPLETE_SUCCESS;
                break;
            case STATE_RESPONSE_RECEIVED:
                state = STATE_COMPLETE_SUCCESS;
                break;
        }
        super.setState(state);
    }
}
