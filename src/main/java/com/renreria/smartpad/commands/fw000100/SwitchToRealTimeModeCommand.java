package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.utils.CommandLogger;

/**
 * Switches the device to real time mode.
 */
public class SwitchToRealTimeModeCommand extends SmartPadCommand {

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
		// Any response is taken as a successful switch
		CommandLogger.logResponse(this.getClass().getSimpleName(), response, true);
		this.setState(STATE_COMPLETE_SUCCESS);
		this.callback.onSwitchToRealTimeMode();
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
		this.setState(STATE_SENT);
	}
}
