package com.renreria.smartpad.commands.fw020103;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Command for retrieving the firmware version which consists of 8
 * characters.
 */
public class GetFirmwareVersion extends SmartPadCommand {

	/**
	 * Response layout: tag, data length, then repeated entries of one type byte followed by an
	 * 8-byte version.
	 */
	private static final int DATA_LENGTH_POSITION = 1;
	private static final int FIRMWARE_DATA_START_POSITION = 3;
	private static final int FIRMWARE_TYPE_POSITION = 2;
	private static final int FIRMWARE_TYPE_LENGTH = 1;
	private int FW_VERSION_LEN = 8;

	/**
	 * Specifies the callback methods for the GetFirmwareVersion command.
	 * 
	 * @see com.renreria.smartpad.enums.FirmwareType
	 * @see com.renreria.smartpad.core.commands.Command
	 */
	public interface Callback extends Command.Callback {

		/**
		 * This callback method is called as a result of the command execution.
		 * 
		 * @param type
		 *            the type of the firmware.
		 * @param version
		 *            a version of the firmware.
		 */
		public void onFirmwareVirsionReceived(FirmwareType type, String version);

	}

	private Callback callback;
	private FirmwareType type;

	public GetFirmwareVersion(FirmwareType type, Callback callback) {
		super(callback);
		this.callback = callback;
		this.type = type;
	}

	@Override
	protected String getUID() {
		return this.getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int cmdVersion) {

		// logger
		CommandLogger.logCommand(this.getClass().getSimpleName(), Protocol.COMMAND_GET_FIRMWARE_VERSION_FW020103);

		return Protocol.COMMAND_GET_FIRMWARE_VERSION_FW020103;
	}

	@Override
	public void onResponse(byte[] responseData) {

		byte tag = ResponseParser.getResponseTag(responseData);

		// Only responses with this tag carry version entries; NACK and any other response go to
		// onError.
		if (tag == Protocol.RESPONSE_TAG_FIRMWARE_VERSION) {

			// parse each firmware type entry (type byte followed by the version)
			for (int position = FIRMWARE_TYPE_POSITION; position < responseData.length; position += FIRMWARE_TYPE_LENGTH + FW_VERSION_LEN) {

				// Decoding reads 8 bytes after the type byte, so an entry cut short at the end of
				// the response throws from System.arraycopy.
				String firmwareVersion = decodeVersion(responseData, position + FIRMWARE_TYPE_LENGTH);

				int firmware_type_id = responseData[position];

				// Type byte 0 is matched for BLE and 1 for MCU; the first entry matching the
				// requested type is reported and the loop ends.
				switch (firmware_type_id) {
				case Protocol.FIRMWARE_VERSION_TYPE_BLE:
					if (type == FirmwareType.BLE) {

						CommandLogger.logResponse(this.getClass().getSimpleName(), responseData, true, "BLE Firmware Version = " + firmwareVersion);

						// If no entry matches the requested type, the loop ends and the command
						// is reported as an error.
						setState(STATE_COMPLETE_SUCCESS);
						callback.onFirmwareVirsionReceived(FirmwareType.BLE, firmwareVersion);
						return;

					}
					break;
				case Protocol.FIRMWARE_VERSION_TYPE_MCU:
					if (type == FirmwareType.MCU) {

						CommandLogger.logResponse(this.getClass().getSimpleName(), responseData, true, "MCU Firmware Version = " + firmwareVersion);

						setState(STATE_COMPLETE_SUCCESS);
						callback.onFirmwareVirsionReceived(FirmwareType.MCU, firmwareVersion);
						return;

					}
					break;
				default:
					break;
				}
			}

			CommandLogger.logError(this.getClass().getSimpleName(), responseData, "Error");

			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);

		} else if (ResponseParser.isNACK(responseData)) {

			// get the error code
			int errorCode = ResponseParser.getNACKErrorCode(responseData);

			// logger
			String msg = "";
			SmartPadError error = SmartPadError.ERROR_UNKNOWN;
			// select the command specific error messages
			switch (errorCode) {
			case Protocol.ERROR_CODE_INVALID_STATE:
				msg += "ERROR_INVALID_STATE - the command has been used in an incorrect operational mode";
				error = SmartPadError.ERROR_INVALID_STATE;
				break;
			default:
				msg += "Unimplemented Error Code";
				break;
			}
			CommandLogger.logResponse(this.getClass().getSimpleName(), responseData, false, "NACK " + msg);

			ResponseParser.getNACKErrorCode(responseData);

			// A NACK ends the command; codes other than 0x02 are reported as ERROR_UNKNOWN.
			setState(STATE_COMPLETE_FAILED);
			callback.onError(error);
		} else {
			// logger
			CommandLogger.logError(this.getClass().getSimpleName(), responseData, "Error");

			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}

	}

	/**
	 * Extract the firmware version as an array of 8 bytes and convert it as in
	 * string.
	 */
	private String decodeVersion(byte[] responseData, int position) {
		byte[] version = new byte[FW_VERSION_LEN];

		System.arraycopy(responseData, position, version, 0, FW_VERSION_LEN);

		// Convert the array of bytes into text!
		char[] versionCharArray = new char[version.length];
		for (int i = 0; i < versionCharArray.length; i++) {
			// Each byte is cast straight to a char, so only single-byte characters are kept;
			// negative bytes become chars above 0xFF7F.
			versionCharArray[i] = (char) version[i];
		}

		String firwmareVersion = new String(versionCharArray);

		return firwmareVersion;
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());

		setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());

		// Once sent, the command waits for onResponse to set the final state, 4 on success or 5 on
		// error.
		setState(STATE_SENT);
	}

}
