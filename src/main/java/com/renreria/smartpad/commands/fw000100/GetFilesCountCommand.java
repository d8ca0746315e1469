/*
 * Asks the device how many files it holds and passes that number to the caller. getCommandBytes
 * returns a fixed request. onResponse checks that the reply starts with the expected response
 * header. If it does, it reads the count just past the header, marks the command complete and
 * calls onFilesCountReceived. Any other reply marks the command failed and reports ERROR_UNKNOWN.
 * Send success and send failure only change the state and never reach the callback.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;

public class GetFilesCountCommand extends SmartPadCommand {

	/**
	 * Offset of the big-endian unsigned short holding the files count, right
	 * after the two byte response header.
	 */
	private final static int POSITION_FILES_COUNT = 2;

	/**
	 * Kept with its own Callback type so onResponse can call onFilesCountReceived, which the base
	 * Command.Callback handed to super does not declare.
	 */
	private Callback callback;

	public GetFilesCountCommand(Callback callback) {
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
				Protocol.REQUEST_GET_FILES_COUNT);
		return Protocol.REQUEST_GET_FILES_COUNT;
	}

	@Override
	public void onResponse(byte[] response) {
		if (ByteUtils.arrayStartsWith(Protocol.RESPONSE_GET_FILES_COUNT,
				response)) {
			// Read as an unsigned short, so the count runs from 0 to 65535 and is never negative.
			int filesCount = ByteUtils.bytesToUShortBE(response,
					POSITION_FILES_COUNT);

			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, true, "Files Count = " + filesCount);

			// The state is set before the callback, so code run from onFilesCountReceived already
			// sees this command as complete.
			this.setState(STATE_COMPLETE_SUCCESS);
			this.callback.onFilesCountReceived(filesCount);
		} else {
			CommandLogger.logError(this.getClass().getSimpleName(), response,
					"PROTOCOL FAILURE");

			this.setState(STATE_COMPLETE_FAILED);
			this.callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		// Unlike a bad reply, a send failure does not call onError, so the caller only learns of
		// it through the state.
		this.setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		this.setState(STATE_SENT);
	}

	public interface Callback extends Command.Callback {
		public void onFilesCountReceived(int filesCount);
	}
}
