package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.sql.Date;

/**
 * Set date and time related to SmartPad device.
 * <p>
 * Description: The central should send SetDateTime command in order to set the current date and time
 * to the peripheral.
 * <p>
 * 	Response:
 * 	<pre>
 * 	ACK. Error code 0x00
 * 	NACK. Error code 0x01 – the central has sent invalid date
 * 	NACK. Error code 0x02 – the command has been used in an incorrect operational mode
 * 	</pre>
 * <p>
 * Example of use:
 * <pre>
 * {@code
 *
 * 	SetDateTime command = new SetDateTime(dateInMillis, new SetDateTime.Callback() {
 *
 * 			@Override
 * 			public void onDateTimeSet() {
 * 					// Implementation for success case.
 *            }
 *
 * 			@Override
 * 			public void onError(SmartPadError error) {
 * 					// Implementation for error case.
 *          }
 * });
 *
 * SmartPad smartPad = new SmartPad(this);
 * smartPad.sendCommand(command);
 * }
 * </pre>
 * <p>
 * Where:
 * <ul>
 * <li>dateInMillis		time in milliseconds
 */
public class SetDateTime extends SmartPadCommand {

	/**
	 * Callback for SetDateTime fw020102 command.
	 */
	public interface Callback extends Command.Callback {

		/**
		 * onDateTimeSet will be called when SetDateTime command succeed.
		 */
		void onDateTimeSet();
	}

	private Callback callback;
	private long dateInMilis;

	/**
	 * SetDateTime constructor.
	 *
	 * @param dateInMilis dateInMilis
	 * @param callback for relevant callback.
	 */
	public SetDateTime(long dateInMilis, SetDateTime.Callback callback) {
		super(callback);
		this.callback = callback;
		this.dateInMilis = dateInMilis;
	}

	@Override
	protected String getUID() {
		return getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int step) {
		// The requested time is encoded as a 6-byte Unix timestamp.
		byte[] gateDateUxTimestamp48 = ByteUtils.gateDateUxTimestamp48(dateInMilis);
		// The frame is 8 bytes: a tag byte, a length byte of 6, and the 6 timestamp bytes.
		byte[] command = new byte[8];
		// -74 is the tag 0xB6 as a signed byte.
		command[0] = -74;
		command[1] = 0x06;
		System.arraycopy(gateDateUxTimestamp48, 0, command, 2, gateDateUxTimestamp48.length);

		// The encoded bytes are decoded again only for the log line, which shows both the input
		// milliseconds and the date the device will actually receive.
		long timeInMilis = ByteUtils.uxTimestamp48ToDateInMilis(command, 2);
		Date date = new Date(timeInMilis);
		CommandLogger.logCommand(this.getClass().getSimpleName(), command, "Set date to: " + dateInMilis + " = "
				+ date);
		return command;
	}

	@Override
	public void onResponse(byte[] response) {
		// Success requires the reply to match the generic acknowledgement exactly. No data is
		// returned.
		if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
			CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "ACK");
			setState(STATE_COMPLETE_SUCCESS);
			callback.onDateTimeSet();
		} else if (ResponseParser.isNACK(response)) {
			SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
			String errorString = "";
			int errorCode = ResponseParser.getNACKErrorCode(response);
			switch (errorCode) {
				case Protocol.ERROR_CODE_GENERAL:
					// Error code 1 means the device rejected the date value itself.
					errorString += "ERROR_GENERAL – the central has sent invalid date";
					smartPadError = SmartPadError.ERROR_SENT_DATA_IS_NOT_VALID;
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
			CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}

	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		// The callback is not told that the send failed.
		setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		setState(STATE_SENT);
	}

}
