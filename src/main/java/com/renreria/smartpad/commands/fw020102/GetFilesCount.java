package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Get the count of available files in the peripheral.
 * <p>
 * Description: The central should send GetFilesCount command in order to get the number of all files in
 * the peripheral's memory.
 * <p>
 * NOTE: the number of files is two byte value – the delivery of this parameter is by the little endian rule.
 * <p>
 * Response examples:
 * <pre>
 * ACK. Error code 0x00
 * 		Tag:			1B
 * 		Length:			1B
 * 		Data[file count:		2B]
 * NACK. Error code 0x02 – the command has been used in an incorrect operational mode
 * </pre>
 * Example of use:
 * <pre>
 * {@code
 *
 * 	GetFilesCount command = new GetFilesCount(new GetFilesCount.Callback() {
 *
 *      public void onFilesCountReceived(int filesCount) {
 * 					// Implementation for success case.
 *      		}
 *
 * 			@Override
 * 			public void onError(SmartPadError error) {
 * 					// Implementation for error case.
 *              }
 * });
 *
 * SmartPad smartPad = new SmartPad(this);
 * smartPad.sendCommand(command);
 * }
 *
 * </pre>
 */
public class GetFilesCount extends SmartPadCommand {

	/**
	 * The count follows the tag byte and the length byte.
	 */
	private static final int DATA_POSITION = 2;

	/**
	 * Callback for GetFilesCount fw020102 command.
	 */
	public interface Callback extends Command.Callback {

		/**
		 * onFilesCountReceived will be called when GetFileCount command succeed.
		 *
		 * @param count count
		 */
		void onFilesCountReceived(int count);
	}

	private Callback callback;

	/**
	 * GetFileCount constructor.
	 *
	 * @param callback for relevant callback.
	 */
	public GetFilesCount(Callback callback) {
		super(callback);
		this.callback = callback;
	}

	@Override
	protected String getUID() {
		return getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int step) {
		CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.COMMAND_GET_FILES_COUNT);
		return Protocol.COMMAND_GET_FILES_COUNT;
	}

	@Override
	public void onResponse(byte[] response) {
		byte responseTag = ResponseParser.getResponseTag(response);
		int responseLength = ResponseParser.getResponseLength(response);

		if (responseTag == Protocol.RESPONSE_TAG_FILES_COUNT && responseLength == Protocol.FILES_COUNT_LEN) {

			// The count is an unsigned little-endian 16-bit value, so it ranges from 0 to 65535.
			// For example, bytes 0x05 0x01 give 261.
			int count = ByteUtils.bytesToUShortLE(response, DATA_POSITION);
			CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "Files Count = " + count);
			setState(STATE_COMPLETE_SUCCESS);
			callback.onFilesCountReceived(count);
		} else if (ResponseParser.isNACK(response)) {
			SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
			String errorString = "";
			int errorCode = ResponseParser.getNACKErrorCode(response);
			// This firmware only documents error code 2 for this command. Any other code maps to
			// ERROR_UNKNOWN.
			switch (errorCode) {
				case Protocol.ERROR_CODE_INVALID_STATE:
					errorString += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
					smartPadError = SmartPadError.ERROR_INVALID_STATE;
					break;

				default:
					errorString += "Unimplemented Error Code";
					break;
			}
			CommandLogger.logResponse(this.getClass().getSimpleName(), response, false, "NACK " + errorString);

			int nackError = ResponseParser.getNACKErrorCode(response);
			setState(STATE_COMPLETE_FAILED);
			callback.onError(smartPadError);
		} else {
			CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
			// The failure state, shared with the NACK path and with a failed send.
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		// Only the state changes here, and the callback is not notified.
		setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		setState(STATE_SENT);
	}

}
