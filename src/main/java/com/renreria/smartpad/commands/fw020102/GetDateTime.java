/*
 * Reads the pad's current date and time and reports it as milliseconds since the epoch. A reply
 * counts as valid only when both its tag and its length field match the date-time values from
 * Protocol; a NACK or any other reply completes the command as failed and calls onError instead.
 */
package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.ByteUtils;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.sql.Date;

public class GetDateTime extends SmartPadCommand{
	
	public interface Callback extends Command.Callback{
		void onDateTimeReceived(long timeMillis);
	}
	
	/**
	 * Constructor
	 * @param callback
	 */
	public GetDateTime(Callback callback) {
		super(callback);
		this.callback = callback;
	}

	@Override
	protected String getUID() { return getClass().getName(); }
	
	@Override
	public byte[] getCommandBytes(int deviceMTU) {
		
		// The request is a fixed byte array from Protocol; the MTU argument is not used.
		CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_GET_DATE_TIME_FW020102);
		return Protocol.COMMAND_GET_DATE_TIME_FW020102;
	}
	private Callback callback;
	
	@Override
	public void onResponse(byte[] response) {
		int responseTag = ResponseParser.getResponseTag(response);
		int responseLength = ResponseParser.getResponseLength(response);
		
		// A valid reply's payload is a 48-bit timestamp starting at offset 2.
		if (responseTag == Protocol.RESPONSE_TAG_DATE_TIME && responseLength ==Protocol.DATE_TIME_LEN) {
			/** get time and date */
			long timeMillis = ByteUtils.uxTimestamp48ToDateInMilis(response, 2);
		    
			// java.sql.Date is used only to render the timestamp in the log line; the callback
			// receives the raw millisecond value.
			Date date = new Date(timeMillis);
			CommandLogger.logResponse(getClass().getSimpleName(), response, true, "Timestamp = " + timeMillis + " | Date = " + date);
			// The state is set before the callback runs, so it is already final when the callback
			// is entered.
			setState(STATE_COMPLETE_SUCCESS);
			callback.onDateTimeReceived(timeMillis);
		
		} else if(ResponseParser.isNACK(response)){

			String errorMessage = "";
			int errorCode = ResponseParser.getNACKErrorCode(response);
			SmartPadError errorForCallback = SmartPadError.ERROR_UNKNOWN;
			// Only ERROR_CODE_INVALID_STATE has its own SmartPadError; every other code is
			// reported as ERROR_UNKNOWN with an unimplemented message.
			switch (errorCode) {
					case Protocol.ERROR_CODE_INVALID_STATE:
						errorMessage += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
						errorForCallback = SmartPadError.ERROR_INVALID_STATE;
						break;

					default:
						errorMessage += "Unimplemented Error Code";
						break;
			}
			
			CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + errorMessage);
			
			ResponseParser.getNACKErrorCode(response);
			setState(STATE_COMPLETE_FAILED);
			callback.onError(errorForCallback);
		} else {
			/** protocol failure  */
			CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
			setState(STATE_COMPLETE_FAILED);
			// An unrecognised reply is reported as ERROR_UNKNOWN, as in the other commands.
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}
	
	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(getClass().getSimpleName());
		// A failed send only marks the command failed; no callback is made.
		setState(STATE_COMPLETE_FAILED);	
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(getClass().getSimpleName());
		setState(STATE_SENT);
	}

}
