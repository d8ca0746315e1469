package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.util.Arrays;

/**
 * Sends the 6-byte application id to the pad with tag 0xE7 and reports whether the user confirmed
 * it on the device.
 */
public class Authorize extends SmartPadCommand{
	
	private Callback callback;
	private byte[] centralId;
	
	

	public interface Callback extends Command.Callback{
		void onUserConfirmationAcknowledged();
	}
	
	/**
	 * Constructor 
	 * @param centralId - must be an array of 6 - bytes, the app id
	 * @param callback
	 */
	public Authorize(byte[] centralId, Callback callback) {
		super(callback);
		this.callback = callback;
		this.centralId = centralId;
	}
	
	/**
	 * setter for central id 
	 * @param centralId
	 */
	public void setCentralId(byte[] centralId){
		this.centralId = centralId;
	}
	
	@Override
	protected String getUID() { return getClass().getName(); }

	/**
	 * command creation, first 2 bytes are command tag and length of following data.
	 * last 6 bytes are app id
	 */
	@Override
	public byte[] getCommandBytes(int deviceMTU) {
		// The id is checked here, not in the constructor, so setCentralId can replace it before
		// sending; an id of any other length fails only when the bytes are built.
		if(centralId == null || centralId.length != Protocol.CENTRAL_ID_LENGTH) throw new IllegalArgumentException("Invalid app id! Must be array of 6 bytes!!!");
		byte[] command =  createDataArray(Protocol.COMMAND_TAG_AUTHORIZE, Protocol.CENTRAL_ID_LENGTH);
		// The id goes after the 2-byte header, so the command is 8 bytes: tag, length 6, then the
		// id.
		System.arraycopy(centralId, 0, command, 2, centralId.length);
		CommandLogger.logCommand(getClass().getSimpleName(), command);
		return command;
	}

	@Override
	public void onResponse(byte[] response) {
		/**
		 * response first byte - Command tag, second byte - length of other data, next 6 bytes are appId
		 *  other data -  last byte result, first bytes (if they are) are error codes in case of NACK
		 */
		
		int responseTag = response[0];
		byte[] aId = new byte[6];
		// The echoed id sits at offset 2, so a response shorter than 8 bytes throws
		// ArrayIndexOutOfBoundsException here.
		System.arraycopy(response, 2, aId, 0, 6);
		
		// A reply for another id is rejected before the tag is looked at, so even a NACK for a
		// different app is reported as a mismatch.
		if(!Arrays.equals(aId, centralId)){
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.APPLICATION_ID_MISMATCH);
			return;
		}
		
		switch ((byte)responseTag) {
		
		case Protocol.RESPONSE_TAG_AUTH_FAILURE:
			byte errorCode = response[response.length - 1];
			// Other codes keep ERROR_UNKNOWN and the "Unimplemented" message.
			SmartPadError errorForCallback = SmartPadError.ERROR_UNKNOWN;
			String errorMessage = "";
			
			switch (errorCode) {
			
				case Protocol.AUTH_ERROR_NOT_IN_UC:
					errorMessage += "AUTH_ERROR_NOT_IN_UC";
					errorForCallback = SmartPadError.ERROR_DEVICE_NOT_IN_USER_CONFIRMATION;
					break;
				case Protocol.AUTH_ERROR_INVALID_STATE:
					errorMessage += "AUTH_ERROR_INVALID_STATE";
					errorForCallback = SmartPadError.ERROR_INVALID_STATE;
					break;
				case Protocol.AUTH_ERROR_AUTH_IN_PROGRESS:
					errorMessage += "AUTH_ERROR_AUTH_IN_PROGRESS";
					errorForCallback = SmartPadError.ERROR_AUTH_IN_PROGRESS;
					break;
				default:
					errorMessage += "Unimplemented Error Code";
					break;
			}
			
			CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + errorMessage);
			ResponseParser.getNACKErrorCode(response);
			setState(STATE_COMPLETE_FAILED);
			callback.onError(errorForCallback);
			break;
		case Protocol.RESPONSE_TAG_AUTH_TIMED_OUT:
			CommandLogger.logResponse(getClass().getSimpleName(), response, false, "USER_CONFIRMATION_TIMED_OUT");
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_USER_CONFIRMATION_TIMEOUT);
			break;
			
		case Protocol.RESPONSE_TAG_AUTH_SUCCESS:
			CommandLogger.logResponse(getClass().getSimpleName(), response, true, "USER_CONFIRMATION_ACKNOWLEDGED");
			// Only an acknowledged confirmation sets STATE_COMPLETE_SUCCESS; every other path sets
			// STATE_COMPLETE_FAILED, and a successful send sets STATE_SENT.
			setState(STATE_COMPLETE_SUCCESS);
			callback.onUserConfirmationAcknowledged();
			break;
		default:
			/** protocol failure  */
			CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
			break;
		}
	}	 
	
	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(getClass().getSimpleName());
		setState(STATE_COMPLETE_FAILED);	
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(getClass().getSimpleName());
		setState(STATE_SENT);
	}
}
