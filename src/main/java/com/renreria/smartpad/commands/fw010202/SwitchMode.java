/*
 * Builds a mode-switch frame made of the protocol prefix plus one mode byte, and handles the
 * device's reply. The DeviceMode is stored by the constructor and is only translated to its
 * protocol byte when getCommandBytes runs. onResponse maps ACK to STATE_COMPLETE_SUCCESS and
 * onModeSwitchedSuccessfully. It maps known NACK codes to specific SmartPadError values and any
 * other reply to ERROR_UNKNOWN. In the NACK path, the state is set and the callback runs before
 * the response is logged.
 */
package com.renreria.smartpad.commands.fw010202;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.DeviceMode;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class SwitchMode extends SmartPadCommand
{
  /**
   * One trailing byte carries the mode.
   */
  private static final int MODE_TYPE_LENGTH = 1;

  private DeviceMode mode;
  /**
   * Typed as SwitchMode.Callback so onModeSwitchedSuccessfully is reachable; the base class
   * receives the same object.
   */
  private Callback callback;

  public interface Callback extends Command.Callback
  {
    void onModeSwitchedSuccessfully();
  }

  public SwitchMode(DeviceMode mode, Callback callback)
  {
    super(callback);
    this.callback = callback;
    this.mode = mode;
  }

  @Override
  protected String getUID()
  {
    return getClass().getName();
  }

  @Override
  public byte[] getCommandBytes(int p_nMTU)
  {
    // Example: if the prefix is two bytes, the array has three and the mode byte sits at index 2,
    // always the last slot.
    byte[] command = new byte[Protocol.COMMAND_SWITCH_MODE.length + MODE_TYPE_LENGTH];
    System.arraycopy(Protocol.COMMAND_SWITCH_MODE, 0, command, 0, Protocol.COMMAND_SWITCH_MODE.length);

    // Any other mode leaves the byte at 0.
    switch (mode)
    {
      case REALTIME:
        command[Protocol.COMMAND_SWITCH_MODE.length] = Protocol.MODE_REALTIME;
        break;
      case FILETRANSFER:
        command[Protocol.COMMAND_SWITCH_MODE.length] = Protocol.MODE_FILE_TRANSFER;
        break;
      case READY:
        command[Protocol.COMMAND_SWITCH_MODE.length] = Protocol.MODE_READY;
        break;
    }

    CommandLogger.logCommand(getClass().getSimpleName(), command);
    return command;
  }

  @Override
  public void onResponse(byte[] response)
  {
    if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED))
    {
      CommandLogger.logResponse(getClass().getSimpleName(), response, true, "ACK");
      setState(STATE_COMPLETE_SUCCESS);
      callback.onModeSwitchedSuccessfully();
    }
    else if (ResponseParser.isNACK(response))
    {
      String sError = "";
      // Unlisted NACK codes fall through to this ERROR_UNKNOWN default.
      SmartPadError error = SmartPadError.ERROR_UNKNOWN;
      int errorCode = ResponseParser.getNACKErrorCode(response);
      switch (errorCode)
      {
        case Protocol.ERROR_CODE_GENERAL:
          // For this command, the general code is read as an unsupported mode rather than a bad
          // parameter.
          sError += "ERROR_GENERAL - the requested operational mode is invalid or unsupported";
          error = SmartPadError.ERROR_OPERATIONAL_MODE_NOT_SUPPORTED;
          break;
        case Protocol.ERROR_CODE_INVALID_STATE:
          sError += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
          error = SmartPadError.ERROR_INVALID_STATE;
          break;
        default:
          sError += "Unimplemented Error Code";
          break;
      }
      ResponseParser.getNACKErrorCode(response);
      setState(STATE_COMPLETE_FAILED);
      callback.onError(error);
      CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + sError);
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
    CommandLogger.logSendFailed(getClass().getSimpleName());
    // As in SetParam, a send failure sets STATE_COMPLETE_FAILED without calling the callback.
    setState(STATE_COMPLETE_FAILED);
  }

  @Override
  public void onCommandSent()
  {
    CommandLogger.logSent(getClass().getSimpleName());
    // Marks the frame as sent; the outcome is decided later in onResponse.
    setState(STATE_SENT);
  }

}
