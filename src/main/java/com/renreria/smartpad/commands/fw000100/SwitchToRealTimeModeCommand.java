/*
 * Asks the device to switch to real-time mode with a fixed request. An exact ACK marks success and
 * calls onSwitchToRealTimeMode. Any other reply marks failure and reports ERROR_UNKNOWN. Send
 * events only update the state.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

public class SwitchToRealTimeModeCommand extends SmartPadCommand {

	/**
	 * Needed for onSwitchToRealTimeMode, which the base Command.Callback passed to super does not
	 * declare.
	 */
	private SwitchToRealTimeModeCommand.Callback callback;

	public SwitchToRealTimeModeCommand(Callback callback) {
		super(callback);
		this.callback = callback;
	}
	
	@Override
	protected String getUID() {
		return this.getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int lastMTU) {
		CommandLogger.logCommand(this.getClass().getSimpleName(),
				Protocol.REQUEST_SWITCH_TO_REAL_TIME_MODE);
		return Protocol.REQUEST_SWITCH_TO_REAL_TIME_MODE;
	}

	@Override
	public void onResponse(byte[] response) {
		// Only an exact ACK is a successful switch; a NACK or any other reply is an error
		if (Arrays.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
			CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "ACK");
			this.setState(STATE_COMPLETE_SUCCESS);
			this.callback.onSwitchToRealTimeMode();
		} else {
			// Any reply other than an exact ACK is logged as "NACK", even one that is not a NACK.
			CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, "NACK");
			this.setState(STATE_COMPLETE_FAILED);
			// Every rejection is reported as ERROR_UNKNOWN, so the caller cannot tell a NACK from
			// a reply it could not recognise.
			this.callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}

	public interface Callback extends Command.Callback {
		public void onSwitchToRealTimeMode();
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		// A send failure only sets STATE_COMPLETE_FAILED; the callback is not told.
		this.setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		// STATE_SENT only records that the request went out; the result still comes through
		// onResponse.
		this.setState(STATE_SENT);
	}
}
