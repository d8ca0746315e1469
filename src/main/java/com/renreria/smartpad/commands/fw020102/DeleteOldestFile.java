/*
 * Sends a fixed request that makes the pad delete its oldest stored file, then maps the reply to a
 * deletion callback or a SmartPadError. getCommandBytes returns the same Protocol byte array on
 * every call, whatever the MTU, and onResponse tells apart an exact acknowledgement, a NACK and
 * anything else.
 */
package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class DeleteOldestFile extends SmartPadCommand{

	public interface Callback extends Command.Callback{
		void onOldestFileDeleted();
	}
	
	/**
	 * Constructor
	 * @param callback
	 */
	public DeleteOldestFile(Callback callback) {
		super(callback);
		this.callback = callback;
	}

	@Override
	protected String getUID() { return getClass().getName(); }
	
	@Override
	public byte[] getCommandBytes(int deviceMTU) {
		CommandLogger.logCommand(getClass().getSimpleName(), Protocol.COMMAND_DELETE_OLDEST_FILE);
		return Protocol.COMMAND_DELETE_OLDEST_FILE;
	}
	private Callback callback;
	
	@Override
	public void onResponse(byte[] response) {
		// Success needs the whole reply to equal RESPONSE_ACKNOWLEDGED, not just a matching tag.
		if(ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)){
			CommandLogger.logResponse(getClass().getSimpleName(), response, true, "RESPONSE_ACKNOWLEDGED");
			setState(STATE_COMPLETE_SUCCESS);
			callback.onOldestFileDeleted();
		} else if(ResponseParser.isNACK(response)){
			int errorCode = ResponseParser.getNACKErrorCode(response);
			SmartPadError errorForCallback = SmartPadError.ERROR_UNKNOWN;
			String errorMessage = "";
			// A general error here means no files are stored; codes other than the two mapped ones
			// keep ERROR_UNKNOWN and are logged as unimplemented.
			switch (errorCode) {
			case Protocol.ERROR_CODE_GENERAL:
				errorMessage += "ERROR_GENERAL \u2013 there are currently no files in the peripheral\u2019s memory";
				errorForCallback = SmartPadError.ERROR_NO_FILES_IN_MEMORY;
				break;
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
		} else{
			/** protocol failure  */
			CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
			// Any reply that is neither the acknowledgement nor a NACK is treated as a protocol
			// failure.
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}
	
	@Override
	public void onCommandSendFailed() {
		// A failed send sets the failed state without calling the callback.
		CommandLogger.logSendFailed(getClass().getSimpleName());
		setState(STATE_COMPLETE_FAILED);	
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(getClass().getSimpleName());
		setState(STATE_SENT);
	}

}
