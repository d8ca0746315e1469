/*
 * Builds the set-parameter command frame and turns the device's reply into a state change plus a
 * callback. The constructor encodes the parameter id and the value once with ByteUtils.
 * getCommandBytes copies the protocol prefix to the front of an 8-byte array, the id to offset 2
 * and the value to offset 4. onResponse sorts the reply into ACK, NACK or unrecognised. In each
 * case it sets the final state before notifying the callback.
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

public class SetParam extends SmartPadCommand
{
  /**
   * Offsets in the 8-byte frame. If the id encodes to two bytes and the value to four, they fill
   * bytes 2–3 and 4–7. Longer encodings would make arraycopy throw.
   */
  private final static int PARAM_ID_POSITION = 2;
  private final static int PARAM_VALUE_POSITION = 4;

  private byte[] paramID;
  private byte[] value;
  /**
   * Kept with its own type so onParamSet can be called; Command.Callback does not declare it.
   */
  private Callback callback;

  public interface Callback extends Command.Callback
  {
    void onParamSet();
  }

  public SetParam(SmartPadParameter parameter, int value, Callback callback)
  {
    super(callback);
    this.callback = callback;
    // A null parameter throws NullPointerException here, before any frame is built.
    this.paramID = ByteUtils.shortToLE(parameter.getValue());
    this.value = ByteUtils.int32ToLE(value);
  }

  @Override
  protected String getUID()
  {
    return getClass().getName();
  }

  @Override
  public byte[] getCommandBytes(int p_nMTU)
  {
    byte[] command = new byte[8];
    System.arraycopy(Protocol.COMMAND_SET_PARAM, 0, command, 0, Protocol.COMMAND_SET_PARAM.length);
    System.arraycopy(paramID, 0, command, PARAM_ID_POSITION, paramID.length);
    System.arraycopy(value, 0, command, PARAM_VALUE_POSITION, value.length);

    CommandLogger.logCommand(getClass().getSimpleName(), command);
    return command;
  }

  @Override
  public void onResponse(byte[] response)
  {
    // ACK is tested first, so a reply equal to the ACK bytes never reaches the NACK branch.
    if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED))
    {
      CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
      // The callback runs only after the state is set.
      setState(STATE_COMPLETE_SUCCESS);
      callback.onParamSet();
    }
    else if (ResponseParser.isNACK(response))
    {
      String sError = "";
      // Codes not listed below keep this default and are reported as ERROR_UNKNOWN.
      SmartPadError error = SmartPadError.ERROR_UNKNOWN;
      int errorCode = ResponseParser.getNACKErrorCode(response);
      switch (errorCode)
      {
        case Protocol.ERROR_CODE_GENERAL:
          sError += "ERROR_GENERAL – the requested parameter identifier is invalid or not supported";
          error = SmartPadError.ERROR_INVALID_PARAMETER_ID;
          break;
        case Protocol.ERROR_CODE_INVALID_STATE:
          sError += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
          error = SmartPadError.ERROR_INVALID_STATE;
          break;
        case Protocol.ERROR_CODE_READONLY_PARAM:
          sError += "ERROR_READONLY_PARAM – the requested parameter’s value can’t be changed, because it’s read-only";
          error = SmartPadError.ERROR_READONLY_PARAMETER;
          break;
        default:
          sError += "Unimplemented Error Code";
          break;
      }
      CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + sError);

      ResponseParser.getNACKErrorCode(response);
      setState(STATE_COMPLETE_FAILED);
      callback.onError(error);
    }
    else
    {
      CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
      setState(STATE_COMPLETE_FAILED);
      callback.onError(SmartPadError.ERROR_UNKNOWN);
    }
  }

  @Override
  public void onCommandSendFailed()
  {
    // A send failure sets the failed state but does not notify the callback.
    CommandLogger.logSendFailed(getClass().getSimpleName());
    setState(STATE_COMPLETE_FAILED);
  }

  @Override
  public void onCommandSent()
  {
    CommandLogger.logSent(getClass().getSimpleName());
    setState(STATE_SENT);
  }

}
