/*
 * Sends the fixed REQUEST_FIRMWARE_UPDATE_MCU request and turns the device's reply into a
 * callback. An exact ACK marks the command successful and calls firmwareUpdateRequestCompleted. A
 * NACK has its error code mapped to a SmartPadError, is logged with a readable reason, and is
 * reported through onError. Any other reply is a protocol failure reported as ERROR_UNKNOWN. Send
 * events only change the state.
 */
package com.renreria.smartpad.commands.fw000100;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

public class RequestFirmwareUpdate extends SmartPadCommand {

	private RequestFirmwareUpdate.Callback callback;

	public RequestFirmwareUpdate(Callback callback) {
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
				Protocol.REQUEST_FIRMWARE_UPDATE_MCU);

		return Protocol.REQUEST_FIRMWARE_UPDATE_MCU;
	}

	@Override
	public void onResponse(byte[] response) {
		// The whole reply must equal the ACK bytes; a longer reply that merely starts with them
		// falls through to the later branches.
		if (ResponseParser.equals(response, Protocol.RESPONSE_ACKNOWLEDGED)) {
			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, true, "ACK");
			this.setState(STATE_COMPLETE_SUCCESS);
			this.callback.firmwareUpdateRequestCompleted();
		} else if (ResponseParser.isNACK(response)) {
			int errorCode = ResponseParser.getNACKErrorCode(response);
			// ERROR_UNKNOWN stays in place for any NACK code not handled in the switch below.
			SmartPadError error = SmartPadError.ERROR_UNKNOWN;
			String nackErrorString = "";

			switch (errorCode) {
			// A general NACK is reported to the caller as ERROR_SENT_DATA_IS_NOT_VALID.
			case Protocol.ERROR_CODE_GENERAL:
				error = SmartPadError.ERROR_SENT_DATA_IS_NOT_VALID;
				nackErrorString = nackErrorString
						+ "ERROR_GENERAL \u2013 the central has sent invalid date";
				break;

			// The device refused the request in its current operating mode; this is passed on as
			// ERROR_INVALID_STATE.
			case Protocol.ERROR_CODE_INVALID_STATE:
				error = SmartPadError.ERROR_INVALID_STATE;
				nackErrorString += "ERROR_INVALID_STATE"
						+ " - the command has been used in an incorrect operational mode";
				break;
			// Unmapped codes still reach onError, with ERROR_UNKNOWN and only this note in the
			// log.
			default:
				nackErrorString += "Unimplemented Error Code";
			}

			CommandLogger.logResponse(this.getClass().getSimpleName(),
					response, false, "NACK " + nackErrorString);

			ResponseParser.getNACKErrorCode(response);
			this.setState(STATE_COMPLETE_FAILED);
			// NACKs and unrecognised replies both end in STATE_COMPLETE_FAILED; only the error
			// value handed to onError tells them apart.
			this.callback.onError(error);
		} else {
			CommandLogger.logError(this.getClass().getSimpleName(), response,
					"Error Protocol Failure");
			this.setState(STATE_COMPLETE_FAILED);
			this.callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}

	public interface Callback extends Command.Callback {
		public void firmwareUpdateRequestCompleted();
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		this.setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		this.setState(STATE_SENT);
	}
}
