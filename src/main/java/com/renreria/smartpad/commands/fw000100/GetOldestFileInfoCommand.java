package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;

import java.util.Arrays;

/**
 * Gathers the oldest file's size and creation time from two separate responses, and reports them
 * together once the datetime arrives.
 */
public class GetOldestFileInfoCommand extends SmartPadCommand {
	
	@Override
	protected String getUID() {
		return this.getClass().getName();
	}
	
	/**
	 * Offset of the little-endian 32 bit file size in the file size response,
	 * right after the two byte response header.
	 */
	private final static int POSITION_FILE_SIZE = 2;

	/**
	 * Offset of the file creation date in the datetime response, right after
	 * the two byte response header.
	 */
	private final static int POSITION_FILE_DATETIME = 2;

	private Callback callback;

	/**
	 * Integer.MIN_VALUE marks "size not yet received"; the datetime branch relies on it to detect
	 * a datetime that came without a size.
	 */
	private int fileSize = Integer.MIN_VALUE;

	public GetOldestFileInfoCommand(Callback callback) {
		super(callback);
		this.callback = callback;
	}

	@Override
	public byte[] getCommandBytes(int lastMTU) {
		CommandLogger.logCommand(this.getClass().getSimpleName(),
				Protocol.REQUEST_GET_OLDEST_FILE);

		return Protocol.REQUEST_GET_OLDEST_FILE;
	}

	@Override
	public void onResponse(byte[] response) {
		// Check response for NACK condition
		if (Arrays.equals(response, Protocol.RESPONSE_NOT_ACKNOWLEDGED)) {
			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, false, "NACK");
			// A NACK ends in STATE_COMPLETE_FAILED, like the other failure paths, and
			// the callback receives an error.
			this.setState(STATE_COMPLETE_FAILED);
			this.callback.onError(SmartPadError.ERROR_UNKNOWN);
		} else if (ByteUtils.arrayStartsWith(
				Protocol.RESPONSE_OLDEST_FILE_SIZE, response)) {
			// Pick up the file size and wait for the datetime
			this.fileSize = ByteUtils.bytesToUINT32LE(response,
					POSITION_FILE_SIZE);

			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, true, "File Size = " + this.fileSize);
		} else if (ByteUtils.arrayStartsWith(
				Protocol.RESPONSE_OLDEST_FILE_DATETIME, response)) {
			// The datetime completes the file info, together with the
			// previously received file size
			long dateTime = ByteUtils.getMilliseconds(response,
					POSITION_FILE_DATETIME);

			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, true, "DateTime = " + dateTime);

			// Long.MIN_VALUE from getMilliseconds is treated as an unreadable date.
			if (this.fileSize == Integer.MIN_VALUE
					|| dateTime == Long.MIN_VALUE) {
				CommandLogger.logError(this.getClass().getSimpleName(),
						response, "PROTOCOL FAILURE");

				this.setState(STATE_COMPLETE_FAILED);
				this.callback.onError(SmartPadError.ERROR_UNKNOWN);
			} else {
				CommandLogger.logResponse(this.getClass().getSimpleName(),
						response, true, "SUCCESS");

				this.setState(STATE_COMPLETE_SUCCESS);
				this.callback.onOldestFileInfo(this.fileSize, dateTime);
			}
		} else {
			CommandLogger.logError(this.getClass().getSimpleName(), response,
					"PROTOCOL FAILURE");

			this.setState(STATE_COMPLETE_FAILED);
			this.callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}

	public interface Callback extends Command.Callback {
		public void onOldestFileInfo(int fileSize, long dateInMillis);
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass()
				.getSimpleName());

		this.setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		this.setState(STATE_SENT);
	}
}
