package com.renreria.smartpad.commands.fw020102;

import com.renreria.smartpad.commons.Protocol;
import com.renreria.smartpad.commons.SmartPadCommand;
import com.renreria.smartpad.core.commands.Command;
import com.renreria.smartpad.enums.FirmwareType;
import com.renreria.smartpad.enums.SmartPadError;
import com.renreria.smartpad.utils.CommandLogger;
import com.renreria.smartpad.utils.ResponseParser;

/**
 * Get the firmware version in the peripheral.
 * <p>
 * Description: The central should send GetFirmwareVersion command in order to get the firmware version string of the peripheral at the moment. The software requires as a parameter the firmware type to be proceeded. As a result it returns the firmware verison string as response of the request.
 * <p>
 * 	Response examples:
 * 	<pre>
 *  ACK. Error code 0x00
 * 			Tag:		1B
 * 			Length:		1B
 * 			Data[FW type:		1B
 * 				FW version:	8B
 * 				]
 * 	NACK. Error code 0x01 – the requested peripheral’s type is invalid or unsupported
 * 	NACK. Error code 0x02 – the command has been used in an incorrect operational mode
 * 	</pre>
 * <p>
 *	Example of use:
 * <pre>
 * {@code
 *
 * 	GetFirmwareVersion command = new GetFirmwareVersion(FirmwareType.type, new GetFirmwareVersion.Callback() {
 *
 * 			@Override
 * 			public void onFirmwareVirsionReceived(FirmwareType type, String version) {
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
 * <pre>
 * FirmwareType.type	type: FirmwareType.BLE or FirmwareType.MCU
 * </pre>
 */
public class GetFirmwareVersion extends SmartPadCommand {

	/**
	 * Hex digit table.
	 */
	private static final String CHARACTER_MAP = "0123456789ABCDEF";

	/**
	 * One extra byte after the command bytes selects which firmware is queried.
	 */
	private static final int FIRMWARE_TYPE_LENGTH = 1;
	/**
	 * The version characters start after the tag, the length and the firmware-type byte.
	 */
	private static final int FIRMWARE_DATA_START_POSITION = 3;
	/**
	 * The length byte counts the type byte plus the version characters, so the string length is
	 * this value minus 1.
	 */
	private static final int DATA_LENGTH_POSITION = 1;
	private static final int FIRMWARE_TYPE_POSITION = 2;

	/**
	 * Callback for GetFirmwareVersion fw020102 command.
	 */
	public interface Callback extends Command.Callback {

		/**
		 * onFirmwareVirsionReceived will be called when GetFirmwareVersion command succeed.
		 *
		 * @param firmwareType type
		 * @param firmwareVersion firmwareVersion
		 */
		void onFirmwareVirsionReceived(FirmwareType firmwareType, String firmwareVersion);
	}

	private Callback callback;
	private FirmwareType type;

	/**
	 * GetFirmwareVersion constructor.
	 *
	 * @param type FirmwareType.BLE or FirmwareType.MCU
	 * @param callback for relevant callback
	 */
	public GetFirmwareVersion(FirmwareType type, Callback callback) {
		super(callback);
		this.callback = callback;
		this.type = type;
	}

	@Override
	protected String getUID() {
		return getClass().getName();
	}

	@Override
	public byte[] getCommandBytes(int step) {
		byte[] command = new byte[Protocol.COMMAND_GET_FIRMWARE_VERSION.length + FIRMWARE_TYPE_LENGTH];

		System.arraycopy(Protocol.COMMAND_GET_FIRMWARE_VERSION, 0, command, 0,
				Protocol.COMMAND_GET_FIRMWARE_VERSION.length);

		// For any type other than BLE or MCU, the trailing byte stays 0, the same as BLE.
		if (type == FirmwareType.BLE) {
			command[Protocol.COMMAND_GET_FIRMWARE_VERSION.length] = 0x00;
		} else if (type == FirmwareType.MCU) {
			command[Protocol.COMMAND_GET_FIRMWARE_VERSION.length] = 0x01;
		}

		CommandLogger.logCommand(this.getClass().getSimpleName(), command);
		return command;
	}

	@Override
	public void onResponse(byte[] response) {
		byte responseTag = ResponseParser.getResponseTag(response);
		int responseLength = ResponseParser.getResponseLength(response);

		// The length is 1 type byte plus 8 version characters.
		if (responseTag == Protocol.RESPONSE_TAG_FIRMWARE_VERSION && responseLength == Protocol.FIRMWARE_VERSION_LEN) {
			String firmware = decodeVersion(response);
			// A type byte other than 0 or 1 is reported as a protocol failure.
			switch (response[FIRMWARE_TYPE_POSITION]) {
				case Protocol.FIRMWARE_VERSION_TYPE_BLE:
					CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "BLE Firmware Version = "
							+ firmware);
					setState(STATE_COMPLETE_SUCCESS);
					callback.onFirmwareVirsionReceived(FirmwareType.BLE, firmware);
					break;
				case Protocol.FIRMWARE_VERSION_TYPE_MCU:
					CommandLogger.logResponse(this.getClass().getSimpleName(), response, true, "MCU Firmware Version = "
							+ firmware);
					setState(STATE_COMPLETE_SUCCESS);
					callback.onFirmwareVirsionReceived(FirmwareType.MCU, firmware);
					break;
				default:
					CommandLogger.logError(this.getClass().getSimpleName(), response, "Error Protocol Failure");
					setState(STATE_COMPLETE_FAILED);
					callback.onError(SmartPadError.ERROR_UNKNOWN);
					break;
			}
		} else if (ResponseParser.isNACK(response)) {
			SmartPadError smartPadError = SmartPadError.ERROR_UNKNOWN;
			String errorString = "";
			int errorCode = ResponseParser.getNACKErrorCode(response);
			switch (errorCode) {
				case Protocol.ERROR_CODE_GENERAL:
					errorString += "ERROR_GENERAL – the requested peripheral’s type is invalid or unsupported";
					smartPadError = SmartPadError.ERROR_UNSUPPORTED_FIRMWARE_TYPE;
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
			CommandLogger.logError(this.getClass().getSimpleName(), response, "Error");
			setState(STATE_COMPLETE_FAILED);
			callback.onError(SmartPadError.ERROR_UNKNOWN);
		}
	}

	private String decodeVersion(byte[] data) {
		// Each byte becomes one char directly, with no charset decoding. Bytes of 0x80 and above
		// sign-extend into the U+FF80 to U+FFFF range.
		char[] chars = new char[data[DATA_LENGTH_POSITION] - 1];
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) data[FIRMWARE_DATA_START_POSITION + i];
		}
		return new String(chars);
	}

	@Override
	public void onCommandSendFailed() {
		CommandLogger.logSendFailed(this.getClass().getSimpleName());
		setState(STATE_COMPLETE_FAILED);
	}

	@Override
	public void onCommandSent() {
		CommandLogger.logSent(this.getClass().getSimpleName());
		setState(STATE_SENT);
	}

}
