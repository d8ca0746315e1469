/*
 * Asks the pad whether the app identified by a 6-byte central id is already authorized, and turns
 * the reply into a success callback or a SmartPadError. The constructor rejects a bad id up front,
 * getCommandBytes embeds that same id in the request, and onResponse requires the reply to echo it
 * before reading the result tag. Each reply sets the command's final state before notifying the
 * callback, while send events from the transport only move the state.
 */
package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.util.Arrays;

public class CheckAuthorization extends SmartPadCommand{

	public interface Callback extends Command.Callback{
		/** called when the device is authorized */
		void onAuthorizationSuccess();
	}
	
	private byte[] centralId;
	private Callback callback;
 	/**
	 * Constructor
	 * @param centralId
	 * @param callback
	 */
	public CheckAuthorization(byte[] centralId, Callback callback) {
		super(callback);
		// Validating here means getCommandBytes can copy the id without further checks; null or
		// any length other than CENTRAL_ID_LENGTH throws before the object exists.
		if(centralId == null || centralId.length != Protocol.CENTRAL_ID_LENGTH) throw new IllegalArgumentException("Invalid central id! It must be a 6-bytes array!");
		this.centralId = centralId;	
		this.callback = callback;
	}

	@Override
	protected String getUID() {return getClass().getName(); }
	
	@Override
	public byte[] getCommandBytes(int deviceMTU) {
		
		byte[] command = createDataArray(Protocol.COMMAND_TAG_CHECK_AUTHORIZATION, Protocol.CENTRAL_ID_LENGTH);		
		// The id fills the request from index 2, after the tag and length bytes.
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
		// Bytes 2 to 7 of the reply must equal the stored id; a mismatch fails with
		// APPLICATION_ID_MISMATCH even when the tag signals success, and a reply shorter than 8
		// bytes makes arraycopy throw IndexOutOfBoundsException.
		byte[] aId = new byte[centralId.length];
		System.arraycopy(response, 2, aId, 0, 6);
		if(!Arrays.equals(aId, centralId)){
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.APPLICATION_ID_MISMATCH);
			return;
		}
		
		// response[0] was widened to a signed int, so casting it back to byte lets tags above
		// 0x7F, which widen to negative ints, still match the byte case constants.
		switch ((byte)responseTag) {
			case Protocol.RESPONSE_TAG_CHECK_AUTH_SUCCESS:
				CommandLogger.logResponse(getClass().getSimpleName(), response, true, "USER_CONFIRMATION_ACKNOWLEDGED");
				setState(STATE_COMPLETE_SUCCESS);
				callback.onAuthorizationSuccess();
				break;
				
			case Protocol.RESPONSE_TAG_CHECK_AUTH_FAILURE:
				// On a NACK the reason is in the last byte; other values map to ERROR_UNKNOWN.
				byte errorCode = response[response.length-1];
				SmartPadError err = SmartPadError.ERROR_UNKNOWN;
				String errorMessage = "";
				switch (errorCode) {
					case Protocol.CHECK_AUTH_ERROR_RECOGNIZED_BUT_IN_UC:
						errorMessage += "CHECK_AUTH_ERROR_RECOGNIZED_BUT_IN_UC";
						err = SmartPadError.ERROR_DEVICE_IN_USER_CONFIRMATION;
						break;
					case Protocol.CHECK_AUTH_ERROR_NOT_RECOFNIZED_AND_IN_UC:
						errorMessage += "CHECK_AUTH_ERROR_NOT_RECOFNIZED_AND_IN_UC";
						err = SmartPadError.ERROR_DEVICE_NOT_RECOGNIZED_AND_IN_USER_CONFIRMATION;
						break;
					case Protocol.CHECK_AUTH_ERROR_NOT_RECOGNIZED_IN_DR:
						errorMessage += "CHECK_AUTH_ERROR_NOT_RECOGNIZED_IN_DR";
						err = SmartPadError.ERROR_NOT_AUTH_FOR_DATA_SESSION;
						break;	
					default:
						errorMessage += "Unimplemented Error Code";
						break;
				}
				CommandLogger.logResponse(getClass().getSimpleName(), response, false, "NACK " + errorMessage);
				ResponseParser.getNACKErrorCode(response);
				setState(STATE_COMPLETE_FAILED);
				callback.onError(err);
				break;
			default:
				/** protocol failure  */
				CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
				setState(STATE_COMPLETE_FAILED);
				callback.onError(SmartPadError.ERROR_UNKNOWN);
				break;
			}
	}
	
	/**
	 * Only the state changes on a send failure; the callback gets no onError here.
	 */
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
