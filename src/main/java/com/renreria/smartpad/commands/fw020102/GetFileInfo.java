package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Implementation of GetFileInfo command.
 * <p>
 * Description: Get size and creation date time of a file in memory.
 * <p>
 * Response examples:
 * <pre>
 * ACK. Error code 0x00
 * 			Tag:			1B
 * 			Length:			1B
 * 			Data[record file size:		4B
 * 				unix timestamp:			6B
 * 				]
 *
 * NACK. Error code 0x01 – there are currently no files in the peripheral’s memory
 * NACK. Error code 0x02 – the command has been used in an incorrect operational mode
 * </pre>
 * Example of use:
 * <pre>
 * {@code
 *
 * 	GetFileInfo command = new GetFileInfo(new GetFileInfo.Callback() {
 *
 * 			@Override
 * 			public void onFileInfoReceived(int fileSize, long timeStamp) {
 * 					// Implementation for success case.
 *              }
 *
 * 			@Override
 * 			public void onError(SmartPadError error) {
 * 					// Implementation for error case.
 *            }
 * });
 *
 * SmartPad smartPad = new SmartPad(this);
 * smartPad.sendCommand(command);
 * }
 *
 * </pre>
 */
public class GetFileInfo extends SmartPadCommand {

	// Response data positions
	private static final int FILE_SIZE_POSITION = 2;
	/**
	 * The timestamp field starts right after the 4-byte size, at offset 2 + 4 = 6, and is 6 bytes
	 * long.
	 */
	private static final int FILE_DATE_TIME_POSITION = 6;

	/**
	 * Callback for GetFileInfo fw020102 command.
	 */
	public interface Callback extends Command.Callback {

		/**
		 * onFileInfoReceived will be called when GetFileInfo command succeed.
		 *
		 * @param fileSize fileSize
		 * @param dateInMillis dateInMillis
		 */
		void onFileInfoReceived(int fileSize, long dateInMillis);
	}

	private Callback callback;

	/**
	 * GetFileInfo constructor.
	 *
	 * @param callback for relevant callback.
	 */
	public GetFileInfo(Callback callback) {
		super(callback);
		this.callback = callback;
	}

	@Override
	protected String getUID() {
		return getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int step) {
		CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.COMMAND_GET_FILE_INFO);
		return Protocol.COMMAND_GET_FILE_INFO;
	}

	@Override
	public void onResponse(byte[] response) {
		byte responseTag = ResponseParser.getResponseTag(response);
		int resposneLength = ResponseParser.getResponseLength(response);

		// The length is the 4 size bytes plus the 6 timestamp bytes.
		if (responseTag == Protocol.RESPONSE_TAG_FILE_INFO && resposneLength == Protocol.FILE_INFO_LEN) {

			// Data begins at offset 2, after the tag byte and the length byte.
			byte[] fileSizeBytes = ResponseParser.getResponseData(response, FILE_SIZE_POSITION, 4);

			// The size is read little-endian into a Java int, so a value of 2^31 or more comes out
			// negative.
			int fileSize = ByteUtils.bytesToUINT32LE(fileSizeBytes, 0);
			long dateInMillis = ByteUtils.uxTimestamp48ToDateInMilis(response, FILE_DATE_TIME_POSITION);

			CommandLogger.logResponse(this.getClass().getSimpleName(), response, true,
					"FileSize = " + fileSize + " | Timestamp = " + dateInMillis);
			// The state is set before the callback runs, so the callback already sees the final state.
			setState(STATE_COMPLETE_SUCCESS);
			callback.onFileInfoReceived(fileSize, dateInMillis);

		} else if (ResponseParser.isNACK(response)) {
			// Error codes other than 1 and 2 keep ERROR_UNKNOWN.
			SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
			String errorString = "";
			int errorCode = ResponseParser.getNACKErrorCode(response);
			switch (errorCode) {
				case Protocol.ERROR_CODE_GENERAL:
					errorString += "ERROR_GENERAL – there are currently no files in the peripheral’s memory";
					smartPadError = SmartPadError.ERROR_NO_FILES_IN_MEMORY;
					break;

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
			// This covers an unexpected tag, a wrong length, or any other frame that is neither
			// the expected data nor a NACK.
			CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		// No callback is invoked here, so the caller gets no onError when the send itself fails.
		setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		setState(STATE_SENT);
	}
}
