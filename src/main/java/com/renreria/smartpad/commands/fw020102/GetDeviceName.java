/*
 * Reads the pad's device name, which may arrive split over several name-tagged replies. Each part
 * is appended to nameBuffer, and a reply shorter than 20 bytes is taken as the last one, at which
 * point the collected bytes become the name. An empty name fails with ERROR_DEVICE_NAME_IS_EMPTY;
 * NACKs and other replies fail through onError.
 */
package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

import java.io.ByteArrayOutputStream;

public class GetDeviceName extends SmartPadCommand{

	private String deviceName = ""; 
	
	public interface Callback extends Command.Callback{
		void onDeviceNameReceived(String deviceName);
	}
	
	/**
	 * Constructor
	 * @param callback
	 */
	public GetDeviceName(Callback callback) {
		super(callback);
		this.callback = callback;
		// The buffer is created once here and collects parts across successive onResponse calls.
		nameBuffer = new ByteArrayOutputStream();
	}

	@Override
	protected String getUID() { return getClass().getName(); }
	
	@Override
	public byte[] getCommandBytes(int deviceMTU) {
		
		CommandLogger.logCommand(getClass().getSimpleName(), Protocol.REQUEST_GET_DEVICE_NAME_FW020102);
		return Protocol.REQUEST_GET_DEVICE_NAME_FW020102;
	}
	
	private Callback callback;
	private ByteArrayOutputStream nameBuffer;
	
	@Override
	public void onResponse(byte[] response) {
		/**
		 * response first byte - Command tag, second byte - length of other data
		 *  other data - first bytes (if they are) are error codes in case of NACK
		 */
		
		int responseLength = response[1];
		int responseTag = ResponseParser.getResponseTag(response);
		
		if (responseTag == Protocol.RESPONSE_TAG_DEVICE_NAME ) {
			int partLength;
			boolean isLastBuffer = false;
			
			// The length byte is signed, so values above 127 are negative and such a reply is
			// skipped without completing the command.
			if(responseLength >=0){

				partLength= responseLength;

				// A full 20-byte reply means more parts follow; e.g. a 20-byte reply with length
				// 18 is buffered and waits, while a 12-byte reply with length 10 ends the name.
				if (response.length < 20) {
					isLastBuffer = true;
				} else {
					isLastBuffer = false;
				}

				// partLength comes from the length byte, so it must not exceed the bytes after the
				// header or write throws IndexOutOfBoundsException.
				nameBuffer.write(response, 2, partLength);

				if (isLastBuffer) {
					// The bytes are decoded with the platform default charset.
					deviceName = new String(nameBuffer.toByteArray());
					
					
					
					CommandLogger.logResponse(getClass().getSimpleName(), response, true, "Device Name = " + deviceName);
					if(deviceName.isEmpty()){
						CommandLogger.logError(getClass().getSimpleName(), response, "PROTOCOL FAILURE");
						setState(STATE_COMPLETE_FAILED);
						callback.onError(SmartPadError.ERROR_DEVICE_NAME_IS_EMPTY);
					} else {
						setState(STATE_COMPLETE_SUCCESS);
						callback.onDeviceNameReceived(deviceName);
					}
				}
			}
		} else if(ResponseParser.isNACK(response)){
			
			String errorMessage = "";
			int errorCode = ResponseParser.getNACKErrorCode(response);
			SmartPadError errorForCallback = SmartPadError.ERROR_UNKNOWN;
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
		} else{
			CommandLogger.logError(getClass().getSimpleName(), response, "Error Protocol Failure");
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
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
