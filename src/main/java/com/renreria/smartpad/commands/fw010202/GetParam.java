/*
 * Asks the SmartPad for one numbered parameter and reports the returned ID and value through
 * Callback.onParamValueReceived. The constructor encodes the parameter's numeric value as a
 * little-endian short once, getCommandBytes places it after the Protocol.COMMAND_GET_PARAM prefix,
 * and onResponse decodes the reply. A reply with the get-param tag and length yields the ID and a
 * little-endian 32-bit value; a NACK is mapped to a SmartPadError; anything else is ERROR_UNKNOWN.
 * Each outcome sets a completed state before the callback runs.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.enums.SmartPadParameter;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Executes and transactions the get parameter command of the SmartPad device.
 *
 */
public class GetParam extends SmartPadCommand {

    private Callback callback;
    /**
     * Little-endian encoding of the parameter's value, written into the request at
     * PARAM_ID_POSITION.
     */
    private byte[] paramID;
    private long dateInMilis;
    private static final  int PARAM_ID_POSITION = 2;
    private static final int PARAM_VALUE_POSITION = 4; // the param ID portion is 2 bytes long

    public GetParam(SmartPadParameter parameter, Callback callback) {
        super(callback);
        this.callback = callback;
        paramID = ByteUtils.shortToLE(parameter.getValue());
    }

    @Override
    protected String getUID() {
        return this.getClass().getName();
    }

    @Override
    public byte[] getCommandBytes(int protocolVersion) {
        // The fixed size leaves room for a prefix of up to two bytes followed by the two-byte ID
        // at PARAM_ID_POSITION; a paramID longer than two bytes would make the second arraycopy
        // throw.
        byte[] commandBytes = new byte[4];
        System.arraycopy(Protocol.COMMAND_GET_PARAM, 0, commandBytes, 0, Protocol.COMMAND_GET_PARAM.length);
        System.arraycopy(paramID, 0, commandBytes, PARAM_ID_POSITION, paramID.length);
        CommandLogger.logCommand(this.getClass().getSimpleName(), commandBytes);
        return commandBytes;
    }

    @Override
    public void onResponse(byte[] response) {
        // A valid reply's payload is a 2-byte ID followed by a 4-byte value.
        if(
                ResponseParser.getResponseTag(response) == Protocol.RESPONSE_TAG_GET_PARAM &&
                ResponseParser.getResponseLength(response) == Protocol.GET_PARAM_RESPONSE_LEN){

            byte[] paramIDData = ResponseParser.getResponseData(response, PARAM_ID_POSITION, 2);
            byte[] paramValue = ResponseParser.getResponseData(response,PARAM_VALUE_POSITION,4);

            // The ID is read back from the reply rather than taken from the request, so a caller
            // such as GetNoteSizeCommandChain can compare it with the parameter it asked for.
            SmartPadParameter parameterID = SmartPadParameter.getValue(ByteUtils.bytesToUShortLE(paramIDData, 0));
            // The four value bytes are combined little-endian; for the bytes 0x10 0x00 0x00 0x00
            // the value is 16.
            int parameterValue = ByteUtils.bytesToUINT32LE(paramValue, 0);

            CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "Param ID = " + parameterID + " | Param Value = " + parameterValue);
            setState(STATE_COMPLETE_SUCCESS);
            callback.onParamValueReceived(parameterID, parameterValue);

        } else if (ResponseParser.isNACK(response)){

            String log = "";
            SmartPadError error = SmartPadError.ERROR_UNKNOWN;
            // ERROR_CODE_GENERAL is taken as a bad parameter ID and ERROR_CODE_INVALID_STATE as
            // the wrong operating mode; other codes stay ERROR_UNKNOWN.
            switch (ResponseParser.getNACKErrorCode(response)) {

                case Protocol.ERROR_CODE_GENERAL:
                    log = "ERROR_GENERAL \u2013 the requested parameter identifier is invalid or not supported";
                    error = SmartPadError.ERROR_INVALID_PARAMETER_ID;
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
        // A send failure only updates state; no callback is made.
        setState(STATE_COMPLETE_FAILED);
    }

    @Override
    public void onCommandSent() {
        CommandLogger.logSent(this.getClass().getSimpleName());
        setState(STATE_SENT);
    }

    /**
     * onError comes from Command.Callback and receives every failure reported by onResponse.
     */
    public interface Callback extends Command.Callback{
        void onParamValueReceived(SmartPadParameter paramId, int paramValue);
    }

}
